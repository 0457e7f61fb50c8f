// Stand-in for the Bukkit API of a Minecraft server, which is not served: an event that can be called off.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}

// Stand-in for the Bukkit API of a Minecraft server, which is not served: a class with @EventHandler methods.
package org.bukkit.event;

public interface Listener {
}

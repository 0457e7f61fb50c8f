// Stand-in for the Bukkit API of a Minecraft server, which is not served: something that happens on the server.
package org.bukkit.event;

public abstract class Event {
    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}

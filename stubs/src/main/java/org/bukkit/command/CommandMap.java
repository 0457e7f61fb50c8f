// Stand-in for the Bukkit API of a Minecraft server, which is not served: the server's command registry.
package org.bukkit.command;

public interface CommandMap {
    boolean register(String label, String fallbackPrefix, Command command);

    Command getCommand(String name);
}

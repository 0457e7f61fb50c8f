// Stand-in for the Bukkit API of a Minecraft server, which is not served: the server console as a sender.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}

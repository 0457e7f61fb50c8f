// Stand-in for the Bukkit API of a Minecraft server, which is not served: the command registry, with the
// knownCommands field that matt-framework reads by reflection.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SimpleCommandMap implements CommandMap {
    protected final Map<String, Command> knownCommands = new HashMap<>();

    @Override
    public boolean register(String label, String fallbackPrefix, Command command) {
        List<String> labels = new ArrayList<>(command.getAliases());
        labels.add(label);
        for (String name : labels) {
            knownCommands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            knownCommands.put(fallbackPrefix.toLowerCase(Locale.ROOT) + ":" + name.toLowerCase(Locale.ROOT), command);
        }
        // Always true; Bukkit's returns false when only the prefixed label could be stored.
        return true;
    }

    @Override
    public Command getCommand(String name) {
        return knownCommands.get(name.toLowerCase(Locale.ROOT));
    }

    /** Runs "label args..." as the sender typed it; false when no such command is known. */
    public boolean dispatch(CommandSender sender, String commandLine) {
        // A trailing space here yields an empty last argument, which Bukkit's dispatch drops.
        String[] parts = commandLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        if (command == null) return false;
        command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
        return true;
    }

    /** What completion offers for the last word of "label args...". */
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        Command command = getCommand(parts[0]);
        return command == null ? null : command.tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }
}

// Stand-in for the Bukkit API of a Minecraft server, which is not served: a section of a configuration, read by dotted path.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);

    String getString(String path);

    double getDouble(String path);
}

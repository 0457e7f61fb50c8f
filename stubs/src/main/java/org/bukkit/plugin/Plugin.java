// Stand-in for the Bukkit API of a Minecraft server, which is not served: a loaded plug-in.
package org.bukkit.plugin;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    String getName();

    Logger getLogger();

    File getDataFolder();

    void onEnable();

    void onDisable();
}

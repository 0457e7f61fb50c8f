// Stand-in for the Bukkit API of a Minecraft server, which is not served: the base class of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {
    private static JavaPlugin loaded;
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;

    /** Called by the server that loads the plug-in, before onEnable; the stand-in loads one plug-in. */
    public final void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.logger = Logger.getLogger(name);
        loaded = this;
    }

    public static JavaPlugin getProvidingPlugin(Class<?> clazz) {
        // Ignores the class and returns the last plug-in passed to init; Bukkit's looks it up by
        // the class's loader.
        return loaded;
    }

    @Override
    public Server getServer() {
        return server;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public File getDataFolder() {
        return dataFolder;
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}

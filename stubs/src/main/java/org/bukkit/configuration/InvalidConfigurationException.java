// Stand-in for the Bukkit API of a Minecraft server, which is not served: a configuration file that cannot be parsed.
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception {
    public InvalidConfigurationException(Throwable cause) {
        super(cause);
    }
}

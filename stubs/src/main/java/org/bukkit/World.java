// Stand-in for the Bukkit API of a Minecraft server, which is not served: matt-framework names the type.
package org.bukkit;

public interface World {
}

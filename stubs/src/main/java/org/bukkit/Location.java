// Stand-in for the Bukkit API of a Minecraft server, which is not served: the stand-in has no world, so a place holds nothing.
package org.bukkit;

public class Location {
}

// Stand-in for the Bukkit API of a Minecraft server, which is not served: a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();
}

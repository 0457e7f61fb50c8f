// The stand-in for a Minecraft 1.8 server, which is not served and is not rebuilt here: one per JVM, it loads the
// plug-in named by plugin.yml on the class path, keeps players and inventories, dispatches events to @EventHandler
// methods, runs scheduled tasks on ticks, keeps the command map, and reads console lines. README.md lists the lines.
package org.bukkit.standin;

import com.google.common.io.Resources;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.SimpleCommandMap;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, PluginManager, BukkitScheduler {
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final SimpleCommandMap commandMap = new SimpleCommandMap();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String name) {
            // Every permission is granted, where Bukkit's console, though an operator, lacks
            // permissions whose default is false.
            return true;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;
    private long currentTick;
    private int nextTaskId = 1;

    /** Reads console lines from standard input until "stop" or the end of input. */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(new File("."));
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (server.plugin != null && (line = reader.readLine()) != null) {
            server.handle(line);
        }
        if (server.plugin != null) server.stop();
    }

    /** Loads and enables the plug-in of plugin.yml, with its data folder plugins/NAME under root. */
    public static StandInServer start(File root) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
        StandInServer server = new StandInServer();
        Bukkit.setServer(server);
        YamlConfiguration description = new YamlConfiguration();
        description.loadFromString(Resources.toString(Resources.getResource("plugin.yml"), StandardCharsets.UTF_8));
        String name = description.getString("name");
        server.plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        server.plugin.init(server, name, new File(root, "plugins/" + name));
        System.out.println("[console] Enabling " + name + " v" + description.getString("version"));
        server.plugin.onEnable();
        return server;
    }

    public void stop() {
        System.out.println("[console] Disabling " + plugin.getName());
        plugin.onDisable();
        // Tasks and listeners stay after this, unlike Bukkit, which cancels a disabled plug-in's
        // tasks and unregisters its listeners.
        callEvent(new PluginDisableEvent(plugin));
        plugin = null;
    }

    /** One console line; README.md lists them. An exception prints its stack trace and the console goes on. */
    public void handle(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (words[0].isEmpty()) return;
            switch (words[0]) {
                case "join":
                    players.put(words[1].toLowerCase(Locale.ROOT), new StandInPlayer(words[1]));
                    return;
                case "op":
                    getPlayer(words[1]).op = true;
                    return;
                case "tick":
                    tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                    return;
                case "stop":
                    stop();
                    return;
            }
            StandInPlayer player = getPlayer(words[0]);
            if (player == null) {
                dispatch(console, line.trim());
                return;
            }
            String rest = line.substring(line.indexOf(words[0]) + words[0].length()).replaceFirst("^ +", "");
            if (rest.startsWith("/")) {
                dispatch(player, rest.substring(1));
                return;
            }
            switch (words[1]) {
                case "tab":
                    player.say("tab: " + commandMap.tabComplete(player, rest.substring(4).replaceFirst("^ */", "")));
                    return;
                case "hold":
                    ItemStack item = new ItemStack(Material.valueOf(words[2].toUpperCase(Locale.ROOT)), Integer.parseInt(words[3]));
                    if (words.length > 4) {
                        ItemMeta meta = item.getItemMeta();
                        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', rest.split(" ", 4)[3]));
                        item.setItemMeta(meta);
                    }
                    player.setItemInHand(item);
                    return;
                case "use":
                    ItemStack held = player.getItemInHand();
                    callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, held.getType() == Material.AIR ? null : held));
                    return;
                case "click":
                    Inventory top = player.getOpenInventory().getTopInventory();
                    callEvent(new InventoryClickEvent(top, player, top, Integer.parseInt(words[2])));
                    return;
                case "close":
                    player.closeInventory();
                    return;
                case "look":
                    look(player);
                    return;
                default:
                    dispatch(console, line.trim());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        if (!commandMap.dispatch(sender, commandLine)) sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    private void look(StandInPlayer player) {
        Inventory top = player.getOpenInventory().getTopInventory();
        player.say("open: " + top.getTitle());
        describe(player, top);
        player.say("hand: " + describe(player.getItemInHand()));
        if (top != player.getInventory()) {
            player.say("inventory:");
            describe(player, player.getInventory());
        }
    }

    private static void describe(StandInPlayer player, Inventory inventory) {
        ItemStack[] contents = inventory.getContents();
        for (int slot = 0; slot < contents.length; slot++) {
            if (contents[slot] != null) player.say("  " + slot + ": " + describe(contents[slot]));
        }
    }

    static String describe(ItemStack item) {
        ItemMeta meta = item.getItemMeta();
        String name = meta == null || meta.getDisplayName() == null ? item.getType().name() : meta.getDisplayName();
        String lore = meta == null || !meta.hasLore() ? "" : " | " + String.join(" | ", meta.getLore());
        return ChatColor.stripColor(name + " x" + item.getAmount() + lore);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.nextRun > currentTick || !tasks.contains(task)) continue;
                if (task.period < 0) tasks.remove(task);
                else task.nextRun = currentTick + task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return schedule(runnable, delay, -1);
    }

    @Override
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        return schedule(runnable, delay, Math.max(1, period)).getTaskId();
    }

    private Task schedule(Runnable runnable, long delay, long period) {
        Task task = new Task(nextTaskId++, runnable, currentTick + Math.max(0, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is not checked, where Bukkit throws IllegalPluginAccessException when it is
        // not enabled.
        listeners.add(listener);
    }

    /** Hands the event to every registered @EventHandler method that takes it, in the order of registration. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<>(listeners)) {
            // Only public methods count here, and EventPriority and ignoreCancelled are not looked
            // at, unlike Bukkit, which also takes non-public declared handlers, calls them in
            // order of priority and skips cancelled events for handlers marked ignoreCancelled.
            for (Method method : listener.getClass().getMethods()) {
                if (!method.isAnnotationPresent(EventHandler.class) || method.getParameterCount() != 1
                        || !method.getParameterTypes()[0].isInstance(event)) continue;
                try {
                    method.invoke(listener, event);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** Found by matt-framework through reflection, as on a real server. */
    public CommandMap getCommandMap() {
        return commandMap;
    }

    /** From 1.14 on triumph-gui keeps its item tags in the item meta's data container, which this stand-in has. */
    @Override
    public String getBukkitVersion() {
        return "1.16.5-R0.1-SNAPSHOT";
    }

    @Override
    public Collection<StandInPlayer> getOnlinePlayers() {
        // The map's live view comes back, so removing from it drops the player, where Bukkit's
        // collection cannot be changed.
        return players.values();
    }

    @Override
    public StandInPlayer getPlayer(String name) {
        // Only an exact name in any case is found, unlike Bukkit, which also gives the online
        // player whose name starts with the text.
        return players.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title, InventoryType.CHEST);
    }

    private static final class Task implements BukkitTask {
        private final int id;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        private Task(int id, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }
    }
}

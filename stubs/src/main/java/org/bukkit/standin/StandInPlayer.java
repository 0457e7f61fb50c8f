// Part of the stand-in for a Minecraft server, which is not served: a player at the console. What reaches the
// player prints as "[NAME] text" and is kept in received.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class StandInPlayer implements Player {
    private final String name;
    private final Inventory inventory;
    private final List<String> received = new ArrayList<>();
    private Inventory open;
    boolean op;

    public StandInPlayer(String name) {
        this.name = name;
        this.inventory = new StandInInventory(this, 36, "container.inventory", InventoryType.PLAYER);
    }

    /** Everything that reached this player, colours stripped: messages, and sounds as "sound NAME". */
    public List<String> getReceived() {
        return received;
    }

    void say(String text) {
        System.out.println("[" + name + "] " + text);
        received.add(text);
    }

    @Override
    public void sendMessage(String message) {
        say(ChatColor.stripColor(message));
    }

    @Override
    public boolean hasPermission(String permission) {
        // Every permission follows op alone, whatever its name, where Bukkit checks each
        // permission's default and the player's attachments.
        return op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    @Override
    public Location getLocation() {
        return new Location();
    }

    /** Items dropped in the world print as "dropped: ITEM". */
    @Override
    public World getWorld() {
        return (location, item) -> {
            say("dropped: " + StandInServer.describe(item));
            // The dropped item comes back as null, where Bukkit returns the Item entity it
            // spawned.
            return null;
        };
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        say("sound " + sound.name());
    }

    @Override
    public boolean isSleeping() {
        return false;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    /** The hand is the first hotbar slot; an empty hand holds air. */
    @Override
    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    @Override
    public void setItemInHand(ItemStack item) {
        inventory.setItem(0, item);
    }

    /** With nothing else open, the view shows the player's own inventory. */
    @Override
    public InventoryView getOpenInventory() {
        return new InventoryView(open == null ? inventory : open);
    }

    @Override
    public InventoryView openInventory(Inventory inventory) {
        closeInventory();
        open = inventory;
        inventory.getViewers().add(this);
        // Whether the open event was cancelled is not looked at, so the inventory opens anyway,
        // where Bukkit leaves it unopened.
        Bukkit.getPluginManager().callEvent(new InventoryOpenEvent(inventory, this));
        return getOpenInventory();
    }

    /** Fires InventoryCloseEvent while the inventory is still open, as a server does; nothing when none is open. */
    @Override
    public void closeInventory() {
        Inventory closing = open;
        if (closing == null) return;
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(closing, this));
        closing.getViewers().remove(this);
        if (open == closing) open = null;
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(BaseComponent... components) {
                StringBuilder text = new StringBuilder();
                for (BaseComponent component : components) {
                    text.append(component.toPlainText());
                    // Click values print after the text as "[click: value]", where a server sends
                    // the formatted components to the chat.
                    if (component.getClickEvent() != null) text.append(" [click: ").append(component.getClickEvent().getValue()).append("]");
                }
                for (String line : text.toString().split("\n")) say(ChatColor.stripColor(line));
            }
        };
    }
}

// Stand-in for the maker's crankedutils library, which is not served; written from its callers: a chat message with
// a clickable, hoverable first line that runs a command, and further plain lines.
package net.selvalor.crankedutils.utils;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.ClickEvent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.entity.Player;

public class Clickable {
    private final List<BaseComponent> components = new ArrayList<>();

    public Clickable(String text, String hover, String command) {
        TextComponent component = new TextComponent(TextComponent.fromLegacyText(CC.translate(text)));
        component.setClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command));
        component.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, TextComponent.fromLegacyText(CC.translate(hover))));
        components.add(component);
    }

    public void add(String line) {
        components.add(new TextComponent(TextComponent.fromLegacyText("\n" + CC.translate(line))));
    }

    public void sendToPlayer(Player player) {
        player.spigot().sendMessage(components.toArray(new BaseComponent[0]));
    }
}

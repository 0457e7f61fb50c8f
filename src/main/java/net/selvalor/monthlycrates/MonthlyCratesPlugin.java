/*
 * Starts the plugin and wires its parts in a fixed order. On enable it stores the static instance,
 * builds the crate manager, writes an example config and loads every crate. It then sets up the
 * command framework's parameter and completion handlers before registering the two commands that
 * use them, and registers the listener. Both commands and the listener receive this plugin.
 * MonthlyCrateCommand reads the manager in its constructor, so the manager must exist before the
 * commands are built. onDisable drops all three references.
 */
package net.selvalor.monthlycrates;

import java.util.stream.Collectors;

import me.mattstudios.mf.base.CommandManager;
import me.mattstudios.mf.base.components.TypeResult;

import net.selvalor.monthlycrates.commands.MonthlyCrateCommand;
import net.selvalor.monthlycrates.commands.ViewCrateOpenCommand;
import net.selvalor.monthlycrates.listeners.MonthlyCrateListener;
import net.selvalor.monthlycrates.managers.MonthlyCrateManager;
import net.selvalor.monthlycrates.struct.LootType;
import net.selvalor.monthlycrates.struct.MonthlyCrate;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MonthlyCratesPlugin extends JavaPlugin
{
    private static MonthlyCratesPlugin instance;
    private MonthlyCrateManager monthlyCrateManager;
    private CommandManager commandManager;

    @Override
    public void onEnable() {
        instance = this;

        // getInstance() already returns this here, because the static field was set on the line
        // above.
        this.monthlyCrateManager = new MonthlyCrateManager(MonthlyCratesPlugin.getInstance());
        // The leading dash matches the file-name prefix that the disable and enable subcommands
        // use for disabled crates.
        this.monthlyCrateManager.createDefaultConfig("-example");
        this.monthlyCrateManager.initializeAll();

        this.commandManager = new CommandManager(this);

        this.registerCommandParameters();
        this.registerCommandCompletion();

        this.commandManager.register(new MonthlyCrateCommand(this));
        this.commandManager.register(new ViewCrateOpenCommand(this));

        this.registerListeners();
    }

    private void registerListeners() {
        PluginManager pluginManager = this.getServer().getPluginManager();
        pluginManager.registerEvents(new MonthlyCrateListener(this), this);
    }

    private void registerCommandParameters() {
        this.commandManager.getParameterHandler().register(LootType.class, arg ->
        {
            // The argument is upper-cased, so "epic" and "EPIC" both resolve to the same constant.
            // A name that matches no constant makes valueOf throw.
            return new TypeResult(LootType.valueOf(String.valueOf(arg).toUpperCase()), arg);
        });
    }

    public void registerCommandCompletion() {
        // The lambda reads the manager's map on each completion request, so the suggestions follow
        // creates, deletes and reloads.
        this.commandManager.getCompletionHandler().register("#monthlycrates", input -> this.monthlyCrateManager.getMonthlyCrates().values().stream().map(MonthlyCrate::getId).collect(Collectors.toList()));
    }

    @Override
    public void onDisable() {
        // Clearing the static instance means getInstance() returns null once the plugin is
        // disabled.
        instance = null;
        monthlyCrateManager = null;
        commandManager = null;
    }

    public static MonthlyCratesPlugin getInstance() {
        return instance;
    }

    public MonthlyCrateManager getMonthlyCrateManager() {
        return monthlyCrateManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }
}

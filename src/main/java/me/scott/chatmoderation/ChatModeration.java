/*
 * Starts the plugin and logs each step to the console in colour. onEnable stores the static
 * instance and extracts the bundled config.yml. It then registers the chat listener and the
 * command executors. Listener and command registration each have their own try block, so a failure
 * in one still lets the other run, and enabling carries on either way. createConfiguration is also
 * called by the reload command after a failed reload, so both paths share its escalating failure
 * handling. onDisable only writes the default config when it is absent, then logs a farewell.
 */
package me.scott.chatmoderation;

import me.scott.chatmoderation.commands.ChatClearCommand;
import me.scott.chatmoderation.commands.ChatModerationCommand;
import me.scott.chatmoderation.listeners.AsyncPlayerChatListener;
import me.scott.chatmoderation.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatModeration extends JavaPlugin {

    /**
     * Set in onEnable and read through getInstance by the command executors; it stays null until
     * the server enables the plugin.
     */
    private static ChatModeration instance;
    /**
     * Initialised when the plugin object is constructed, which is before onEnable runs
     * createConfiguration.
     */
    public FileConfiguration configuration = this.getConfig();

    @Override
    public void onEnable() {
        // Assigned first so that anything set up below that calls getInstance gets a non-null
        // value.
        instance = this;
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Plugin was successfully loaded!");
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Server version§8: §c" + Bukkit.getBukkitVersion());
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Plugin version§8: §c" + Utils.PLUGIN_VERSION);
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Checking configuration...");
        // Runs before listeners and commands are registered, so config.yml is already in the data
        // folder when they are set up.
        createConfiguration();
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Trying to register listeners...");
        try {
            registerListeners();
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §aListeners registered.");
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §cFailed!");
        }

        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Trying to register commands...");
        try {
            registerCommands();
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §aCommands registered.");
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §cFailed!");
        }
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Have fun while using this plugin!");
        Bukkit.getConsoleSender().sendMessage("");
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage("");
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Disabling ChatModeration plugin!");
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Trying to save configuration file...");
        try {
            // This writes the bundled config.yml only when the file is missing, so edits made to
            // the file while the server runs are kept.
            this.saveDefaultConfig();
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §aSuccess!");
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §cConfiguration could not be saved!");
        }
        Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §7Thank you and goodbye!");
        Bukkit.getConsoleSender().sendMessage("");
    }

    public static ChatModeration getInstance() {
        return instance;
    }

    /**
     * Registers a single AsyncPlayerChatListener and binds it to this plugin through the server's
     * plugin manager.
     */
    private void registerListeners() {
        PluginManager pluginManager = Bukkit.getPluginManager();
        pluginManager.registerEvents(new AsyncPlayerChatListener(), this);
    }

    /**
     * getCommand returns null for a name not declared in plugin.yml, and setExecutor would then
     * throw; the catch in onEnable turns that into the Failed line. When CHATCLEAR_ENABLED is
     * false, clearchat gets no executor here.
     */
    private void registerCommands() {
        getCommand("chatmoderation").setExecutor(new ChatModerationCommand());
        if (Utils.CHATCLEAR_ENABLED) {
            getCommand("clearchat").setExecutor(new ChatClearCommand());
        }
    }

    /**
     * Copies the bundled config.yml into the data folder without overwriting an existing file. If
     * the copy throws, it escalates in up to three steps, and each step is tried only if the one
     * before it throws: disable this plugin, then shut the server down, then schedule a repeating
     * console warning.
     */
    public void createConfiguration() {
        try {
            saveResource("config.yml", false);
            Bukkit.getConsoleSender().sendMessage("§8┃ §c§lChatModeration §8- §aConfiguration was successfully created!");
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("§c§lCRITICAL§8: §cFailed to crate the configuration file!");
            Bukkit.getConsoleSender().sendMessage("§c§lCRITICAL§8: §cThis is not your fault! Please contact the plugin developer.");
            Bukkit.getConsoleSender().sendMessage("§c§lCRITICAL§8: §cIf you contact the developer please also send the stacktrace found below!");
            Bukkit.getConsoleSender().sendMessage("§c§lCRITICAL§8: §cStacktrace §8- §f" + e.getMessage());
            Bukkit.getConsoleSender().sendMessage("§c§lCRITICAL§8: §cShutting down plugin...");
            try {
                getPluginLoader().disablePlugin(this);
            } catch (Exception ex) {
                Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §4Plugin could not be disabled!");
                Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §4Stopping server.!");
                try {
                    Bukkit.getServer().shutdown();
                } catch (Exception exc) {
                    // Last resort: prints the warning every 3 ticks, starting 3 ticks from now,
                    // which is about every 0.15 seconds at the normal 20 ticks per second. The
                    // task id is discarded, so nothing here cancels the task.
                    Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
                        @Override public void run() {
                            Bukkit.getConsoleSender().sendMessage("");
                            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §4Please stop the server and delete the ChatModeration plugin!");
                            Bukkit.getConsoleSender().sendMessage("§4§lCRITICAL§8: §4Contact the developer after you stopped the server!");
                            Bukkit.getConsoleSender().sendMessage("");
                        }
                    }, 3, 3);
                }
            }
        }
    }

}

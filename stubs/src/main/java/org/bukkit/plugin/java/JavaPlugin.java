package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Stand-in for the Bukkit API's JavaPlugin. A plug-in is created by JavaPluginLoader through a
 * class loader of its own, from which it reads its plugin.yml and its bundled resources; its data
 * folder is plugins/NAME beside the plug-ins.
 */
public abstract class JavaPlugin {
    /** The plug-ins folder of the server that creates the next plug-in. */
    static File pluginsFolder;

    private final URLClassLoader loader = (URLClassLoader) getClass().getClassLoader();
    private final Map<String, Object> description = JavaPluginLoader.description(loader);
    private final File dataFolder = new File(pluginsFolder, (String) description.get("name"));
    private final Map<String, Command> commands = new HashMap<>();
    private FileConfiguration config;
    boolean enabled;

    protected JavaPlugin() {
        Object declared = description.get("commands");
        if (declared instanceof Map<?, ?> names) {
            names.keySet().forEach(name -> commands.put(name.toString().toLowerCase(), new Command()));
        }
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Command getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public JavaPluginLoader getPluginLoader() {
        return new JavaPluginLoader();
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    /** Reads config.yml anew, over the plug-in's bundled one; throws when it is not valid YAML. */
    public void reloadConfig() {
        File file = new File(dataFolder, "config.yml");
        FileConfiguration defaults = new FileConfiguration(loader.findResource("config.yml"), null);
        try {
            config = new FileConfiguration(file.exists() ? file.toURI().toURL() : null, defaults);
        } catch (MalformedURLException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Writes the bundled config.yml to the data folder when the file is not there. */
    public void saveDefaultConfig() {
        saveResource("config.yml", false);
    }

    /** Copies a bundled resource into the data folder; an existing file stays unless replace is set. */
    public void saveResource(String name, boolean replace) {
        URL resource = loader.findResource(name);
        if (resource == null) {
            throw new IllegalArgumentException("The plug-in has no resource " + name);
        }
        File file = new File(dataFolder, name);
        if (file.exists() && !replace) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

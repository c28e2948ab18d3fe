package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Stand-in for a Bukkit server, not a game server: started in a folder, it loads the plug-ins in
 * plugins/, then reads console lines on its main thread, which also runs the scheduler's ticks:
 * "join NAME [PERMISSION ...]", "chat NAME TEXT", "stop", or a console command.
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    final CommandSender console;
    final PluginManager pluginManager = new PluginManager();
    final BukkitScheduler scheduler = new BukkitScheduler();
    final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private boolean running = true;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        this.console = out::println;
        Bukkit.server = this;
    }

    public static void main(String[] args) {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(jar);
        }
        server.run(System.in);
    }

    /** Loads and enables the plug-in in a jar or a classes folder. */
    public void load(File source) {
        try {
            JavaPluginLoader loader = new JavaPluginLoader();
            JavaPlugin plugin = loader.load(source, new File(folder, "plugins"));
            plugins.add(plugin);
            loader.enablePlugin(plugin);
        } catch (Exception e) {
            out.println("Could not load " + source + ": " + e);
        }
    }

    /** Runs console lines from in until "stop" or its end, and the scheduler between them. */
    public void run(InputStream in) {
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader lineReader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = lineReader.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                out.println("Console closed: " + e);
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (running) {
            try {
                String line = lines.poll(50, TimeUnit.MILLISECONDS);
                if (line != null) {
                    console(line);
                }
            } catch (InterruptedException e) {
                shutdown();
            }
            scheduler.tick();
        }
    }

    private void console(String line) {
        String[] words = line.split(" ");
        try {
            switch (words[0]) {
                case "join" -> players.put(words[1], new Player(words[1],
                        new HashSet<>(Arrays.asList(words).subList(2, words.length)), out));
                case "chat" -> chat(players.get(words[1]), line.substring(("chat " + words[1] + " ").length()));
                case "stop" -> shutdown();
                default -> dispatch(console, line);
            }
        } catch (Exception e) {
            out.println("Error: " + e);
        }
    }

    private void chat(Player player, String text) throws ReflectiveOperationException {
        if (text.startsWith("/")) {
            dispatch(player, text.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, text);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.broadcastMessage("<" + player.getName() + "> " + text);
        }
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = plugins.stream().map(plugin -> plugin.getCommand(words[0]))
                .filter(Objects::nonNull).findFirst().orElse(null);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Disables every plug-in and ends the server. */
    public void shutdown() {
        running = false;
        plugins.forEach(new JavaPluginLoader()::disablePlugin);
    }
}

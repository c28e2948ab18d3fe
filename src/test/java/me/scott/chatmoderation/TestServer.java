package me.scott.chatmoderation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;

/** The plug-in from target/classes on the stand-in server in a folder, fed console lines as a user types them. */
class TestServer {
    static final String PREFIX = "§8┃ §c§lChatModeration §8- ";

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PipedOutputStream console = new PipedOutputStream();
    private final Thread main;

    /** The plug-in's config.yml in the data folder of a server started in folder. */
    static Path config(Path folder) {
        return folder.resolve("plugins/ChatModeration/config.yml");
    }

    /** Starts the server; config, unless null, is written to the data folder's config.yml first. */
    TestServer(Path folder, String config) throws IOException {
        if (config != null) {
            Path file = config(folder);
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        InputStream in = new PipedInputStream(console);
        Server server = new Server(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8));
        server.load(new File("target/classes"));
        main = new Thread(() -> server.run(in));
        main.start();
    }

    TestServer send(String... lines) throws IOException {
        for (String line : lines) {
            console.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        }
        console.flush();
        return this;
    }

    /** Waits until the server has printed line. */
    void await(String line) throws InterruptedException {
        for (int i = 0; i < 200 && !lines().contains(line); i++) {
            Thread.sleep(50);
        }
    }

    List<String> lines() {
        return output.toString(StandardCharsets.UTF_8).lines().toList();
    }

    /** Stops the server and returns every line it printed. */
    List<String> stop() throws Exception {
        send("stop");
        main.join(10_000);
        return lines();
    }
}

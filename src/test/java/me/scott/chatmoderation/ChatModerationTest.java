package me.scott.chatmoderation;

import static me.scott.chatmoderation.TestServer.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChatModerationTest {
    @TempDir
    Path folder;

    @Test
    void startsWritesItsConfigAndKeepsItsEditsAcrossStops() throws Exception {
        Path config = TestServer.config(folder);
        TestServer first = new TestServer(folder, null);
        assertTrue(Files.readString(config).contains("Lines: 100"));
        List<String> lines = first.stop();
        assertTrue(lines.containsAll(List.of(PREFIX + "§aListeners registered.", PREFIX + "§aCommands registered.",
                PREFIX + "§7Have fun while using this plugin!", PREFIX + "§aSuccess!")), String.join("\n", lines));

        Files.writeString(config, Files.readString(config).replace("&lChatModeration", "&lEdited"));
        TestServer second = new TestServer(folder, null);
        assertTrue(Files.readString(config).contains("&lEdited"));
        String edited = Files.readString(config).replace("Lines: 100", "Lines: 3");
        Files.writeString(config, edited);
        assertTrue(second.send("clearchat").stop().contains("§8┃ §c§lEdited §8- §cOnly players can use this command."));
        assertEquals(edited, Files.readString(config));
    }
}

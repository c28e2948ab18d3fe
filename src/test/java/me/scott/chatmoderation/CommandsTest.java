package me.scott.chatmoderation;

import static me.scott.chatmoderation.TestServer.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CommandsTest {
    static final String NO_PERMISSION = PREFIX + "§cYou do not have permission to do that.";
    static final String NO_PLAYER = PREFIX + "§cOnly players can use this command.";
    static final String USAGE = PREFIX + "§7Usage§8: §c/chatmoderation <info|reload>";

    @TempDir
    Path folder;

    @Test
    void clearChatClearsEveryoneButBypassHoldersAndAnnouncesIt() throws Exception {
        List<String> lines = new TestServer(folder, "ChatClear:\n  Lines: 3\n  Placeholder: '-'\n").send(
                "join admin chatmoderation.clearchat chatmoderation.bypass.clearchat", "join mod chatmoderation.clearchat",
                "join bob", "chat admin /clearchat spam flood", "chat mod /clearchat", "chat bob /clearchat", "clearchat").stop();
        assertEquals(0, Collections.frequency(lines, "[admin] -"));
        assertEquals(6, Collections.frequency(lines, "[mod] -"));
        assertEquals(6, Collections.frequency(lines, "[bob] -"));
        assertTrue(lines.containsAll(List.of("[bob] " + PREFIX + "§7The chat was cleared by §cadmin §8(§7spam flood§8)",
                PREFIX + "§7The chat was cleared by §cmod§8.", "[bob] " + NO_PERMISSION, NO_PLAYER)));
    }

    @Test
    void clearChatDoesNothingWhenDisabled() throws Exception {
        List<String> lines = new TestServer(folder, "ChatClear:\n  Enabled: false\n")
                .send("join admin chatmoderation.clearchat", "chat admin /clearchat", "clearchat").stop();
        assertFalse(lines.stream().anyMatch(line -> line.startsWith("[admin]")) || lines.contains(NO_PLAYER));
    }

    @Test
    void infoShowsTheFeaturesAndOtherUsesAreRefused() throws Exception {
        List<String> lines = new TestServer(folder, "Filter:\n  Enabled: false\n").send("join admin chatmoderation.admin",
                "join bob", "chat admin /chatmoderation info", "chat admin /chatmoderation", "chat admin /chatmoderation info now",
                "chat bob /chatmoderation info", "chatmoderation info").stop();
        assertTrue(lines.containsAll(List.of("[admin] " + PREFIX + "§7AntiSpam§8: §a§lENABLED",
                "[admin] " + PREFIX + "§7Filter§8: §c§lDISABLED", "[bob] " + NO_PERMISSION, NO_PLAYER)));
        assertEquals(2, Collections.frequency(lines, "[admin] " + USAGE));
    }

    @Test
    void reloadReadsTheFileAnewAndLeavesABrokenOneAsItIs() throws Exception {
        Path config = TestServer.config(folder);
        TestServer server = new TestServer(folder, null);
        Files.writeString(config, "Spam:\n  Time: 7\n");
        server.send("join admin chatmoderation.admin", "chat admin /chatmoderation reload");
        server.await("[admin] " + PREFIX + "§aThe configuration was reloaded.");
        Files.writeString(config, "Spam: [broken\n");
        server.send("chat admin /chatmoderation reload", "chat admin /chatmoderation");
        server.await("[admin] " + USAGE);
        assertTrue(server.stop().contains("[admin] " + PREFIX + "§cThe configuration could not be reloaded."));
        assertEquals("Spam: [broken\n", Files.readString(config));
    }
}

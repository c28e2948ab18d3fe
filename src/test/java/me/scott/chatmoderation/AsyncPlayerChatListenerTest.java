package me.scott.chatmoderation;

import static me.scott.chatmoderation.TestServer.PREFIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AsyncPlayerChatListenerTest {
    static final String MOD = "join mod chatmoderation.notify.filter chatmoderation.notify.advertising"
            + " chatmoderation.bypass.filter chatmoderation.bypass.advertising chatmoderation.bypass.spam";
    static final String FILTERED = PREFIX + "§cPlease mind your language.";
    static final String ADVERTISING = PREFIX + "§cAdvertising is not allowed.";
    static final String SPAM = PREFIX + "§cPlease wait before sending another message.";

    @TempDir
    Path folder;

    @Test
    void filterBlocksWordsAndNotifiesStaffWhileBypassHoldersPass() throws Exception {
        List<String> lines = new TestServer(folder, null)
                .send("join alice", MOD, "chat alice you are an IDIOT", "chat mod noob", "chat alice hello").stop();
        assertFalse(lines.contains("<alice> you are an IDIOT"));
        assertTrue(lines.contains("[alice] " + FILTERED));
        assertTrue(lines.contains("[mod] " + PREFIX + "§calice §7used a blocked word."));
        assertFalse(lines.contains("[alice] " + PREFIX + "§calice §7used a blocked word."));
        assertTrue(lines.contains("[alice] <mod> noob"));
        assertTrue(lines.contains("<alice> hello"));
    }

    @Test
    void advertisingIsBlockedWithoutStartingACooldown() throws Exception {
        List<String> lines = new TestServer(folder, null).send("join alice", MOD, "chat alice join play.example.com",
                "chat alice hello", "chat alice shop at example(.)de", "chat mod see example.net").stop();
        assertFalse(lines.contains("<alice> join play.example.com"));
        assertEquals(2, Collections.frequency(lines, "[alice] " + ADVERTISING));
        assertTrue(lines.contains("[mod] " + PREFIX + "§calice §7tried to advertise§8: §fjoin play.example.com"));
        assertTrue(lines.contains("<alice> hello"));
        assertFalse(lines.contains("[alice] " + SPAM));
        assertTrue(lines.contains("<mod> see example.net"));
    }

    @Test
    void spamCooldownLastsSpamTimeSecondsExceptForBypassHolders() throws Exception {
        TestServer server = new TestServer(folder, "Spam:\n  Time: 2\n");
        server.send("join alice", MOD, "chat alice one", "chat alice two", "chat mod a", "chat mod b");
        Thread.sleep(1500);
        server.send("chat alice three");
        Thread.sleep(1000);
        List<String> lines = server.send("chat alice four").stop();
        assertTrue(lines.containsAll(List.of("<alice> one", "<alice> four", "<mod> a", "<mod> b")));
        assertFalse(lines.contains("<alice> two") || lines.contains("<alice> three"));
        assertEquals(2, Collections.frequency(lines, "[alice] " + SPAM));
    }

    @Test
    void withBypassDisabledNobodyPasses() throws Exception {
        String off = "  Bypass:\n    Enabled: false\n";
        List<String> lines = new TestServer(folder, "Spam:\n" + off + "Filter:\n" + off + "AntiAdvertising:\n" + off)
                .send(MOD, "chat mod noob", "chat mod see example.com", "chat mod hi", "chat mod again").stop();
        assertTrue(lines.containsAll(List.of("[mod] " + FILTERED, "[mod] " + ADVERTISING, "<mod> hi", "[mod] " + SPAM)));
        assertFalse(lines.contains("<mod> noob") || lines.contains("<mod> see example.com") || lines.contains("<mod> again"));
    }
}

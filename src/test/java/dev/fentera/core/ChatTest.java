/*
 * Checks the chat, streamer-mode, coordinate-sharing and zoom modules through values the platform
 * records or the modules return. Each test puts back the settings and platform fields it changed,
 * so later tests start from the defaults.
 */
package dev.fentera.core;

import dev.fentera.core.module.mods.ChatModule;
import dev.fentera.core.module.mods.ShareCoordsModule;
import dev.fentera.core.module.mods.StreamerModeModule;
import dev.fentera.core.module.mods.ZoomModule;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;

import java.util.Arrays;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class ChatTest {

    @Test
    void chatHooksMarkFilterStackAndHide() {
        StandInPlatform p = fresh();
        p.playerName = "Dev";
        ChatModule chat = module(ChatModule.class);
        chat.words.set("captain");
        chat.filter.set("buy gold");
        // The player name matches as a whole word in any case, so "developer" does not count, and
        // a line opening with the player's own tag is not a mention.
        assertTrue(chat.mentions("hi dev!"));
        assertTrue(chat.mentions("ok Captain"));
        assertFalse(chat.mentions("the developer"));
        assertFalse(chat.mentions("<Dev> hi dev"));
        // A filter phrase matches in any case but only as the whole phrase, so "gold" alone
        // passes.
        assertTrue(chat.filtered("BUY GOLD now"));
        assertFalse(chat.filtered("gold"));
        // Identical messages in a row count up from 1, and a different message starts again at 1.
        assertEquals(1, chat.repeatCount("spam"));
        assertEquals(2, chat.repeatCount("spam"));
        assertEquals(1, chat.repeatCount("other"));
        assertTrue(chat.timestamp().matches("\\[\\d\\d:\\d\\d] "));

        StreamerModeModule streamer = module(StreamerModeModule.class);
        assertTrue(StreamerModeModule.looksPrivate("[Alex -> me] psst"));
        assertTrue(StreamerModeModule.looksPrivate("Alex whispers to you: hi"));
        assertFalse(StreamerModeModule.looksPrivate("Alex: hi"));
        // Hiding private messages follows the module's enabled state, not just the pattern check.
        assertFalse(streamer.hidePrivate());
        streamer.setEnabled(true);
        assertTrue(streamer.hidePrivate());
        assertNull(streamer.replacementName());
        streamer.name.set(true);
        streamer.alias.set("  Bob ");
        // The alias is trimmed, and it is only used once the name option is on.
        assertEquals("Bob", streamer.replacementName());
        streamer.setEnabled(false);
        streamer.name.reset();
        streamer.alias.reset();
        chat.words.reset();
        chat.filter.reset();
        p.playerName = "Player";
    }

    @Test
    void coordinatesAreFoundInChatAndShared() {
        assertArrayEquals(new long[]{100, 64, -20}, ShareCoordsModule.find("meet at x: 100, y: 64.5, z: -20"));
        assertArrayEquals(new long[]{100, 64, -20}, ShareCoordsModule.find("100/64/-20"));
        // A clock time next to a number is not read as coordinates.
        assertNull(ShareCoordsModule.find("at 12:30 5 ok"));

        StandInPlatform p = fresh();
        int mark = p.sent.size();
        module(ShareCoordsModule.class).share();
        // Nothing is sent before joining a server.
        assertTrue(sentSince(mark).isEmpty());
        join("play.test.net");
        p.x = 100.7; p.y = 64; p.z = -20.2;
        p.dimension = "minecraft:the_nether";
        mark = p.sent.size();
        module(ShareCoordsModule.class).share();
        // 100.7 becomes 100 and -20.2 becomes -21, so each coordinate is rounded down, not toward
        // zero.
        assertEquals(Arrays.asList("[to server] x: 100, y: 64, z: -21 in the Nether"), sentSince(mark));
        p.dimension = "minecraft:overworld";
    }

    @Test
    void zoomNarrowsTheViewWhileHeld() {
        fresh();
        ZoomModule zoom = module(ZoomModule.class);
        zoom.smooth.set(false);
        // While the key is not held, scrolling is not taken by the zoom.
        assertFalse(zoom.onScroll(1));
        zoom.setHeld(true);
        assertEquals(0.25, zoom.fovMultiplier(), 1e-9);
        assertTrue(zoom.onScroll(1));
        // One scroll step takes the default factor of 4 to 4.6, so the multiplier goes from 1/4 to
        // 1/4.6.
        assertEquals(1 / 4.6, zoom.fovMultiplier(), 1e-9);
        zoom.setHeld(false);
        assertEquals(1.0, zoom.fovMultiplier());
        zoom.setHeld(true);
        // Holding again gives 0.25, so a scroll change lasts only for that hold.
        assertEquals(0.25, zoom.fovMultiplier(), 1e-9);
        zoom.setEnabled(false);
        assertEquals(1.0, zoom.fovMultiplier());
        zoom.setEnabled(true);
        zoom.setHeld(false);
        zoom.smooth.reset();
    }
}

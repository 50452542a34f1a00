/*
 * Exercises the server link with messages built by Messages. It covers the hello handshake, what
 * each server message fills in, the limits on what is kept, server restrictions, what a disconnect
 * clears and what malformed input leaves alone.
 */
package dev.fentera.core;

import dev.fentera.core.module.mods.StreamerModeModule;
import dev.fentera.core.module.mods.ZoomModule;
import dev.fentera.core.net.Messages;
import dev.fentera.core.net.ServerLink;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class ServerLinkTest {

    @Test
    void helloIsSentOnJoinAndRetriedUntilWelcome() {
        StandInPlatform p = fresh();
        String hello = "[to server] " + Messages.hello(Zphx.VERSION, p.minecraftVersion());
        int mark = p.sent.size();
        join("play.test.net");
        link().sayHello();
        link().onChannelRegistered();
        // Before a welcome, both the join and the channel registration send hello, so it goes out
        // twice.
        assertEquals(Arrays.asList(hello, hello), sentSince(mark));
        link().receive(Messages.welcome("Arena", Arrays.asList("waypoints", "party")));
        assertTrue(link().connected());
        assertEquals("Arena", link().serverName());
        // The "waypoints" feature in the welcome marks the server as storing waypoints.
        assertTrue(link().serverStoresWaypoints());
        mark = p.sent.size();
        link().onChannelRegistered();
        // After the welcome, a new channel registration sends nothing more.
        assertTrue(sentSince(mark).isEmpty());
    }

    @Test
    void serverMessagesFillTheClientUntilDisconnect() {
        fresh();
        join("play.test.net");
        link().receive(Messages.welcome("Arena"));
        link().receive(Messages.notify("Hi", "Welcome!", "success", 100));
        ServerLink.Toast t = link().toasts().get(link().toasts().size() - 1);
        // A requested duration of 100 comes back as 1500, so short durations are not kept as sent.
        assertEquals("Hi Welcome! success 1500", t.title + " " + t.body + " " + t.tone + " " + t.duration);

        List<String> lines = new ArrayList<>();
        for (int i = 0; i < 14; i++) lines.add(i + "-".repeat(60));
        link().receive(Messages.hud("T".repeat(40), lines));
        // Of fourteen lines of 61 or 62 characters, 12 are kept and cut to 48 characters, and the
        // 40-character title is cut to 32.
        assertEquals(12, link().hudLines().size());
        assertEquals(48, link().hudLines().get(0).length());
        assertEquals(32, link().hudTitle().length());

        link().receive(Messages.countdown("ev", "Event", 90));
        // The countdown reports its full 90 seconds straight after it arrives.
        assertEquals(90, link().countdowns().get(0).secondsLeft());
        link().receive(Messages.clearCountdown("ev"));
        assertTrue(link().countdowns().isEmpty());

        link().receive(Messages.waypoint("a", "A", 1, 2, 3, "bad"));
        link().receive(Messages.waypoint("b", "B", 1, 2, 3, "#123456"));
        link().receive(Messages.removeWaypoint("a"));
        assertEquals(1, link().waypoints().size());
        // After the first waypoint is removed, only the second is left, and its colour text
        // becomes an opaque ARGB int.
        assertEquals(0xFF123456, link().waypoints().iterator().next().color);

        ZoomModule zoom = module(ZoomModule.class);
        StreamerModeModule streamer = module(StreamerModeModule.class);
        streamer.setEnabled(true);
        link().receive(Messages.restrict(Arrays.asList("zoom", "streamer")));
        assertTrue(zoom.isRestricted());
        assertFalse(zoom.isEnabled());
        // The restriction turns zoom off without touching the user's choice.
        assertTrue(zoom.isUserEnabled());
        // Streamer mode stays on even though it is listed, while the link still records it as
        // restricted.
        assertTrue(streamer.isEnabled());
        assertTrue(link().isRestricted("streamer"));

        link().onDisconnect();
        assertFalse(link().connected());
        assertTrue(link().waypoints().isEmpty() && link().hudLines().isEmpty() && link().toasts().isEmpty());
        // Disconnect clears the server data and lifts the restriction, so zoom is enabled again.
        assertTrue(zoom.isEnabled());
        streamer.setEnabled(false);
    }

    @Test
    void joinServerPropertySwitchesServerOnceAfterJoining() {
        StandInPlatform p = fresh();
        join("proxy.test.net");
        tick(45);
        join("proxy.test.net");
        tick(45);
        // Two joins with 45 ticks after each send the switch command only once in all.
        assertEquals(1, Collections.frequency(p.sent, "[command] /server lobby"));
    }

    @Test
    void malformedServerMessagesChangeNothing() {
        fresh();
        join("play.test.net");
        link().receive(Messages.welcome("Arena"));
        link().receive(Messages.hud("Info", Arrays.asList("kept")));
        for (String bad : Arrays.asList("not json", "[1]", "{\"type\":\"waypoint.set\",\"id\":\"x\"}",
                "{\"type\":\"countdown\",\"id\":\"c\"}", "{\"type\":\"hud.set\",\"lines\":{}}",
                "{\"type\":\"restrict\",\"modules\":\"zoom\"}", "{\"type\":\"nonsense\"}", "{}")) {
            link().receive(bad);
        }
        assertTrue(link().waypoints().isEmpty());
        assertTrue(link().countdowns().isEmpty());
        // None of the bad messages changes waypoints, countdowns, HUD lines, restrictions or the
        // server name. They cover text that is not JSON, a non-object, missing fields, wrong field
        // types and an unknown type.
        assertEquals(Arrays.asList("kept"), link().hudLines());
        assertFalse(module(ZoomModule.class).isRestricted());
        assertEquals("Arena", link().serverName());
    }
}

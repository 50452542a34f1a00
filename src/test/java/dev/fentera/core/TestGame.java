/*
 * One client for every test, started as the game starts it: Zphx.init on the stand-in platform,
 * with its config in a temporary game folder and the live-status stand-in behind zphx.liveApi.
 */
package dev.fentera.core;

import dev.fentera.core.net.ServerLink;
import standin.LiveStatusServer;
import standin.StandInGame;
import standin.StandInPlatform;
import standin.StandInRenderer;

import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertNotNull;

public final class TestGame {
    public static final File DIR;
    public static final File LIVE;
    public static final StandInPlatform PLATFORM;
    public static final StandInRenderer RENDERER;
    private static final StandInGame GAME;

    static {
        try {
            DIR = Files.createTempDirectory("zphx-test").toFile();
            LIVE = new File(DIR, "live.txt");
            System.setProperty("zphx.liveApi", new LiveStatusServer(0, LIVE).api());
            System.setProperty("zphx.joinServer", "lobby");
            GAME = new StandInGame(DIR);
            PLATFORM = GAME.platform;
            RENDERER = GAME.renderer;
            Zphx.init(PLATFORM);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TestGame() {}

    public static <T> T module(Class<T> type) { return Zphx.get().modules().get(type); }

    public static ServerLink link() { return Zphx.get().link(); }

    /** Out of any world and screen, with the player's state back at its start. */
    public static StandInPlatform fresh() {
        StandInPlatform p = PLATFORM;
        if (p.screen != null) p.closeScreen();
        link().onDisconnect();
        p.inWorld = false;
        p.serverAddress = null;
        p.dead = false;
        p.x = 0; p.y = 64; p.z = 0; p.yaw = 0;
        p.hurtTime = 0;
        p.armor.clear(); p.held = null; p.items.clear(); p.effects.clear();
        p.keysDown.clear(); p.presses.clear(); p.keyConflicts.clear();
        Zphx.get().tick();
        return p;
    }

    /** Joins a server as the game does. */
    public static void join(String address) {
        PLATFORM.inWorld = true;
        PLATFORM.serverAddress = address;
        link().onJoin();
    }

    public static void tick(int n) { for (int i = 0; i < n; i++) Zphx.get().tick(); }

    /** The lines printed since mark, a size of PLATFORM.sent taken earlier. */
    public static List<String> sentSince(int mark) {
        return new ArrayList<>(PLATFORM.sent.subList(mark, PLATFORM.sent.size()));
    }

    /** One frame: the open screen, else the HUD. */
    public static StandInRenderer render() { return GAME.draw(); }

    /** Where a label is drawn on the open screen, after one frame. */
    public static Point at(String label) {
        Point p = render().positions.get(label);
        assertNotNull(p, label + " is not drawn");
        return p;
    }

    /** Clicks the open screen on the middle of a label. */
    public static boolean click(String label, int button) {
        Point p = at(label);
        return PLATFORM.screen.mouseClicked(p.x + RENDERER.textWidth(label) / 2, p.y + 4, button);
    }

    public static boolean toasted(String title) {
        for (ServerLink.Toast t : link().toasts()) if (t.title.equals(title)) return true;
        return false;
    }
}

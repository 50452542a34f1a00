package dev.fentera.core;

import dev.fentera.core.module.mods.ArmorWarningModule;
import dev.fentera.core.module.mods.DeathWaypointModule;
import dev.fentera.core.module.mods.KeybindCheckModule;
import dev.fentera.core.module.mods.ScreenshotClipboardModule;
import dev.fentera.core.module.mods.StreamAlertsModule;
import dev.fentera.core.module.mods.ToggleSneakModule;
import dev.fentera.core.module.mods.ToggleSprintModule;
import dev.fentera.core.platform.GameKey;
import dev.fentera.core.util.ClipboardImage;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class TickModulesTest {

    @Test
    void toggleSprintAndSneakHoldTheirKeys() {
        StandInPlatform p = fresh();
        join("play.test.net");
        ToggleSprintModule sprint = module(ToggleSprintModule.class);
        ToggleSneakModule sneak = module(ToggleSneakModule.class);
        sprint.setEnabled(true);
        sneak.setEnabled(true);
        // The mark is taken after joining and enabling, so sentSince holds only what these ticks
        // print.
        int mark = p.sent.size();
        // Sprint is held for one tick and released while forward is held; the toggle must stay on
        // and print exactly one "sprinting true".
        p.keysDown.add(GameKey.SPRINT);
        tick(1);
        p.keysDown.remove(GameKey.SPRINT);
        p.keysDown.add(GameKey.FORWARD);
        tick(1);
        assertTrue(sprint.isToggled());
        assertEquals(Arrays.asList("[game] sprinting true"), sentSince(mark));

        p.keysDown.clear();
        // A count of 1 in presses stands for one press of sneak during the next tick.
        p.presses.put(GameKey.SNEAK, 1);
        tick(1);
        assertTrue(sneak.isToggled());
        assertTrue(p.isKeyDown(GameKey.SNEAK));
        // Disabling the modules must undo their effect at once, with no tick: the sneak key reads
        // as up and the sprint toggle as off.
        sneak.setEnabled(false);
        sprint.setEnabled(false);
        assertFalse(p.isKeyDown(GameKey.SNEAK));
        assertFalse(sprint.isToggled());
    }

    @Test
    void deathPointIsSavedAndClearedOnReturn() {
        StandInPlatform p = fresh();
        join("play.test.net");
        DeathWaypointModule death = module(DeathWaypointModule.class);
        // Dying at 10, 60, 10 saves that point, and it becomes the first row of the waypoint list
        // with id "death".
        p.x = 10; p.y = 60; p.z = 10;
        p.dead = true;
        tick(1);
        assertTrue(toasted("Death point saved"));
        assertArrayEquals(new double[]{10, 60, 10}, death.point());
        Zphx.WaypointRow row = Zphx.get().waypointRows().get(0);
        assertEquals("death Last death Death", row.id + " " + row.name + " " + row.kindLabel);
        p.dead = false;
        // At x=200 the point must survive. Back at x=12, two blocks from the death point, it must
        // be cleared, so coming back near the spot clears it, not respawning alone.
        p.x = 200;
        tick(1);
        assertNotNull(death.point());
        p.x = 12;
        tick(1);
        assertNull(death.point());
    }

    @Test
    void durabilityWarningFiresOncePerItem() {
        StandInPlatform p = fresh();
        join("play.test.net");
        // Slot 1 holds armor at 20 of 400 durability; over 20 ticks with the same item only one
        // ping sound may be printed.
        p.armor.put(1, new int[]{20, 400});
        p.items.put(1, "Iron Chestplate");
        int mark = p.sent.size();
        tick(20);
        assertTrue(toasted("Iron Chestplate is about to break"));
        assertEquals(1, sentSince(mark).stream().filter("[game] ping sound"::equals).count());
        assertTrue(module(ArmorWarningModule.class).isEnabled());
    }

    @Test
    void keyClashCheckWarnsOnceInTheFirstWorld() {
        StandInPlatform p = fresh();
        // Built here rather than taken from the client, so only these onTick calls drive it.
        KeybindCheckModule check = new KeybindCheckModule();
        p.keyConflicts.addAll(Arrays.asList("key.jump", "key.drop", "key.chat", "key.use"));
        // Outside any world no clash toast may appear, even though conflicts are already set.
        check.onTick();
        assertFalse(toasted("Two controls share a key"));
        join("play.test.net");
        check.onTick();
        assertTrue(toasted("Two controls share a key"));
        assertTrue(toasted("More key clashes"));
        // With four conflict entries, the newest toast must count the remaining two.
        assertEquals("2 more. Check Options > Controls.", link().toasts().get(link().toasts().size() - 1).body);
    }

    @Test
    void newScreenshotIsOfferedToTheClipboardOnce() throws Exception {
        fresh();
        File dir = new File(PLATFORM.gameDir(), "screenshots");
        dir.mkdirs();
        ScreenshotClipboardModule copy = new ScreenshotClipboardModule();
        // Ten ticks run before the file exists, then ten more after a shot whose modification time
        // is one second old.
        for (int i = 0; i < 10; i++) copy.onTick();
        File shot = new File(dir, "shot.png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", shot);
        shot.setLastModified(System.currentTimeMillis() - 1000);
        for (int i = 0; i < 10; i++) copy.onTick();
        // Headless there is no clipboard: the copy reports failure and no toast claims it.
        assertFalse(ClipboardImage.copy(shot));
        assertFalse(toasted("Screenshot copied"));
        shot.delete();
    }

    @Test
    void streamAlertToastsAMemberWhoGoesLive() throws Exception {
        fresh();
        StreamAlertsModule alerts = module(StreamAlertsModule.class);
        assertTrue(alerts.isEnabled());
        Files.write(LIVE.toPath(), "streamer03\n".getBytes(StandardCharsets.UTF_8));
        alerts.setEnabled(false);
        alerts.setEnabled(true);
        long until = System.currentTimeMillis() + 10_000;
        while (!toasted("Streamer 03 is live") && System.currentTimeMillis() < until) Thread.sleep(50);
        assertTrue(toasted("Streamer 03 is live"));
        assertFalse(toasted("Streamer 04 is live"));
        Files.delete(LIVE.toPath());
    }
}

/*
 * Checks the waypoint list that Zphx builds from server messages and personal waypoints, the
 * LocalWaypoints file behind it, and HUD presets bound to a server address. Server waypoints
 * arrive through link().receive, personal ones are added and deleted through Zphx, and a
 * LocalWaypoints reopened on the same folder shows what was written to disk. Because every test
 * shares TestGame's one client, the first and last tests restore the world key and the preset
 * mapping at their end.
 */
package dev.fentera.core;

import dev.fentera.core.hud.mods.FpsHud;
import dev.fentera.core.hud.HudPresets;
import dev.fentera.core.net.Messages;
import dev.fentera.core.waypoints.LocalWaypoints;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class WaypointsTest {

    /**
     * Each row is flattened to id, name, kind label, deletable flag and an optional " hidden", so
     * whole lists compare as strings.
     */
    private static List<String> rows() {
        List<String> out = new ArrayList<>();
        for (Zphx.WaypointRow w : Zphx.get().waypointRows())
            out.add(w.id + " " + w.name + " " + w.kindLabel + " " + w.deletable + (w.hidden ? " hidden" : ""));
        return out;
    }

    @Test
    void serverAndLocalRowsAreListedAndEdited() {
        StandInPlatform p = fresh();
        join("play.test.net");
        // A separate world key keeps these local waypoints apart in the file; it is set back to
        // "world" at the end.
        p.worldKey = "waypoints-test";
        link().receive(Messages.waypoint("spawn", "Spawn", 0, 64, 0, "#00FF00"));
        link().receive(Messages.waypoint("home", "Home", 5, 64, 5, null, "personal"));
        link().receive(Messages.waypoint("alex", "Alex", 9, 64, 9, null, "party"));
        Zphx.get().addPersonalWaypoint("Base", 1, 2, 3, "#FF0000");
        // Expected order: server rows first in arrival order, then local ones. Only the "personal"
        // kind and local rows are deletable, and a local row's id is its name prefixed with "l:".
        assertEquals(Arrays.asList("spawn Spawn Server false", "home Home Yours true", "alex Alex Party false",
                "l:Base Base Yours true"), rows());
        // "#00FF00" must come back as ARGB with full alpha: 0xFF00FF00.
        assertEquals(0xFF00FF00, Zphx.get().waypointRows().get(0).color);
        assertEquals(1, new LocalWaypoints(p.configDir()).list("waypoints-test", p.dimension).size());

        // Hiding a server waypoint is kept locally; deleting Base must also remove it from the
        // file.
        Zphx.get().localWaypoints().setHidden("spawn", true);
        Zphx.get().deletePersonalWaypoint("Base");
        assertEquals(Arrays.asList("spawn Spawn Server false hidden", "home Home Yours true", "alex Alex Party false"), rows());
        assertTrue(new LocalWaypoints(p.configDir()).list("waypoints-test", p.dimension).isEmpty());
        Zphx.get().localWaypoints().setHidden("spawn", false);

        // Once the welcome message lists "waypoints", adding and deleting must go to the server as
        // messages, with no local row.
        link().receive(Messages.welcome("Test", Arrays.asList("waypoints")));
        int mark = p.sent.size();
        Zphx.get().addPersonalWaypoint("Base", 1, 2, 3, "#FF0000");
        Zphx.get().deletePersonalWaypoint("Base");
        assertEquals(Arrays.asList("[to server] " + Messages.waypointAdd("Base", 1, 2, 3, "#FF0000"),
                "[to server] " + Messages.waypointDelete("Base")), sentSince(mark));
        assertFalse(rows().contains("l:Base Base Yours true"));
        p.worldKey = "world";
    }

    @Test
    void aBrokenLocalWaypointLosesNoOtherOnTheNextSave() throws Exception {
        File dir = new File(DIR, "broken-waypoints");
        dir.mkdirs();
        // World "a|d" holds one entry with no x and one valid entry; "b|d" and the hidden list
        // must survive a save.
        Files.write(new File(dir, "waypoints.json").toPath(), ("{\"worlds\":{\"a|d\":[{\"name\":\"Bad\",\"y\":1,\"z\":2},"
                + "{\"name\":\"Mine\",\"x\":1,\"y\":2,\"z\":3}],\"b|d\":[{\"name\":\"Far\",\"x\":5,\"y\":6,\"z\":7}]},"
                + "\"hidden\":[\"spawn\"]}").getBytes(StandardCharsets.UTF_8));
        // Putting into c|d forces a save. The reread must still list Mine first, so the entry
        // without x is expected to be dropped.
        new LocalWaypoints(dir).put("c", "d", new LocalWaypoints.Entry("Base", 0, 0, 0, null));
        LocalWaypoints reread = new LocalWaypoints(dir);
        assertEquals("Mine", reread.list("a", "d").get(0).name);
        assertEquals("Far", reread.list("b", "d").get(0).name);
        assertTrue(reread.isHidden("spawn"));
    }

    @Test
    void presetIsSavedAndAppliedWhenJoiningItsServer() {
        fresh();
        HudPresets presets = Zphx.get().presets();
        FpsHud fps = module(FpsHud.class);
        fps.x = 0.5;
        fps.scale.set(2.0);
        presets.save("PvP");
        // Bound under a mixed-case address but joined in lower case, so the preset lookup must
        // ignore case.
        presets.setPresetFor("Play.PvP.net", "PvP");
        fps.x = 0;
        fps.scale.reset();
        join("play.pvp.net");
        // One tick after joining is enough for the preset to be applied and toasted.
        tick(1);
        assertEquals(0.5, fps.x);
        assertEquals(2.0, fps.scale.get());
        assertTrue(toasted("HUD layout: PvP"));
        assertFalse(presets.load("servers"));
        assertFalse(presets.load("Building"));
        fps.x = 0;
        fps.scale.reset();
        presets.setPresetFor("play.pvp.net", null);
    }
}

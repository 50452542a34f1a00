/*
 * Checks that every module is registered and that config values survive a save and a load,
 * including from files with bad entries. Each test saves the defaults back at its end, so the file
 * it leaves holds no test values.
 */
package dev.fentera.core;

import dev.fentera.core.hud.mods.FpsHud;
import dev.fentera.core.module.mods.ChatModule;
import dev.fentera.core.module.mods.CrosshairModule;
import dev.fentera.core.module.mods.ZoomModule;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class ClientTest {

    @Test
    void loadsEveryModuleAndReadsBackItsConfig() {
        fresh();
        Zphx z = Zphx.get();
        // Forty modules are expected, so adding or removing one changes this count.
        assertEquals(40, z.modules().all().size());
        FpsHud fps = module(FpsHud.class);
        ZoomModule zoom = module(ZoomModule.class);
        ChatModule chat = module(ChatModule.class);
        fps.setEnabled(false);
        fps.x = 0.25;
        fps.y = 0.75;
        zoom.factor.set(6.5);
        chat.format.set("12h");
        // The load below sees these values only if shutdown wrote the config.
        z.shutdown();

        fps.setEnabled(true);
        fps.x = fps.y = 0;
        zoom.factor.reset();
        chat.format.reset();
        z.config().load();
        assertFalse(fps.isUserEnabled());
        assertEquals(0.25, fps.x);
        assertEquals(0.75, fps.y);
        assertEquals(6.5, zoom.factor.get());
        assertEquals("12h", chat.format.get());

        fps.setEnabled(true);
        fps.x = fps.y = 0;
        zoom.factor.reset();
        chat.format.reset();
        z.config().save();
    }

    @Test
    void badConfigValuesAreSkippedAndTheRestLoads() throws Exception {
        fresh();
        ZoomModule zoom = module(ZoomModule.class);
        CrosshairModule crosshair = module(CrosshairModule.class);
        File file = new File(PLATFORM.configDir(), "config.json");
        PLATFORM.configDir().mkdirs();
        Files.write(file.toPath(), ("{\"modules\":{\"nosuch\":{\"enabled\":false},"
                + "\"zoom\":{\"settings\":{\"factor\":\"lots\",\"smooth\":false}},"
                + "\"crosshair\":{\"settings\":{\"size\":99}}}}").getBytes(StandardCharsets.UTF_8));
        Zphx.get().config().load();
        // The text factor is skipped and keeps the default 4.0, smooth in the same block still
        // loads, and the unknown module id is ignored.
        assertEquals(4.0, zoom.factor.get());
        assertFalse(zoom.smooth.get());
        // 99 lands on 15.0 because number settings load through set, which clamps to the maximum.
        assertEquals(15.0, crosshair.size.get());

        Files.write(file.toPath(), "[1, 2]".getBytes(StandardCharsets.UTF_8));
        Zphx.get().config().load();
        // A top-level array is not an object, so loading keeps the values already held.
        assertFalse(zoom.smooth.get());

        zoom.smooth.reset();
        crosshair.size.reset();
        Zphx.get().config().save();
    }
}

/*
 * Drives the menus through the platform's screen and renderer: it clicks labels, types, drags, and
 * reads back the texts and pixels of the rendered frame. It covers the mod menu, the HUD editor,
 * the title menu, the screenshot browser and the waypoint list, and each test removes or resets
 * what it made.
 */
package dev.fentera.core;

import dev.fentera.core.hud.mods.CpsHud;
import dev.fentera.core.hud.mods.FpsHud;
import dev.fentera.core.module.mods.CrosshairModule;
import dev.fentera.core.platform.Key;
import dev.fentera.core.ui.ModMenuScreen;
import dev.fentera.core.ui.TitleMenuScreen;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;
import standin.StandInRenderer;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class ScreensTest {

    @Test
    void modMenuTogglesAModuleAndMovesASlider() {
        StandInPlatform p = fresh();
        CpsHud cps = module(CpsHud.class);
        Zphx.get().openModMenu();
        // A left click on the module's row turns it on. The right click after it leads to the
        // settings, where the Scale slider with the value 1.00 is found.
        assertTrue(click("CPS", 0));
        assertTrue(cps.isUserEnabled());
        assertTrue(click("CPS", 1));
        Point value = at("1.00");
        // The track position comes from the right edge of the value text, and the row from the
        // Scale label, so a layout change there moves these clicks.
        int track = value.x + RENDERER.textWidth("1.00") - 134;
        int row = at("Scale").y + 3;
        p.screen.mouseClicked(track + 50, row, 0);
        assertEquals(1.75, cps.scale.get());
        // Dragging far past the end of the track still gives 3.0, because every write through
        // NumberSetting.set clamps to the maximum.
        p.screen.mouseDragged(track + 400, row, 0);
        assertEquals(3.0, cps.scale.get());
        p.screen.mouseReleased(track + 400, row, 0);
        assertTrue(click("< Back", 0));
        // Escape from the main menu closes the screen entirely.
        assertTrue(p.screen.keyPressed(Key.ESCAPE));
        assertNull(p.screen);
        cps.scale.reset();
        cps.setEnabled(false);
    }

    @Test
    void modMenuResetTurnsAChromaColourBackToItsDefault() {
        StandInPlatform p = fresh();
        CrosshairModule crosshair = module(CrosshairModule.class);
        Zphx.get().openModMenu();
        click("Search mods...", 0);
        // Typing into the search box narrows the list so the crosshair module can be clicked.
        for (char c : "Crosshair".toCharArray()) p.screen.charTyped(c);
        assertTrue(click("Custom Crosshair", 1));
        assertTrue(click("Color", 1));
        assertTrue(crosshair.color.isChroma());
        assertTrue(click("Reset", 0));
        assertFalse(crosshair.color.isChroma());
        // Reset clears chroma as well as the colour and goes back to the default string.
        assertEquals("#FFF7F5FF", crosshair.color.toJson().getAsString());
        p.closeScreen();
    }

    @Test
    void hudEditorDragsAHud() {
        StandInPlatform p = fresh();
        FpsHud fps = module(FpsHud.class);
        Zphx.get().openHudEditor();
        Point label = at("240 FPS");
        // The drag starts on the HUD's preview label, which the editor draws instead of live
        // values.
        assertTrue(p.screen.mouseClicked(label.x, label.y, 0));
        p.screen.mouseDragged(label.x + 300, label.y + 200, 0);
        p.screen.mouseReleased(label.x + 300, label.y + 200, 0);
        // The position is stored as fractions, so a 300 by 200 pixel drag moves it past 0.3 and
        // 0.4.
        assertTrue(fps.x > 0.3 && fps.y > 0.4, fps.x + "," + fps.y);
        fps.x = fps.y = 0;
        p.closeScreen();
    }

    @Test
    void titleMenuButtonsOpenTheGamesMenusAndTheModMenu() {
        StandInPlatform p = fresh();
        p.openScreen(new TitleMenuScreen());
        int mark = p.sent.size();
        click("Singleplayer", 0);
        click("Multiplayer", 0);
        click("Options", 0);
        click("Quit", 0);
        // Each title button is expected to send its own request to open the game's menu, in click
        // order.
        assertEquals(Arrays.asList("[game] open SINGLEPLAYER", "[game] open MULTIPLAYER", "[game] open OPTIONS",
                "[game] open QUIT"), sentSince(mark));
        click("Mods & HUD", 0);
        assertTrue(p.screen instanceof ModMenuScreen);
    }

    @Test
    void screenshotsShowTheirPicturesOpenOneAndDeleteIt() throws Exception {
        StandInPlatform p = fresh();
        File dir = new File(p.gameDir(), "screenshots");
        dir.mkdirs();
        File a = new File(dir, "a.png"), b = new File(dir, "b.png"), broken = new File(dir, "c.png");
        picture(a, 0xFFFF0000);
        picture(b, 0xFF0000FF);
        Files.write(broken.toPath(), "not an image".getBytes());
        // b.png is the newest and c.png, which cannot be read, the oldest. Readable files show as
        // pictures, and only the unreadable one shows its name.
        b.setLastModified(a.lastModified() + 5000);
        broken.setLastModified(a.lastModified() - 5000);
        Zphx.get().openScreenshots();
        StandInRenderer r = render();
        assertTrue(r.texts.contains("c.png"));
        assertFalse(r.texts.contains("a.png") || r.texts.contains("b.png"));
        assertNotNull(find(0xFFFF0000));
        Point shot = find(0xFF0000FF);
        assertTrue(p.screen.mouseClicked(shot.x + 1, shot.y + 1, 0));
        r = render();
        assertTrue(r.texts.contains("b.png"));
        // Clicking a thumbnail opens it: its name appears and the centre of the frame shows its
        // colour.
        assertEquals(0xFF0000FF, r.image.getRGB(StandInRenderer.WIDTH / 2, StandInRenderer.HEIGHT / 2));
        click("Copy", 0);
        // Copying may fail without a desktop, so the check only asks that the screen still draws
        // its button.
        assertTrue(render().texts.contains("Copy"));
        click("Delete", 0);
        // Delete needs a second click on the confirm prompt before the file is removed.
        assertTrue(b.exists());
        click("Click to confirm", 0);
        assertFalse(b.exists());
        assertNull(find(0xFF0000FF));
        assertNotNull(find(0xFFFF0000));
        click("c.png", 0);
        // A file that cannot be read opens with a notice instead of a picture.
        assertTrue(render().texts.contains("Preview not available on this version"));
        a.delete();
        broken.delete();
        p.closeScreen();
    }

    private static void picture(File file, int argb) throws Exception {
        BufferedImage image = new BufferedImage(16, 9, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 9; y++) image.setRGB(x, y, argb);
        ImageIO.write(image, "png", file);
    }

    /** The first pixel of a frame in a colour, or null. */
    private static Point find(int argb) {
        // Scans row by row from the top, so the match returned is the first one in reading order.
        BufferedImage image = render().image;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) if (image.getRGB(x, y) == argb) return new Point(x, y);
        }
        return null;
    }

    @Test
    void waypointListAddsAndDeletesAWaypoint() {
        StandInPlatform p = fresh();
        join("play.test.net");
        p.worldKey = "screen-test";
        p.x = 10.5; p.y = 70; p.z = -3.5;
        Zphx.get().openWaypoints();
        for (char c : "Camp".toCharArray()) p.screen.charTyped(c);
        click("Add here", 0);
        Zphx.WaypointRow row = Zphx.get().waypointRows().get(0);
        // 10.5 and -3.5 become 10.0 and -4.0, so the saved position is rounded down to the block.
        assertEquals("Camp 10.0 70.0 -4.0", row.name + " " + row.x + " " + row.y + " " + row.z);
        assertTrue(render().texts.contains("Camp"));
        click("x", 0);
        assertTrue(Zphx.get().waypointRows().isEmpty());
        p.worldKey = "world";
        p.closeScreen();
    }
}

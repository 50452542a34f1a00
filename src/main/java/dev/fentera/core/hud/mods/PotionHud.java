/*
 * Draws the active effects as a multi-line panel, with each effect's name and roman-numeral level
 * on the left and its remaining time right-aligned. The list comes from the platform, or from a
 * fixed three-effect sample in preview. width and height size the panel so that the sample rows
 * always fit. render draws a translucent backing sized to the actual rows, then walks the rows
 * from top to bottom.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.HudModule;
import dev.fentera.core.platform.EffectInfo;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Vanilla-style potion list: name, roman-numeral level and remaining time,
 * blinking when about to fade. Has its own renderer (multi-line, two-tone
 * text) rather than the generic header line.
 */
public class PotionHud extends HudModule {

    /**
     * ROW is the pixel height of one effect line, and PAD is the inner margin on each side.
     */
    private static final int ROW = 11, PAD = 3;
    private static final String[] ROMAN =
            {"", " II", " III", " IV", " V", " VI", " VII", " VIII", " IX", " X"};

    public final BooleanSetting background = add(new BooleanSetting("background", "Background", true));
    public final BooleanSetting blink = add(new BooleanSetting("blink", "Blink When Ending", true));

    public PotionHud() {
        super("potions", "Potion Effects",
                "Shows your active effects and time left.", true, 1.0, 0.45);
    }

    private List<EffectInfo> list(boolean preview) {
        if (preview) {
            return Arrays.asList(
                    new EffectInfo("Speed", 1, 1800, false, true),
                    new EffectInfo("Strength", 0, 900, false, true),
                    new EffectInfo("Poison", 0, 140, false, false));
        }
        return platform().effects();
    }

    @Override
    public boolean visible(boolean previewing) {
        return !list(previewing).isEmpty();
    }

    private static String line(EffectInfo e) {
        String lvl = e.amplifier < ROMAN.length ? ROMAN[e.amplifier] : " " + (e.amplifier + 1);
        return e.name + lvl + "  " + time(e);
    }

    private static String time(EffectInfo e) {
        if (e.infinite) return "**:**";
        // Converts ticks to whole seconds at 20 per second; for example, 1800 ticks is 90 s and
        // prints 1:30, and 140 ticks is 7 s and prints 0:07.
        int s = e.durationTicks / 20;
        return (s / 60) + ":" + ((s % 60 < 10) ? "0" : "") + (s % 60);
    }

    @Override
    public int width(Renderer r) {
        int w = 0;
        // Measures the sample rows and, in a world, the live rows as well, so the width fits
        // whichever list is drawn.
        List<EffectInfo> all = new ArrayList<EffectInfo>(list(true));
        if (platform().inWorld()) all.addAll(list(false));
        for (EffectInfo e : all) w = Math.max(w, r.textWidth(line(e)));
        return w + PAD * 2;
    }

    @Override
    public int height(Renderer r) {
        // Never fewer than three rows, the size of the preview sample.
        int n = Math.max(3, platform().inWorld() ? list(false).size() : 0);
        return n * ROW + PAD * 2 - 2;
    }

    @Override
    public void render(Renderer r, boolean preview) {
        List<EffectInfo> effects = list(preview);
        int w = width(r);
        if (background.get()) r.rect(0, 0, w, effects.size() * ROW + PAD * 2 - 2, 0x9907050F);
        int y = PAD;
        // Flips every 400 ms. While it is on, each ending row is skipped but its slot is kept, so
        // the rows below do not move.
        boolean blinkOn = (System.currentTimeMillis() / 400) % 2 == 0;
        for (EffectInfo e : effects) {
            // Under 200 ticks, which is 10 s, the effect counts as ending: it can blink and its
            // time turns orange.
            boolean ending = !e.infinite && e.durationTicks < 200;
            if (blink.get() && ending && blinkOn) { y += ROW; continue; }
            String lvl = e.amplifier < ROMAN.length ? ROMAN[e.amplifier] : " " + (e.amplifier + 1);
            r.text(e.name + lvl, PAD, y, e.beneficial ? 0xFFF7F5FF : 0xFFFF6B8A, true);
            String t = time(e);
            r.text(t, w - PAD - r.textWidth(t), y, ending ? 0xFFF2600C : 0xFFA29DC2, true);
            y += ROW;
        }
    }
}

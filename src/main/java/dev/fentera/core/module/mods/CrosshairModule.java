/*
 * Draws a crosshair at the screen centre from the style, size, gap, thickness and colour settings.
 * The Dot and Circle styles return early. The other styles draw four arms around a gap: T skips
 * the top arm, and Cross + Dot adds a centre dot. Every shape is built from filled rectangles
 * through the bar helper, which draws a dark rectangle one pixel larger underneath when outline is
 * on.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.ColorSetting;
import dev.fentera.core.setting.ModeSetting;
import dev.fentera.core.setting.NumberSetting;

/** Draws a custom crosshair over the normal one. */
public class CrosshairModule extends Module {

    public final ModeSetting style = add(new ModeSetting("style", "Style",
            "Cross", "Cross", "Cross + Dot", "Dot", "Circle", "T"));
    public final NumberSetting size = add(new NumberSetting("size", "Size", 5, 1, 15, 1));
    public final NumberSetting gap = add(new NumberSetting("gap", "Gap", 2, 0, 10, 1));
    public final NumberSetting thickness = add(new NumberSetting("thickness", "Thickness", 1, 1, 4, 1));
    public final ColorSetting color = add(new ColorSetting("color", "Color", 0xFFF7F5FF));
    public final BooleanSetting outline = add(new BooleanSetting("outline", "Outline", true));

    public CrosshairModule() {
        super("crosshair", "Custom Crosshair", "Change your crosshair's shape, size and color.",
                Category.VISUAL, false);
    }

    /** Draws the whole crosshair at the current screen centre. */
    public void render(Renderer r) {
        int cx = r.screenWidth() / 2, cy = r.screenHeight() / 2;
        // Settings are rounded to whole pixels because rectangles take integer coordinates.
        int s = (int) Math.round(size.get());
        int g = (int) Math.round(gap.get());
        int t = (int) Math.round(thickness.get());
        int c = color.color();
        String st = style.get();

        if (st.equals("Dot")) {
            // The dot is the thickness plus one, and at least 2.
            dot(r, cx, cy, Math.max(2, t + 1), c);
            return;
        }
        if (st.equals("Circle")) {
            // The radius is size plus gap; with the defaults of 5 and 2 it is 7.
            circle(r, cx, cy, s + g, t, c);
            return;
        }

        // Cross arms (Cross / Cross+Dot / T)
        int h = t / 2;
        // The bottom and right arms add 1, so the gap is counted from the centre pixel on both
        // sides. With size 5, gap 2 and thickness 1, the top arm is passed rows cy-7 to cy-2 and
        // the bottom arm rows cy+3 to cy+8.
        bar(r, cx - h, cy - g - s, cx - h + t, cy - g, c, !st.equals("T")); // top
        bar(r, cx - h, cy + g + 1, cx - h + t, cy + g + 1 + s, c, true);    // bottom
        bar(r, cx - g - s, cy - h, cx - g, cy - h + t, c, true);           // left
        bar(r, cx + g + 1, cy - h, cx + g + 1 + s, cy - h + t, c, true);   // right
        if (st.equals("Cross + Dot")) dot(r, cx, cy, Math.max(1, t), c);
    }

    private void bar(Renderer r, int x1, int y1, int x2, int y2, int c, boolean draw) {
        if (!draw) return;
        if (outline.get()) r.rect(x1 - 1, y1 - 1, x2 + 1, y2 + 1, 0xA0000000);
        r.rect(x1, y1, x2, y2, c);
    }

    private void dot(Renderer r, int cx, int cy, int d, int c) {
        int h = d / 2;
        bar(r, cx - h, cy - h, cx - h + d, cy - h + d, c, true);
    }

    /** Ring of single pixels whose distance from the centre lies within the thickness band. */
    private void circle(Renderer r, int cx, int cy, int radius, int t, int c) {
        // Scans the square around the ring and keeps each pixel whose distance is near the radius.
        // With radius 7 and thickness 1, it keeps distances from 6.5 up to, but not including,
        // 8.0, because the extra 0.5 widens only the outer edge.
        for (int y = -radius - t; y <= radius + t; y++)
            for (int x = -radius - t; x <= radius + t; x++) {
                double d = Math.sqrt(x * x + y * y);
                if (d >= radius - t / 2.0 && d < radius + t / 2.0 + 0.5)
                    r.rect(cx + x, cy + y, cx + x + 1, cy + y + 1, c);
            }
    }
}

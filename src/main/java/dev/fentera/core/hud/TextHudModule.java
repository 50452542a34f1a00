/*
 * Turns a list of strings into a padded text box. decorated wraps each line in brackets when that
 * setting is on, width takes the widest line, and height stacks the lines. render draws an
 * optional translucent rectangle and then each line centred horizontally. Subclasses supply only
 * lines, with a preview flag for placeholder text.
 */
package dev.fentera.core.hud;

import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.ColorSetting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base for the many single/multi-line text modules: draws lines centred over a
 * translucent background, with shadow and color options.
 */
public abstract class TextHudModule extends HudModule {

    /**
     * Inner padding in pixels and the vertical space between lines, shared by height and render.
     */
    private static final int PAD_X = 4, PAD_Y = 3, LINE_GAP = 2;

    public final BooleanSetting background = add(new BooleanSetting("background", "Background", true));
    public final BooleanSetting shadow = add(new BooleanSetting("shadow", "Text Shadow", true));
    public final BooleanSetting brackets = add(new BooleanSetting("brackets", "Brackets", false));
    public final ColorSetting textColor = add(new ColorSetting("color", "Text Color", 0xFFF7F5FF));

    protected TextHudModule(String id, String name, String description, boolean enabled, double x, double y) {
        super(id, name, description, enabled, x, y);
    }

    /** The lines to show. {@code preview} shows placeholders (editor / idle). */
    protected abstract List<String> lines(boolean preview);

    /** Convenience for single-line modules. */
    protected List<String> single(String s) {
        return Collections.singletonList(s);
    }

    private List<String> decorated(boolean preview) {
        List<String> ls = lines(preview);
        if (!brackets.get()) return ls;
        ArrayList<String> out = new ArrayList<String>(ls.size());
        for (String l : ls) out.add("[" + l + "]");
        return out;
    }

    @Override
    public int width(Renderer r) {
        int w = 0;
        // Placeholder text is always measured, so the box is never narrower than the editor
        // preview; the result is also never below 48.
        for (String l : decorated(true)) w = Math.max(w, r.textWidth(l));
        // Live text may be wider than the placeholder — recompute in-world so the box fits.
        if (platform().inWorld()) {
            for (String l : decorated(false)) w = Math.max(w, r.textWidth(l));
        }
        return Math.max(w + PAD_X * 2, 48);
    }

    @Override
    public int height(Renderer r) {
        // The line count comes from the placeholder lines, or in-world the live ones when there are
        // more, with a minimum of one; 3 lines with a 9-pixel font give 27 + 4 + 6 - 1 = 36.
        int n = Math.max(1, decorated(true).size());
        if (platform().inWorld()) n = Math.max(n, decorated(false).size());
        return n * r.fontHeight() + (n - 1) * LINE_GAP + PAD_Y * 2 - 1;
    }

    @Override
    public void render(Renderer r, boolean preview) {
        int w = width(r);
        if (background.get()) r.rect(0, 0, w, height(r), 0x9907050F);
        List<String> ls = decorated(preview);
        int y = PAD_Y;
        for (String l : ls) {
            // Each line is centred within the full box width, and y advances by one font height
            // plus the gap per line.
            r.text(l, (w - r.textWidth(l)) / 2, y, textColor.color(), shadow.get());
            y += r.fontHeight() + LINE_GAP;
        }
    }
}

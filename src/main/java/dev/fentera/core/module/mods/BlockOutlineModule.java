/*
 * Holds the colour, opacity and thickness settings for the block selection outline, and combines
 * colour and opacity into one ARGB value.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.ColorSetting;
import dev.fentera.core.setting.NumberSetting;

/** Recolours and thickens the block selection outline. */
public class BlockOutlineModule extends Module {

    public final ColorSetting color = add(new ColorSetting("color", "Color", 0xFFF7F5FF));
    public final NumberSetting opacity = add(new NumberSetting("opacity", "Opacity", 0.6, 0.1, 1.0, 0.05));
    public final NumberSetting width = add(new NumberSetting("width", "Thickness", 2.5, 1.0, 8.0, 0.5));

    public BlockOutlineModule() {
        super("blockoutline", "Block Outline",
                "Change the colour and thickness of the block outline.", Category.VISUAL, false);
    }

    /** ARGB for the outline, honouring opacity. */
    public int argb() {
        // Opacity 0.6 gives an alpha of 153 (0x99), which replaces any alpha in the chosen colour,
        // because the mask keeps only its RGB bytes.
        int a = (int) Math.round(opacity.get() * 255);
        return (a << 24) | (color.color() & 0xFFFFFF);
    }
}

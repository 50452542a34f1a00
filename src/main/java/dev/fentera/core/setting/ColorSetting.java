/*
 * Stores an ARGB colour picked by stepping through a fixed palette, with one extra step that
 * switches to a hue cycle driven by the clock. When the chroma flag is set it overrides value:
 * color() ignores the stored int and toJson writes the word chroma instead of hex.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.awt.Color;

/**
 * A color the user picks from a palette. One step past the last swatch is
 * "chroma", a live hue cycle rather than a fixed color.
 */
public class ColorSetting extends Setting<Integer> {
    /**
     * There are twelve entries, so cycle works over thirteen positions with chroma at index 12.
     */
    public static final int[] PALETTE = {
            0xFFF7F5FF, 0xFFA29DC2, 0xFFF3059B, 0xFFD8054A, 0xFF5801CA,
            0xFF4527E0, 0xFFF2600C, 0xFF3DDC84, 0xFF55FFFF, 0xFFFFFF55,
            0xFFFF5555, 0xFF000000
    };
    private boolean chroma;

    public ColorSetting(String id, String name, int def) { super(id, name, def); }

    public boolean isChroma() { return chroma; }

    /** The effective ARGB color to use (resolves chroma to the live hue). */
    public int color() {
        if (!chroma) return value;
        // The hue repeats every 4000 ms; 1000 ms past a multiple of 4000 gives hue 0.25.
        float hue = (System.currentTimeMillis() % 4000L) / 4000f;
        // The alpha byte from HSBtoRGB is masked off and replaced with full opacity.
        return 0xFF000000 | (Color.HSBtoRGB(hue, 0.85f, 1f) & 0xFFFFFF);
    }

    /** Steps through the palette then chroma, wrapping both ways. */
    public void cycle(int dir) {
        // A value not found in the palette counts as index 0, so stepping from a custom colour
        // lands on index 1 or on chroma.
        int idx = chroma ? PALETTE.length : indexOf(value);
        int n = PALETTE.length + 1;
        // The double modulo keeps negative steps in range: idx 0 with dir -1 gives 12, the chroma
        // slot.
        idx = ((idx + dir) % n + n) % n;
        chroma = (idx == PALETTE.length);
        if (!chroma) value = PALETTE[idx];
    }

    private static int indexOf(int c) {
        for (int i = 0; i < PALETTE.length; i++) if (PALETTE[i] == c) return i;
        return 0;
    }

    /** A default is never chroma, so going back to it clears the flag too. */
    @Override public void reset() { super.reset(); chroma = false; }

    @Override public JsonElement toJson() {
        // %08X writes all eight hex digits including alpha, for example #FFF3059B.
        return new JsonPrimitive(chroma ? "chroma" : String.format("#%08X", value));
    }

    @Override public void fromJson(JsonElement e) {
        String s = e.getAsString();
        chroma = s.equals("chroma");
        // The string is parsed as a long because high-alpha values exceed int range; the cast
        // keeps the low 32 bits. A non-hex string makes parseLong throw.
        if (!chroma) value = (int) Long.parseLong(s.replace("#", ""), 16);
    }
}

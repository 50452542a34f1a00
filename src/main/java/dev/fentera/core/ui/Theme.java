/*
 * Holds the shared ARGB colour constants and static drawing helpers that draw through a Renderer.
 * The helpers cover hit testing, panels, buttons, pill toggles, horizontal gradients and text
 * wrapping or truncation. Buttons and toggles get their gradient fill from gradientH, which picks
 * each column's colour with lerp. wrap passes only its last line through trim. The class keeps no
 * state, and its private constructor blocks instances.
 */
package dev.fentera.core.ui;

import dev.fentera.core.platform.Renderer;

import java.util.ArrayList;
import java.util.List;

/** Cosmic palette and primitives shared by every Zyphorix dialog. ARGB ints. */
public final class Theme {
    // backgrounds
    public static final int BG         = 0xF007050F;
    public static final int BG_SOLID   = 0xFF07050F;
    public static final int PANEL      = 0xFF100D1D;
    public static final int PANEL_HOVER= 0xFF171223;
    public static final int BORDER     = 0xFF221E35;
    public static final int BORDER_STRONG = 0xFF322B4C;
    // text
    public static final int TEXT   = 0xFFF7F5FF;
    public static final int MUTED  = 0xFFA29DC2;
    public static final int FAINT  = 0xFF656082;
    // accents
    public static final int EMBER  = 0xFFF2600C;
    public static final int ROSE   = 0xFFD8054A;
    public static final int MAGENTA= 0xFFF3059B;
    public static final int VIOLET = 0xFF5801CA;
    public static final int BLUE   = 0xFF4527E0;
    public static final int LIVE   = 0xFF3DDC84;
    public static final int ACCENT = MAGENTA;
    public static final int OFF    = 0xFF322B4C;

    private Theme() {}

    /**
     * Half-open test: the left and top edges count as inside, the right and bottom edges do not.
     * For example, x=10 and w=5 accepts mx from 10 to 14. A zero or negative width or height never
     * matches.
     */
    public static boolean hover(int mx, int my, int x, int y, int w, int h) {
        return mx >= x && my >= y && mx < x + w && my < y + h;
    }

    /** Flat panel with a quiet border. */
    public static void panel(Renderer r, int x, int y, int w, int h, int color) {
        // Renderer calls take corner coordinates, not sizes. The outline is drawn after the fill
        // so it sits on top.
        r.rect(x, y, x + w, y + h, color);
        r.outline(x, y, x + w, y + h, BORDER);
    }

    /** Horizontal nebula stroke: rose -> magenta -> violet. */
    public static void nebulaGradientH(Renderer r, int x1, int y1, int x2, int y2) {
        // With mid at 0.45, the ramp goes from rose to magenta over the first 45% of the width,
        // then from magenta to violet over the rest.
        gradientH(r, x1, y1, x2, y2, ROSE, MAGENTA, VIOLET, 0.45f);
    }

    /**
     * Draws one 1-pixel-wide column per x from a two-segment ramp: c0 to c1 while t is below mid,
     * then c1 to c2 up to t=1. For example, with w=5 the t values are 0, 0.25, 0.5, 0.75 and 1,
     * and with mid=0.5 the second column gets lerp(c0, c1, 0.5).
     */
    public static void gradientH(Renderer r, int x1, int y1, int x2, int y2,
                                 int c0, int c1, int c2, float mid) {
        int w = x2 - x1;
        // An empty or reversed span draws nothing.
        if (w <= 0) return;
        for (int i = 0; i < w; i++) {
            // The w==1 case avoids dividing by zero and gives the single column c0.
            float t = w == 1 ? 0 : (float) i / (w - 1);
            int c = t < mid ? lerp(c0, c1, t / mid) : lerp(c1, c2, (t - mid) / (1f - mid));
            r.rect(x1 + i, y1, x1 + i + 1, y2, c);
        }
    }

    /** Standard dialog button; filled with the nebula gradient on hover. */
    public static void button(Renderer r, int x, int y, int w, int h, String label, boolean hovered) {
        if (hovered) {
            nebulaGradientH(r, x, y, x + w, y + h);
        } else {
            r.rect(x, y, x + w, y + h, PANEL);
            r.outline(x, y, x + w, y + h, BORDER_STRONG);
        }
        // The label is centred with integer division, and the +1 nudges the text one pixel down.
        r.text(label, x + (w - r.textWidth(label)) / 2, y + (h - r.fontHeight()) / 2 + 1, TEXT, false);
    }

    /** ON/OFF pill toggle, gradient when on. */
    public static void toggle(Renderer r, int x, int y, boolean on) {
        // The pill is a fixed 20x10 box. The 8x8 knob sits at x+11 when on and at x+1 when off,
        // which leaves a 1-pixel margin inside the pill.
        if (on) gradientH(r, x, y, x + 20, y + 10, MAGENTA, MAGENTA, VIOLET, 0.5f);
        else r.rect(x, y, x + 20, y + 10, BORDER_STRONG);
        int kx = on ? x + 11 : x + 1;
        r.rect(kx, y + 1, kx + 8, y + 9, TEXT);
    }

    /** Word-wrap to the renderer width. */
    public static List<String> wrap(Renderer r, String s, int maxWidth) {
        List<String> out = new ArrayList<>();
        if (s == null || s.isEmpty()) return out;
        StringBuilder line = new StringBuilder();
        for (String word : s.split(" ")) {
            String next = line.length() == 0 ? word : line + " " + word;
            // The non-empty check stops an empty line from being emitted when the very first word
            // is already too wide.
            if (r.textWidth(next) > maxWidth && line.length() > 0) {
                out.add(line.toString());
                line = new StringBuilder(word);
            } else {
                line = new StringBuilder(next);
            }
        }
        if (line.length() > 0) out.add(trim(r, line.toString(), maxWidth));
        return out;
    }

    /**
     * Removes one character at a time until the text plus "..." fits. It stops at one character,
     * so for very narrow widths the result can still be wider than maxWidth.
     */
    public static String trim(Renderer r, String s, int maxWidth) {
        if (r.textWidth(s) <= maxWidth) return s;
        while (s.length() > 1 && r.textWidth(s + "...") > maxWidth) s = s.substring(0, s.length() - 1);
        return s + "...";
    }

    /**
     * Only the low 8 bits of alpha survive the shift into the top byte, and the RGB bits are kept
     * as they are.
     */
    public static int withAlpha(int argb, int alpha) { return (alpha << 24) | (argb & 0x00FFFFFF); }

    /**
     * Interpolates each channel linearly, with t clamped to [0,1] and the result truncated toward
     * zero. For example, a channel going from 0x00 to 0xFF at t=0.5 gives 127. Alpha is read with
     * >>> so that colours whose top bit is set still extract correctly.
     */
    public static int lerp(int c1, int c2, float t) {
        t = Math.max(0f, Math.min(1f, t));
        int a = (int) ((c1 >>> 24 & 0xFF) + ((c2 >>> 24 & 0xFF) - (c1 >>> 24 & 0xFF)) * t);
        int r = (int) ((c1 >> 16 & 0xFF) + ((c2 >> 16 & 0xFF) - (c1 >> 16 & 0xFF)) * t);
        int g = (int) ((c1 >> 8 & 0xFF) + ((c2 >> 8 & 0xFF) - (c1 >> 8 & 0xFF)) * t);
        int b = (int) ((c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * t);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}

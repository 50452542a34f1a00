/*
 * Provides a 2D drawing surface: filled and gradient rectangles, text, armour and image drawing, a
 * push/pop transform stack and scissor clipping. The default methods are built only from the
 * abstract primitives, so an implementation supplies just those. x2 and y2 act as end edges:
 * outline draws a one-pixel row from y1 to y1 + 1. logo and image return false by default, which
 * tells callers to draw their own fallback.
 */
package dev.fentera.core.platform;

import java.io.File;

/**
 * Minecraft-neutral 2D drawing surface the overlay can paint on, so the
 * core's HUD modules never reference any specific Minecraft class.
 */
public interface Renderer {
    /**
     * This is the width of the drawing area, in the same units as the draw coordinates.
     */
    int screenWidth();

    int screenHeight();

    /** Fills a solid rectangle with an ARGB colour. */
    void rect(int x1, int y1, int x2, int y2, int argb);

    /** Vertical gradient fill (top colour to bottom colour). */
    void gradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom);

    /** Draws text at the given position in the current pose. */
    void text(String s, int x, int y, int argb, boolean shadow);

    /**
     * Gives the pixel width of s. centeredText uses it, and so do callers that size label
     * backgrounds.
     */
    int textWidth(String s);

    /** Line height of the font, in pixels. */
    int fontHeight();

    /** Pushes the current transform so subsequent draws can be translated/scaled. */
    void push();

    /** Restores the transform saved by the matching {@link #push}. */
    void pop();

    /** Offsets subsequent draws by (x, y) within the current pose. */
    void translate(float x, float y);

    /** Scales subsequent draws uniformly by the given factor. */
    void scale(float factor);

    /** Clips subsequent draws to the rectangle from x1, y1 to the end edges x2, y2 until {@link #endScissor}. */
    void scissor(int x1, int y1, int x2, int y2);

    /** Ends the most recent {@link #scissor}. */
    void endScissor();

    /**
     * Draws the Zphx logo, or returns false so the caller can substitute
     * plain text. The default draws nothing.
     */
    default boolean logo(int x, int y, int w, int h) {
        return false;
    }

    /**
     * Draws a PNG from disk. Returns false when unsupported, so the caller
     * can use a fallback. The default draws nothing.
     */
    default boolean image(File png, int x, int y, int w, int h) {
        // Returning false signals that nothing was drawn, so the caller's fallback runs.
        return false;
    }

    /** Draws one piece of worn armour at (x, y), {@code slot} 0 = head … 3 = feet. */
    void armorItem(int x, int y, int slot);

    /** Outlines a rectangle one pixel thick. */
    default void outline(int x1, int y1, int x2, int y2, int argb) {
        // The top and bottom rows span the full width. The side columns run only from y1 + 1 to y2
        // - 1 so the corners are not filled twice; for (0,0,10,5) the sides cover y 1 to 4.
        rect(x1, y1, x2, y1 + 1, argb);
        rect(x1, y2 - 1, x2, y2, argb);
        rect(x1, y1 + 1, x1 + 1, y2 - 1, argb);
        rect(x2 - 1, y1 + 1, x2, y2 - 1, argb);
    }

    /** Text horizontally centered on {@code centerX}. */
    default void centeredText(String s, int centerX, int y, int argb, boolean shadow) {
        // Integer halving rounds the offset down, so a 15-pixel string centred on 100 starts at x
        // 93.
        text(s, centerX - textWidth(s) / 2, y, argb, shadow);
    }
}

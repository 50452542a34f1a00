/*
 * Places a module's content on screen by storing its position as a fraction of the space left over
 * after the scaled content size, so x=1 puts the right edge on the screen's right edge at any
 * resolution. Subclasses report an unscaled width and height and draw at the origin. screenX and
 * screenY multiply the fractions by the free space, and moveTo inverts that for dragging.
 * renderAtPosition wraps render in a push, translate, scale and pop.
 */
package dev.fentera.core.hud;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.NumberSetting;

/**
 * A module with a position on the screen.
 *
 * <p>Positions are stored as a fraction of the free screen space, not as
 * pixels, so a layout picked at 1920×1080 lands in the right corner at 1280×720
 * too. Subclasses size themselves and draw — the base handles placement,
 * scale and the preview pass.
 */
public abstract class HudModule extends Module {

    /**
     * Multiplier used by renderAtPosition and by every placement calculation on the content size;
     * it ranges from 0.5 to 3 in steps of 0.05.
     */
    public final NumberSetting scale = add(new NumberSetting("scale", "Scale", 1.0, 0.5, 3.0, 0.05));

    // Fractions of the free screen space. 0,0 = top-left, 1,1 = bottom-right.
    public double x, y;

    protected HudModule(String id, String name, String description, boolean enabled, double x, double y) {
        super(id, name, description, Category.HUD, enabled);
        this.x = x;
        this.y = y;
    }

    /** Unscaled content size — used for placement and the screen bounds check. */
    public abstract int width(Renderer r);

    public abstract int height(Renderer r);

    /**
     * Draws at 0,0 in unscaled units; the base has already translated and
     * scaled. {@code preview} is true when placeholders are drawn.
     */
    public abstract void render(Renderer r, boolean preview);

    /** In-game gate: auto-hide with nothing to show. */
    public boolean visible(boolean preview) {
        return true;
    }

    public float s() {
        return (float) scale.get().doubleValue();
    }

    /** Top-left corner on screen, in pixels after clamping into bounds. */
    public int screenX(Renderer r) {
        // Example: a screen 1920 wide with width 100 and scale 2 leaves 1720 px free, so x=1
        // yields 1720 and the content ends at 1920; content wider than the screen has no free
        // space and sits at 0.
        return (int) Math.round(x * Math.max(0, r.screenWidth() - width(r) * s()));
    }

    public int screenY(Renderer r) {
        return (int) Math.round(y * Math.max(0, r.screenHeight() - height(r) * s()));
    }

    public int scaledWidth(Renderer r)  { return Math.round(width(r) * s()); }
    public int scaledHeight(Renderer r) { return Math.round(height(r) * s()); }

    /** Sets the position from a pixel top-left corner (used by drag), clamped on screen. */
    public void moveTo(Renderer r, int px, int py) {
        double freeX = r.screenWidth() - width(r) * s();
        double freeY = r.screenHeight() - height(r) * s();
        // Inverse of screenX: px 860 with 1720 px free gives x=0.5. Drags past either edge clamp
        // into 0..1, and with no free space the fraction is 0.
        x = freeX <= 0 ? 0 : Math.max(0, Math.min(1, px / freeX));
        y = freeY <= 0 ? 0 : Math.max(0, Math.min(1, py / freeY));
    }

    /** Called by the HUD pass; do not override. */
    public final void renderAtPosition(Renderer r, boolean preview) {
        // Translating before scaling keeps the position in screen pixels while only the content
        // grows; the pop keeps this transform from leaking into the next module drawn.
        r.push();
        r.translate(screenX(r), screenY(r));
        r.scale(s());
        render(r, preview);
        r.pop();
    }
}

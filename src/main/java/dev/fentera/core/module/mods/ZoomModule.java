/*
 * Holds zoom state driven from outside through setHeld and onScroll, and turns it into a camera
 * FOV multiplier in fovMultiplier. Each press starts from the Zoom Factor setting, and scrolling
 * changes a per-press copy without touching the setting. fovMultiplier eases toward 1 / factor
 * while zooming and back toward 1 otherwise.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.NumberSetting;

/** Hold C to zoom in; scroll while zooming to adjust the factor. */
public class ZoomModule extends Module {
    public final NumberSetting factor = add(new NumberSetting("factor", "Zoom Factor", 4, 2, 15, 0.5));
    public final BooleanSetting smooth = add(new BooleanSetting("smooth", "Smooth Zoom", true));
    public final BooleanSetting scroll = add(new BooleanSetting("scroll", "Scroll to Adjust", true));
    public final BooleanSetting cinematic = add(new BooleanSetting("cinematic", "Cinematic Camera", false));

    private boolean held;
    private double scrollFactor;
    private double current = 1.0;
    private long lastFrame;

    public ZoomModule() {
        super("zoom", "Zoom", "Hold C to zoom in. Scroll while zooming to adjust.", Category.GAMEPLAY, true);
    }

    public void setHeld(boolean held) {
        // The setting is copied only on the press edge, so scroll adjustments last until the key
        // is released and are discarded on the next press.
        if (held && !this.held) {
            scrollFactor = factor.get();
        }
        this.held = held;
    }

    public boolean isZooming() {
        return isEnabled() && held;
    }

    /** @return true to consume the scroll */
    public boolean onScroll(double amount) {
        if (isZooming() && scroll.get()) {
            // Each scroll step multiplies or divides by 1.15, clamped to 1.5–50; for example, 4
            // becomes 4.6 and then 5.29.
            scrollFactor = Math.max(1.5, Math.min(50, scrollFactor * (amount > 0 ? 1.15 : 1 / 1.15)));
            return true;
        }
        return false;
    }

    /** Per-frame multiplier for the camera FOV. Smoothed in wall-clock time. */
    public double fovMultiplier() {
        long now = System.currentTimeMillis();
        // The first call uses dt = 1 so the value snaps; later gaps are capped at one second so a
        // long pause cannot overshoot.
        double dt = lastFrame == 0 ? 1.0 : Math.min(1.0, (now - lastFrame) / 1000.0);
        lastFrame = now;

        // A factor of 4 targets a multiplier of 0.25.
        double target = isZooming() ? 1.0 / scrollFactor : 1.0;
        if (smooth.get()) {
            // Closes a dt-dependent share of the gap each frame: about 23% at 60 fps, and the
            // whole gap once a frame takes at least 1/14 s.
            current += (target - current) * Math.min(1.0, dt * 14.0);
        } else {
            current = target;
        }
        // Snaps once within 0.0005 so the value settles exactly instead of approaching forever.
        if (Math.abs(current - target) < 0.0005) {
            current = target;
        }
        return current;
    }
}

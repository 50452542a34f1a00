/*
 * Counts hits through static state shared by every instance, fed by onHit and onHurt and read by
 * lines through current.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

/**
 * Hits in a row with no hit taken.
 *
 * <p>Combo state comes from two static hooks: one for landing a hit, one for
 * getting hurt.
 */
public class ComboHud extends TextHudModule {

    private static int combo;
    private static long lastHit;

    public ComboHud() {
        super("combo", "Combo Counter", "Counts hits in a row without getting hit.", false, 0.0, 0.42);
    }

    public static void onHit() {
        long now = System.currentTimeMillis();
        // Reset quietly if the player paused their attacks.
        combo = now - lastHit > 2000 ? 1 : combo + 1;
        lastHit = now;
    }

    public static void onHurt() {
        combo = 0;
    }

    public static int current() {
        // Also expires an idle combo on read, so the display drops to No Combo two seconds after
        // the last hit without any hook firing.
        if (System.currentTimeMillis() - lastHit > 2000) combo = 0;
        return combo;
    }

    @Override
    protected List<String> lines(boolean preview) {
        int c = preview ? 4 : current();
        return single(c == 0 ? "No Combo" : c + " Combo");
    }
}

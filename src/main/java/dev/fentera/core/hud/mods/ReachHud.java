/*
 * Shows the distance of the latest recorded hit for three seconds after it, then a dashed
 * placeholder. onHit writes static fields that every instance reads.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

/** Shows how far away the last entity you hit was. Stays on screen for a
 *  few seconds after each hit, then shows a placeholder. */
public class ReachHud extends TextHudModule {

    private static final long LINGER_MS = 3000;
    /**
     * Negative until the first hit is recorded, and in that state the placeholder shows.
     */
    private static double reach = -1;
    private static long lastHit;

    public ReachHud() {
        super("reach", "Reach Display",
                "Shows how far away your last hit landed.", false, 0.0, 0.49);
    }

    /** Records the measured reach of a hit, in blocks. */
    public static void onHit(double distance) {
        reach = distance;
        lastHit = System.currentTimeMillis();
    }

    @Override
    protected List<String> lines(boolean preview) {
        if (preview) return single("2.87 blocks");
        if (reach < 0 || System.currentTimeMillis() - lastHit > LINGER_MS)
            return single("-.-- blocks");
        // Rounds to two decimals, so 2.8734 prints as "2.87 blocks".
        return single(String.format("%.2f blocks", reach));
    }
}

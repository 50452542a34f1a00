/*
 * On each tick, works out horizontal speed from the change in x and z and keeps a smoothed value,
 * which the text line prints with two decimals.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

/**
 * Movement speed in blocks/second, computed from the player's horizontal
 * position delta sampled once per tick. Rendering just shows the smoothed value.
 */
public class SpeedHud extends TextHudModule {

    /**
     * NaN means there is no previous sample, so the first tick in a world only records the
     * position.
     */
    private double lastX = Double.NaN, lastZ;
    private double speed;   // smoothed, m/s

    public SpeedHud() {
        super("speed", "Speed", "Shows your movement speed in blocks per second.",
                false, 0.0, 0.56);
    }

    @Override
    public void onTick() {
        if (!platform().inWorld()) { lastX = Double.NaN; speed = 0; return; }
        double x = platform().x(), z = platform().z();
        if (!Double.isNaN(lastX)) {
            double dx = x - lastX, dz = z - lastZ;
            // Distance moved in one tick times 20 ticks per second; moving 0.28 blocks in one tick
            // reads as 5.6.
            double bps = Math.sqrt(dx * dx + dz * dz) * 20.0;
            // A teleport / respawn jump should not spike the readout.
            if (bps > 100) bps = speed;
            // Moves halfway toward the new reading each tick, so going from 4 toward 6 gives 5.
            speed += (bps - speed) * 0.5;   // light smoothing
        }
        lastX = x;
        lastZ = z;
    }

    @Override
    protected List<String> lines(boolean preview) {
        return single(String.format("%.2f m/s", preview ? 5.61 : speed));
    }
}

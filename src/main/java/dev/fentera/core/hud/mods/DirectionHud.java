/*
 * Maps a yaw angle to one of four compass names, used by this module and by CoordinatesHud.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

/** Facing direction. */
public class DirectionHud extends TextHudModule {

    private static final String[] NAMES = {"South (+Z)", "West (-X)", "North (-Z)", "East (+X)"};

    public DirectionHud() {
        super("direction", "Direction", "Shows which way you're facing.", false, 0.5, 0.0);
    }

    /** Yaw 0 faces +Z (south) and increases clockwise. */
    public static String facing(float yaw) {
        // Normalises yaw into 0..360, rounds to the nearest quarter turn and wraps 4 to 0: -90
        // becomes 270 and East, while 315 rounds to 4 and wraps to South.
        int i = ((int) Math.floor(((yaw % 360 + 360) % 360) / 90.0 + 0.5)) & 3;
        return NAMES[i];
    }

    @Override
    protected List<String> lines(boolean preview) {
        return single(facing(preview ? 180f : platform().yaw()));
    }
}

/*
 * Builds up to four lines: X, Y, Z and optionally the facing name from DirectionHud.facing.
 * Preview uses fixed sample coordinates. In play the streamer-mode module can replace the numbers
 * with "hidden".
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.module.mods.StreamerModeModule;
import dev.fentera.core.setting.BooleanSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * XYZ position and, optionally, facing. StreamerMode hides the numbers for
 * anyone watching the stream.
 */
public class CoordinatesHud extends TextHudModule {

    public final BooleanSetting showDirection = add(new BooleanSetting("direction", "Show Direction", true));
    public final BooleanSetting decimals = add(new BooleanSetting("decimals", "Decimals", false));

    public CoordinatesHud() {
        super("coordinates", "Coordinates", "Shows your XYZ position and facing.", true, 0.0, 0.14);
    }

    @Override
    protected List<String> lines(boolean preview) {
        double x = preview ? -1234.5 : platform().x();
        double y = preview ? 64 : platform().y();
        double z = preview ? 5678.5 : platform().z();

        List<String> out = new ArrayList<String>();
        // Preview always shows numbers; only the live display checks streamer mode.
        if (!preview && Zphx.get().modules().get(StreamerModeModule.class).hideCoords()) {
            out.add("X: hidden"); out.add("Y: hidden"); out.add("Z: hidden");
            // Direction still uses the live yaw while the coordinates are hidden.
            if (showDirection.get()) out.add(DirectionHud.facing(platform().yaw()));
            return out;
        }
        out.add("X: " + fmt(x));
        out.add("Y: " + fmt(y));
        out.add("Z: " + fmt(z));
        if (showDirection.get()) out.add(DirectionHud.facing(preview ? 0 : platform().yaw()));
        return out;
    }

    private String fmt(double v) {
        // Whole numbers are floored, not truncated: -1234.5 shows as -1235 and 5678.5 as 5678.
        // With decimals on, String.format uses the default locale's decimal separator.
        return decimals.get() ? String.format("%.1f", v) : String.valueOf((long) Math.floor(v));
    }
}

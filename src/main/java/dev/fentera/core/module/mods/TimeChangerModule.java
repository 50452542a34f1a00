/*
 * Turns the selected Time and Weather modes into render overrides. ticks gives a fixed time-of-day
 * value or -1, and clearWeather says whether to draw clear skies. Both report no override while
 * the module is disabled.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.ModeSetting;

/** Render-only time and weather. The server never learns about it. */
public class TimeChangerModule extends Module {
    public final ModeSetting time = add(new ModeSetting("time", "Time", "Day", "Server", "Day", "Noon", "Sunset", "Night", "Midnight"));
    public final ModeSetting weather = add(new ModeSetting("weather", "Weather", "Clear", "Server", "Clear"));

    public TimeChangerModule() {
        super("timechanger", "Time & Weather", "See your own time of day and clear skies (only you see it).", Category.VISUAL, false);
    }

    /** Time-of-day ticks to render with, or -1 to leave it alone. */
    public long ticks() {
        if (!isEnabled()) {
            return -1;
        }
        String t = time.get();
        // "Server" and any unlisted mode fall through to -1, which leaves the server's time in
        // place.
        return t.equals("Day") ? 1000 : t.equals("Noon") ? 6000 : t.equals("Sunset") ? 12500
                : t.equals("Night") ? 14500 : t.equals("Midnight") ? 18000 : -1;
    }

    public boolean clearWeather() {
        return isEnabled() && weather.is("Clear");
    }
}

/*
 * Formats the current system time in the JVM's default time zone each time lines is asked, the
 * same way for preview and live.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.setting.ModeSetting;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/** Real-world clock. */
public class ClockHud extends TextHudModule {

    public final ModeSetting format = add(new ModeSetting("format", "Format", "24h", "24h", "12h"));

    public ClockHud() {
        super("clock", "Clock", "Shows the real-world time.", false, 1.0, 0.0);
    }

    @Override
    protected List<String> lines(boolean preview) {
        // The 12h pattern shows an unpadded hour with an AM/PM marker, such as 3:07 PM.
        String pattern = format.is("24h") ? "HH:mm" : "h:mm a";
        return single(new SimpleDateFormat(pattern).format(new Date()));
    }
}

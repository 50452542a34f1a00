/*
 * Renders one line per countdown held by the server link, each as the title, two spaces and
 * minutes:seconds. In play it hides while that list is empty.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.net.ServerLink;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Countdowns your server starts, such as event timers. This mod carries no
 * game knowledge; the server sends whatever timers exist.
 */
public class CountdownHud extends TextHudModule {

    public CountdownHud() {
        super("countdown", "Event Countdown",
                "Shows countdowns your server starts, like events.", true, 0.5, 0.12);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    @Override
    public boolean visible(boolean preview) {
        return preview || !Zphx.get().link().countdowns().isEmpty();
    }

    @Override
    protected List<String> lines(boolean preview) {
        // Preview is a single fixed sample line.
        if (preview) return Arrays.asList("Build battle  1:30");

        List<String> out = new ArrayList<String>();
        for (ServerLink.Countdown c : Zphx.get().link().countdowns()) {
            int s = c.secondsLeft();
            // Seconds are padded to two digits: 90 becomes 1:30 and 65 becomes 1:05, while 0 shows
            // Now! instead of 0:00.
            out.add(c.title + "  " + (s == 0 ? "Now!"
                    : (s / 60) + ":" + (s % 60 < 10 ? "0" : "") + (s % 60)));
        }
        return out;
    }
}

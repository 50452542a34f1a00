/*
 * Shows the platform's ping in milliseconds as one text line. A negative ping hides it outside
 * preview, and preview always shows a fixed 42 ms sample.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

/** Live ping readout. Hidden while the platform reports no ping. */
public class PingHud extends TextHudModule {

    public PingHud() {
        super("ping", "Ping",
                "Shows your latency to the server.", true, 0.0, 0.35);
    }

    @Override
    public boolean visible(boolean previewing) {
        return previewing || platform().ping() >= 0;
    }

    @Override
    protected List<String> lines(boolean preview) {
        // Clamped at zero, so a negative reading never prints.
        int ping = preview ? 42 : Math.max(0, platform().ping());
        return single(ping + " ms");
    }
}

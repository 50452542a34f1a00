/*
 * Shows live JVM heap use against its maximum and ignores the preview flag.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

public class MemoryHud extends TextHudModule {
    public MemoryHud() {
        super("memory", "Memory", "Shows Java memory usage.", false, 1.0, 0.07);
    }

    @Override
    protected List<String> lines(boolean preview) {
        Runtime rt = Runtime.getRuntime();
        long used = rt.totalMemory() - rt.freeMemory();
        long max = rt.maxMemory();
        // Used is total minus free, and shifting by 20 converts bytes to MiB, so 512 of 2048 MiB
        // reads Mem: 25% 512/2048MB.
        return single(String.format("Mem: %d%% %d/%dMB",
                used * 100 / max, used >> 20, max >> 20));
    }
}

/*
 * Shows the platform's frame rate as one line, with 240 as the preview placeholder.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.List;

public class FpsHud extends TextHudModule {
    public FpsHud() {
        super("fps", "FPS", "Shows your frames per second.", true, 0.0, 0.0);
    }

    @Override
    protected List<String> lines(boolean preview) {
        return single((preview ? 240 : platform().fps()) + " FPS");
    }
}

/*
 * Registers a visual module with no settings or behaviour of its own; the game adapter stops the
 * camera shake while it is enabled.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;

/**
 * Stops the camera shaking when you take damage.
 */
public class NoHurtCamModule extends Module {

    public NoHurtCamModule() {
        super("nohurtcam", "No Hurt Cam", "Stops the camera shaking when you take damage.",
                Category.VISUAL, false);
    }
}

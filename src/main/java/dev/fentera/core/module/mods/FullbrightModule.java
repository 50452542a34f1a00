/*
 * Registers a visual module with no settings or behaviour of its own; only the module itself is
 * declared here.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;

/**
 * See clearly in caves and at night.
 */
public class FullbrightModule extends Module {

    public FullbrightModule() {
        super("fullbright", "Fullbright", "See clearly in caves and at night.",
                Category.VISUAL, false);
    }
}

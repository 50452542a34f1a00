/*
 * Only declares the item physics module and its lie-flat option, which is on by default; the
 * module has no logic of its own.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.BooleanSetting;

/**
 * Makes dropped items rest flat on the ground instead of spinning. This
 * module is the toggle and option.
 */
public class ItemPhysicsModule extends Module {

    public final BooleanSetting flat = add(new BooleanSetting("flat", "Lie Flat", true));

    public ItemPhysicsModule() {
        super("itemphysics", "Item Physics",
                "Dropped items rest on the ground instead of spinning.", Category.VISUAL, false);
    }
}

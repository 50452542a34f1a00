/*
 * A switch with no behavior of its own: it carries only its enabled state, and restrictable
 * returns false.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;

/** Master switch for the client's custom main menu. */
public class TitleScreenModule extends Module {
    public TitleScreenModule() {
        super("titlescreen", "Custom Main Menu", "Use the client's main menu instead of vanilla's.", Category.VISUAL, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }
}

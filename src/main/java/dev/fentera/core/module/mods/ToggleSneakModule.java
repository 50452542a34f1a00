/*
 * Turns the sneak key into a toggle. Each tick it flips on every queued press and keeps the key
 * pressed while toggled.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.GameKey;

/** Tap sneak to stay sneaking. */
public class ToggleSneakModule extends Module {
    private boolean toggled;

    public ToggleSneakModule() {
        super("togglesneak", "Toggle Sneak", "Tap sneak once to keep sneaking.", Category.GAMEPLAY, false);
    }

    public boolean isToggled() {
        return isEnabled() && toggled;
    }

    @Override
    public void onDisable() {
        // Releases the key only if this module was holding it, so a sneak the player is holding by
        // hand is left alone.
        if (toggled) {
            platform().setKeyDown(GameKey.SNEAK, false);
        }
        toggled = false;
    }

    @Override
    public void onTick() {
        // Leaving the world resets the toggle, so the player does not come back already sneaking.
        if (!platform().inWorld()) {
            toggled = false;
            return;
        }
        // Drains every queued press, so two taps within one tick cancel out.
        while (platform().consumePress(GameKey.SNEAK)) {
            toggled = !toggled;
            if (!toggled) {
                platform().setKeyDown(GameKey.SNEAK, false);
            }
        }
        // Keep the sneak key held down while toggled.
        if (toggled) {
            platform().setKeyDown(GameKey.SNEAK, true);
        }
    }
}

/*
 * Turns the sprint key into a toggle by flipping on each press edge. While toggled, it requests
 * sprinting every tick that forward is held and sneak is not.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.GameKey;

/** Tap sprint to stay sprinting. */
public class ToggleSprintModule extends Module {
    private boolean toggled;
    private boolean wasDown;

    public ToggleSprintModule() {
        super("togglesprint", "Toggle Sprint", "Tap sprint once to keep sprinting.", Category.GAMEPLAY, false);
    }

    public boolean isToggled() {
        return isEnabled() && toggled;
    }

    @Override
    public void onDisable() {
        toggled = false;
    }

    @Override
    public void onTick() {
        if (!platform().inWorld()) {
            return;
        }
        boolean down = platform().isKeyDown(GameKey.SPRINT);
        // Flips only on the transition from up to down, so holding the key across many ticks
        // counts as one press.
        if (down && !wasDown) {
            toggled = !toggled;
        }
        wasDown = down;
        // Sprint is requested only when moving forward and not sneaking; otherwise the toggle
        // stays armed but does nothing.
        if (toggled && platform().isKeyDown(GameKey.FORWARD) && !platform().isKeyDown(GameKey.SNEAK)) {
            platform().setSprinting(true);
        }
    }
}

/*
 * Declares four public settings for the sidebar scoreboard and has no behavior of its own, so its
 * effect lies entirely in whatever reads these fields.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.NumberSetting;

public class ScoreboardModule extends Module {
    public final BooleanSetting hide = add(new BooleanSetting("hide", "Hide Scoreboard", false));
    public final BooleanSetting hideNumbers = add(new BooleanSetting("numbers", "Hide Red Numbers", true));
    public final NumberSetting scale = add(new NumberSetting("scale", "Scale", 1.0, 0.5, 1.5, 0.05));
    /**
     * A vertical shift for the sidebar, starting at 0 and stepping by 2 in either direction.
     */
    public final NumberSetting offsetY = add(new NumberSetting("offset", "Move Up/Down", 0, -120, 120, 2));

    public ScoreboardModule() {
        super("scoreboard", "Scoreboard", "Hide, resize or move the sidebar scoreboard.", Category.VISUAL, false);
    }
}

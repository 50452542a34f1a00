/*
 * Holds the hit flash colour and strength, and derives a number that changes whenever the toggle
 * or these settings change.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.ColorSetting;
import dev.fentera.core.setting.NumberSetting;

/** Changes the flash colour on entities when they're hit. */
public class HitColorModule extends Module {

    public final ColorSetting color = add(new ColorSetting("color", "Color", 0xFFF3059B));
    public final NumberSetting strength = add(new NumberSetting("strength", "Strength",
            0.4, 0.1, 0.8, 0.05));

    public HitColorModule() {
        super("hitcolor", "Hit Color", "Change the colour entities flash when they get hit.",
                Category.VISUAL, false);
    }

    private long version;

    @Override
    public void onEnable() { version++; }
    @Override
    public void onDisable() { version++; }

    /** Key that changes whenever the module is toggled or the colour/strength
     *  are edited; the version counter makes every toggle produce a new key. */
    public long stateKey() {
        // When enabled, the key mixes the colour, the strength in hundredths and the toggle
        // counter. When disabled, it is all ones XOR the counter, so each enable or disable gives
        // a value different from the previous one.
        return isEnabled()
                ? ((long) color.color() * 31 + Math.round(strength.get() * 100)) ^ version
                : (~0L) ^ version;
    }
}

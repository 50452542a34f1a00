/*
 * Checks the enable rules of Module with a probe that counts its hooks, and checks how
 * NumberSetting clamps and snaps.
 */
package dev.fentera.core;

import com.google.gson.JsonPrimitive;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.NumberSetting;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class RulesTest {

    /**
     * available() reads the installed flag, so a test can make the module unavailable without
     * running any hook.
     */
    static class Probe extends Module {
        int enables, disables;
        boolean installed = true;

        Probe() { super("probe", "Probe", "Counts its hooks.", Category.GAMEPLAY, false); }

        @Override public boolean available() { return installed; }
        @Override public void onEnable() { enables++; }
        @Override public void onDisable() { disables++; }
    }

    @Test
    void moduleIsOnOnlyWhenChosenAllowedAndAvailable() {
        Probe m = new Probe();
        m.setRestricted(true);
        m.setEnabled(true);
        assertTrue(m.isUserEnabled());
        assertFalse(m.isEnabled());
        // The user's choice is stored while restricted, but no hook runs because the combined
        // state stayed off.
        assertEquals(0, m.enables);
        m.setRestricted(false);
        assertTrue(m.isEnabled());
        m.setEnabled(true);
        // Enabling again while already on does not fire a second onEnable.
        assertEquals(1, m.enables);

        m.installed = false;
        assertFalse(m.isEnabled());
        m.toggle();
        assertFalse(m.isUserEnabled());
        // The module is unavailable, so turning it off leaves the combined state off and fires no
        // onDisable.
        assertEquals(0, m.disables);
        m.installed = true;
        m.toggle();
        assertEquals(2, m.enables);
        m.setRestricted(true);
        m.setRestricted(true);
        // The second restriction finds the state already off, so disables stays 1.
        assertEquals(1, m.disables);
    }

    @Test
    void numberSettingClampsAndSnapsToItsStep() {
        NumberSetting scale = new NumberSetting("scale", "Scale", 1.0, 0.5, 3.0, 0.05);
        // Fraction -0.5 gives 0.5 - 1.25 = -0.75, clamped to 0.5. Fraction 2 gives 5.5, clamped to
        // 3.0.
        scale.setFraction(-0.5);
        assertEquals(0.5, scale.get());
        scale.setFraction(2);
        assertEquals(3.0, scale.get());
        scale.setFraction(0.5);
        assertEquals(1.75, scale.get());
        assertEquals(0.5, scale.fraction());
        scale.set(1.0 + 0.05);
        assertEquals(1.05, scale.get());
        assertEquals("1.05", scale.display());
        scale.set(1.013);
        // (1.013 - 0.5) / 0.05 = 10.26, which rounds to 10 steps, so 0.5 + 0.5 = 1.0.
        assertEquals(1.0, scale.get());

        NumberSetting percent = new NumberSetting("threshold", "Warn Below (%)", 10, 3, 30, 1);
        percent.set(12.6);
        // 12.6 snaps to 13, and a step of 1 has no decimals, so none are shown.
        assertEquals("13", percent.display());
        percent.fromJson(new JsonPrimitive(99));
        assertEquals(30.0, percent.get());
        assertEquals(new JsonPrimitive(30.0), percent.toJson());
    }
}

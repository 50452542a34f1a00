/*
 * Draws four 17-pixel rows from slot index 3 at the top down to 0, each with the item icon and an
 * optional durability figure coloured by the fraction remaining. In play it hides when no slot
 * reports durability. The preview draws grey squares with sample values instead.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.HudModule;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.ModeSetting;

/** Armor pieces with durability. */
public class ArmorStatusHud extends HudModule {

    private static final int ROW = 17;
    public final ModeSetting display =
            add(new ModeSetting("display", "Durability", "Value", "Value", "Percent", "None"));

    public ArmorStatusHud() {
        super("armor", "Armor Status", "Shows your armor and its durability.", true, 1.0, 0.85);
    }

    @Override
    public int width(Renderer r) {
        // 16 pixels for the icon; the text column is sized for the widest percentage plus spacing.
        return display.is("None") ? 16 : 16 + 4 + r.textWidth("100%  ");
    }

    @Override
    public int height(Renderer r) {
        return ROW * 4;
    }

    @Override
    public boolean visible(boolean preview) {
        if (preview) return true;
        for (int i = 0; i < 4; i++) {
            if (platform().armorDurability(i) != null) return true;
        }
        return false;
    }

    @Override
    public void render(Renderer r, boolean preview) {
        // Helmet at the top, boots at the bottom — always, empty slots included.
        for (int i = 0; i < 4; i++) {
            int slot = 3 - i;
            int y = i * ROW;
            // The array is read as current over maximum; preview rows run 300, 240, 180 and 120
            // out of 363.
            int[] d = preview ? new int[]{300 - i * 60, 363} : platform().armorDurability(slot);
            if (preview) r.rect(2, y + 2, 14, y + 14, 0x40FFFFFF);
            else r.armorItem(0, y, slot);
            if (d == null || display.is("None")) continue;
            float frac = d[0] / (float) d[1];
            // Above 0.6 is green, above 0.3 yellow, otherwise red: 300/363 is about 0.83 and
            // green, and 120/363 is about 0.33 and yellow.
            int color = frac > 0.6f ? 0xFF55FF55 : frac > 0.3f ? 0xFFFFFF55 : 0xFFFF5555;
            String text = display.is("Percent") ? Math.round(frac * 100) + "%" : String.valueOf(d[0]);
            r.text(text, 20, y + (16 - r.fontHeight()) / 2 + 1, color, true);
        }
    }
}

/*
 * Every tenth tick in a world, checks the four armor slots and the held item. It raises one toast
 * and a ping sound when an item's durability falls to the threshold percentage.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.setting.NumberSetting;

/** Alerts you when a piece of armor or your held tool is about to break. */
public class ArmorWarningModule extends Module {

    public final NumberSetting threshold =
            add(new NumberSetting("threshold", "Warn Below (%)", 10, 3, 30, 1));

    /**
     * Indexes 0 to 3 are armor slots and 4 is the held item. A warning stays latched until the
     * item changes or its durability rises above the threshold.
     */
    private final boolean[] warned = new boolean[5];   // 4 armor + held
    private final String[] lastItem = new String[5];
    private int ticks;

    public ArmorWarningModule() {
        super("armorwarning", "Durability Warning",
                "Warns you when armor or your tool is about to break.", Category.GAMEPLAY, true);
    }

    @Override
    public void onTick() {
        Platform p = Zphx.get().platform();
        if (!p.inWorld() || (++ticks % 10) != 0) return;
        for (int i = 0; i < 5; i++) {
            int slot = i == 4 ? -1 : i;
            int[] d = slot < 0 ? p.heldDurability() : p.armorDurability(slot);
            String item = p.itemName(slot);
            // A different item in the slot resets the latch, so the new item can warn.
            if (item == null || !item.equals(lastItem[i])) warned[i] = false;
            lastItem[i] = item;
            // d holds the remaining durability, then the maximum. With no data or a zero maximum,
            // the slot is skipped and its latch cleared.
            if (d == null || d[1] <= 0) { warned[i] = false; continue; }
            // For example, 20 left out of 250 is 8%, which is low at the default threshold of 10.
            boolean low = (d[0] * 100.0 / d[1]) <= threshold.get();
            if (low && !warned[i]) {
                warned[i] = true;
                Zphx.get().link().localToast(
                        (item == null ? "Item" : item) + " is about to break",
                        d[0] + " durability left.", "warn");
                Zphx.get().platform().playPing();
            } else if (!low) warned[i] = false;
        }
    }
}

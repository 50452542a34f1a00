/*
 * Once, on the first tick in a world, asks the platform for key conflicts. It shows up to two of
 * them as toasts, plus one more toast counting any extra.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;

import java.util.List;

/** One-shot diagnostic: warns about controls sharing a key. */
public class KeybindCheckModule extends Module {

    private boolean checked;

    public KeybindCheckModule() {
        super("keycheck", "Key Clash Check",
                "Warns you when two controls use the same key.", Category.GAMEPLAY, true);
    }

    @Override
    public boolean restrictable() {
        // Returns false, so this check is not subject to the base class's restriction.
        return false;
    }

    @Override
    public void onTick() {
        // Run once, on the first tick in a world, so it does not fire on the title screen.
        if (checked || !Zphx.get().platform().inWorld()) return;
        // Set before the lookup, so the check never runs again, even when no clashes are found.
        checked = true;
        List<String> clashes = Zphx.get().platform().keyConflicts();
        // For example, five clashes give two named toasts and one toast saying "3 more".
        for (int i = 0; i < Math.min(2, clashes.size()); i++)
            Zphx.get().link().localToast("Two controls share a key",
                    clashes.get(i), "warn");
        if (clashes.size() > 2)
            Zphx.get().link().localToast("More key clashes",
                    (clashes.size() - 2) + " more. Check Options > Controls.", "warn");
    }
}

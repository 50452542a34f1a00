/*
 * Shows the server link's HUD title followed by its HUD lines, with fixed sample text in preview.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.TextHudModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Live info your server sends over.
 *
 * <p>If a server never sends any, this module simply hides itself.
 */
public class NetworkInfoHud extends TextHudModule {

    public NetworkInfoHud() {
        super("networkinfo", "Network Info",
                "Shows information your server sends, like party or queue.", true, 1.0, 0.25);
    }

    @Override
    public boolean restrictable() {
        return false; // it already auto-hides with nothing to show
    }

    @Override
    public boolean visible(boolean preview) {
        // Visibility depends only on the lines, so a title with no lines stays hidden.
        return preview || !Zphx.get().link().hudLines().isEmpty();
    }

    @Override
    protected List<String> lines(boolean preview) {
        if (preview) return Arrays.asList("Zyphorix", "Lobby 1", "Party: 3");

        List<String> out = new ArrayList<String>();
        String title = Zphx.get().link().hudTitle();
        // A null title is left out rather than drawn as a blank line.
        if (title != null) out.add(title);
        out.addAll(Zphx.get().link().hudLines());
        return out;
    }
}

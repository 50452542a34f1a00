/*
 * Shows the connected server's address, visible only while the platform reports one. Streamer mode
 * replaces the address with a fixed notice, and preview shows a sample host instead.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.module.mods.StreamerModeModule;

import java.util.List;

/** Shows the address of the server you are connected to. */
public class ServerAddressHud extends TextHudModule {

    public ServerAddressHud() {
        super("server", "Server Address",
                "Shows the server you're connected to.", false, 0.5, 0.06);
    }

    @Override
    public boolean visible(boolean previewing) {
        return previewing || platform().serverAddress() != null;
    }

    @Override
    protected List<String> lines(boolean preview) {
        // Streamer mode is checked only outside preview, so the settings screen still shows the
        // sample address.
        boolean hide = !preview
                && Zphx.get().modules().get(StreamerModeModule.class).hideServer();
        if (hide) return single("Server hidden");
        return single(preview ? "play.example.net" : platform().serverAddress());
    }
}

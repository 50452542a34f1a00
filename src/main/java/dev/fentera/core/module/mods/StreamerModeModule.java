/*
 * Holds streamer privacy settings and exposes them as queries. Each query returns true only while
 * the module is enabled and its toggle is on, so callers need not check isEnabled themselves.
 * replacementName supplies the alias to show instead of the player's own name. looksPrivate is a
 * static text test for whisper-style chat lines.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.TextSetting;

/** Hides anything that could identify you while streaming. */
public class StreamerModeModule extends Module {
    public final BooleanSetting coords = add(new BooleanSetting("coords", "Hide Coordinates", true));
    public final BooleanSetting server = add(new BooleanSetting("server", "Hide Server Address", true));
    public final BooleanSetting privateMessages = add(new BooleanSetting("pms", "Hide Private Messages", true));
    public final BooleanSetting name = add(new BooleanSetting("name", "Hide Your Name in Chat", false));
    public final TextSetting alias = add(new TextSetting("alias", "Show Your Name As", "Streamer", 16, "Streamer"));

    public StreamerModeModule() {
        super("streamer", "Streamer Mode",
                "Hides coordinates, server address, private messages and your name while you stream.",
                Category.VISUAL, false);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    public boolean hideCoords() {
        return isEnabled() && coords.get();
    }

    public boolean hideServer() {
        return isEnabled() && server.get();
    }

    public boolean hidePrivate() {
        return isEnabled() && privateMessages.get();
    }

    /** Replacement name to write over yours in chat, or null to leave it. */
    public String replacementName() {
        // Returns null unless both the module and the name toggle are on. The alias is trimmed, so
        // "  Bob " gives "Bob", and a blank or whitespace-only alias falls back to "Streamer".
        return isEnabled() && name.get() ? (alias.get().trim().isEmpty() ? "Streamer" : alias.get().trim()) : null;
    }

    /** Heuristic for whispers across common server formats. */
    public static boolean looksPrivate(String plain) {
        // Lowercased first, so matching ignores case and every pattern below must be written in
        // lowercase.
        String s = plain.toLowerCase();
        // Recognizes "[a -> b] text", "from a: text" and "to a: text", the last two optionally in
        // parentheses. Names are 1 to 40 characters, and each regex must match the whole line.
        return s.contains("whispers to you") || s.contains("you whisper to")
                || s.matches("^\\[[^\\]]{1,40} -> [^\\]]{1,40}\\].*")
                || s.matches("^\\(?from [^)]{1,40}\\)?:.*")
                || s.matches("^\\(?to [^)]{1,40}\\)?:.*");
    }
}

/*
 * Provides per-message chat helpers: a timestamp prefix, a whole-word mention test, a substring
 * filter and a repeat counter for stacking. Mention words are the player's name plus the user's
 * extra words, and the mention test skips lines that start as the player's own message. The repeat
 * counter remembers the last line it saw, so it must be called once per incoming message, in
 * arrival order.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.ModeSetting;
import dev.fentera.core.setting.TextSetting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/** Chat quality-of-life: timestamps, click-to-copy lines and stacked spam. */
public class ChatModule extends Module {

    public final BooleanSetting timestamps = add(new BooleanSetting("timestamps", "Timestamps", true));
    public final ModeSetting format = add(new ModeSetting("format", "Time Format", "24h", "24h", "12h"));
    public final BooleanSetting copy = add(new BooleanSetting("copy", "Click Timestamp to Copy", true));
    public final BooleanSetting stack = add(new BooleanSetting("stack", "Stack Repeated Messages", true));
    public final BooleanSetting mentions = add(new BooleanSetting("mentions", "Highlight Mentions of You", true));
    public final BooleanSetting ping = add(new BooleanSetting("ping", "Ping Sound on Mention", true));
    public final TextSetting words = add(new TextSetting("words", "Also Highlight", "", 60,
            "nicknames, comma separated"));

    public final TextSetting filter = add(new TextSetting("filter", "Hide Messages With", "", 80,
            "words, comma separated"));

    public ChatModule() {
        super("chat", "Chat Tweaks", "Timestamps, click to copy, and stacking repeated messages.",
                Category.VISUAL, true);
    }

    /** Fresh timestamp string with a trailing space. */
    public String timestamp() {
        // The 12h pattern has no AM/PM marker, so 14:05 prints as 2:05.
        String p = format.is("24h") ? "HH:mm" : "h:mm";
        return "[" + new SimpleDateFormat(p).format(new Date()) + "] ";
    }

    /** Words to highlight: your name plus the extra highlight words; empty when mentions are off. */
    public List<String> mentionWords() {
        List<String> out = new ArrayList<String>();
        if (!mentions.get()) return out;
        String me = Zphx.get().platform().playerName();
        // Names shorter than three characters are not added.
        if (me != null && me.length() >= 3) out.add(me);
        out.addAll(words.list());
        return out;
    }

    /** True if the line contains one of your names/nicknames as a whole word.
     *  Lines that start as YOUR own message are ignored, so chatting never
     *  triggers a self-ping. Boundary-aware: "Dev" will not match "Developer". */
    public boolean mentions(String plain) {
        // Skip your own outgoing lines: "<You> text", "You: text" and "You » text".
        String me = Zphx.get().platform().playerName();
        // This comparison is case-sensitive, against the name exactly as the platform returns it.
        if (me != null && (plain.startsWith("<" + me + ">")
                || plain.startsWith(me + ":") || plain.startsWith(me + " \u00bb"))) return false;
        String low = plain.toLowerCase(Locale.ROOT);
        for (String w : mentionWords()) {
            String wl = w.toLowerCase(Locale.ROOT);
            // The word must not have a letter, digit or underscore directly before or after it,
            // and (?s) lets the match span line breaks. So "dev" matches "hi dev!" but not
            // "developer" or "dev_1".
            if (low.matches("(?s).*(?<![a-z0-9_])" + Pattern.quote(wl)
                    + "(?![a-z0-9_]).*")) return true;
        }
        return false;
    }

    /** True if the line should be hidden by the current filter list. */
    public boolean filtered(String plain) {
        String low = plain.toLowerCase(Locale.ROOT);
        // A plain case-insensitive substring match, so "bad" also hides "badge".
        for (String w : filter.list())
            if (low.contains(w.toLowerCase(Locale.ROOT))) return true;
        return false;
    }

    /**
     * State for repeatCount: the previous plain line, and how many times in a row it has arrived.
     */
    private String last;
    private int count;

    /** Returns the repeat count for this message (1 = first time). */
    public int repeatCount(String plain) {
        // With stacking off, every line resets the count to 1.
        if (stack.get() && plain.equals(last)) { count++; }
        else { last = plain; count = 1; }
        return count;
    }
}

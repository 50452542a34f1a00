/*
 * Shows the voice chat status on one line and, optionally, the names of the people talking below
 * it. Mute and deafen are live toggles that read and write the voice chat state through VoiceChat
 * instead of storing their own value. The module is available only when voice chat is installed
 * and is shown only while connected or previewing.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.LiveToggleSetting;
import dev.fentera.core.util.VoiceChat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Simple Voice Chat status and who is currently talking, by name. Only
 * available when voice chat is installed, and only shown while connected.
 */
public class VoiceChatHud extends TextHudModule {

    public final BooleanSetting showTalking =
            add(new BooleanSetting("talking", "Show Who's Talking", true));
    /** Live: flips Simple Voice Chat's own microphone state. */
    public final LiveToggleSetting mute =
            add(new LiveToggleSetting("mute", "Mute Microphone",
                    new LiveToggleSetting.Source() {
                        public boolean get() { return VoiceChat.muted(); }
                        public void set(boolean on) { VoiceChat.setMuted(on); }
                    }));
    public final LiveToggleSetting deafen =
            add(new LiveToggleSetting("deafen", "Deafen (Voice Chat Off)",
                    new LiveToggleSetting.Source() {
                        public boolean get() { return VoiceChat.deafened(); }
                        public void set(boolean on) { VoiceChat.setDeafened(on); }
                    }));

    public VoiceChatHud() {
        super("voicehud", "Voice Chat",
                "Shows your Simple Voice Chat status and who's talking. Needs Simple Voice Chat.",
                true, 1.0, 0.45);
    }

    /**
     * Returns false, which opts this module out of the base class's restriction.
     */
    @Override public boolean restrictable() { return false; }

    @Override
    public boolean available() {
        return super.available() && VoiceChat.installed();
    }

    @Override
    public boolean visible(boolean previewing) {
        return previewing || VoiceChat.connected();
    }

    @Override
    protected List<String> lines(boolean preview) {
        if (preview)
            return Arrays.asList("Voice: Talking", "> Alex", "> Sam");
        List<String> out = new ArrayList<String>();
        // Deafened takes priority over muted, and muted over talking, so exactly one status shows
        // even when several are true.
        out.add(VoiceChat.deafened() ? "Voice: Off"
                : VoiceChat.muted() ? "Voice: Muted"
                : VoiceChat.selfTalking() ? "Voice: Talking" : "Voice: On");
        // Names are left out while deafened.
        if (showTalking.get() && !VoiceChat.deafened()) {
            List<String> t = VoiceChat.talking();
            // Lists at most six names, and the rest collapse into one count line; for example,
            // nine talkers show six names and "+3 more".
            for (int i = 0; i < Math.min(6, t.size()); i++) out.add("> " + t.get(i));
            if (t.size() > 6) out.add("+" + (t.size() - 6) + " more");
        }
        return out;
    }
}

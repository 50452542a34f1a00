/*
 * Reads and toggles Simple Voice Chat's mute, deafen, connection and talking state through
 * reflection. init() binds every needed method once and caches whether that worked. Each accessor
 * invokes the static player state manager or client with a null target, then calls the bound
 * instance methods on the result. Every failure, including the mod being absent, is swallowed and
 * turns into false, a no-op or an empty list.
 */
package dev.fentera.core.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// Read/control of Simple Voice Chat (de.maxhenkel.voicechat) state — looked up
// reflectively so the client stays boot-safe whether or not it is installed.
public final class VoiceChat {
    private VoiceChat() {}

    // ClientManager, its player state manager and client, and PlayerState
    // methods, bound once, lazily.
    private static boolean looked, ok;
    /**
     * All stay null unless init() reaches its end. stateManager and client are invoked with a null
     * target, so they are treated as static.
     */
    private static Method stateManager, client, isMuted, setMuted, isDisabled,
        setDisabled, isDisconnected, playerStates, ownId, talkCache, isTalking,
        stateUuid, stateName;

    /**
     * looked is set before the try, so a failed lookup is never retried and later calls just
     * return the cached ok. The synchronized lock makes concurrent first calls bind only once.
     * Class.forName is passed false, so the mod's classes are located without being initialized.
     */
    private static synchronized boolean init() {
        if (looked) return ok;
        looked = true;
        try {
            ClassLoader cl = Thread.currentThread().getContextClassLoader();
            Class<?> cm = Class.forName("de.maxhenkel.voicechat.voice.client.ClientManager", false, cl);
            stateManager = cm.getMethod("getPlayerStateManager");
            client = cm.getMethod("getClient");
            // The manager, client and talk cache classes are taken from the bound methods' return
            // types rather than looked up by name.
            Class<?> psm = stateManager.getReturnType();
            isMuted = psm.getMethod("isMuted");
            setMuted = psm.getMethod("setMuted", boolean.class);
            isDisabled = psm.getMethod("isDisabled");
            setDisabled = psm.getMethod("setDisabled", boolean.class);
            isDisconnected = psm.getMethod("isDisconnected");
            playerStates = psm.getMethod("getPlayerStates", boolean.class);
            ownId = psm.getMethod("getOwnID");
            talkCache = client.getReturnType().getMethod("getTalkCache");
            isTalking = talkCache.getReturnType().getMethod("isTalking", UUID.class);
            Class<?> ps = Class.forName("de.maxhenkel.voicechat.voice.common.PlayerState", false, cl);
            stateUuid = ps.getMethod("getUuid");
            stateName = ps.getMethod("getName");
            ok = true;
        } catch (Throwable t) { ok = false; }
        return ok;
    }

    public static boolean installed() { return init(); }

    /**
     * This relies on init() having returned true. Otherwise stateManager is null and the call
     * throws, and callers catch that.
     */
    private static Object psm() throws Exception { return stateManager.invoke(null); }

    public static boolean connected() {
        // The && short-circuits, so nothing is invoked when the mod is missing. A null or
        // non-Boolean result throws, and the catch turns that into false.
        try { return init() && !(Boolean) isDisconnected.invoke(psm()); } catch (Throwable t) { return false; }
    }

    public static boolean muted() {
        try { return init() && (Boolean) isMuted.invoke(psm()); } catch (Throwable t) { return false; }
    }

    public static boolean deafened() {
        try { return init() && (Boolean) isDisabled.invoke(psm()); } catch (Throwable t) { return false; }
    }

    public static void setMuted(boolean on) {
        // When the mod is missing or the call fails, the setting is silently left unchanged.
        try { if (init()) setMuted.invoke(psm(), on); } catch (Throwable ignored) {}
    }

    public static void setDeafened(boolean on) {
        try { if (init()) setDisabled.invoke(psm(), on); } catch (Throwable ignored) {}
    }

    // Whether the local player is talking, according to the talk cache.
    public static boolean selfTalking() {
        try {
            Object c = init() ? client.invoke(null) : null;
            // The own UUID comes from the state manager and is looked up in the client's talk
            // cache. A null client means the player is not talking.
            return c != null && (Boolean) isTalking.invoke(talkCache.invoke(c), ownId.invoke(psm()));
        } catch (Throwable t) { return false; }
    }

    @SuppressWarnings("unchecked")
    public static List<String> talking() {
        List<String> out = new ArrayList<String>();
        try {
            Object c = init() ? client.invoke(null) : null;
            if (c == null) return out;
            Object cache = talkCache.invoke(c);
            // The player states are fetched with false as the argument, and a name is added for
            // each one the cache reports as talking. If an error occurs partway through, out keeps
            // the names gathered so far.
            for (Object st : (List<Object>) playerStates.invoke(psm(), false))
                if ((Boolean) isTalking.invoke(cache, stateUuid.invoke(st)))
                    out.add((String) stateName.invoke(st));
        } catch (Throwable ignored) {}
        return out;
    }
}

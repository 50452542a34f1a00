/*
 * Stand-in for the voice chat mod's talk cache, written from the calls util.VoiceChat makes; it is
 * not the mod. It holds the ids of whoever is talking now.
 */
package de.maxhenkel.voicechat.voice.client;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class TalkCache {
    private final Set<UUID> talking = new HashSet<>();

    public synchronized boolean isTalking(UUID id) { return talking.contains(id); }

    public synchronized void setTalking(UUID id, boolean on) {
        if (on) talking.add(id); else talking.remove(id);
    }
}

/*
 * Stand-in for the voice chat mod's per-player state, written from the calls util.VoiceChat makes;
 * it is not the mod.
 */
package de.maxhenkel.voicechat.voice.common;

import java.util.UUID;

public class PlayerState {
    private final UUID uuid;
    private final String name;

    public PlayerState(UUID uuid, String name) {
        this.uuid = uuid;
        this.name = name;
    }

    public UUID getUuid() { return uuid; }

    public String getName() { return name; }
}

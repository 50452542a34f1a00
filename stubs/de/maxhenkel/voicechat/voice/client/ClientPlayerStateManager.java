/*
 * Stand-in for the voice chat mod's player state manager, written from the calls util.VoiceChat
 * makes; it is not the mod. It keeps the own player's mute, deafen and connection state and the
 * states of the other players present.
 */
package de.maxhenkel.voicechat.voice.client;

import de.maxhenkel.voicechat.voice.common.PlayerState;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientPlayerStateManager {
    private final UUID ownId = UUID.nameUUIDFromBytes("own".getBytes());
    private final List<PlayerState> players = new ArrayList<>();
    private boolean muted, disabled, disconnected = true;

    public synchronized boolean isMuted() { return muted; }

    public synchronized void setMuted(boolean muted) { this.muted = muted; }

    public synchronized boolean isDisabled() { return disabled; }

    public synchronized void setDisabled(boolean disabled) { this.disabled = disabled; }

    public synchronized boolean isDisconnected() { return disconnected; }

    public synchronized void setDisconnected(boolean disconnected) { this.disconnected = disconnected; }

    /** The other players' states; the flag asks for the own player's too. */
    public synchronized List<PlayerState> getPlayerStates(boolean includeSelf) {
        List<PlayerState> out = new ArrayList<>(players);
        if (includeSelf) out.add(new PlayerState(ownId, "You"));
        return out;
    }

    public synchronized UUID getOwnID() { return ownId; }

    /** Adds a player by name, or returns the one already present. */
    public synchronized PlayerState addPlayer(String name) {
        for (PlayerState p : players) if (p.getName().equals(name)) return p;
        PlayerState p = new PlayerState(UUID.nameUUIDFromBytes(name.getBytes()), name);
        players.add(p);
        return p;
    }

    public synchronized void clearPlayers() { players.clear(); }
}

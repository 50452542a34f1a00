/*
 * Stand-in for the voice chat mod's client entry point, written from the calls util.VoiceChat makes
 * by reflection; it is not the mod. Static state that the stand-in game (or a test) sets: whether
 * voice chat is connected, who is present and who is talking.
 */
package de.maxhenkel.voicechat.voice.client;

public final class ClientManager {
    private static final ClientPlayerStateManager STATES = new ClientPlayerStateManager();
    private static final ClientVoicechat CLIENT = new ClientVoicechat();

    private ClientManager() {}

    public static ClientPlayerStateManager getPlayerStateManager() { return STATES; }

    /** The voice client, or null while disconnected. */
    public static ClientVoicechat getClient() { return STATES.isDisconnected() ? null : CLIENT; }
}

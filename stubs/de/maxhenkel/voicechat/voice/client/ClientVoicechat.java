/*
 * Stand-in for the voice chat mod's connected client, written from the calls util.VoiceChat makes;
 * it is not the mod. It only hands out the talk cache.
 */
package de.maxhenkel.voicechat.voice.client;

public class ClientVoicechat {
    private final TalkCache talkCache = new TalkCache();

    public TalkCache getTalkCache() { return talkCache; }
}

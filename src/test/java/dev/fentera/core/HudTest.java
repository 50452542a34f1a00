/*
 * Turns the HUDs on, feeds the platform a fixed game state, server messages and voice-chat state,
 * then checks the text each HUD draws. OFF_BY_DEFAULT lists the HUDs that must be switched on
 * first, and both tests undo their changes at the end.
 */
package dev.fentera.core;

import de.maxhenkel.voicechat.voice.client.ClientManager;
import de.maxhenkel.voicechat.voice.client.ClientPlayerStateManager;
import dev.fentera.core.hud.mods.ClockHud;
import dev.fentera.core.hud.mods.ComboHud;
import dev.fentera.core.hud.mods.CountdownHud;
import dev.fentera.core.hud.mods.CpsHud;
import dev.fentera.core.hud.mods.DirectionHud;
import dev.fentera.core.hud.mods.MemoryHud;
import dev.fentera.core.hud.mods.ReachHud;
import dev.fentera.core.hud.mods.ServerAddressHud;
import dev.fentera.core.hud.mods.SpeedHud;
import dev.fentera.core.hud.mods.VoiceChatHud;
import dev.fentera.core.module.Module;
import dev.fentera.core.module.mods.StreamerModeModule;
import dev.fentera.core.net.Messages;
import dev.fentera.core.platform.EffectInfo;
import dev.fentera.core.platform.GameKey;
import org.junit.jupiter.api.Test;
import standin.StandInPlatform;
import standin.StandInRenderer;

import java.util.Arrays;
import java.util.List;

import static dev.fentera.core.TestGame.*;
import static org.junit.jupiter.api.Assertions.*;

class HudTest {
    private static final List<Class<? extends Module>> OFF_BY_DEFAULT = Arrays.asList(CpsHud.class,
            DirectionHud.class, ClockHud.class, MemoryHud.class, ServerAddressHud.class, ComboHud.class,
            ReachHud.class, SpeedHud.class);

    @Test
    void eachHudShowsTheGameState() {
        StandInPlatform p = fresh();
        for (Class<? extends Module> c : OFF_BY_DEFAULT) module(c).setEnabled(true);
        join("play.test.net");
        p.fps = 144;
        p.x = 100.4; p.y = 70; p.z = -20.6;
        p.yaw = 90;
        p.ping = 42;
        p.armor.put(0, new int[]{300, 363});
        // The effect lasts 1800 ticks, shown as "1:30" at 20 ticks a second, and amplifier 1 shows
        // as level II.
        p.effects.add(new EffectInfo("Speed", 1, 1800, false, true));
        p.keysDown.add(GameKey.FORWARD);
        Zphx z = Zphx.get();
        // Two left presses and one right press should give "2 | 1 CPS". CpsHud keeps presses in
        // static deques, so any press from the last second, made anywhere, would add to this
        // count.
        z.onMouseButton(0);
        z.onMouseButton(0);
        z.onMouseButton(1);
        // The combo counts both hits, and reach shows the last distance with two decimals.
        z.onAttack(3.14159);
        z.onAttack(2.5);
        link().receive(Messages.welcome("Test"));
        link().receive(Messages.hud("Lobby", Arrays.asList("Queue: 3")));
        link().receive(Messages.countdown("ev", "Event", 90));
        link().receive(Messages.countdown("race", "Race", 60));
        link().receive(Messages.waypoint("alex", "Alex", 100, 70, 0, null, "party"));
        ClientPlayerStateManager voice = ClientManager.getPlayerStateManager();
        voice.setDisconnected(false);
        ClientManager.getClient().getTalkCache().setTalking(voice.addPlayer("Sam").getUuid(), true);
        tick(1);
        // Between the two ticks the player moves 0.25 in x, and the speed HUD reports this as
        // "2.50 m/s".
        p.x += 0.25;
        tick(1);

        StandInRenderer r = render();
        // With yaw 90 the heading is West. The waypoint at 100, 70, 0 is about 20.6 blocks away
        // and shows as 20m.
        assertTrue(r.texts.containsAll(Arrays.asList("144 FPS", "2 | 1 CPS", "LMB 2", "RMB 1",
                "X: 100", "Y: 70", "Z: -21", "West (-X)", "300", "42 ms", "play.test.net", "Speed II", "1:30",
                "2 Combo", "2.50 blocks", "2.50 m/s", "Lobby", "Queue: 3", "Event  1:30", "Party", "Alex  20m",
                "Voice: On", "> Sam")), r.texts.toString());
        assertTrue(r.texts.stream().anyMatch(t -> t.startsWith("Mem: ")));
        // Two countdowns against a one-line placeholder: the box holds both lines and their gap.
        assertEquals(2 * r.fontHeight() + 2 + 6 - 1, module(CountdownHud.class).height(r));
        assertTrue(r.texts.stream().anyMatch(t -> t.matches("\\d\\d:\\d\\d")));
        // Slot 3 (feet) is the top row, slot 0 (head) the bottom one.
        assertArrayEquals(new int[]{0, 0, 3}, r.armorItems.get(0));
        assertArrayEquals(new int[]{0, 51, 0}, r.armorItems.get(3));

        module(StreamerModeModule.class).setEnabled(true);
        r = render();
        // Streamer mode replaces the coordinate and server lines with hidden text instead of
        // dropping them.
        assertTrue(r.texts.containsAll(Arrays.asList("X: hidden", "Server hidden")));
        assertFalse(r.texts.contains("X: 100"));

        module(StreamerModeModule.class).setEnabled(false);
        for (Class<? extends Module> c : OFF_BY_DEFAULT) module(c).setEnabled(false);
        // The voice state comes from static calls, so it outlives the test and is set back to
        // disconnected here.
        voice.setDisconnected(true);
    }

    @Test
    void voiceChatControlsChangeTheModsState() {
        fresh();
        ClientPlayerStateManager voice = ClientManager.getPlayerStateManager();
        voice.setDisconnected(false);
        VoiceChatHud hud = module(VoiceChatHud.class);
        // The voice HUD is on by default, unlike the HUDs in OFF_BY_DEFAULT.
        assertTrue(hud.isEnabled());
        hud.mute.toggle();
        // The HUD's toggles act on the voice client itself. Mute sets muted and deafen sets
        // disabled, and the label follows as Muted, then Off.
        assertTrue(voice.isMuted());
        assertTrue(render().texts.contains("Voice: Muted"));
        hud.deafen.toggle();
        assertTrue(voice.isDisabled());
        assertTrue(render().texts.contains("Voice: Off"));
        hud.mute.toggle();
        hud.deafen.toggle();
        assertFalse(voice.isMuted() || voice.isDisabled());
        voice.setDisconnected(true);
        // Once disconnected, the HUD no longer shows the voice as on.
        assertFalse(render().texts.contains("Voice: On"));
    }
}

/*
 * Stand-in for the game adapter, not the game: it holds the game state that the stand-in game's
 * commands (or a test) set in public fields and answers every Platform call from it. Actions that
 * would reach the game or its server are printed as one line each and kept in sent; the open
 * screen is kept, resized on open and told onClose when it is closed or replaced.
 */
package standin;

import dev.fentera.core.platform.EffectInfo;
import dev.fentera.core.platform.GameKey;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.platform.VanillaScreen;
import dev.fentera.core.ui.CoreScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most answers are read straight from the public fields, but worldKey, dimension, ping,
 * serverAddress, armorDurability, effects and heldDurability give null, -1 or a fresh empty list
 * while inWorld is false. Each consumePress call takes one from that key's count in presses and
 * gives false once it reaches zero. The crosshair counts as visible only while no screen is open,
 * and openScreen stores the new screen before the old one gets onClose, then sizes the new one to
 * the renderer's fixed width and height.
 */
public class StandInPlatform implements Platform {
    public final File gameDir;
    public String version = "1.20.4";
    public boolean inWorld, dead, crosshair = true;
    public String serverAddress, worldKey = "world", dimension = "minecraft:overworld";
    public String playerName = "Player";
    public double x, y = 64, z, fov = 70;
    public float yaw, pitch;
    public int fps = 60, ping = -1, hurtTime;
    public final Map<Integer, int[]> armor = new HashMap<>();
    public final Map<Integer, String> items = new HashMap<>();
    public int[] held;
    public final List<EffectInfo> effects = new ArrayList<>();
    public final Set<GameKey> keysDown = EnumSet.noneOf(GameKey.class);
    public final Map<GameKey, Integer> presses = new EnumMap<>(GameKey.class);
    public final List<String> keyConflicts = new ArrayList<>();
    public final Set<String> mods = new HashSet<>();
    public boolean sprinting;
    public CoreScreen screen;
    /** Each printed action line, oldest first. */
    public final List<String> sent = new ArrayList<>();

    public StandInPlatform(File gameDir) { this.gameDir = gameDir; }

    private void say(String line) {
        sent.add(line);
        System.out.println(line);
    }

    @Override public String minecraftVersion() { return version; }
    @Override public boolean supports(String v) { return version.equals(v); }
    @Override public File gameDir() { return gameDir; }
    @Override public File configDir() { return new File(gameDir, "config/zphx"); }
    @Override public boolean isModLoaded(String modId) { return mods.contains(modId); }
    @Override public boolean inWorld() { return inWorld; }
    @Override public int fps() { return fps; }
    @Override public double x() { return x; }
    @Override public double y() { return y; }
    @Override public double z() { return z; }
    @Override public float yaw() { return yaw; }
    @Override public float pitch() { return pitch; }
    @Override public double eyeY() { return y + 1.62; }
    @Override public double fov() { return fov; }
    @Override public String worldKey() { return inWorld ? worldKey : null; }
    @Override public String dimension() { return inWorld ? dimension : null; }
    @Override public int ping() { return inWorld ? ping : -1; }
    @Override public String serverAddress() { return inWorld ? serverAddress : null; }
    @Override public boolean isKeyDown(GameKey key) { return keysDown.contains(key); }
    @Override public int[] armorDurability(int slot) { return inWorld ? armor.get(slot) : null; }
    @Override public List<EffectInfo> effects() { return inWorld ? effects : new ArrayList<>(); }
    @Override public int hurtTime() { return hurtTime; }
    @Override public boolean crosshairVisible() { return crosshair && screen == null; }

    @Override
    public void setKeyDown(GameKey key, boolean down) {
        if (down) keysDown.add(key); else keysDown.remove(key);
        say("[game] key " + key + (down ? " down" : " up"));
    }

    @Override
    public boolean consumePress(GameKey key) {
        int n = presses.getOrDefault(key, 0);
        if (n == 0) return false;
        presses.put(key, n - 1);
        return true;
    }

    @Override
    public void setSprinting(boolean sprinting) {
        this.sprinting = sprinting;
        say("[game] sprinting " + sprinting);
    }

    @Override
    public void openScreen(CoreScreen next) {
        // The game tells a screen it is gone when another replaces it.
        CoreScreen old = screen;
        screen = next;
        if (old != null) old.onClose();
        next.resize(StandInRenderer.WIDTH, StandInRenderer.HEIGHT);
    }

    @Override
    public void closeScreen() {
        CoreScreen s = screen;
        screen = null;
        if (s != null) s.onClose();
    }

    @Override public void openVanilla(VanillaScreen vanilla) { say("[game] open " + vanilla); }
    @Override public void sendToServer(String text) { say("[to server] " + text); }
    @Override public void sendCommand(String command) { say("[command] /" + command); }
    @Override public void sendChat(String text) { say("[local chat] " + text); }
    @Override public void playPing() { say("[game] ping sound"); }
    @Override public String playerName() { return playerName; }
    @Override public boolean playerDead() { return dead; }
    @Override public int[] heldDurability() { return inWorld ? held : null; }
    @Override public String itemName(int rawId) { return items.get(rawId); }
    @Override public List<String> keyConflicts() { return keyConflicts; }
}

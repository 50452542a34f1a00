/*
 * Puts the running game behind one interface. It offers queries for world, player, input and
 * server state, plus actions that hold keys, set sprinting, open screens and send text. CoreScreen
 * reaches it through Zphx.get().platform() to open and close screens. HudEditorScreen calls
 * inWorld() to choose preview drawing and serverAddress() to decide whether to show the
 * server-binding chip. There are two text paths that differ in reach: sendToServer is seen by
 * other players, while sendChat stays local. Durability queries return two-element {current, max}
 * arrays rather than objects. Armour slot indexes run from 0 at the head to 3 at the feet.
 */
package dev.fentera.core.platform;

import dev.fentera.core.ui.CoreScreen;

import java.io.File;
import java.util.List;

/**
 * Describes the host environment the client is running in, letting the core
 * read game state and act on it without referencing Minecraft classes.
 */
public interface Platform {
    /** Human-readable Minecraft version, e.g. "1.20.4". */
    String minecraftVersion();

    /** Whether the running game supports the given version or feature. */
    boolean supports(String version);

    /** Root directory of the current game install. */
    File gameDir();

    /** Directory where Zphx stores its configuration. */
    File configDir();

    /** True when a mod with this id is loaded. */
    boolean isModLoaded(String modId);

    /**
     * True when the player is in a loaded world — false in menus and on the
     * title screen.
     */
    boolean inWorld();

    /** Current frames per second. */
    int fps();

    /** Player position. */
    double x();

    /**
     * This is the vertical coordinate of the player position. eyeY() reports eye height
     * separately.
     */
    double y();

    /**
     * This is the third coordinate, read with x() and y() as one position.
     */
    double z();

    /** Yaw in degrees. */
    float yaw();

    /** Pitch in degrees. */
    float pitch();

    /** Y height of the player's eyes. */
    double eyeY();

    /** Field of view in degrees. */
    double fov();

    /** The world you're in, as a stable key. */
    String worldKey();

    /** The current dimension, as a stable key like "minecraft:overworld". */
    String dimension();

    /** Ping to the server in ms. */
    int ping();

    /** Server address when joined to a server, else null. */
    String serverAddress();

    /** Whether a game key is currently held. */
    boolean isKeyDown(GameKey key);

    /**
     * The {current, max} durability of the player's armour in the given
     * slot: 0 = head … 3 = feet.
     */
    int[] armorDurability(int slot);

    /** The player's active status effects. Empty when there are none. */
    List<EffectInfo> effects();

    /** Remaining {@code hurtTime} ticks (0 = not recently damaged). */
    int hurtTime();

    /** Whether the crosshair is currently visible. */
    boolean crosshairVisible();

    /** Holds or releases a game key. */
    void setKeyDown(GameKey key, boolean down);

    /** Consumes a press of the key, returning whether one occurred. */
    boolean consumePress(GameKey key);

    /** Sets whether the player is sprinting. */
    void setSprinting(boolean sprinting);

    /** Opens a Zphx screen. */
    void openScreen(CoreScreen screen);

    /** Closes the current Zphx screen, returning to the game. */
    void closeScreen();

    /** Opens one of the game's own menus. */
    void openVanilla(VanillaScreen screen);

    /** Sends text to the server as a chat message (it becomes visible to everyone). */
    void sendToServer(String text);

    /** Sends a command to the server. */
    void sendCommand(String command);

    /** Shows text in your local chat only (never sent to the server). */
    void sendChat(String text);

    /** Plays a ping sound. */
    void playPing();

    /** Your own username. */
    String playerName();

    /** Whether the player is dead. */
    boolean playerDead();

    /** The {current, max} durability of the item you're holding. */
    int[] heldDurability();

    /** Human-readable name of a raw item id (e.g. "Diamond Pickaxe"). */
    String itemName(int rawId);

    /** ids of keybinds that share a key with another bind. */
    List<String> keyConflicts();
}

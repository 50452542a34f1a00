/*
 * Stand-in for the game and its mod loader, not the game: it starts the client on StandInPlatform
 * and StandInRenderer and turns one typed command a line on standard input into the calls the game
 * would make. The game server is the user typing its messages ("server <json>"). Start:
 * mvn -B -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=standin.StandInGame
 * with the game folder as the first argument (default "run"). "help" lists the commands.
 */
package standin;

import de.maxhenkel.voicechat.voice.client.ClientManager;
import de.maxhenkel.voicechat.voice.client.ClientPlayerStateManager;
import de.maxhenkel.voicechat.voice.client.ClientVoicechat;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Module;
import dev.fentera.core.module.mods.ChatModule;
import dev.fentera.core.module.mods.ShareCoordsModule;
import dev.fentera.core.module.mods.StreamerModeModule;
import dev.fentera.core.module.mods.ZoomModule;
import dev.fentera.core.platform.EffectInfo;
import dev.fentera.core.platform.GameKey;
import dev.fentera.core.platform.Key;
import dev.fentera.core.setting.Setting;
import dev.fentera.core.ui.TitleMenuScreen;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Turns each command line into direct changes to StandInPlatform fields or into calls on Zphx, its
 * link, its modules and the open screen. run returns false only for quit, which ends main's read
 * loop; an exception from one command is printed and reading goes on. The last mouse position and
 * button are kept between commands, so release, drag and draw use the coordinates from the latest
 * mouse or drag command. TestGame builds this class without main and uses draw for each frame.
 */
public final class StandInGame {
    private static final String HELP = String.join("\n",
            "start | quit | help",
            "join <address> | channel | server <json> | leave | tick [n]",
            "pos <x> <y> <z> | look <yaw> <pitch> | fov <f> | dim <id> | world <key> | fps <n> | ping <ms>",
            "hurt <ticks> | dead on|off | crosshair on|off | name <player> | mod <id>",
            "armor <slot> <cur> <max>|none | held <cur> <max>|none | item <slot> <name>",
            "effect <name> <amplifier> <seconds>|clear | hold <GameKey> on|off | press <GameKey>",
            "conflict <text>|clear | click <button> | attack <distance>",
            "open modmenu|hud|screenshots|waypoints|title | close",
            "mouse <x> <y> <button> | release | drag <x> <y> | scroll <x> <y> <amount> | type <text> | key <Key>",
            "render [file] | chat <line> | share | zoom on|off | waypoints | wp add <name> <x> <y> <z> | wp del <name>",
            "voice connect|disconnect | voice player <name> | voice talk <name|me> on|off | modules");

    public final StandInPlatform platform;
    public final StandInRenderer renderer = new StandInRenderer();
    private int mouseX, mouseY, mouseButton;

    public StandInGame(File gameDir) { platform = new StandInPlatform(gameDir); }

    public static void main(String[] args) throws Exception {
        StandInGame game = new StandInGame(new File(args.length > 0 ? args[0] : "run"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().isEmpty() || line.startsWith("#")) continue;
            try {
                if (!game.run(line.trim())) break;
            } catch (Exception e) {
                System.out.println("[stand-in] " + line + ": " + e);
            }
        }
    }

    /** Runs one command; false after quit. */
    public boolean run(String line) throws Exception {
        String[] a = line.split("\\s+");
        String rest = line.contains(" ") ? line.substring(line.indexOf(' ') + 1) : "";
        StandInPlatform p = platform;
        switch (a[0]) {
            case "help": System.out.println(HELP); break;
            case "start": Zphx.init(p); break;
            case "quit": Zphx.get().shutdown(); return false;
            case "join":
                p.inWorld = true;
                p.serverAddress = a.length > 1 ? a[1] : null;
                Zphx.get().link().onJoin();
                break;
            case "channel": Zphx.get().link().onChannelRegistered(); break;
            case "server": Zphx.get().link().receive(rest); break;
            case "leave":
                Zphx.get().link().onDisconnect();
                p.inWorld = false;
                p.serverAddress = null;
                break;
            case "tick": for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) Zphx.get().tick(); break;
            case "pos": p.x = num(a[1]); p.y = num(a[2]); p.z = num(a[3]); break;
            case "look": p.yaw = (float) num(a[1]); p.pitch = a.length > 2 ? (float) num(a[2]) : p.pitch; break;
            case "fov": p.fov = num(a[1]); break;
            case "dim": p.dimension = a[1]; break;
            case "world": p.worldKey = a[1]; break;
            case "fps": p.fps = Integer.parseInt(a[1]); break;
            case "ping": p.ping = Integer.parseInt(a[1]); break;
            case "hurt": p.hurtTime = Integer.parseInt(a[1]); break;
            case "dead": p.dead = on(a[1]); break;
            case "crosshair": p.crosshair = on(a[1]); break;
            case "name": p.playerName = a[1]; break;
            case "mod": p.mods.add(a[1]); break;
            case "armor":
                if ("none".equals(a[2])) p.armor.remove(Integer.parseInt(a[1]));
                else p.armor.put(Integer.parseInt(a[1]), new int[]{Integer.parseInt(a[2]), Integer.parseInt(a[3])});
                break;
            case "held": p.held = "none".equals(a[1]) ? null : new int[]{Integer.parseInt(a[1]), Integer.parseInt(a[2])}; break;
            case "item": p.items.put(Integer.parseInt(a[1]), line.split("\\s+", 3)[2]); break;
            case "effect":
                if ("clear".equals(a[1])) p.effects.clear();
                else p.effects.add(new EffectInfo(a[1], Integer.parseInt(a[2]), Integer.parseInt(a[3]) * 20, false, true));
                break;
            case "hold":
                if (on(a[2])) p.keysDown.add(GameKey.valueOf(a[1])); else p.keysDown.remove(GameKey.valueOf(a[1]));
                break;
            case "press": p.presses.merge(GameKey.valueOf(a[1]), 1, Integer::sum); break;
            case "conflict": if ("clear".equals(rest)) p.keyConflicts.clear(); else p.keyConflicts.add(rest); break;
            case "click": Zphx.get().onMouseButton(Integer.parseInt(a[1])); break;
            case "attack": Zphx.get().onAttack(num(a[1])); break;
            case "open": open(a[1]); break;
            case "close": p.closeScreen(); break;
            case "mouse":
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                mouseButton = a.length > 3 ? Integer.parseInt(a[3]) : 0;
                System.out.println("[screen] clicked " + (p.screen != null && p.screen.mouseClicked(mouseX, mouseY, mouseButton)));
                break;
            case "release": if (p.screen != null) p.screen.mouseReleased(mouseX, mouseY, mouseButton); break;
            case "drag":
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                if (p.screen != null) p.screen.mouseDragged(mouseX, mouseY, mouseButton);
                break;
            case "scroll":
                if (p.screen != null) p.screen.mouseScrolled(Integer.parseInt(a[1]), Integer.parseInt(a[2]), num(a[3]));
                else Zphx.get().modules().get(ZoomModule.class).onScroll(num(a[3]));
                break;
            case "type": if (p.screen != null) for (char c : rest.toCharArray()) p.screen.charTyped(c); break;
            case "key": if (p.screen != null) p.screen.keyPressed(Key.valueOf(a[1])); break;
            case "render": render(new File(a.length > 1 ? a[1] : new File(p.gameDir, "frame.png").getPath())); break;
            case "chat": chat(rest); break;
            case "share": Zphx.get().modules().get(ShareCoordsModule.class).share(); break;
            case "zoom": {
                ZoomModule zoom = Zphx.get().modules().get(ZoomModule.class);
                zoom.setHeld(on(a[1]));
                System.out.println("[game] fov multiplier " + zoom.fovMultiplier());
                break;
            }
            case "waypoints":
                for (Zphx.WaypointRow w : Zphx.get().waypointRows())
                    System.out.println("[waypoint] " + w.id + " " + w.name + " (" + w.kindLabel + ") "
                            + w.x + " " + w.y + " " + w.z + (w.hidden ? " hidden" : ""));
                break;
            case "wp":
                if ("add".equals(a[1])) Zphx.get().addPersonalWaypoint(a[2], num(a[3]), num(a[4]), num(a[5]), a.length > 6 ? a[6] : null);
                else Zphx.get().deletePersonalWaypoint(line.split("\\s+", 3)[2]);
                break;
            case "voice": voice(a); break;
            case "modules":
                for (Module m : Zphx.get().modules().all()) {
                    StringBuilder s = new StringBuilder("[module] " + m.id + " enabled=" + m.isEnabled()
                            + " user=" + m.isUserEnabled() + " restricted=" + m.isRestricted());
                    for (Setting<?> st : m.settings()) s.append(' ').append(st.id).append('=').append(st.toJson());
                    System.out.println(s);
                }
                break;
            default: System.out.println("[stand-in] unknown command, try help");
        }
        return true;
    }

    private void open(String what) {
        switch (what) {
            case "modmenu": Zphx.get().openModMenu(); break;
            case "hud": Zphx.get().openHudEditor(); break;
            case "screenshots": Zphx.get().openScreenshots(); break;
            case "waypoints": Zphx.get().openWaypoints(); break;
            // The game shows the client's title menu at its main menu while TitleScreenModule is on.
            case "title": platform.openScreen(new TitleMenuScreen()); break;
            default: throw new IllegalArgumentException(what);
        }
    }

    /** Draws one frame: the open screen, else the HUD. */
    public StandInRenderer draw() {
        renderer.clear();
        if (platform.screen != null) platform.screen.render(renderer, mouseX, mouseY);
        else Zphx.get().renderHud(renderer);
        return renderer;
    }

    /** Draws one frame, writes it and prints its text. */
    public void render(File file) throws Exception {
        draw();
        renderer.writePng(file);
        for (String t : renderer.texts) System.out.println("[text] " + t);
        for (int[] i : renderer.armorItems) System.out.println("[armor item] slot " + i[2] + " at " + i[0] + "," + i[1]);
        System.out.println("[render] wrote " + file);
    }

    /** An incoming chat line through the hooks the game calls, printed as the chat shows it. */
    private void chat(String line) {
        ChatModule chat = Zphx.get().modules().get(ChatModule.class);
        StreamerModeModule streamer = Zphx.get().modules().get(StreamerModeModule.class);
        ShareCoordsModule coords = Zphx.get().modules().get(ShareCoordsModule.class);
        if (chat.isEnabled() && chat.filtered(line)) { System.out.println("[chat hidden: filter]"); return; }
        if (streamer.hidePrivate() && StreamerModeModule.looksPrivate(line)) { System.out.println("[chat hidden: private]"); return; }
        String shown = line;
        String alias = streamer.replacementName();
        if (alias != null) shown = shown.replace(platform.playerName, alias);
        if (chat.isEnabled() && chat.mentions(line)) {
            shown = "** " + shown + " **";
            if (chat.ping.get()) platform.playPing();
        }
        int repeats = chat.isEnabled() ? chat.repeatCount(line) : 1;
        if (repeats > 1) shown += " (x" + repeats + ")";
        long[] xyz = ShareCoordsModule.find(line);
        if (xyz != null && coords.isEnabled() && coords.clickable.get())
            shown += " [+ Waypoint " + xyz[0] + " " + xyz[1] + " " + xyz[2] + "]";
        if (chat.isEnabled() && chat.timestamps.get()) shown = chat.timestamp() + shown;
        System.out.println("[chat] " + shown);
    }

    private void voice(String[] a) {
        ClientPlayerStateManager states = ClientManager.getPlayerStateManager();
        switch (a[1]) {
            case "connect": states.setDisconnected(false); break;
            case "disconnect": states.setDisconnected(true); break;
            case "player": states.addPlayer(a[2]); break;
            case "talk": {
                ClientVoicechat client = ClientManager.getClient();
                if (client == null) throw new IllegalStateException("voice chat is not connected");
                client.getTalkCache().setTalking("me".equals(a[2]) ? states.getOwnID() : states.addPlayer(a[2]).getUuid(), on(a[3]));
                break;
            }
            default: throw new IllegalArgumentException(a[1]);
        }
    }

    private static double num(String s) { return Double.parseDouble(s); }

    private static boolean on(String s) { return "on".equals(s) || "true".equals(s); }
}

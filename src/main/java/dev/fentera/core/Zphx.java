/*
 * Builds and holds the one client instance that a platform adapter drives. init assigns the
 * instance, registers the modules, loads saved config into them, then creates local waypoint
 * storage and HUD presets, and restarts stream alerts if the loaded config left them enabled.
 * Afterwards the platform calls tick once per game tick, renderHud per frame and the input hooks.
 * The waypoint methods merge server-sent, last-death and client-only points into one list, and
 * send adds and deletes either to the server link or to local storage, depending on whether the
 * server stores waypoints.
 */
package dev.fentera.core;

import dev.fentera.core.config.ConfigManager;
import dev.fentera.core.hud.HudModule;
import dev.fentera.core.module.Module;
import dev.fentera.core.module.ModuleManager;
import dev.fentera.core.net.ServerLink;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.waypoints.LocalWaypoints;

/**
 * Singleton entry point. Owns the module manager, config, and the server link.
 */
public final class Zphx {
    public static final String NAME = "Zyphorix Client";

    /** Read from the zphx-version.txt resource; "dev" when it is missing or empty. */
    public static final String VERSION = readVersion();

    /**
     * Reads the whole resource as one token and trims it, so "1.2\n" becomes "1.2"; a resource
     * holding only whitespace yields an empty string rather than "dev".
     */
    private static String readVersion() {
        java.io.InputStream in = Zphx.class.getResourceAsStream("/zphx-version.txt");
        if (in == null) return "dev";
        try {
            // The "\\A" delimiter matches only at the start of input, so next() returns the entire
            // stream instead of the first word.
            java.util.Scanner s = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return s.hasNext() ? s.next().trim() : "dev";
        } finally {
            // A failure while closing is swallowed so the version already read is still returned.
            try { in.close(); } catch (java.io.IOException ignored) {}
        }
    }

    /**
     * Set only by init; get() returns null until then.
     */
    private static Zphx instance;

    private final Platform platform;
    private final ModuleManager modules = new ModuleManager();
    private final ConfigManager config;
    private final ServerLink link = new ServerLink();
    /**
     * Not final because init creates it after config.load; it is null between construction and the
     * end of init.
     */
    private LocalWaypoints localWaypoints;
    private dev.fentera.core.hud.HudPresets presets;
    /**
     * Hurt time seen on the previous tick, or 0 while out of a world; tick compares against it to
     * find rising edges.
     */
    private int lastHurtTime;
    /**
     * Server address seen on the previous tick, or null while out of a world.
     */
    private String lastServer;

    private Zphx(Platform platform) {
        this.platform = platform;
        // config.json lives directly in the platform's config directory.
        this.config = new ConfigManager(platform.configDir());
    }

    /** Call once; a second call throws. */
    public static Zphx init(Platform platform) {
        if (instance != null) {
            throw new IllegalStateException("Already initialized");
        }
        // The instance must be assigned before config.load, because the loader reaches the modules
        // through Zphx.get().
        instance = new Zphx(platform);
        // Modules must be registered before loading, since load looks up each saved id and skips
        // any id not yet registered.
        instance.registerModules();
        instance.config.load();
        instance.localWaypoints = new LocalWaypoints(platform.configDir());
        instance.presets = new dev.fentera.core.hud.HudPresets(platform.configDir());
        // Resume stream alerts only if they were left on.
        dev.fentera.core.module.mods.StreamAlertsModule alerts =
            instance.modules.get(dev.fentera.core.module.mods.StreamAlertsModule.class);
        // Uses the enabled flag just restored by config.load, so alerts start at launch only when
        // saved as on.
        if (alerts.isEnabled()) alerts.start();
        log("Zyphorix Client " + VERSION + " loaded for Minecraft "
                + platform.minecraftVersion() + " with " + instance.modules.all().size() + " modules");
        return instance;
    }

    public static Zphx get() { return instance; }

    /**
     * Every module that init, renderHud or the waypoint methods fetch with modules.get must be
     * registered here, and the config loader only restores modules listed here.
     */
    private void registerModules() {
        // HUDs
        modules.register(new dev.fentera.core.hud.mods.FpsHud());
        modules.register(new dev.fentera.core.hud.mods.CpsHud());
        modules.register(new dev.fentera.core.hud.mods.KeystrokesHud());
        modules.register(new dev.fentera.core.hud.mods.CoordinatesHud());
        modules.register(new dev.fentera.core.hud.mods.ArmorStatusHud());
        modules.register(new dev.fentera.core.hud.mods.PingHud());
        modules.register(new dev.fentera.core.hud.mods.DirectionHud());
        modules.register(new dev.fentera.core.hud.mods.ClockHud());
        modules.register(new dev.fentera.core.hud.mods.MemoryHud());
        modules.register(new dev.fentera.core.hud.mods.ServerAddressHud());
        modules.register(new dev.fentera.core.hud.mods.PotionHud());
        modules.register(new dev.fentera.core.hud.mods.ComboHud());
        modules.register(new dev.fentera.core.hud.mods.ReachHud());
        modules.register(new dev.fentera.core.hud.mods.SpeedHud());
        modules.register(new dev.fentera.core.hud.mods.NetworkInfoHud());
        modules.register(new dev.fentera.core.hud.mods.CountdownHud());
        // Toggle features
        modules.register(new dev.fentera.core.module.mods.ZoomModule());
        modules.register(new dev.fentera.core.module.mods.ToggleSprintModule());
        modules.register(new dev.fentera.core.module.mods.ToggleSneakModule());
        modules.register(new dev.fentera.core.module.mods.FullbrightModule());
        modules.register(new dev.fentera.core.module.mods.NoHurtCamModule());
        modules.register(new dev.fentera.core.module.mods.CrosshairModule());
        modules.register(new dev.fentera.core.module.mods.WaypointsModule());
        modules.register(new dev.fentera.core.module.mods.NotificationsModule());
        modules.register(new dev.fentera.core.module.mods.StreamAlertsModule());
        modules.register(new dev.fentera.core.module.mods.ChatModule());
        modules.register(new dev.fentera.core.module.mods.ScoreboardModule());
        modules.register(new dev.fentera.core.module.mods.BlockOutlineModule());
        modules.register(new dev.fentera.core.module.mods.HitColorModule());
        modules.register(new dev.fentera.core.module.mods.TimeChangerModule());
        modules.register(new dev.fentera.core.module.mods.ItemPhysicsModule());
        modules.register(new dev.fentera.core.module.mods.TitleScreenModule());
        modules.register(new dev.fentera.core.module.mods.StreamerModeModule());
        modules.register(new dev.fentera.core.module.mods.DeathWaypointModule());
        modules.register(new dev.fentera.core.module.mods.ShareCoordsModule());
        modules.register(new dev.fentera.core.module.mods.ArmorWarningModule());
        modules.register(new dev.fentera.core.module.mods.ScreenshotClipboardModule());
        modules.register(new dev.fentera.core.module.mods.KeybindCheckModule());
        // Party
        modules.register(new dev.fentera.core.hud.mods.VoiceChatHud());
        modules.register(new dev.fentera.core.hud.mods.PartyHud());
    }

    public Platform platform() { return platform; }
    public ModuleManager modules() { return modules; }
    public ConfigManager config() { return config; }
    public ServerLink link() { return link; }
    public LocalWaypoints localWaypoints() { return localWaypoints; }
    public dev.fentera.core.hud.HudPresets presets() { return presets; }

    /** Open the screenshot gallery. */
    public void openScreenshots() { platform.openScreen(new dev.fentera.core.ui.ScreenshotScreen()); }

    /** One row in the waypoint list. */
    public static final class WaypointRow {
        public final String id, name, kindLabel;
        public final double x, y, z;
        public final int color;
        public final boolean deletable, hidden;
        WaypointRow(String id, String name, String kindLabel, double x, double y, double z,
                    int color, boolean deletable, boolean hidden) {
            this.id = id; this.name = name; this.kindLabel = kindLabel;
            this.x = x; this.y = y; this.z = z; this.color = color;
            this.deletable = deletable; this.hidden = hidden;
        }
    }

    /** All waypoints for the list: server-sent ones, the last death and client-only ones. */
    public java.util.List<WaypointRow> waypointRows() {
        java.util.List<WaypointRow> out = new java.util.ArrayList<>();
        for (ServerLink.Waypoint w : link.waypoints()) {
            // Kind "personal" maps to "Yours", "party" to "Party", and any other kind, including
            // null, to "Server"; only personal ones are deletable.
            String label = "personal".equals(w.kind) ? "Yours" : "party".equals(w.kind) ? "Party" : "Server";
            boolean deletable = "personal".equals(w.kind);
            out.add(new WaypointRow(w.id, w.name, label, w.x, w.y, w.z, w.color, deletable,
                    localWaypoints.isHidden(w.id)));
        }
        // The last-death waypoint is always the player's own, anchored client-side.
        double[] death = modules.get(dev.fentera.core.module.mods.DeathWaypointModule.class).point();
        if (death != null) {
            // The fixed id "death" keys its hidden state; deleting it goes through the name "Last
            // death" in deletePersonalWaypoint.
            out.add(new WaypointRow("death", "Last death", "Death", death[0], death[1], death[2], 0xFFD8054A, true,
                    localWaypoints.isHidden("death")));
        }
        // Client-only waypoints when the server doesn't store them - deletable, but not shared.
        String world = platform.worldKey();
        // Local entries are listed only in a world and only when the server does not store
        // waypoints, matching where addPersonalWaypoint puts them.
        if (world != null && !link.serverStoresWaypoints()) {
            for (LocalWaypoints.Entry e : localWaypoints.list(world, platform.dimension())) {
                // The "l:" prefix keeps local hidden-state keys apart from server ids, so a local
                // "Home" is tracked as "l:Home".
                String id = "l:" + e.name;
                out.add(new WaypointRow(id, e.name, "Yours", e.x, e.y, e.z,
                        ServerLink.color(e.color), true, localWaypoints.isHidden(id)));
            }
        }
        return out;
    }

    /** Add one of your own waypoints - stored by the server when it supports that, otherwise locally. */
    public void addPersonalWaypoint(String name, double x, double y, double z, String color) {
        // With no server storage and no world key, the waypoint is not stored anywhere.
        if (link.serverStoresWaypoints()) {
            link.addPersonalWaypoint(name, x, y, z, color);
        } else if (platform.worldKey() != null) {
            localWaypoints.put(platform.worldKey(), platform.dimension(),
                new LocalWaypoints.Entry(name, x, y, z, color));
        }
    }

    /** Delete one of your own waypoints. */
    public void deletePersonalWaypoint(String name) {
        // Matches the display name given to the death row, and clears the death point instead of
        // touching server or local storage.
        if ("Last death".equals(name)) { modules.get(dev.fentera.core.module.mods.DeathWaypointModule.class).clear(); return; }
        if (link.serverStoresWaypoints()) link.deletePersonalWaypoint(name);
        else if (platform.worldKey() != null) localWaypoints.remove(platform.worldKey(), platform.dimension(), name);
    }

    /** Open the waypoint list. */
    public void openWaypoints() { platform.openScreen(new dev.fentera.core.ui.WaypointScreen()); }

    /**
     * Ticks enabled modules first, then applies server presets, advances the server link, and
     * finally turns hurt-time changes into combo events.
     */
    public void tick() {
        for (Module m : modules.all()) if (m.isEnabled()) m.onTick();
        // Apply the per-server HUD layout when the player joins (or switches server).
        String server = platform.inWorld() ? platform.serverAddress() : null;
        // Staying on server A never reapplies; going A, then no world, then A reapplies A's layout
        // on the rejoin.
        if (server != null && !server.equals(lastServer)) presets.applyFor(server);
        lastServer = server;
        link.tick();
        // Detect incoming hits via the hurt-time rising edge (fires once per hurt).
        int hurt = platform.inWorld() ? platform.hurtTime() : 0;
        // Only an increase fires: 0 to 10 fires once, while 10, 9, 8 as it counts down do not.
        if (hurt > lastHurtTime) dev.fentera.core.hud.mods.ComboHud.onHurt();
        lastHurtTime = hurt;
    }

    /**
     * Draw order sets layering: waypoints, crosshair, HUD modules, then notifications, each later
     * layer over the earlier.
     */
    public void renderHud(Renderer r) {
        // Waypoints draw first, beneath the HUD elements.
        dev.fentera.core.module.mods.WaypointsModule waypoints =
            modules.get(dev.fentera.core.module.mods.WaypointsModule.class);
        if (waypoints.isEnabled()) waypoints.render(r);
        // Crosshair draws beneath the HUD modules.
        dev.fentera.core.module.mods.CrosshairModule crosshair =
            modules.get(dev.fentera.core.module.mods.CrosshairModule.class);
        // Skipped when the platform reports the crosshair hidden, even if the module is on.
        if (crosshair.isEnabled() && platform.crosshairVisible()) crosshair.render(r);
        for (Module m : modules.all()) {
            // A HUD module is drawn only when enabled and visible(false) is true, and it is drawn
            // at its stored position.
            if (m instanceof HudModule && m.isEnabled()
                    && ((HudModule) m).visible(false)) {
                ((HudModule) m).renderAtPosition(r, false);
            }
        }
        // Notifications draw last, on top of the HUD.
        dev.fentera.core.module.mods.NotificationsModule notifications =
            modules.get(dev.fentera.core.module.mods.NotificationsModule.class);
        if (notifications.isEnabled()) notifications.render(r);
    }

    // --- input hooks ----------------------------------------------------------
    public void onMouseButton(int button) { dev.fentera.core.hud.mods.CpsHud.click(button); }
    /** A hit was dealt; passes the measured reach on to the reach HUD. */
    public void onAttack(double reach) {
        // Each attack feeds both the combo counter and the reach display.
        dev.fentera.core.hud.mods.ComboHud.onHit();
        dev.fentera.core.hud.mods.ReachHud.onHit(reach);
    }

    // --- screen openers -------------------------------------------------------
    public void openModMenu() { platform.openScreen(new dev.fentera.core.ui.ModMenuScreen()); }
    public void openHudEditor() { platform.openScreen(new dev.fentera.core.ui.HudEditorScreen()); }

    /**
     * Saves module config only; save reaches the modules through Zphx.get(), so it needs the
     * instance still in place.
     */
    public void shutdown() {
        config.save();
    }

    /**
     * Writes to standard output with a fixed prefix.
     */
    public static void log(String msg) {
        System.out.println("[Zyphorix Client] " + msg);
    }
}

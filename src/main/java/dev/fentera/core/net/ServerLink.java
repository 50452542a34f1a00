/*
 * Keeps the client's view of what the connected server has pushed over the zphx channel and drives
 * the hello handshake. receive parses each JSON message and updates waypoints, toasts, HUD lines,
 * countdowns, features or restrictions under the object's lock, clamping counts and lengths on the
 * way in. Render code reads them back through synchronized getters, some of which prune expired
 * entries first. onJoin, onChannelRegistered and tick send or resend hello until a welcome
 * arrives, and onDisconnect wipes the state and lifts all module restrictions. Calls to the
 * platform and to modules run outside the lock.
 */
package dev.fentera.core.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Client-side state of the zphx server protocol. Holds the waypoints, HUD lines
 * and notifications the connected server has pushed, and the set of modules it
 * has asked us to disable. Cleared on disconnect.
 */
public final class ServerLink {

    /** A single server-managed waypoint. */
    public static final class Waypoint {
        public final String id;
        public final String name;
        public final String kind; // defaults to "server"
        public final double x, y, z;
        /**
         * receive fills this through color(), which only returns values whose alpha byte is 0xFF.
         */
        public final int color; // ARGB

        public Waypoint(String id, String name, double x, double y, double z, int color, String kind) {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.color = color;
            this.kind = kind;
        }
    }

    /** A live HUD countdown, re-timed locally against a wall-clock deadline. */
    public static final class Countdown {
        public final String id;
        public final String title;
        public final long endsAt; // ms epoch

        Countdown(String id, String title, long endsAt) {
            this.id = id;
            this.title = title;
            this.endsAt = endsAt;
        }

        /**
         * Rounds up to whole seconds and never drops below zero: 1001 ms left gives (1001 + 999) /
         * 1000 = 2, exactly 0 ms gives 0, and once past the deadline the negative result is
         * clamped to 0.
         */
        public int secondsLeft() {
            return (int) Math.max(0, (this.endsAt - System.currentTimeMillis() + 999) / 1000);
        }
    }

    private static final int MAX_WAYPOINTS = 64;
    private static final int MAX_HUD_LINES = 12;

    /** A transient notification, already size-capped and timed. */
    public static final class Toast {
        public final String title, body, tone;
        /**
         * start comes from the clock when the toast is built, so its lifetime counts from receipt
         * or local creation.
         */
        public final long start, duration; // ms epoch / display millis
        Toast(String title, String body, String tone, long duration) {
            this.title = title; this.body = body; this.tone = tone;
            this.duration = duration; this.start = System.currentTimeMillis();
        }
    }

    private static final int MAX_TOASTS = 4;
    /**
     * Keyed by id in insertion order; replacing an existing id keeps its original position.
     */
    private final Map<String, Waypoint> waypoints = new LinkedHashMap<String, Waypoint>();
    private final List<Toast> toasts = new ArrayList<Toast>();
    /**
     * Holds the ids exactly as the server last sent them, including ones for modules that are not
     * restrictable.
     */
    private final Set<String> restricted = new HashSet<String>();
    private final Set<String> features = new HashSet<String>();
    private final Map<String, Countdown> countdowns = new LinkedHashMap<String, Countdown>();
    /** Server to switch to shortly after joining, taken from the
     *  {@code zphx.joinServer} system property. */
    private String pendingServer = System.getProperty("zphx.joinServer");
    /**
     * Counts in-world ticks only while a join server is still pending.
     */
    private int ticksSinceJoin;
    private String hudTitle;
    private List<String> hudLines = Collections.emptyList();
    private String serverName;
    /**
     * helloSent blocks duplicate hellos until cleared, welcomed stops retries once the server
     * answered, and helloAttempts with lastHello feed the watchdog in tick.
     */
    private boolean helloSent;
    private boolean welcomed;
    private int helloAttempts;
    private long lastHello;

    public synchronized Collection<Waypoint> waypoints() {
        // Returns a copy, so callers can iterate while receive keeps changing the map.
        return new ArrayList<Waypoint>(this.waypoints.values());
    }

    public synchronized List<String> hudLines() {
        // Each hud.set builds a new list and swaps the reference without changing it afterwards,
        // so callers may keep it outside the lock.
        return this.hudLines;
    }

    public synchronized String hudTitle() {
        return this.hudTitle;
    }

    public synchronized String serverName() {
        return this.serverName;
    }

    public synchronized boolean connected() {
        // serverName is only set by welcome, so this stays false until the handshake completes and
        // again after onDisconnect.
        return this.serverName != null;
    }

    public synchronized boolean isRestricted(String moduleId) {
        return this.restricted.contains(moduleId);
    }

    public synchronized boolean hasFeature(String f) {
        return this.features.contains(f);
    }

    /** Whether THIS server stores personal waypoints per player for us. */
    public boolean serverStoresWaypoints() {
        return this.hasFeature(Protocol.FEATURE_WAYPOINTS);
    }

    /** A snapshot of countdowns that still have time left (or ended < a few s
     *  ago). Prunes the run-off. */
    public synchronized List<Countdown> countdowns() {
        // An ended countdown stays listed for up to three seconds so it can be shown at zero; one
        // that ended 3001 ms ago is removed here.
        long now = System.currentTimeMillis();
        java.util.Iterator<Countdown> it = this.countdowns.values().iterator();
        while (it.hasNext()) {
            if (now - it.next().endsAt > 3000L) it.remove();
        }
        return new ArrayList<Countdown>(this.countdowns.values());
    }

    /** Show a purely local toast, capped like a server one. */
    public synchronized void localToast(String title, String body, String tone) {
        // Local toasts last 7000 ms and share the server toasts' 60 and 200 character caps and the
        // limit of four.
        this.toasts.add(new Toast(clip(title, 60), clip(body, 200), tone, 7000));
        while (this.toasts.size() > MAX_TOASTS) this.toasts.remove(0);
    }

    /** Ask the server to store one of MY personal waypoints. */
    public void addPersonalWaypoint(String name, double x, double y, double z, String color) {
        Zphx.get().platform().sendToServer(
                Messages.waypointAdd(name, x, y, z, color));
    }

    public void deletePersonalWaypoint(String name) {
        Zphx.get().platform().sendToServer(
                Messages.waypointDelete(name));
    }

    /** Live toasts, oldest first; prunes expired ones. */
    public synchronized List<Toast> toasts() {
        long now = System.currentTimeMillis();
        // Walks backwards so a removal does not shift entries still to be checked; a toast
        // outlives its duration by 400 ms, so a 5000 ms toast goes once more than 5400 ms have
        // passed.
        for (int i = this.toasts.size() - 1; i >= 0; i--) {
            if (now - this.toasts.get(i).start > this.toasts.get(i).duration + 400) this.toasts.remove(i);
        }
        return new ArrayList<Toast>(this.toasts);
    }

    public void onJoin() {
        synchronized (this) {
            // Reset before sending because sayHello does nothing while helloSent is still true
            // from the previous server.
            this.helloSent = false;
            this.welcomed = false;
            this.helloAttempts = 0;
            this.ticksSinceJoin = 0;
        }
        this.sayHello();
    }

    /** Retry hello if we joined before the client's payload handlers registered. */
    public void onChannelRegistered() {
        synchronized (this) {
            if (this.welcomed) return;
            this.helloSent = false; // handlers are live now — send it for real
        }
        this.sayHello();
    }

    /** Called every tick: hello retry watchdog and the deferred auto-join. */
    public void tick() {
        // Asked once, outside the locks, for both the watchdog and the deferred auto-join.
        boolean inWorld = Zphx.get().platform().inWorld();
        boolean retry;
        synchronized (this) {
            // Retries only in a world, when a hello went out, no welcome came back within 5000 ms
            // and fewer than four attempts were made; with the first hello from onJoin counted, the
            // watchdog adds at most three.
            retry = this.helloSent && !this.welcomed
                    && this.helloAttempts < 4
                    && System.currentTimeMillis() - this.lastHello > 5000L
                    && inWorld;
            if (retry) this.helloSent = false;
        }
        if (retry) this.sayHello();

        String server = null;
        synchronized (this) {
            if (this.pendingServer != null && inWorld) {
                // pendingServer is cleared once taken, so the switch happens at most once per
                // process even across later joins.
                if (++this.ticksSinceJoin == 40) { // ~2s: let the join settle
                    server = this.pendingServer;
                    this.pendingServer = null;
                }
            }
        }
        // Only plain server names are passed on to the `/server` command.
        if (server != null && server.matches("[A-Za-z0-9_.-]{1,32}")) {
            // A name failing the pattern is dropped, and since pendingServer is already null it is
            // not tried again.
            Zphx.get().platform().sendCommand("server " + server);
        }
    }

    public void sayHello() {
        synchronized (this) {
            // Setting the flag inside the lock means two threads calling together send only one
            // hello.
            if (this.helloSent) return;
            this.helloSent = true;
            this.helloAttempts++;
            this.lastHello = System.currentTimeMillis();
        }
        Zphx.get().platform().sendToServer(
                Messages.hello(Zphx.VERSION, Zphx.get().platform().minecraftVersion()));
    }

    public void onDisconnect() {
        synchronized (this) {
            this.waypoints.clear();
            this.toasts.clear();
            this.hudLines = Collections.emptyList();
            this.hudTitle = null;
            this.serverName = null;
            this.features.clear();
            this.countdowns.clear();
            this.helloSent = false;
            this.welcomed = false;
            this.helloAttempts = 0;
        }
        // Runs outside the lock; passing an empty set unrestricts every module again.
        this.applyRestrictions(Collections.<String>emptySet());
    }

    /** Apply one incoming server message. Tolerant of bad data. */
    public void receive(String json) {
        JsonObject o;
        try {
            o = new JsonParser().parse(json).getAsJsonObject();
        } catch (Exception e) {
            Zphx.log("Ignoring malformed server message"); // never echo content
            return;
        }
        // A message whose type matches no branch, including one with no type, is ignored.
        String type = str(o, "type", "");
        try {
            if (Protocol.WELCOME.equals(type)) {
                synchronized (this) {
                    // A welcome without "server" still counts as connected, under the name
                    // "Server".
                    this.serverName = str(o, "server", "Server");
                    this.welcomed = true;
                    this.features.clear();
                    if (o.has("features")) {
                        for (com.google.gson.JsonElement e : o.getAsJsonArray("features"))
                            this.features.add(e.getAsString());
                    }
                }
            } else if (Protocol.NOTIFY.equals(type)) {
                // Clamps the display time: "ms":100 gives 1500, "ms":60000 gives 30000, and no
                // "ms" gives 5000.
                int ms = o.has("ms") ? Math.max(1500, Math.min(30000, o.get("ms").getAsInt())) : 5000;
                synchronized (this) {
                    this.toasts.add(new Toast(clip(str(o, "title", ""), 60), clip(str(o, "body", null), 200),
                            str(o, "tone", "info"), ms));
                    while (this.toasts.size() > MAX_TOASTS) this.toasts.remove(0);
                }
            } else if (Protocol.WAYPOINT_SET.equals(type)) {
                // A missing coordinate throws here and the catch below drops the message; a
                // missing id becomes "", so id-less waypoints share one entry.
                Waypoint w = new Waypoint(str(o, "id", ""), clip(str(o, "name", "Waypoint"), 40),
                        o.get("x").getAsDouble(), o.get("y").getAsDouble(), o.get("z").getAsDouble(),
                        color(str(o, "color", null)), str(o, "kind", "server"));
                synchronized (this) {
                    // Cap the list: a server can update waypoints — even on
                    // tick — but never grow a client's memory/render cost
                    // without bound. Overwriting an existing id is free.
                    if (this.waypoints.size() < MAX_WAYPOINTS || this.waypoints.containsKey(w.id)) {
                        this.waypoints.put(w.id, w);
                    }
                }
            } else if (Protocol.WAYPOINT_REMOVE.equals(type)) {
                synchronized (this) {
                    this.waypoints.remove(str(o, "id", ""));
                }
            } else if (Protocol.WAYPOINT_CLEAR.equals(type)) {
                synchronized (this) {
                    this.waypoints.clear();
                }
            } else if (Protocol.HUD_SET.equals(type)) {
                // Cap line count AND length so a server can't push enormous
                // text over the screen.
                List<String> lines = new ArrayList<String>();
                com.google.gson.JsonArray a = o.has("lines") ? o.getAsJsonArray("lines") : new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement e : a) {
                    if (lines.size() < MAX_HUD_LINES) {
                        String line = e.getAsString();
                        // Keeps the first 12 lines, each cut to 48 characters; later array entries
                        // are read but skipped.
                        lines.add(line.length() > 48 ? line.substring(0, 48) : line);
                    }
                }
                String title = str(o, "title", null);
                // A hud.set without "title" clears any previous title; a 40-character one keeps
                // its first 32.
                if (title != null && title.length() > 32) title = title.substring(0, 32);
                synchronized (this) {
                    this.hudTitle = title;
                    this.hudLines = lines;
                }
            } else if (Protocol.HUD_CLEAR.equals(type)) {
                synchronized (this) {
                    this.hudLines = Collections.emptyList();
                    this.hudTitle = null;
                }
            } else if (Protocol.COUNTDOWN.equals(type)) {
                // Clamps to 0..86400 and turns it into a wall-clock deadline: "seconds":90
                // received at time T gives endsAt = T + 90000. A missing "seconds" throws and
                // drops the message.
                int seconds = Math.max(0, Math.min(86400, o.get("seconds").getAsInt()));
                Countdown c = new Countdown(str(o, "id", "event"), clip(str(o, "title", "Countdown"), 40),
                        System.currentTimeMillis() + seconds * 1000L);
                synchronized (this) {
                    this.countdowns.put(c.id, c);
                }
            } else if (Protocol.COUNTDOWN_CLEAR.equals(type)) {
                String id = str(o, "id", null);
                synchronized (this) {
                    // Without an id every countdown goes, matching Messages.clearCountdown(null).
                    if (id == null) this.countdowns.clear();
                    else this.countdowns.remove(id);
                }
            } else if (Protocol.RESTRICT.equals(type)) {
                Set<String> ids = new HashSet<String>();
                com.google.gson.JsonArray a = o.has("modules") ? o.getAsJsonArray("modules") : new com.google.gson.JsonArray();
                for (com.google.gson.JsonElement e : a) ids.add(e.getAsString());
                // The new set replaces the old one entirely; a restrict with no "modules" lifts
                // all restrictions.
                this.applyRestrictions(ids);
            }
        } catch (Exception e) {
            // Malformed / hostile server data: log only the TYPE (never the raw
            // payload, which could flood the console or carry junk).
            Zphx.log("Ignoring invalid '" + type + "' message: " + e);
        }
    }

    private void applyRestrictions(Set<String> ids) {
        synchronized (this) {
            this.restricted.clear();
            this.restricted.addAll(ids);
        }
        // Only ever disable modules that allow being restricted.
        for (Module m : Zphx.get().modules().all()) {
            // Visits every module so that ones left off the new list are unrestricted again.
            m.setRestricted(ids.contains(m.id) && m.restrictable());
        }
    }

    private static String str(JsonObject o, String k, String def) {
        com.google.gson.JsonElement e = o.get(k);
        // A missing or JSON-null field gives def, so passing null as def leaves an optional value
        // absent.
        return (e == null || e.isJsonNull()) ? def : e.getAsString();
    }

    private static String clip(String s, int max) {
        // null passes through unchanged, so an absent toast body stays null.
        return (s != null && s.length() > max) ? s.substring(0, max) : s;
    }

    /** "#RRGGBB" → opaque ARGB; a default colour when absent or invalid. */
    public static int color(String hex) {
        if (hex != null && hex.matches("#[0-9a-fA-F]{6}")) {
            // "#00FF00" gives 0xFF00FF00; a string without the leading # or without exactly six
            // hex digits gets the default.
            return 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
        }
        return 0xFFF3059B;
    }
}

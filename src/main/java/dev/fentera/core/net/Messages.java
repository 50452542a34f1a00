/*
 * Builds the JSON text of each zphx protocol message as a string ready to send on the plugin
 * channel. Each public method starts from base, adds its own fields and serialises the object with
 * toString. Optional fields are left out rather than sent as null, and ServerLink.receive fills in
 * its own defaults for missing ones. No state is kept between calls.
 */
package dev.fentera.core.net;

import java.util.Collection;

/** Builders for the JSON payloads of the zphx protocol, in both directions. */
public final class Messages {

    private Messages() { }

    /**
     * Every message carries "v" and "type" so the receiver can dispatch on type; base("hud.clear")
     * alone yields {"v":1,"type":"hud.clear"}.
     */
    private static com.google.gson.JsonObject base(String type) {
        com.google.gson.JsonObject o = new com.google.gson.JsonObject();
        o.addProperty("v", Protocol.VERSION);
        o.addProperty("type", type);
        return o;
    }

    /**
     * Copies the strings into a JSON array in iteration order, so a List keeps its order while a
     * HashSet gives none in particular.
     */
    private static com.google.gson.JsonArray array(Collection<String> items) {
        com.google.gson.JsonArray a = new com.google.gson.JsonArray();
        for (String s : items) a.add(new com.google.gson.JsonPrimitive(s));
        return a;
    }

    public static String hello(String clientVersion, String mcVersion) {
        com.google.gson.JsonObject o = base(Protocol.HELLO);
        o.addProperty("client", clientVersion);
        o.addProperty("mc", mcVersion);
        return o.toString();
    }

    /** Server → client: announce the server name + the optional features it enabled. */
    public static String welcome(String serverName) {
        // Sends an empty "features" array, so the client clears any features announced earlier.
        return welcome(serverName, java.util.Collections.<String>emptyList());
    }

    public static String welcome(String serverName, Collection<String> features) {
        com.google.gson.JsonObject o = base(Protocol.WELCOME);
        o.addProperty("server", serverName);
        o.add("features", array(features));
        return o.toString();
    }

    /** Client → server: add one of YOUR personal waypoints. Only its name, coordinates and colour are sent. */
    public static String waypointAdd(String name, double x, double y, double z, String color) {
        com.google.gson.JsonObject o = base(Protocol.WAYPOINT_ADD);
        o.addProperty("name", name);
        o.addProperty("x", x);
        o.addProperty("y", y);
        o.addProperty("z", z);
        // A null colour leaves the field out and the client falls back to its default colour.
        if (color != null) o.addProperty("color", color);
        return o.toString();
    }

    public static String waypointDelete(String name) {
        com.google.gson.JsonObject o = base(Protocol.WAYPOINT_DELETE);
        o.addProperty("name", name);
        return o.toString();
    }

    /** Server → client: start or replace a shared countdown. */
    public static String countdown(String id, String title, int seconds) {
        com.google.gson.JsonObject o = base(Protocol.COUNTDOWN);
        o.addProperty("id", id);
        o.addProperty("title", title);
        o.addProperty("seconds", seconds);
        return o.toString();
    }

    public static String clearCountdown(String id) {
        com.google.gson.JsonObject o = base(Protocol.COUNTDOWN_CLEAR);
        // With a null id there is no "id" field, which makes the client clear every countdown
        // instead of one.
        if (id != null) o.addProperty("id", id);
        return o.toString();
    }

    public static String notify(String title, String body, String tone, int ms) {
        com.google.gson.JsonObject o = base(Protocol.NOTIFY);
        o.addProperty("title", title);
        if (body != null) o.addProperty("body", body);
        if (tone != null) o.addProperty("tone", tone);
        // A zero or negative duration omits "ms", so the client uses 5000 ms; other values are
        // clamped there to 1500..30000.
        if (ms > 0) o.addProperty("ms", ms);
        return o.toString();
    }

    public static String waypoint(String id, String name, double x, double y, double z, String color) {
        return waypoint(id, name, x, y, z, color, null);
    }

    public static String waypoint(String id, String name, double x, double y, double z, String color, String kind) {
        com.google.gson.JsonObject o = base(Protocol.WAYPOINT_SET);
        // With kind null, as in the six-argument overload, the field is omitted and the client
        // stores "server".
        if (kind != null) o.addProperty("kind", kind);
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("x", x);
        o.addProperty("y", y);
        o.addProperty("z", z);
        if (color != null) o.addProperty("color", color);
        return o.toString();
    }

    public static String removeWaypoint(String id) {
        com.google.gson.JsonObject o = base(Protocol.WAYPOINT_REMOVE);
        o.addProperty("id", id);
        return o.toString();
    }

    public static String clearWaypoints() {
        return base(Protocol.WAYPOINT_CLEAR).toString();
    }

    public static String hud(String title, Collection<String> lines) {
        com.google.gson.JsonObject o = base(Protocol.HUD_SET);
        if (title != null) o.addProperty("title", title);
        // The client keeps at most 12 of these lines and cuts each to 48 characters.
        o.add("lines", array(lines));
        return o.toString();
    }

    public static String clearHud() {
        return base(Protocol.HUD_CLEAR).toString();
    }

    public static String restrict(Collection<String> moduleIds) {
        com.google.gson.JsonObject o = base(Protocol.RESTRICT);
        // The list replaces the client's whole restricted set, so an empty collection lifts every
        // earlier restriction.
        o.add("modules", array(moduleIds));
        return o.toString();
    }
}

/*
 * Holds the shared constants of the zphx protocol: the plugin channel name, the version number put
 * into each message, the type strings for each direction and the feature names a server can list
 * in welcome. Messages uses them to build payloads and ServerLink compares incoming types against
 * them to dispatch.
 */
package dev.fentera.core.net;

/**
 * A tiny, versioned JSON protocol over the {@code zphx:main} plugin-message
 * channel. Every message is a JSON object: {@code {"v":1,"type":"...", ...}}.
 *
 * <p>Unknown types and fields are ignored.
 *
 * <h3>Client → server</h3>
 * {@code hello} — sent after joining, or once the channel registers.
 * {@code waypoint.add} / {@code waypoint.delete} — manage THIS player's PERSONAL
 * waypoints.
 *
 * <h3>Server → client</h3>
 * {@code welcome}                 — handshake reply; announces features
 * {@code waypoint.set} / {@code waypoint.remove} / {@code waypoint.clear}
 * {@code hud.set} / {@code hud.clear}
 * {@code restrict}                — disable a list of zphx module ids
 * {@code notify}                  — a transient toast notification
 * {@code countdown} / {@code countdown.clear} — shared countdowns
 */
public final class Protocol {

    private Protocol() { }

    /**
     * Written into the "v" field of every message by Messages.base; ServerLink.receive does not
     * check it on arrival.
     */
    public static final int VERSION = 1;
    public static final String CHANNEL = "zphx:main";

    // Client -> server
    public static final String HELLO = "hello";
    public static final String WAYPOINT_ADD = "waypoint.add";
    public static final String WAYPOINT_DELETE = "waypoint.delete";

    // Server -> client
    public static final String WELCOME = "welcome";
    public static final String NOTIFY = "notify";
    public static final String WAYPOINT_SET = "waypoint.set";
    public static final String WAYPOINT_REMOVE = "waypoint.remove";
    public static final String WAYPOINT_CLEAR = "waypoint.clear";
    public static final String HUD_SET = "hud.set";
    public static final String HUD_CLEAR = "hud.clear";
    public static final String RESTRICT = "restrict";

    // Server -> client — zphx-only extensions.
    /** A shared countdown. */
    public static final String COUNTDOWN = "countdown";
    public static final String COUNTDOWN_CLEAR = "countdown.clear";

    // Optional features a server announces in `welcome`.
    public static final String FEATURE_WAYPOINTS = "waypoints"; // persist personal waypoints
    public static final String FEATURE_PARTY = "party";
    /**
     * Same text as the COUNTDOWN type, but it appears in the welcome feature list rather than in a
     * "type" field, so the two never clash.
     */
    public static final String FEATURE_COUNTDOWN = "countdown"; // shared countdowns
}

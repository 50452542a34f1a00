/*
 * Constant table of the members StreamAlertsModule polls, one two-element row per member. Row
 * order sets the order of logins in the request and the order in which one check raises toasts.
 * Only the first element goes into the request and the watch link; the second appears only in
 * toast text.
 */
package dev.fentera.core.module.mods;

/** The Zyphorix stream team. */
public final class StreamTeam {
    /** Browser URL slug (and the key in the server's live map), then display name. */
    public static final String[][] MEMBERS = {
        {"streamer01", "Streamer 01"},
        {"streamer02", "Streamer 02"},
        {"streamer03", "Streamer 03"},
        {"streamer04", "Streamer 04"},
        {"streamer05", "Streamer 05"},
        {"streamer06", "Streamer 06"},
        {"streamer07", "Streamer 07"},
        {"streamer08", "Streamer 08"},
        {"streamer09", "Streamer 09"},
        {"streamer10", "Streamer 10"},
        {"streamer11", "Streamer 11"},
        {"streamer12", "Streamer 12"},
        {"streamer13", "Streamer 13"},
        {"streamer14", "Streamer 14"},
        {"streamer15", "Streamer 15"},
        {"streamer16", "Streamer 16"},
        {"streamer17", "Streamer 17"},
        {"streamer18", "Streamer 18"},
        {"streamer19", "Streamer 19"},
    };

    /**
     * Private, so the class only holds MEMBERS and is never instantiated.
     */
    private StreamTeam() {
    }
}

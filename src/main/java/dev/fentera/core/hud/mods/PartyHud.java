/*
 * Filters the server link's waypoints down to those of kind party and lists each name with its
 * straight-line distance from the player, under a Party header. members rebuilds the list on every
 * call, so visible and lines each scan the waypoints separately.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.TextHudModule;
import dev.fentera.core.net.ServerLink;
import dev.fentera.core.platform.Platform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server's party members and how far away they are.
 *
 * <p>Members are the server's waypoints of kind {@code party}; distances are
 * recomputed from your current position each frame.
 */
public class PartyHud extends TextHudModule {

    public PartyHud() {
        super("partyhud", "Party List",
                "Lists your party members and how far away they are.", true, 0.0, 0.42);
    }

    @Override
    public boolean restrictable() {
        return false; // auto-hides with no party
    }

    private List<ServerLink.Waypoint> members() {
        List<ServerLink.Waypoint> out = new ArrayList<ServerLink.Waypoint>();
        for (ServerLink.Waypoint w : Zphx.get().link().waypoints()) {
            if ("party".equals(w.kind)) out.add(w);
        }
        return out;
    }

    @Override
    public boolean visible(boolean preview) {
        return preview || !members().isEmpty();
    }

    @Override
    protected List<String> lines(boolean preview) {
        if (preview) return Arrays.asList("Party", "Alex  42m", "Sam  310m");

        Platform p = platform();
        List<String> out = new ArrayList<String>();
        out.add("Party");
        for (ServerLink.Waypoint w : members()) {
            // Full 3D Euclidean distance, with the height difference included.
            double d = Math.sqrt((w.x - p.x()) * (w.x - p.x())
                    + (w.y - p.y()) * (w.y - p.y())
                    + (w.z - p.z()) * (w.z - p.z()));
            // Below 1000 the metres are truncated, so 42.9 shows as 42m; from 1000 up it is
            // kilometres with one decimal, so 1534 shows as 1.5km.
            out.add(w.name + "  " + (d >= 1000 ? String.format("%.1fkm", d / 1000) : (int) d + "m"));
        }
        return out;
    }
}

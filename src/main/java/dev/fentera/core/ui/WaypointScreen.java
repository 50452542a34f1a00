/*
 * Shows a panel that lists the rows from Zphx.get().waypointRows(), with an add row above made of
 * a name field, a colour swatch and an Add button. Typed characters build the name, and Enter or
 * the Add button calls add, which saves a personal waypoint at the player's floored position.
 * Panel geometry is set in init, and render and mouseClicked each re-derive the same offsets from
 * it, so changes must be mirrored in both. Scroll is clamped only in render. The note string
 * carries feedback from the last add or delete.
 */
package dev.fentera.core.ui;

import dev.fentera.core.Zphx;
import dev.fentera.core.net.ServerLink;
import dev.fentera.core.platform.Key;
import dev.fentera.core.platform.Renderer;

import java.util.List;

/**
 * Personal waypoints for the open world: add with a name, toggle visibility, delete.
 * Rows that are not deletable are listed without a delete button. While in a world,
 * every row shows its distance.
 */
public class WaypointScreen extends CoreScreen {
    /**
     * Each row steps by 22 pixels but is drawn 2 pixels shorter, which leaves a gap between rows.
     */
    private static final int ROW = 22;
    /**
     * The swatch cycles through these hex strings. The chosen string is drawn through
     * ServerLink.color and passed as it is to addPersonalWaypoint.
     */
    private static final String[] COLORS = {"#4527e0", "#f3059b", "#d8054a", "#f2600c",
            "#ffd23f", "#3ddc84", "#3fd8e8", "#5801ca", "#f7f5ff"};

    /**
     * Panel bounds are assigned in init, capped at 440x300 and centred with at least a 10-pixel
     * margin.
     */
    private int px, py, pw, ph;
    private String name = "";
    private int colorIdx = 0;
    /**
     * Pixel offset into the list. mouseScrolled can push it out of range, and render clamps it on
     * the next frame.
     */
    private double scroll;
    private String note = "";

    @Override
    protected void init() {
        // min keeps the panel inside small windows.
        pw = Math.min(440, width - 20);
        ph = Math.min(300, height - 20);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
    }

    @Override public boolean pausesGame() { return false; /* singleplayer: stay live */ }

    @Override
    public void render(Renderer r, int mx, int my) {
        r.rect(0, 0, width, height, 0x8807050F);
        Theme.panel(r, px, py, pw, ph, Theme.BG_SOLID);
        r.text("Waypoints", px + 12, py + 10, Theme.TEXT, false);
        ServerLink link = Zphx.get().link();
        // The header text depends on whether the server link stores waypoints, and falls back to
        // "this server" when there is no server name.
        String where = link.serverStoresWaypoints()
                ? "Yours are saved on " + (link.serverName() == null ? "this server" : link.serverName())
                : "Yours are saved on this computer";
        r.text(where, px + pw - 12 - r.textWidth(where), py + 10, Theme.FAINT, false);
        Theme.nebulaGradientH(r, px + 1, py + 25, px + pw - 1, py + 26);

        // add row: name field + color swatch + Add button
        int fy = py + 34;
        // The field width is the panel width minus the margins, swatch, button and gaps. For
        // example, pw=440 gives 314.
        int fw = pw - 24 - 20 - 70 - 12;
        r.rect(px + 12, fy, px + 12 + fw, fy + 18, Theme.PANEL);
        r.outline(px + 12, fy, px + 12 + fw, fy + 18, Theme.ACCENT);
        // The caret toggles every 500 ms.
        boolean caret = (System.currentTimeMillis() / 500) % 2 == 0;
        r.text(name.isEmpty() ? "Name your waypoint" + (caret ? "_" : "") : name + (caret ? "_" : ""),
                px + 17, fy + 5, name.isEmpty() ? Theme.FAINT : Theme.TEXT, false);
        int sx = px + 12 + fw + 6;
        r.rect(sx, fy, sx + 18, fy + 18, ServerLink.color(COLORS[colorIdx]));
        r.outline(sx - 1, fy - 1, sx + 19, fy + 19, Theme.BORDER_STRONG);
        int bx = sx + 24;
        Theme.button(r, bx, fy, 70, 18, "Add here", Theme.hover(mx, my, bx, fy, 70, 18));
        if (!note.isEmpty()) r.text(note, px + 12, fy + 22, Theme.MUTED, false);

        // list
        int ly = fy + 36;
        // The list runs from 36 pixels below the field to 8 pixels above the panel bottom.
        int lh = py + ph - 8 - ly;
        List<Zphx.WaypointRow> rows = Zphx.get().waypointRows();
        // For example, 10 rows take 220 pixels, and with lh=200 the list can scroll by 20.
        int maxScroll = Math.max(0, rows.size() * ROW - lh);
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        // Clips rows that are scrolled outside the list area.
        r.scissor(px + 1, ly, px + pw - 1, ly + lh);
        if (rows.isEmpty()) {
            r.centeredText(platform().inWorld() ? "No waypoints here yet. Name one above and press Add here."
                    : "Join a world to add waypoints.", px + pw / 2, ly + 14, Theme.FAINT, false);
        }
        int y = ly - (int) scroll;
        for (Zphx.WaypointRow w : rows) {
            // The pointer must also be inside the visible list, so a row scrolled out of view does
            // not highlight.
            boolean hov = Theme.hover(mx, my, px + 8, y, pw - 16, ROW - 2) && my >= ly && my < ly + lh;
            r.rect(px + 8, y, px + pw - 8, y + ROW - 2, hov ? Theme.PANEL_HOVER : Theme.PANEL);
            // A hidden row's swatch is drawn at alpha 0x60.
            r.rect(px + 14, y + 6, px + 22, y + 14, w.hidden ? Theme.withAlpha(w.color, 0x60) : w.color);
            r.text(Theme.trim(r, w.name, 130), px + 28, y + 6, w.hidden ? Theme.FAINT : Theme.TEXT, false);
            // Coordinates are truncated to whole numbers, and the rounded distance is appended
            // only while in a world.
            String info = w.kindLabel + "  " + (long) w.x + ", " + (long) w.y + ", " + (long) w.z
                    + (platform().inWorld() ? "  " + Math.round(dist(w)) + "m" : "");
            r.text(Theme.trim(r, info, pw - 230), px + 165, y + 6, Theme.MUTED, false);
            // Controls are laid out right to left: the delete "x" at the right edge, then Hide or
            // Show, moved 18 pixels further left when the row is deletable.
            int right = px + pw - 14;
            if (w.deletable) {
                boolean dh = hov && Theme.hover(mx, my, right - 10, y, 12, ROW - 2);
                r.text("x", right - 7, y + 6, dh ? Theme.ROSE : Theme.FAINT, false);
                right -= 18;
            }
            String eye = w.hidden ? "Show" : "Hide";
            boolean eh = hov && Theme.hover(mx, my, right - r.textWidth(eye), y, r.textWidth(eye) + 2, ROW - 2);
            r.text(eye, right - r.textWidth(eye), y + 6, eh ? Theme.ACCENT : Theme.MUTED, false);
            y += ROW;
        }
        r.endScissor();
    }

    private double dist(Zphx.WaypointRow w) {
        double dx = w.x - platform().x(), dy = w.y - platform().y(), dz = w.z - platform().z();
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * add needs a world. A blank name becomes "Waypoint N", where N is the row count plus one, so
     * 3 rows give "Waypoint 4". The position is floored to whole blocks, and the name is cleared
     * while the colour choice is kept.
     */
    private void add() {
        if (!platform().inWorld()) { note = "Join a world first."; return; }
        String n = name.trim();
        if (n.isEmpty()) n = "Waypoint " + (Zphx.get().waypointRows().size() + 1);
        Zphx.get().addPersonalWaypoint(n, Math.floor(platform().x()), Math.floor(platform().y()),
                Math.floor(platform().z()), COLORS[colorIdx]);
        note = "Saved \"" + n + "\".";
        name = "";
    }

    @Override
    public boolean mouseClicked(int mx, int my, int button) {
        // Repeats render's add-row geometry so the hit boxes line up with what is drawn.
        int fy = py + 34;
        int fw = pw - 24 - 20 - 70 - 12;
        int sx = px + 12 + fw + 6;
        int bx = sx + 24;
        if (Theme.hover(mx, my, bx, fy, 70, 18)) { add(); return true; }
        if (Theme.hover(mx, my, sx, fy, 18, 18)) {
            // right click cycles the swatch backwards
            colorIdx = (colorIdx + (button == 1 ? COLORS.length - 1 : 1)) % COLORS.length;
            return true;
        }
        int ly = fy + 36;
        int lh = py + ph - 8 - ly;
        // Clicks outside the list area return false.
        if (!Theme.hover(mx, my, px, ly, pw, lh)) return false;
        int y = ly - (int) scroll;
        for (Zphx.WaypointRow w : Zphx.get().waypointRows()) {
            if (Theme.hover(mx, my, px + 8, y, pw - 16, ROW - 2)) {
                int right = px + pw - 14;
                if (w.deletable) {
                    // The delete hit zone is everything from 10 pixels left of the right anchor to
                    // the row's right end. The deletion is made by name.
                    if (mx >= right - 10) { Zphx.get().deletePersonalWaypoint(w.name); note = "Deleted \"" + w.name + "\"."; return true; }
                    right -= 18;
                }
                // Visibility toggles within 30 pixels left of the anchor, through localWaypoints
                // by id. A click anywhere else on the row is still consumed.
                if (mx >= right - 30) { Zphx.get().localWaypoints().setHidden(w.id, !w.hidden); return true; }
                return true;
            }
            y += ROW;
        }
        return false;
    }

    /**
     * Scrolls 20 pixels per unit, and a positive amount moves the list up. It is not clamped here.
     */
    @Override public boolean mouseScrolled(int x, int y, double amount) { scroll -= amount * 20; return true; }

    @Override
    public boolean charTyped(char c) {
        // Only characters at or above 32 are accepted, with the name capped at 32 characters.
        // Anything else is left unconsumed.
        if (c >= 32 && name.length() < 32) { name += c; return true; }
        return false;
    }

    @Override
    public boolean keyPressed(Key key) {
        // Backspace is consumed even when the name is empty. Other keys apart from Enter go to
        // CoreScreen.
        if (key == Key.BACKSPACE) { if (!name.isEmpty()) name = name.substring(0, name.length() - 1); return true; }
        if (key == Key.ENTER) { add(); return true; }
        return super.keyPressed(key);
    }
}

/*
 * Projects each visible waypoint from world space onto the screen and draws a small pin with an
 * optional name and distance label. It builds forward, right and up camera vectors from yaw and
 * pitch once per frame. Each waypoint offset is expressed in those vectors and projected with a
 * perspective divide when it lies in front. Points behind the camera or outside the margin are
 * parked on the screen edge and drawn with only the pin and distance.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.NumberSetting;

/** Draws visible waypoints on screen, local and server alike. */
public class WaypointsModule extends Module {
    public final BooleanSetting distance = add(new BooleanSetting("distance", "Show Distance", true));
    public final NumberSetting maxDistance = add(new NumberSetting("max", "Max Distance (0 = any)", 0, 0, 2000, 50));
    public final NumberSetting scale = add(new NumberSetting("scale", "Scale", 1.0, 0.5, 2.0, 0.05));

    public WaypointsModule() {
        super("waypoints", "Waypoints", "Shows your waypoints and the server's. Press B to add your own.", Category.NETWORK, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    public void render(Renderer r) {
        Platform p = platform();
        if (!p.inWorld()) {
            return;
        }
        int w = r.screenWidth();
        int h = r.screenHeight();

        double yaw = Math.toRadians(p.yaw());
        double pitch = Math.toRadians(p.pitch());
        // Forward vector: yaw 0 and pitch 0 give (0, 0, 1), yaw 90° gives (-1, 0, 0), and positive
        // pitch tilts it downward.
        double fx = -Math.sin(yaw) * Math.cos(pitch);
        double fy = -Math.sin(pitch);
        double fz = Math.cos(yaw) * Math.cos(pitch);
        // Right = forward x up, with up = (0, 1, 0).
        double rx = -Math.cos(yaw);
        double ry = 0;
        double rz = -Math.sin(yaw);
        // Up = right × forward. At yaw 0 and pitch 0 this works out to (0, 1, 0), and it tilts
        // with pitch so the three vectors stay perpendicular.
        double ux = ry * fz - rz * fy;
        double uy = rz * fx - rx * fz;
        double uz = rx * fy - ry * fx;
        // Half-angle tangents of the view: a 70° FOV gives tanY ≈ 0.700, and a 16:9 screen gives
        // tanX ≈ 1.245.
        double tanY = Math.tan(Math.toRadians(p.fov()) / 2.0);
        double tanX = tanY * w / h;
        float s = (float) scale.get().doubleValue();

        for (Zphx.WaypointRow wp : Zphx.get().waypointRows()) {
            if (wp.hidden) {
                continue;
            }
            // Aims at the block center and measures height from the eyes, not the feet.
            double dx = wp.x + 0.5 - p.x();
            double dy = wp.y + 0.5 - p.eyeY();
            double dz = wp.z + 0.5 - p.z();
            double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
            // A max distance of 0 turns the cutoff off.
            if (maxDistance.get() > 0 && dist > maxDistance.get()) {
                continue;
            }
            // Dot products give camera-space coordinates: cx to the right, cy upward and cz
            // forward depth.
            double cx = dx * rx + dy * ry + dz * rz;
            double cy = dx * ux + dy * uy + dz * uz;
            double cz = dx * fx + dy * fy + dz * fz;

            double sx;
            double sy;
            boolean edge = false;
            // The 0.1 threshold keeps the divide away from zero and negative depths.
            if (cz > 0.1) {
                // A point with cx = cz × tanX lands exactly on the right edge, sx = w.
                sx = w / 2.0 + (cx / (cz * tanX)) * (w / 2.0);
                sy = h / 2.0 - (cy / (cz * tanY)) * (h / 2.0);
            } else {
                // Behind us: push it off to the side it lies on; the clamp below parks it on that edge.
                sx = w / 2.0 + (cx >= 0 ? 1 : -1) * w;
                // Vertical placement is only an estimate here: cy is scaled by |cx|, floored at
                // 0.1 to avoid dividing by zero.
                sy = h / 2.0 - (cy / Math.max(0.1, Math.abs(cx))) * (h / 4.0);
                edge = true;
            }
            // Clamp to a margin so far-off waypoints stay on screen.
            int margin = 18;
            // Points projected outside the margin are also drawn in the compact edge style.
            if (sx < margin || sx > w - margin || sy < margin || sy > h - margin) {
                edge = true;
            }
            sx = Math.max(margin, Math.min(w - margin, sx));
            sy = Math.max(margin, Math.min(h - margin, sy));

            String label = wp.name;
            String dtext = distance.get() ? Math.round(dist) + "m" : null;
            // The transform is pushed and popped per waypoint, so translate and scale do not build
            // up across pins.
            r.push();
            r.translate((float) sx, (float) sy);
            r.scale(s);
            // Teardrop pin.
            for (int i = 0; i < 4; i++) {
                // Two stacked wedges, one widening downward from y = -4 and one narrowing from y =
                // 0, form the pin centered on the projected point.
                r.rect(-i, -4 + i, i + 1, -4 + i + 1, wp.color);
            }
            for (int i = 0; i < 4; i++) {
                r.rect(-3 + i, i, 4 - i, i + 1, wp.color);
            }
            if (!edge) {
                int tw = r.textWidth(label);
                // The box fits the wider of the two text lines plus 8 px; bw - bw / 2 keeps odd
                // widths whole.
                int bw = Math.max(tw, dtext == null ? 0 : r.textWidth(dtext)) + 8;
                // The box sits above the pin with its bottom edge at y = -7 and grows upward by
                // one text line per line shown.
                int top = -8 - r.fontHeight() * (dtext == null ? 1 : 2) - 4;
                r.rect(-bw / 2, top, bw - bw / 2, -7, 0x9907050F);
                r.text(label, -tw / 2, top + 3, 0xFFF7F5FF, true);
                if (dtext != null) {
                    r.text(dtext, -r.textWidth(dtext) / 2, top + 3 + r.fontHeight(), 0xFFA29DC2, true);
                }
            } else if (dtext != null) {
                // In edge style only the distance is drawn, below the pin.
                r.text(dtext, -r.textWidth(dtext) / 2, 7, 0xFFA29DC2, true);
            }
            r.pop();
        }
    }
}

/*
 * Does two separate jobs. share posts the player's block coordinates as a chat message, with an
 * optional dimension suffix. find scans a chat line for a coordinate triple using COORDS. share
 * does nothing while the module is off or the player is not in a world.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.setting.BooleanSetting;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Press the share key to post your coordinates into chat. */
public class ShareCoordsModule extends Module {
    public final BooleanSetting dimension = add(new BooleanSetting("dimension", "Include Dimension", true));
    public final BooleanSetting clickable = add(new BooleanSetting("clickable", "Add Waypoint Buttons in Chat", true));

    public ShareCoordsModule() {
        super("sharecoords", "Share Coordinates", "Bind a key in Controls to post your coordinates; "
                + "others' coordinates become waypoint buttons.", Category.GAMEPLAY, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    public void share() {
        Platform p = Zphx.get().platform();
        if (!isEnabled() || !p.inWorld()) {
            return;
        }
        String dim = p.dimension();
        // Only dimension ids ending in one of these three names get a suffix; null or any other id
        // gives an empty string.
        String where = dim == null ? "" : dim.endsWith("the_nether") ? " in the Nether"
                : dim.endsWith("the_end") ? " in the End" : dim.endsWith("overworld") ? " in the Overworld" : "";
        // Floor, then cast, so negative positions round down to the block: -3.2 becomes -4 rather
        // than -3.
        p.sendToServer("x: " + (long) Math.floor(p.x()) + ", y: " + (long) Math.floor(p.y())
                + ", z: " + (long) Math.floor(p.z()) + (dimension.get() ? where : ""));
    }

    /**
     * Matches three signed integers, each optionally preceded by an x/y/z label with ':' or '='.
     * Any fractional part is skipped, and the numbers are separated by whitespace, commas or
     * slashes. "x: 100, y: 64.5, z: -20" and "100/64/-20" both yield 100, 64, -20. y is limited to
     * 4 digits, x and z to 8.
     */
    public static final Pattern COORDS = Pattern.compile(
            "(?i)(?:x\\s*[:=]?\\s*)?(-?\\d{1,8})(?:\\.\\d+)?[\\s,/]+(?:y\\s*[:=]?\\s*)?(-?\\d{1,4})"
            + "(?:\\.\\d+)?[\\s,/]+(?:z\\s*[:=]?\\s*)?(-?\\d{1,8})(?:\\.\\d+)?");

    /** First plausible xyz triple in a chat line, or null. Avoids clock-like "12:30". */
    public static long[] find(String plain) {
        Matcher m = COORDS.matcher(plain);
        // Tries matches left to right and returns the first one that passes the checks below.
        while (m.find()) {
            String whole = m.group();
            if (whole.contains(":") && !whole.toLowerCase().matches(".*[xyz].*")) {
                continue;
            }
            try {
                return new long[]{Long.parseLong(m.group(1)), Long.parseLong(m.group(2)), Long.parseLong(m.group(3))};
            } catch (NumberFormatException ignored) {
            }
        }
        return null;
    }
}

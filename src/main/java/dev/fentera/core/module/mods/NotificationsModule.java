/*
 * Draws the server link's toast list as a column of cards at the right edge of the screen,
 * starting at y = 40 and stacking downward. Each card slides in, holds and slides out according to
 * its age in wall-clock milliseconds, so the motion runs at the same speed however often render is
 * called. The list is read fresh from the link on every call, so a toast appears or disappears
 * here as soon as the link's list changes.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.net.ServerLink;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.ui.Theme;

import java.util.List;

/** Shows server messages as slide-in toasts. */
public class NotificationsModule extends Module {
    private static final int WIDTH = 200;
    private static final int PAD = 8;
    private static final int GAP = 6;

    public NotificationsModule() {
        super("notifications", "Server Notifications", "Shows messages from the server as toasts.", Category.NETWORK, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    public void render(Renderer r) {
        List<ServerLink.Toast> toasts = Zphx.get().link().toasts();
        int y = 40;
        long now = System.currentTimeMillis();
        // Walks the list from its last element, so the last entry is drawn at the top and earlier
        // ones below it.
        for (int i = toasts.size() - 1; i >= 0; i--) {
            ServerLink.Toast t = toasts.get(i);
            long age = now - t.start;
            // Ease in, hold, ease out.
            double in = 1 - Math.pow(2, -10 * Math.min(1, age / 350.0));
            // Slide-in uses an exponential ease over 350 ms; slide-out grows linearly over 350 ms
            // once age passes the toast's duration and is squared below.
            double out = age > t.duration ? Math.min(1, (age - t.duration) / 350.0) : 0;
            // At age 0, in is 0 and the offset is WIDTH + 12 = 212 px, fully off the right edge;
            // by 350 ms it is about 0; 350 ms after the duration it is back to 212.
            int offset = (int) Math.round((1 - in + out * out) * (WIDTH + 12));

            List<String> body = Theme.wrap(r, t.body, WIDTH - PAD * 2 - 10);
            // Padding above and below, one title line, each body line plus 1 px of spacing, and a
            // 3 px gap only when there is a body.
            int h = PAD * 2 + r.fontHeight() + body.size() * (r.fontHeight() + 1) + (body.isEmpty() ? 0 : 3);
            int x = r.screenWidth() - WIDTH - 8 + offset;
            int dot = "success".equals(t.tone) ? Theme.LIVE : "warn".equals(t.tone) ? Theme.EMBER : Theme.MAGENTA;

            r.rect(x, y, x + WIDTH, y + h, 0xEE100D1D);
            r.outline(x, y, x + WIDTH, y + h, Theme.BORDER_STRONG);
            r.rect(x + PAD, y + PAD + 2, x + PAD + 4, y + PAD + 6, dot);
            r.text(Theme.trim(r, t.title, WIDTH - PAD * 2 - 10), x + PAD + 10, y + PAD, Theme.TEXT, false);
            int ly = y + PAD + r.fontHeight() + 3;
            for (String line : body) {
                r.text(line, x + PAD + 10, ly, Theme.MUTED, false);
                ly += r.fontHeight() + 1;
            }
            // The next card starts GAP pixels below this one, so cards never overlap whatever
            // their heights.
            y += h + GAP;
        }
    }
}

/*
 * Browses PNG files in the game directory's screenshots folder as a scrolling three-column
 * thumbnail grid, and shows one file larger with Back, Open, Copy and two-step Delete buttons.
 * init reads and sorts the file list, newest first, and render and mouseClicked each recompute the
 * same grid geometry from the panel bounds and scroll. viewing switches both drawing and click
 * handling between grid and detail mode, while confirmDelete and copied hold button states for the
 * file being viewed.
 */
package dev.fentera.core.ui;

import dev.fentera.core.platform.Key;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.util.ClipboardImage;
import dev.fentera.core.util.OpenFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScreenshotScreen extends CoreScreen {
    /**
     * Thumbnails use a fixed three columns at a 16:9 aspect ratio.
     */
    private static final int COLS = 3;
    private static final int GAP = 6;

    private List<File> shots = new ArrayList<>();
    /**
     * The file shown in detail mode; null shows the grid.
     */
    private File viewing;
    /**
     * The first Delete click only arms this flag, and the second click deletes the file.
     */
    private boolean confirmDelete;
    private boolean copied;
    private double scroll;
    private int px, py, pw, ph;

    private File dir() {
        return new File(platform().gameDir(), "screenshots");
    }

    @Override
    protected void init() {
        pw = Math.min(520, width - 20);
        ph = Math.min(320, height - 20);
        px = (width - pw) / 2;
        py = (height - ph) / 2;

        // listFiles returns null when the folder is missing or can't be read, which leaves the
        // list empty.
        File[] files = dir().listFiles();
        shots = new ArrayList<>();
        if (files != null) {
            for (File f : files) {
                // The extension check ignores case, so .PNG files are listed too.
                if (f.getName().toLowerCase().endsWith(".png")) {
                    shots.add(f);
                }
            }
        }
        // Sorts by modification time, newest first.
        Collections.sort(shots, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
    }

    @Override
    public void render(Renderer r, int mx, int my) {
        r.rect(0, 0, width, height, 0xCC07050F);
        Theme.panel(r, px, py, pw, ph, Theme.BG_SOLID);

        r.text(viewing == null ? "Screenshots" : viewing.getName(), px + 12, py + 10, Theme.TEXT, false);
        String count = shots.size() + " screenshot" + (shots.size() == 1 ? "" : "s");
        if (viewing == null) {
            r.text(count, px + pw - 12 - r.textWidth(count), py + 10, Theme.FAINT, false);
        }
        Theme.nebulaGradientH(r, px + 1, py + 25, px + pw - 1, py + 26);

        if (viewing != null) {
            int iw = pw - 24;
            // Height is 16:9 of the width, capped to leave room for the title and buttons; for pw
            // 520, iw is 496 and 496 * 9 / 16 = 279, capped at 320 - 70 = 250.
            int ih = Math.min(ph - 70, iw * 9 / 16);
            int ix = px + 12;
            int iy = py + 34;
            // image returns false when it can't draw, and a placeholder box is drawn instead.
            if (!r.image(viewing, ix, iy, iw, ih)) {
                r.rect(ix, iy, ix + iw, iy + ih, Theme.PANEL);
                r.centeredText("Preview not available on this version", ix + iw / 2, iy + ih / 2, Theme.FAINT, false);
            }
            int by = py + ph - 26;
            Theme.button(r, px + 12, by, 60, 18, "Back", Theme.hover(mx, my, px + 12, by, 60, 18));
            Theme.button(r, px + 78, by, 60, 18, "Open", Theme.hover(mx, my, px + 78, by, 60, 18));
            Theme.button(r, px + 144, by, 60, 18, copied ? "Copied" : "Copy",
                    Theme.hover(mx, my, px + 144, by, 60, 18));
            Theme.button(r, px + pw - 102, by, 90, 18, confirmDelete ? "Click to confirm" : "Delete",
                    Theme.hover(mx, my, px + pw - 102, by, 90, 18));
            return;
        }

        int gx = px + 12;
        int gy = py + 34;
        int gw = pw - 24;
        int gh = ph - 34 - 30;
        // For pw 520, gw is 496, tw = (496 - 12) / 3 = 161 and th = 161 * 9 / 16 = 90.
        int tw = (gw - GAP * (COLS - 1)) / COLS;
        int th = tw * 9 / 16;
        int rows = (shots.size() + COLS - 1) / COLS;
        // Clamps scroll to the rows' total height minus the viewport; this also bounds what
        // mouseScrolled accumulated.
        scroll = Math.max(0, Math.min(Math.max(0, rows * (th + GAP) - gh), scroll));

        r.scissor(gx, gy, gx + gw, gy + gh);
        if (shots.isEmpty()) {
            r.centeredText("No screenshots yet. Press F2 in game to take one.", px + pw / 2, gy + 30, Theme.FAINT, false);
        }
        for (int i = 0; i < shots.size(); i++) {
            int x = gx + (i % COLS) * (tw + GAP);
            int y = gy + (i / COLS) * (th + GAP) - (int) scroll;
            // Skips thumbnails wholly outside the viewport, so images are only drawn for visible
            // rows.
            if (y + th < gy || y > gy + gh) {
                continue;
            }
            if (!r.image(shots.get(i), x, y, tw, th)) {
                r.rect(x, y, x + tw, y + th, Theme.PANEL);
                r.text(Theme.trim(r, shots.get(i).getName(), tw - 8), x + 4, y + th - 12, Theme.MUTED, false);
            }
            r.outline(x, y, x + tw, y + th, Theme.hover(mx, my, x, y, tw, th) ? Theme.ACCENT : Theme.BORDER);
        }
        r.endScissor();

        int by = py + ph - 24;
        Theme.button(r, px + 12, by, 90, 16, "Open folder", Theme.hover(mx, my, px + 12, by, 90, 16));
    }

    @Override
    public boolean mouseClicked(int mx, int my, int button) {
        // Button rectangles match the ones render draws in detail mode.
        if (viewing != null) {
            int by = py + ph - 26;
            if (Theme.hover(mx, my, px + 12, by, 60, 18)) {
                viewing = null;
                confirmDelete = false;
                copied = false;
                return true;
            }
            if (Theme.hover(mx, my, px + 78, by, 60, 18)) {
                OpenFile.open(viewing);
                return true;
            }
            if (Theme.hover(mx, my, px + 144, by, 60, 18)) {
                // The label reads Copied only when the copy reports success.
                copied = ClipboardImage.copy(viewing);
                return true;
            }
            if (Theme.hover(mx, my, px + pw - 102, by, 90, 18)) {
                if (!confirmDelete) {
                    confirmDelete = true;
                    return true;
                }
                // The entry leaves the list only if the file was actually deleted; either way the
                // screen returns to the grid.
                if (viewing.delete()) {
                    shots.remove(viewing);
                }
                viewing = null;
                confirmDelete = false;
                return true;
            }
            return false;
        }
        int by = py + ph - 24;
        if (Theme.hover(mx, my, px + 12, by, 90, 16)) {
            // Creates the folder first so that OpenFile.open receives an existing directory even
            // before any screenshot exists.
            dir().mkdirs();
            OpenFile.open(dir());
            return true;
        }
        int gx = px + 12;
        int gy = py + 34;
        int gw = pw - 24;
        int gh = ph - 34 - 30;
        int tw = (gw - GAP * (COLS - 1)) / COLS;
        int th = tw * 9 / 16;
        // Clicks outside the grid viewport are ignored, so thumbnails scrolled out of view can't
        // be picked.
        if (!Theme.hover(mx, my, gx, gy, gw, gh)) {
            return false;
        }
        for (int i = 0; i < shots.size(); i++) {
            int x = gx + (i % COLS) * (tw + GAP);
            // Same positions as render, offset by the current scroll.
            int y = gy + (i / COLS) * (th + GAP) - (int) scroll;
            if (Theme.hover(mx, my, x, y, tw, th)) {
                viewing = shots.get(i);
                copied = false;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean mouseScrolled(int x, int y, double amount) {
        if (viewing == null) {
            // 24 px per unit in grid mode only; the next render clamps the result.
            scroll -= amount * 24;
        }
        return true;
    }

    @Override
    public boolean keyPressed(Key key) {
        // Escape returns from detail view to the grid before the base class gets the key.
        if (key == Key.ESCAPE && viewing != null) {
            viewing = null;
            confirmDelete = false;
            return true;
        }
        return super.keyPressed(key);
    }

    private static List<File> list(File[] f) {
        return f == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(f));
    }
}

/*
 * Edits the HUD layout over the game. Each enabled HudModule is drawn with an outline, and mouse
 * input moves, rescales or opens options for the element under the cursor. render stores its
 * Renderer in lastRenderer because the input handlers need it to measure elements, so input before
 * the first frame is ignored. Drag state in dragging, offX/offY and the snap flags is set on
 * click, updated on drag and ended on release. render and mouseClicked compute the chip and button
 * positions separately, so the two must change together.
 */
package dev.fentera.core.ui;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.HudModule;
import dev.fentera.core.hud.HudPresets;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Renderer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HUD-editor screen: drag enabled HUD elements to move them, scroll to
 * resize, right-click for options, and load/save layout presets.
 */
public class HudEditorScreen extends CoreScreen {
    /**
     * This is the pixel distance within which an element's centre locks to the screen's centre
     * line.
     */
    private static final int SNAP = 4;
    /**
     * Holds the element being dragged, or null. It is set by a non-right click on an element and
     * cleared on any release.
     */
    private HudModule dragging;
    /**
     * Stores the cursor offset from the element's top-left at grab time, keeping the grab point
     * under the cursor.
     */
    private int offX, offY;
    private boolean snapX, snapY;
    /**
     * Holds the Renderer from the latest frame, which the click, drag and scroll handlers reuse
     * for geometry.
     */
    private Renderer lastRenderer;

    /**
     * Presets: one layout per name. Clicking a chip loads it; right-clicking
     * overwrites it with the current layout.
     */
    private String presetFlash; // chip last interacted with, drawn with an accent ring
    private String presetNote;  // status line shown above the chips
    private int serverChipWidth; // server chip as last drawn, sized to its label

    /** The live editor reads over the running world, so no backdrop blur. */
    @Override public boolean blurBackground() { return false; }

    /** All HUD modules that are enabled — i.e. the elements being placed. */
    private List<HudModule> elements() {
        // The list is rebuilt on each call in registry order, which is also the draw order.
        List<HudModule> out = new ArrayList<>();
        for (Module m : Zphx.get().modules().all()) {
            if (m instanceof HudModule && m.isEnabled()) out.add((HudModule) m);
        }
        return out;
    }

    /** Topmost element under the mouse, or null. */
    private HudModule at(Renderer r, int mx, int my) {
        List<HudModule> els = elements();
        // The loop walks backwards because later elements are drawn on top, so the first hit is
        // the visible one.
        for (int i = els.size() - 1; i >= 0; i--) {
            HudModule h = els.get(i);
            if (Theme.hover(mx, my, h.screenX(r), h.screenY(r),
                    h.scaledWidth(r), h.scaledHeight(r))) return h;
        }
        return null;
    }

    @Override
    public void render(Renderer r, int mx, int my) {
        lastRenderer = r;
        r.rect(0, 0, width, height, 0x4007050F);
        if (dragging != null) {
            // Snap guides on the screen's center lines.
            if (snapX) r.rect(width / 2, 0, width / 2 + 1, height, Theme.withAlpha(Theme.ACCENT, 0xA0));
            if (snapY) r.rect(0, height / 2, width, height / 2 + 1, Theme.withAlpha(Theme.ACCENT, 0xA0));
        }
        // While dragging, the dragged element stays highlighted even if the cursor outruns it.
        HudModule hovered = dragging != null ? dragging : at(r, mx, my);
        // Outside a world, or when the element wouldn't draw itself, render it as a preview.
        boolean live = platform().inWorld();
        for (HudModule h : elements()) {
            h.renderAtPosition(r, !live || !h.visible(false));
            int x = h.screenX(r);
            int y = h.screenY(r);
            int w = h.scaledWidth(r);
            int hh = h.scaledHeight(r);
            r.outline(x - 1, y - 1, x + w + 1, y + hh + 1,
                    h == hovered ? Theme.ACCENT : Theme.withAlpha(Theme.MUTED, 0x60));
            if (h == hovered) {
                // s() is multiplied by 100 and rounded, so 1.25 shows as 125%.
                String label = h.name + "  " + Math.round(h.s() * 100) + "%";
                // The label goes above the element when y exceeds 12 and below it otherwise; at y
                // 8 with height 20 it sits at y 31.
                int ly = y > 12 ? y - 11 : y + hh + 3;
                r.rect(x - 1, ly - 1, x + r.textWidth(label) + 3, ly + 9, Theme.BG_SOLID);
                r.text(label, x + 1, ly, Theme.TEXT, false);
            }
        }
        String hint = "Drag to move  •  Scroll to resize  •  Right-click for options";
        r.centeredText(hint, width / 2, height - 62, Theme.MUTED, true);
        // Open Mods — bottom centred
        int bx = width / 2 - 50, by = height - 30;
        Theme.button(r, bx, by, 100, 18, "Open Mods", Theme.hover(mx, my, bx, by, 100, 18));

        // Preset chips: load a layout / save the current one. Presets that
        // have been saved show lit; empty ones dim.
        String[] names = HudPresets.NAMES;
        // Chips are 70 wide with 6-pixel gaps; with three names the row is 222 wide and starts 111
        // left of centre.
        int cw = 70, total = cw * names.length + 6 * (names.length - 1);
        int cx = width / 2 - total / 2, cy = height - 48;
        for (String n : names) {
            boolean has = Zphx.get().presets().has(n);
            boolean hov = Theme.hover(mx, my, cx, cy, cw, 14);
            r.rect(cx, cy, cx + cw, cy + 14, hov ? Theme.PANEL_HOVER : Theme.PANEL);
            r.outline(cx, cy, cx + cw, cy + 14, n.equals(presetFlash) ? Theme.ACCENT : Theme.BORDER_STRONG);
            r.centeredText(n, cx + cw / 2, cy + 3, has ? Theme.TEXT : Theme.FAINT, false);
            cx += cw + 6;
        }
        // Server binding: the preset that loads whenever this server is joined.
        // Click cycles it through presets (off → preset → … → off). Shown only
        // when connected to a server.
        String server = platform().serverAddress();
        if (server != null) {
            String cur = Zphx.get().presets().presetFor(server);
            String label = "On this server: " + (cur == null ? "no preset" : cur);
            int lw = r.textWidth(label) + 16, lx = width / 2 + total / 2 + 10;
            serverChipWidth = lw;
            boolean hov = Theme.hover(mx, my, lx, cy, lw, 14);
            r.rect(lx, cy, lx + lw, cy + 14, hov ? Theme.PANEL_HOVER : Theme.PANEL);
            r.outline(lx, cy, lx + lw, cy + 14,
                    cur == null ? Theme.BORDER_STRONG : Theme.VIOLET);
            r.centeredText(label, lx + lw / 2, cy + 3,
                    cur == null ? Theme.MUTED : Theme.TEXT, false);
        }
        r.centeredText(presetNote != null ? presetNote
                : "Presets: click to load, right-click to save this layout",
                width / 2, height - 76, presetNote != null ? Theme.TEXT : Theme.FAINT, true);
    }

    @Override
    public boolean mouseClicked(int mx, int my, int button) {
        if (Theme.hover(mx, my, width / 2 - 50, height - 30, 100, 18)) {
            Zphx.get().openModMenu();
            return true;
        }
        String[] names = HudPresets.NAMES;
        // This must match the geometry in render, or clicks hit the wrong chip.
        int cw = 70, total = cw * names.length + 6 * (names.length - 1);
        int cx = width / 2 - total / 2, cy = height - 48;
        // Server-bind chip first (sits beside the row). Cycles the preset
        // auto-loaded on this server; includes an explicit "no preset" step.
        String server = platform().serverAddress();
        // The hit area is as wide as render last drew the chip, which it sizes to its label.
        if (server != null && Theme.hover(mx, my, width / 2 + total / 2 + 10, cy, serverChipWidth, 14)) {
            String cur = Zphx.get().presets().presetFor(server);
            // none -> NAMES[0] -> ... -> NAMES[n-1] -> none; cur==null maps to -1.
            int i = cur == null ? -1 : Arrays.asList(names).indexOf(cur);
            // Stepping past the last name yields null, which clears the binding.
            String next = i + 1 < names.length ? names[i + 1] : null;
            Zphx.get().presets().setPresetFor(server, next);
            presetNote = next == null ? "No preset for " + server + "."
                    : next + " will load whenever you join " + server + ".";
            return true;
        }
        for (String n : names) {
            if (Theme.hover(mx, my, cx, cy, cw, 14)) {
                presetFlash = n;
                if (button == 1) { // right-click saves this layout onto the chip
                    Zphx.get().presets().save(n);
                    presetNote = "Saved this layout as " + n + ".";
                } else { // click loads it
                    presetNote = Zphx.get().presets().load(n)
                            ? "Loaded " + n + "."
                            : n + " is empty. Right-click it to save this layout.";
                }
                return true;
            }
            cx += cw + 6;
        }
        // With no frame drawn yet there is no geometry to test against, so the click is not
        // consumed.
        if (lastRenderer == null) return false;
        HudModule h = at(lastRenderer, mx, my);
        if (h == null) return false;
        // A right-click on an element opens its options instead of starting a drag.
        if (button == 1) {
            open(new ModMenuScreen(h));
            return true;
        }
        dragging = h;
        offX = mx - h.screenX(lastRenderer);
        offY = my - h.screenY(lastRenderer);
        return true;
    }

    @Override
    public boolean mouseDragged(int mx, int my, int button) {
        if (dragging != null && lastRenderer != null) {
            Renderer r = lastRenderer;
            int x = mx - offX, y = my - offY;
            int w = dragging.scaledWidth(r), h = dragging.scaledHeight(r);
            // Centre-snap: when the element's center drifts within SNAP px of
            // the screen's center line, lock it on.
            snapX = Math.abs((x + w / 2) - width / 2) <= SNAP;
            // For example, with height 240, an element 20 tall at y 112 has its centre at 122,
            // within 4 of 120, so it snaps to y 110.
            snapY = Math.abs((y + h / 2) - height / 2) <= SNAP;
            if (snapX) x = width / 2 - w / 2;
            if (snapY) y = height / 2 - h / 2;
            dragging.moveTo(r, x, y);
            return true;
        }
        return false;
    }

    /**
     * A release always ends the drag. The snap flags stay set, but render draws guides only while
     * dragging.
     */
    @Override
    public boolean mouseReleased(int mx, int my, int button) { dragging = null; return true; }

    @Override
    public boolean mouseScrolled(int mx, int my, double amount) {
        if (lastRenderer == null) return false;
        HudModule h = at(lastRenderer, mx, my);
        if (h == null) return false;
        // The top-left is captured before rescaling and restored afterwards, so the element
        // resizes from that corner.
        int x = h.screenX(lastRenderer);
        int y = h.screenY(lastRenderer);
        // Each event changes the scale by a fixed 0.05, whatever the magnitude of amount.
        h.scale.set(h.scale.get() + (amount > 0 ? 0.05 : -0.05));
        h.moveTo(lastRenderer, x, y);
        return true;
    }
}

/*
 * Draws a centered panel that lists modules as toggleable cards, filtered by sidebar tab and
 * search text, plus a settings page for one module and a static performance page. It also routes
 * mouse and keyboard input to those same regions. The render code and the click handlers each
 * recompute the same layout from px, py, pw and ph, which init sets, and from the shared scroll
 * offset, so the hit boxes in mouseClicked and clickSettings must stay in step with the drawing
 * code. editing chooses the settings page over the grid, typing and searchFocused capture keyboard
 * text, and dragging carries a slider press through mouseDragged until mouseReleased. Leaving a
 * text field by clicking, Escape or Enter saves the config.
 */
package dev.fentera.core.ui;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Module;
import dev.fentera.core.platform.Key;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.ColorSetting;
import dev.fentera.core.setting.ModeSetting;
import dev.fentera.core.setting.NumberSetting;
import dev.fentera.core.setting.Setting;
import dev.fentera.core.setting.TextSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ModMenuScreen extends CoreScreen {
    /**
     * Layout sizes in pixels. CARD_W is only the minimum card width used to pick the column count;
     * the actual card width is recomputed to fill the row.
     */
    private static final int HEADER = 30;
    private static final int SIDEBAR = 92;
    private static final int CARD_W = 128;
    private static final int CARD_H = 46;
    private static final int GAP = 6;
    private static final int ROW_H = 22;
    /**
     * Index 0 shows every module, and the other entries are compared with each module's category
     * display string. "Performance" is also compared by name to switch pages, so renaming an entry
     * changes both filtering and routing.
     */
    private static final String[] TABS = {"All", "HUD", "Gameplay", "Visual", "Network", "Performance"};

    /**
     * Panel bounds set in init; every drawing offset and hit test below is relative to them.
     */
    private int px, py, pw, ph;
    private int tab;
    private String search = "";
    private boolean searchFocused;
    /**
     * Text setting that currently receives keystrokes, or null; while set, it takes input before
     * the search box does.
     */
    private TextSetting typing;
    /**
     * Vertical scroll in pixels, shared by the grid and the settings page and reset to 0 whenever
     * the view changes.
     */
    private double scroll;
    /**
     * Module whose settings page is open; null shows the grid or the performance page.
     */
    private Module editing;
    /**
     * Slider being dragged, with the track position and width recorded at press time so that
     * dragging keeps using that geometry wherever the mouse moves.
     */
    private NumberSetting dragging;
    private int sliderX, sliderW;

    public ModMenuScreen() {}

    /**
     * Opens straight onto the settings page of the given module.
     */
    public ModMenuScreen(Module editing) {
        this.editing = editing;
    }

    @Override
    protected void init() {
        // The panel is at most 480 by 290 and keeps 10 px of margin per side on small windows; for
        // example, width 854 gives px = (854 - 480) / 2 = 187.
        pw = Math.min(480, width - 20);
        ph = Math.min(290, height - 20);
        px = (width - pw) / 2;
        py = (height - ph) / 2;
    }

    @Override
    public void render(Renderer r, int mx, int my) {
        r.rect(0, 0, width, height, 0x8807050F);
        Theme.panel(r, px, py, pw, ph, Theme.BG_SOLID);

        renderHeader(r, mx, my);
        renderSidebar(r, mx, my);

        int cx = px + SIDEBAR;
        int cy = py + HEADER;
        int cw = pw - SIDEBAR;
        int ch = ph - HEADER;
        // Clips the content area so scrolled cards or rows never draw over the header or the
        // sidebar.
        r.scissor(cx, cy, cx + cw, cy + ch);
        // An open settings page takes precedence over whichever tab is selected.
        if (editing != null) {
            renderSettings(r, mx, my, cx, cy, cw);
        } else if (TABS[tab].equals("Performance")) {
            renderPerformance(r, cx, cy, cw);
        } else {
            renderGrid(r, mx, my, cx, cy, cw, ch);
        }
        r.endScissor();
    }

    private void renderHeader(Renderer r, int mx, int my) {
        r.rect(px + 1, py + 1, px + pw - 1, py + HEADER, Theme.PANEL);
        Theme.nebulaGradientH(r, px + 1, py + HEADER - 1, px + pw - 1, py + HEADER);

        int lx = px + 10;
        // The title shifts right only when logo reports that it drew something.
        if (r.logo(lx, py + 7, 40, 13)) {
            lx += 46;
        }
        r.text("Zyphorix", lx, py + 11, Theme.TEXT, false);
        r.text("Client", lx + r.textWidth("Zyphorix") + 3, py + 11, Theme.ACCENT, false);

        // Header controls are laid out right to left: Edit HUD at pw - 70, Screenshots 76 px left
        // of that, and the search box 112 px further left. mouseClicked repeats these same
        // offsets.
        int bx = px + pw - 70;
        Theme.button(r, bx, py + 6, 62, 17, "Edit HUD", Theme.hover(mx, my, bx, py + 6, 62, 17));

        int shx = bx - 76;
        Theme.button(r, shx, py + 6, 70, 17, "Screenshots", Theme.hover(mx, my, shx, py + 6, 70, 17));

        int sx = shx - 112;
        r.rect(sx, py + 6, sx + 106, py + 23, Theme.BG_SOLID);
        r.outline(sx, py + 6, sx + 106, py + 23, searchFocused ? Theme.ACCENT : Theme.BORDER_STRONG);
        // The caret shows during even half-second intervals, so it blinks every 500 ms.
        boolean caret = searchFocused && System.currentTimeMillis() / 500 % 2 == 0;
        // The placeholder appears only when the box is both empty and unfocused.
        String shown = search.isEmpty() && !searchFocused ? "Search mods..." : search + (caret ? "_" : "");
        r.text(Theme.trim(r, shown, 96), sx + 5, py + 11,
                search.isEmpty() && !searchFocused ? Theme.FAINT : Theme.TEXT, false);
    }

    private void renderSidebar(Renderer r, int mx, int my) {
        r.rect(px + 1, py + HEADER, px + SIDEBAR, py + ph - 1, Theme.PANEL);
        r.rect(px + SIDEBAR - 1, py + HEADER, px + SIDEBAR, py + ph - 1, Theme.BORDER);

        for (int i = 0; i < TABS.length; i++) {
            int ty = py + HEADER + 8 + i * 20;
            // A tab is highlighted only while no settings page is open.
            boolean sel = i == tab && editing == null;
            boolean hov = Theme.hover(mx, my, px, ty, SIDEBAR, 18);
            if (sel) {
                r.rect(px + 1, ty, px + SIDEBAR - 1, ty + 18, Theme.PANEL_HOVER);
                Theme.gradientH(r, px + 1, ty, px + 3, ty + 18, Theme.MAGENTA, Theme.MAGENTA, Theme.VIOLET, 0.5f);
            } else if (hov) {
                r.rect(px + 1, ty, px + SIDEBAR - 1, ty + 18, Theme.PANEL_HOVER);
            }
            r.text(TABS[i], px + 12, ty + 5, sel ? Theme.TEXT : hov ? Theme.TEXT : Theme.MUTED, false);
        }
        r.text("v" + Zphx.VERSION, px + 10, py + ph - 14, Theme.FAINT, false);
    }

    /**
     * Rebuilds the list in registry order on every call, applying the tab filter and then a
     * case-insensitive substring match on the name. Render and click both call this method, so
     * card index i refers to the same module in each.
     */
    private List<Module> visibleModules() {
        List<Module> out = new ArrayList<>();
        String q = search.toLowerCase(Locale.ROOT);
        for (Module m : Zphx.get().modules().all()) {
            if (tab > 0 && !m.category.display.equals(TABS[tab])) {
                continue;
            }
            if (!q.isEmpty() && !m.name.toLowerCase(Locale.ROOT).contains(q)) {
                continue;
            }
            out.add(m);
        }
        return out;
    }

    /**
     * Fits as many CARD_W-plus-gap slots as the width allows, never fewer than one; for example,
     * cw 388 gives (388 - 6) / 134 = 2.
     */
    private int columns(int cw) {
        return Math.max(1, (cw - GAP) / (CARD_W + GAP));
    }

    /**
     * Shares the leftover width between the columns, with GAP on both outer edges and between
     * cards; for cw 388, (388 - 6 * 3) / 2 = 185.
     */
    private int cardWidth(int cw) {
        int cols = columns(cw);
        return (cw - GAP * (cols + 1)) / cols;
    }

    private void renderGrid(Renderer r, int mx, int my, int cx, int cy, int cw, int ch) {
        List<Module> mods = visibleModules();
        int cols = columns(cw);
        int w = cardWidth(cw);
        // Ceiling division: 5 modules in 2 columns need 3 rows.
        int rows = (mods.size() + cols - 1) / cols;
        // The limit is the content height plus a bottom gap, minus the viewport. For 3 rows that
        // is 3 * 52 + 6 = 162, which is below ch 260, so scroll is held at 0; this also bounds
        // whatever mouseScrolled accumulated.
        int maxScroll = Math.max(0, rows * (CARD_H + GAP) + GAP - ch);
        scroll = Math.max(0, Math.min(maxScroll, scroll));

        if (mods.isEmpty()) {
            r.centeredText("No mods match \"" + search + "\"", cx + cw / 2, cy + 30, Theme.FAINT, false);
        }
        for (int i = 0; i < mods.size(); i++) {
            Module m = mods.get(i);
            int x = cx + GAP + (i % cols) * (w + GAP);
            int y = cy + GAP + (i / cols) * (CARD_H + GAP) - (int) scroll;
            // The my >= cy check stops cards scrolled under the header from showing hover.
            boolean hov = Theme.hover(mx, my, x, y, w, CARD_H) && my >= cy;
            r.rect(x, y, x + w, y + CARD_H, hov ? Theme.PANEL_HOVER : Theme.PANEL);
            // The outline follows isEnabled(), while the toggle below follows isUserEnabled().
            r.outline(x, y, x + w, y + CARD_H, m.isEnabled() ? Theme.withAlpha(Theme.ACCENT, 0x90) : Theme.BORDER);

            r.text(Theme.trim(r, m.name, w - 12), x + 6, y + 6, m.isRestricted() ? Theme.MUTED : Theme.TEXT, false);
            // Subtitle priority: unavailable first, then restricted, then the category name.
            if (!m.available()) {
                r.text("Not on MC " + platform().minecraftVersion(), x + 6, y + 17, Theme.FAINT, false);
            } else if (m.isRestricted()) {
                r.text("Disabled by server", x + 6, y + 17, Theme.EMBER, false);
            } else {
                r.text(m.category.display, x + 6, y + 17, Theme.FAINT, false);
            }
            if (!m.isRestricted() && m.available()) {
                Theme.toggle(r, x + 6, y + CARD_H - 15, m.isUserEnabled());
            } else {
                // A dimmed block takes the toggle's place when the module can't be switched.
                r.rect(x + 6, y + CARD_H - 15, x + 26, y + CARD_H - 5, Theme.withAlpha(Theme.OFF, 0x80));
            }
            if (!m.settings().isEmpty()) {
                // This hover box matches the Options hit box in mouseClicked.
                boolean optionsHov = Theme.hover(mx, my, x + w - 46, y + CARD_H - 17, 42, 14);
                r.text("Options", x + w - 6 - r.textWidth("Options"), y + CARD_H - 14, optionsHov ? Theme.ACCENT : Theme.MUTED, false);
            }
        }
    }

    private void renderPerformance(Renderer r, int cx, int cy, int cw) {
        int y = cy + 12;
        r.text("Performance", cx + 12, y, Theme.TEXT, false);
        y += 14;
        r.text("Optimization mods are installed by the Zyphorix Client launcher.", cx + 12, y, Theme.MUTED, false);
        y += 20;
        // Each entry holds the mod id passed to isModLoaded, a display name and a description.
        String[][] mods = {
                {"sodium", "Sodium", "Rendering engine: much higher FPS"},
                {"lithium", "Lithium", "Game logic and tick optimizations"},
        };
        for (String[] m : mods) {
            boolean loaded = platform().isModLoaded(m[0]);
            Theme.panel(r, cx + 10, y, cw - 20, 32, Theme.PANEL);
            r.text(m[1], cx + 18, y + 6, Theme.TEXT, false);
            r.text(m[2], cx + 18, y + 18, Theme.FAINT, false);
            String status = loaded ? "Active" : "Not installed";
            // Small status dot drawn 4 px wide just left of the status text, in the same color.
            r.rect(cx + cw - 30 - r.textWidth(status) - 8, y + 13,
                    cx + cw - 30 - r.textWidth(status) - 4, y + 17, loaded ? Theme.LIVE : Theme.FAINT);
            r.text(status, cx + cw - 22 - r.textWidth(status), y + 12, loaded ? Theme.LIVE : Theme.FAINT, false);
            y += 38;
        }
    }

    private void renderSettings(Renderer r, int mx, int my, int cx, int cy, int cw) {
        boolean backHov = Theme.hover(mx, my, cx + 8, cy + 6, 50, 14);
        r.text("< Back", cx + 10, cy + 9, backHov ? Theme.ACCENT : Theme.MUTED, false);
        r.text(editing.name, cx + 64, cy + 9, Theme.TEXT, false);
        if (editing.isRestricted()) {
            r.text("Disabled by server", cx + cw - 12 - r.textWidth("Disabled by server"), cy + 9, Theme.EMBER, false);
        } else {
            Theme.toggle(r, cx + cw - 30, cy + 8, editing.isUserEnabled());
        }
        r.text(Theme.trim(r, editing.description, cw - 20), cx + 10, cy + 24, Theme.FAINT, false);

        // As in renderGrid, scroll is held so the rows, the Reset button below them and a bottom
        // gap end no higher than the viewport's bottom.
        int maxScroll = Math.max(0, 40 + editing.settings().size() * ROW_H + 20 + GAP - (ph - HEADER));
        scroll = Math.max(0, Math.min(maxScroll, scroll));
        // Rows start 40 px below the content top and move with scroll; clickSettings walks the
        // rows with the same step.
        int y = cy + 40 - (int) scroll;
        for (Setting<?> s : editing.settings()) {
            boolean hov = Theme.hover(mx, my, cx + 6, y, cw - 12, ROW_H - 2);
            r.rect(cx + 6, y, cx + cw - 6, y + ROW_H - 2, hov ? Theme.PANEL_HOVER : Theme.PANEL);
            r.text(s.name, cx + 12, y + 6, Theme.TEXT, false);
            int right = cx + cw - 12;
            if (s instanceof BooleanSetting) {
                Theme.toggle(r, right - 20, y + 5, ((BooleanSetting) s).get());
            } else if (s instanceof NumberSetting) {
                NumberSetting n = (NumberSetting) s;
                // Track width and offset must equal the values clickSettings assigns to sliderW
                // and sliderX.
                int sw = 100;
                int sx = right - sw - 34;
                r.rect(sx, y + 9, sx + sw, y + 11, Theme.OFF);
                // Fill length is the value's fraction of the 100 px track, and the 4 px knob is
                // centered on its end.
                int fill = (int) (sw * n.fraction());
                Theme.gradientH(r, sx, y + 9, sx + fill, y + 11, Theme.MAGENTA, Theme.MAGENTA, Theme.VIOLET, 0.5f);
                r.rect(sx + fill - 2, y + 6, sx + fill + 2, y + 14, Theme.TEXT);
                r.text(n.display(), right - r.textWidth(n.display()), y + 6, Theme.MUTED, false);
            } else if (s instanceof ModeSetting) {
                // The arrows mark that the value cycles with left and right clicks.
                String v = "< " + ((ModeSetting) s).get() + " >";
                r.text(v, right - r.textWidth(v), y + 6, Theme.ACCENT, false);
            } else if (s instanceof TextSetting) {
                TextSetting t = (TextSetting) s;
                // The field is half the content width, capped at 150 px.
                int fw = Math.min(150, cw / 2);
                int fx = right - fw;
                r.rect(fx, y + 3, right, y + ROW_H - 5, Theme.BG_SOLID);
                r.outline(fx, y + 3, right, y + ROW_H - 5, typing == t ? Theme.ACCENT : Theme.BORDER_STRONG);
                boolean caret = typing == t && System.currentTimeMillis() / 500 % 2 == 0;
                String shown = t.get().isEmpty() && typing != t ? t.placeholder : t.get() + (caret ? "_" : "");
                r.text(Theme.trim(r, shown, fw - 8), fx + 4, y + 6, t.get().isEmpty() && typing != t ? Theme.FAINT : Theme.TEXT, false);
            } else if (s instanceof ColorSetting) {
                ColorSetting c = (ColorSetting) s;
                r.rect(right - 14, y + 4, right, y + 14, c.color());
                r.outline(right - 15, y + 3, right + 1, y + 15, Theme.BORDER_STRONG);
                if (c.isChroma()) {
                    r.text("Chroma", right - 20 - r.textWidth("Chroma"), y + 6, Theme.MUTED, false);
                }
            }
            y += ROW_H;
        }
        // The Reset button sits just below the last settings row.
        boolean resetHov = Theme.hover(mx, my, cx + 6, y + 4, 70, 16);
        Theme.button(r, cx + 6, y + 4, 70, 16, "Reset", resetHov);
    }

    @Override
    public boolean mouseClicked(int mx, int my, int button) {
        // Any click first drops search focus and ends text editing, saving the config, so clicking
        // anywhere commits a field.
        searchFocused = false;
        if (typing != null) {
            typing = null;
            Zphx.get().config().save();
        }
        int bx = px + pw - 70;
        if (Theme.hover(mx, my, bx, py + 6, 62, 17)) {
            Zphx.get().openHudEditor();
            return true;
        }
        if (Theme.hover(mx, my, bx - 76, py + 6, 70, 17)) {
            Zphx.get().openScreenshots();
            return true;
        }
        // Focusing search also closes an open settings page, so results show at once.
        if (Theme.hover(mx, my, bx - 76 - 112, py + 6, 106, 17)) {
            searchFocused = true;
            editing = null;
            return true;
        }
        for (int i = 0; i < TABS.length; i++) {
            // Same tab rectangles as renderSidebar.
            if (Theme.hover(mx, my, px, py + HEADER + 8 + i * 20, SIDEBAR, 18)) {
                tab = i;
                editing = null;
                scroll = 0;
                return true;
            }
        }
        int cx = px + SIDEBAR;
        int cy = py + HEADER;
        int cw = pw - SIDEBAR;
        // Clicks outside the content area are reported as unhandled.
        if (!Theme.hover(mx, my, cx, cy, cw, ph - HEADER)) {
            return false;
        }
        if (editing != null) {
            return clickSettings(mx, my, button, cx, cy, cw);
        }
        // The performance page has nothing clickable.
        if (TABS[tab].equals("Performance")) {
            return false;
        }
        List<Module> mods = visibleModules();
        int cols = columns(cw);
        int w = cardWidth(cw);
        // Recomputes each card's position exactly as renderGrid does, to find the card under the
        // cursor.
        for (int i = 0; i < mods.size(); i++) {
            int x = cx + GAP + (i % cols) * (w + GAP);
            int y = cy + GAP + (i / cols) * (CARD_H + GAP) - (int) scroll;
            if (!Theme.hover(mx, my, x, y, w, CARD_H)) {
                continue;
            }
            Module m = mods.get(i);
            boolean options = Theme.hover(mx, my, x + w - 46, y + CARD_H - 17, 42, 14);
            // The Options label or a right click (button 1) opens the settings page when the
            // module has settings. Otherwise the click toggles the module, unless it is restricted
            // or unavailable.
            if ((options || button == 1) && !m.settings().isEmpty()) {
                editing = m;
                scroll = 0;
            } else if (!m.isRestricted() && m.available()) {
                m.toggle();
            }
            // The click is consumed even when it changed nothing.
            return true;
        }
        return false;
    }

    private boolean clickSettings(int mx, int my, int button, int cx, int cy, int cw) {
        if (Theme.hover(mx, my, cx + 8, cy + 6, 50, 14)) {
            editing = null;
            scroll = 0;
            return true;
        }
        // Hit box of the header toggle drawn by renderSettings; it is ignored while the module is
        // restricted.
        if (Theme.hover(mx, my, cx + cw - 30, cy + 8, 20, 10) && !editing.isRestricted()) {
            editing.toggle();
            return true;
        }
        int y = cy + 40 - (int) scroll;
        int right = cx + cw - 12;
        for (Setting<?> s : editing.settings()) {
            if (Theme.hover(mx, my, cx + 6, y, cw - 12, ROW_H - 2)) {
                // A right click cycles modes and colors backwards.
                int dir = button == 1 ? -1 : 1;
                if (s instanceof TextSetting) {
                    // Only takes focus here; characters arrive through charTyped.
                    typing = (TextSetting) s;
                } else if (s instanceof BooleanSetting) {
                    ((BooleanSetting) s).toggle();
                } else if (s instanceof ModeSetting) {
                    ((ModeSetting) s).cycle(dir);
                } else if (s instanceof ColorSetting) {
                    ((ColorSetting) s).cycle(dir);
                } else if (s instanceof NumberSetting) {
                    sliderW = 100;
                    sliderX = right - sliderW - 34;
                    dragging = (NumberSetting) s;
                    // Pressing jumps the value to the cursor. With the track at right - 134, a
                    // press 50 px into it gives 50 / 100 = 0.5; presses left or right of the track
                    // pass values outside 0..1 to setFraction unchanged.
                    dragging.setFraction((mx - sliderX) / (double) sliderW);
                }
                return true;
            }
            y += ROW_H;
        }
        if (Theme.hover(mx, my, cx + 6, y + 4, 70, 16)) {
            // Resets every setting of the module, not just the visible rows.
            for (Setting<?> s : editing.settings()) {
                s.reset();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean mouseDragged(int mx, int my, int button) {
        // Drags act only after a press on a number row.
        if (dragging == null) {
            return false;
        }
        // Uses the track geometry stored at press time, so vertical movement doesn't matter.
        dragging.setFraction((mx - sliderX) / (double) sliderW);
        return true;
    }

    @Override
    public boolean mouseReleased(int mx, int my, int button) {
        // Ends any drag but returns false, reporting the event as unhandled.
        dragging = null;
        return false;
    }

    @Override
    public boolean mouseScrolled(int mx, int my, double amount) {
        // 20 px per scroll unit, and a positive amount scrolls up. Only the lower bound is clamped
        // here; renderGrid or renderSettings applies the upper one on the next frame.
        scroll -= amount * 20;
        if (scroll < 0) {
            scroll = 0;
        }
        return true;
    }

    @Override
    public boolean charTyped(char c) {
        if (typing != null) {
            // Characters below 32 are dropped and length stops at maxLength; the key is consumed
            // either way while a field is active.
            if (c >= 32 && typing.get().length() < typing.maxLength) {
                typing.set(typing.get() + c);
            }
            return true;
        }
        // Search text is capped at 24 characters, and each change jumps back to the top of the
        // results.
        if (searchFocused && c >= 32 && search.length() < 24) {
            search += c;
            scroll = 0;
            return true;
        }
        return false;
    }

    @Override
    public boolean keyPressed(Key key) {
        if (typing != null) {
            if (key == Key.BACKSPACE && !typing.get().isEmpty()) {
                typing.set(typing.get().substring(0, typing.get().length() - 1));
            } else if (key == Key.ESCAPE || key == Key.ENTER) {
                typing = null;
                Zphx.get().config().save();
            }
            return true;
        }
        // While search is focused every key is swallowed, so Escape only unfocuses the box and
        // does not reach the base handler.
        if (searchFocused) {
            if (key == Key.BACKSPACE && !search.isEmpty()) {
                search = search.substring(0, search.length() - 1);
                return true;
            }
            if (key == Key.ESCAPE || key == Key.ENTER) {
                searchFocused = false;
                return true;
            }
            return true;
        }
        // Escape first leaves a settings page; otherwise the base class handles the key.
        if (key == Key.ESCAPE && editing != null) {
            editing = null;
            scroll = 0;
            return true;
        }
        return super.keyPressed(key);
    }
}

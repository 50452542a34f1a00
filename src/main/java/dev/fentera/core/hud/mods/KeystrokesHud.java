/*
 * Draws a key grid: W on top, A S D below, then an optional row of two mouse buttons and an
 * optional space bar. Each render measures the time since the last frame once and passes it to
 * key. key eases that key's stored 0–1 press level toward held or released and uses it to blend
 * the fill from the dark default toward the pressed colour. The animation map and the frame time
 * persist between renders.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.HudModule;
import dev.fentera.core.platform.GameKey;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.setting.BooleanSetting;
import dev.fentera.core.setting.ColorSetting;

import java.util.EnumMap;
import java.util.Map;

/**
 * WASD, mouse buttons (with CPS) and the space bar, lighting up when held.
 */
public class KeystrokesHud extends HudModule {

    /**
     * With 22-pixel keys and 2-pixel gaps the grid is 70 wide; the height is 46, plus 24 for the
     * mouse row, plus 14 for the space bar.
     */
    private static final int KEY = 22, GAP = 2;

    public final BooleanSetting showMouse = add(new BooleanSetting("mouse", "Show Mouse Buttons", true));
    public final BooleanSetting showSpace = add(new BooleanSetting("space", "Show Space Bar", true));
    public final BooleanSetting showCps = add(new BooleanSetting("cps", "CPS on Mouse Buttons", true));
    public final ColorSetting textColor = add(new ColorSetting("color", "Text Color", 0xFFF7F5FF));
    public final ColorSetting pressedColor = add(new ColorSetting("pressed", "Pressed Color", 0xFFF3059B));

    /** Per-key press animation, 0–1, so the fill eases rather than snaps. */
    private final Map<GameKey, Float> anim = new EnumMap<GameKey, Float>(GameKey.class);
    private long lastFrame;

    public KeystrokesHud() {
        super("keystrokes", "Keystrokes", "Shows WASD, mouse and space presses.", true, 0.0, 0.62);
    }

    @Override
    public int width(Renderer r) {
        return KEY * 3 + GAP * 2;
    }

    @Override
    public int height(Renderer r) {
        int h = KEY * 2 + GAP;
        if (showMouse.get()) h += KEY + GAP;
        if (showSpace.get()) h += 12 + GAP;
        return h;
    }

    @Override
    public void render(Renderer r, boolean preview) {
        long now = System.currentTimeMillis();
        // Elapsed milliseconds over 80, capped at 1: a 16 ms frame gives 0.2, so each frame closes
        // a fifth of the gap. The first frame uses 0 so nothing jumps.
        float dt = lastFrame == 0 ? 0 : Math.min(1, (now - lastFrame) / 80f);
        lastFrame = now;

        int row = 0;
        key(r, preview, dt, GameKey.FORWARD, "W", KEY + GAP, row, KEY, KEY);
        row += KEY + GAP;
        key(r, preview, dt, GameKey.LEFT,  "A", 0, row, KEY, KEY);
        key(r, preview, dt, GameKey.BACK,  "S", KEY + GAP, row, KEY, KEY);
        key(r, preview, dt, GameKey.RIGHT, "D", 2 * (KEY + GAP), row, KEY, KEY);
        row += KEY + GAP;

        if (showMouse.get()) {
            // Mouse buttons split the full width below WASD.
            int half = (width(r) - GAP) / 2;
            String lmb = showCps.get() ? "LMB " + (preview ? 9 : CpsHud.left()) : "LMB";
            String rmb = showCps.get() ? "RMB " + (preview ? 4 : CpsHud.right()) : "RMB";
            key(r, preview, dt, GameKey.ATTACK, lmb, 0, row, half, KEY);
            key(r, preview, dt, GameKey.USE, rmb, half + GAP, row, width(r) - half - GAP, KEY);
            row += KEY + GAP;
        }
        if (showSpace.get()) {
            key(r, preview, dt, GameKey.JUMP, "\u2014\u2014", 0, row, width(r), 12);
        }
    }

    private void key(Renderer r, boolean preview, float dt, GameKey k, String label,
                     int x, int y, int w, int h) {
        // Preview never counts a key as held, so placeholder keys fade to the unpressed look.
        boolean down = !preview && platform().isKeyDown(k);
        Float cur = anim.get(k);
        float a = cur == null ? 0 : cur;
        // Exponential easing: starting from 0 with dt 0.2, a held key's level goes 0.2, 0.36,
        // 0.49, while a dt of 1 snaps straight to the target.
        a += ((down ? 1 : 0) - a) * dt;
        anim.put(k, a);

        int pressed = pressedColor.color();
        // The blend target keeps the chosen colour's RGB but forces its alpha to 0xCC.
        int bg = lerp(0x9907050F, 0xCC000000 | (pressed & 0xFFFFFF), a);
        r.rect(x, y, x + w, y + h, bg);
        int fg = textColor.color();
        // Text nudged down one pixel from the exact centre.
        r.text(label, x + (w - r.textWidth(label)) / 2, y + (h - r.fontHeight()) / 2 + 1, fg, false);
    }

    /** Straight ARGB lerp. */
    private static int lerp(int c1, int c2, float t) {
        // The unsigned shift for alpha avoids sign extension from the top bit. t=0 returns c1 and
        // t=1 returns c2, with each channel rounded toward zero.
        int a = (int) ((c1 >>> 24 & 0xFF) + ((c2 >>> 24 & 0xFF) - (c1 >>> 24 & 0xFF)) * t);
        int r = (int) ((c1 >> 16 & 0xFF) + ((c2 >> 16 & 0xFF) - (c1 >> 16 & 0xFF)) * t);
        int g = (int) ((c1 >> 8 & 0xFF) + ((c2 >> 8 & 0xFF) - (c1 >> 8 & 0xFF)) * t);
        int b = (int) ((c1 & 0xFF) + ((c2 & 0xFF) - (c1 & 0xFF)) * t);
        return a << 24 | r << 16 | g << 8 | b;
    }
}

/*
 * Draws the title screen and handles its left clicks. Each frame paints an animated backdrop, then
 * a logo or a scaled text fallback, then a column of styled buttons and a footer. Star positions
 * are fractions drawn from a fixed-seed Random, so the star field is identical on each
 * construction and stretches with the window. The button rectangles are computed in render and
 * recomputed the same way in mouseClicked from width, height and buttonsTop, so any layout change
 * must be made in both places. Clicks open platform screens or the mod menu.
 */
package dev.fentera.core.ui;

import dev.fentera.core.Zphx;
import dev.fentera.core.platform.Key;
import dev.fentera.core.platform.Renderer;
import dev.fentera.core.platform.VanillaScreen;

import java.util.Random;

/** The Zyphorix title screen: starfield, nebula aurora, replacement menu. */
public class TitleMenuScreen extends CoreScreen {
    /**
     * Sets the button size (200x20), the spacing between rows, and the length of every star array.
     */
    private static final int BW = 200, BH = 20, GAP = 4, STARS = 90;

    /**
     * X and Y are fractions in [0,1) that are scaled by width and height each frame. The phase is
     * an offset in radians that desynchronises the twinkling.
     */
    private final float[] starX = new float[STARS], starY = new float[STARS], starPhase = new float[STARS];
    private final int[] starSize = new int[STARS];
    /**
     * Animation time is measured from construction, so the pulse and drift restart each time the
     * screen is created.
     */
    private final long start = System.currentTimeMillis();

    public TitleMenuScreen() {
        // A fixed seed gives the same star layout every time.
        Random rnd = new Random(12106);
        for (int i = 0; i < STARS; i++) {
            starX[i] = rnd.nextFloat();
            starY[i] = rnd.nextFloat();
            starPhase[i] = rnd.nextFloat() * 6.28f;
            // About one star in five is 2 pixels wide; the rest are 1 pixel.
            starSize[i] = rnd.nextFloat() < 0.2f ? 2 : 1;
        }
    }

    @Override public boolean blurBackground() { return false; } // the nebula backdrop IS the background
    /**
     * Escape does not close this screen, key presses are not consumed, and onClose does nothing.
     */
    @Override public boolean closeOnEscape() { return false; }
    @Override public void onClose() {}
    @Override public boolean keyPressed(Key key) { return false; }

    /**
     * The button column starts just above the vertical centre, and the logo is placed 70 pixels
     * above it.
     */
    private int buttonsTop() { return height / 2 - 4; }

    /**
     * Queried on every frame and every click, so the split Mods row follows whether "modmenu" is
     * loaded.
     */
    private boolean modMenu() { return platform().isModLoaded("modmenu"); }

    @Override
    public void render(Renderer r, int mx, int my) {
        float t = (System.currentTimeMillis() - start) / 1000f;
        renderBackground(r, t);

        int cx = width / 2;
        int logoY = buttonsTop() - 70;
        // The logo height keeps a 166:512 ratio, so lw=120 gives lh=38 after integer division.
        int lw = 120, lh = lw * 166 / 512;
        // logo returns false when it was not drawn. push and pop keep the translate and 3x scale
        // from leaking into later drawing.
        if (!r.logo(cx - lw / 2, logoY - 4, lw, lh)) {
            // fallback wordmark if the logo can't be drawn
            r.push();
            r.translate(cx, logoY);
            r.scale(3f);
            // The x offset of minus half the text width centres the word on cx in scaled space.
            r.text("ZYPHORIX", -r.textWidth("ZYPHORIX") / 2, 0, Theme.TEXT, true);
            r.pop();
        }
        String sub = "Z Y P H O R I X   C L I E N T";
        r.centeredText(sub, cx, logoY + 46, Theme.MUTED, false);

        int x = cx - BW / 2;
        int y = buttonsTop();
        // main column: official buttons, styled
        String[] labels = {"Singleplayer", "Multiplayer"};
        for (int i = 0; i < labels.length; i++) {
            // The two rows land at y and y+24.
            int by = y + i * (BH + GAP);
            Theme.button(r, x, by, BW, BH, labels[i], Theme.hover(mx, my, x, by, BW, BH));
        }
        // Mods & HUD + Mod List (optional) share a row
        int modsY = y + 2 * (BH + GAP);
        if (modMenu()) {
            int h = (BW - GAP) / 2;
            Theme.button(r, x, modsY, h, BH, "Mods & HUD", Theme.hover(mx, my, x, modsY, h, BH));
            Theme.button(r, x + h + GAP, modsY, h, BH, "Mod List", Theme.hover(mx, my, x + h + GAP, modsY, h, BH));
        } else {
            Theme.button(r, x, modsY, BW, BH, "Mods & HUD", Theme.hover(mx, my, x, modsY, BW, BH));
        }
        // The fourth row is at y+72+6, which adds an extra 6-pixel gap above Options and Quit.
        int by = y + 3 * (BH + GAP) + 6;
        int half = (BW - GAP) / 2;
        Theme.button(r, x, by, half, BH, "Options", Theme.hover(mx, my, x, by, half, BH));
        Theme.button(r, x + half + GAP, by, half, BH, "Quit", Theme.hover(mx, my, x + half + GAP, by, half, BH));

        r.text("Zyphorix Client " + Zphx.VERSION + "  \u2022  Minecraft " + platform().minecraftVersion(),
                4, height - 12, Theme.FAINT, false);
        String right = "Not affiliated with Mojang or Microsoft";
        r.text(right, width - r.textWidth(right) - 4, height - 12, Theme.FAINT, false);
    }

    /**
     * Order matters: the solid fill first, then the translucent gradients over it, then the stars
     * on top.
     */
    private void renderBackground(Renderer r, float t) {
        r.rect(0, 0, width, height, Theme.BG_SOLID);
        // aurora bands, gently breathing
        float pulse = 0.5f + 0.5f * (float) Math.sin(t * 0.4);
        int glowTop = height / 3;
        r.gradient(0, glowTop, width, height, 0x0007050F,
                Theme.withAlpha(Theme.VIOLET, (int) (70 + 30 * pulse)));
        r.gradient(0, height * 2 / 3, width, height, 0x00000000,
                Theme.withAlpha(Theme.MAGENTA, (int) (35 + 25 * (1 - pulse))));
        r.gradient(0, 0, width, height / 3, Theme.withAlpha(Theme.BLUE, 40), 0x0007050F);
        // starfield: deterministic positions, twinkling + slow drift
        for (int i = 0; i < STARS; i++) {
            // The twinkle factor stays in [0.35,1], so star alpha ranges from about 77 to 220.
            float tw = 0.35f + 0.65f * (0.5f + 0.5f * (float) Math.sin(t * 1.3f + starPhase[i]));
            int sx = (int) (starX[i] * width);
            // Stars drift downward at 2 or 4 pixels per second, depending on size, and the modulo
            // wraps them back to the top.
            int sy = (int) ((starY[i] * height + t * 2f * starSize[i]) % height);
            r.rect(sx, sy, sx + starSize[i], sy + starSize[i], Theme.withAlpha(Theme.TEXT, (int) (tw * 220)));
        }
    }

    @Override
    public boolean mouseClicked(int mx, int my, int button) {
        // Only the primary button (0) is handled; other buttons fall through.
        if (button != 0) return false;
        int x = width / 2 - BW / 2, y = buttonsTop();
        if (Theme.hover(mx, my, x, y, BW, BH)) { platform().openVanilla(VanillaScreen.SINGLEPLAYER); return true; }
        if (Theme.hover(mx, my, x, y + BH + GAP, BW, BH)) { platform().openVanilla(VanillaScreen.MULTIPLAYER); return true; }
        int modsY = y + 2 * (BH + GAP);
        int h = (BW - GAP) / 2;
        // Mod List is checked first. When modmenu is loaded the Mods & HUD hit area narrows to the
        // left half to match the drawn button.
        if (modMenu() && Theme.hover(mx, my, x + h + GAP, modsY, h, BH)) { platform().openVanilla(VanillaScreen.MOD_LIST); return true; }
        if (Theme.hover(mx, my, x, modsY, modMenu() ? h : BW, BH)) { Zphx.get().openModMenu(); return true; }
        int by = y + 3 * (BH + GAP) + 6;
        int half = (BW - GAP) / 2;
        if (Theme.hover(mx, my, x, by, half, BH)) { platform().openVanilla(VanillaScreen.OPTIONS); return true; }
        if (Theme.hover(mx, my, x + half + GAP, by, half, BH)) { platform().openVanilla(VanillaScreen.QUIT); return true; }
        // Returns false when the click misses every button.
        return false;
    }
}

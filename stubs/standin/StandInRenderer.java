/*
 * Stand-in for the game's renderer, not the game's own drawing code: it draws the core's calls into
 * an 854x480 BufferedImage with java.awt (headless is fine) and records every text drawn, so a
 * frame can be written as a PNG and its text printed. Text is measured as 6 pixels a character
 * with a 9-pixel line, like the game's font; armour items are plain boxes. PNG files are read with
 * javax.imageio and drawn scaled into their rectangle; the logo is not drawn (its art is the game's).
 */
package standin;

import dev.fentera.core.platform.Renderer;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class StandInRenderer implements Renderer {
    public static final int WIDTH = 854, HEIGHT = 480;

    public final BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
    /** Every text drawn since the last clear, in drawing order. */
    public final List<String> texts = new ArrayList<>();
    /** Where each text was first drawn, in screen pixels. */
    public final Map<String, Point> positions = new LinkedHashMap<>();
    /** Every armour slot drawn, as {x, y, slot} in unscaled units. */
    public final List<int[]> armorItems = new ArrayList<>();
    private final Graphics2D g = image.createGraphics();
    private final Deque<AffineTransform> stack = new ArrayDeque<>();

    public StandInRenderer() {
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 9));
        clear();
    }

    /** Starts a new frame: black background, no text recorded. */
    public void clear() {
        g.setTransform(new AffineTransform());
        g.setClip(null);
        g.setComposite(AlphaComposite.Src);
        g.setColor(new Color(0xFF202020, true));
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setComposite(AlphaComposite.SrcOver);
        stack.clear();
        texts.clear();
        positions.clear();
        armorItems.clear();
    }

    public void writePng(File file) throws IOException {
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) dir.mkdirs();
        ImageIO.write(image, "png", file);
    }

    @Override public int screenWidth() { return WIDTH; }

    @Override public int screenHeight() { return HEIGHT; }

    @Override
    public void rect(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    @Override
    public void gradient(int x1, int y1, int x2, int y2, int argbTop, int argbBottom) {
        g.setPaint(new GradientPaint(0, y1, new Color(argbTop, true), 0, y2, new Color(argbBottom, true)));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    @Override
    public void text(String s, int x, int y, int argb, boolean shadow) {
        texts.add(s);
        Point2D at = g.getTransform().transform(new Point2D.Double(x, y), null);
        positions.putIfAbsent(s, new Point((int) at.getX(), (int) at.getY()));
        try {
            if (shadow) {
                g.setColor(new Color(0, 0, 0, (argb >>> 24) / 2));
                g.drawString(s, x + 1, y + 9);
            }
            g.setColor(new Color(argb, true));
            g.drawString(s, x, y + 8);
        } catch (Throwable noFonts) {
            // A machine without fonts still records the text.
        }
    }

    @Override public int textWidth(String s) { return s == null ? 0 : s.length() * 6; }

    @Override public int fontHeight() { return 9; }

    @Override public void push() { stack.push(g.getTransform()); }

    @Override public void pop() { if (!stack.isEmpty()) g.setTransform(stack.pop()); }

    @Override public void translate(float x, float y) { g.translate(x, y); }

    @Override public void scale(float factor) { g.scale(factor, factor); }

    @Override
    public void scissor(int x1, int y1, int x2, int y2) {
        // Scissor boxes are in screen pixels, whatever the current transform.
        AffineTransform t = g.getTransform();
        g.setTransform(new AffineTransform());
        g.setClip(x1, y1, x2 - x1, y2 - y1);
        g.setTransform(t);
    }

    @Override public void endScissor() { g.setClip(null); }

    @Override
    public boolean image(File png, int x, int y, int w, int h) {
        try {
            BufferedImage picture = ImageIO.read(png);
            // read gives null for a file no reader understands; the caller draws its fallback.
            if (picture == null) return false;
            g.drawImage(picture, x, y, w, h, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void armorItem(int x, int y, int slot) {
        armorItems.add(new int[]{x, y, slot});
        rect(x, y, x + 16, y + 16, 0xFF8A8A9A);
    }
}

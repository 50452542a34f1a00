/*
 * Counts mouse clicks per second through static state shared by every instance: click records the
 * time of each left or right press, and left and right count the presses of the last second.
 */
package dev.fentera.core.hud.mods;

import dev.fentera.core.hud.TextHudModule;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** Clicks per second for both mouse buttons. */
public class CpsHud extends TextHudModule {

    private static final Deque<Long> LEFT = new ArrayDeque<>(), RIGHT = new ArrayDeque<>();

    public CpsHud() {
        super("cps", "CPS", "Shows your clicks per second.", false, 0.0, 0.07);
    }

    /** Records a press; 0 is the left button, 1 the right, others are ignored. */
    public static synchronized void click(int button) {
        if (button == 0) LEFT.addLast(System.currentTimeMillis());
        else if (button == 1) RIGHT.addLast(System.currentTimeMillis());
    }

    public static synchronized int left() { return count(LEFT); }

    public static synchronized int right() { return count(RIGHT); }

    private static int count(Deque<Long> clicks) {
        // Presses older than a second are dropped on read.
        long cutoff = System.currentTimeMillis() - 1000;
        while (!clicks.isEmpty() && clicks.peekFirst() <= cutoff) clicks.removeFirst();
        return clicks.size();
    }

    @Override
    protected List<String> lines(boolean preview) {
        return single(preview ? "9 | 4 CPS" : left() + " | " + right() + " CPS");
    }
}

/*
 * Watches the screenshots folder under the game directory and copies the newest PNG to the
 * clipboard once it appears, showing a local toast when the copy succeeds. The first scan only
 * records the newest existing timestamp, so screenshots already present then are never copied.
 * Later scans act only on a file whose modification time is newer than the recorded one.
 */
package dev.fentera.core.module.mods;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;
import dev.fentera.core.util.ClipboardImage;

import java.io.File;

/** Copies every new screenshot to the clipboard. */
public class ScreenshotClipboardModule extends Module {
    /** Timestamp of the newest screenshot already handled, or -1 before the first scan. */
    private long newest = -1;
    /**
     * Counts onTick calls so the folder is scanned only every tenth tick.
     */
    private int ticks;

    public ScreenshotClipboardModule() {
        super("shotclipboard", "Copy Screenshots", "Copies every screenshot you take (F2) to the clipboard.", Category.VISUAL, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    @Override
    public void onTick() {
        if (++ticks % 10 != 0) {
            return;
        }
        File[] files = new File(Zphx.get().platform().gameDir(), "screenshots").listFiles();
        File latest = null;
        // listFiles returns null when the folder is missing or cannot be read; the scan then
        // behaves as if it were empty, and t becomes 0.
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".png") && (latest == null || f.lastModified() > latest.lastModified())) {
                    latest = f;
                }
            }
        }
        long t = latest == null ? 0 : latest.lastModified();
        // Even an empty folder sets the baseline to 0, so the first screenshot taken afterwards
        // counts as newer.
        if (newest < 0) {
            newest = t;
            return;
        }
        // Only copy fresh screenshots, and give the writer a moment to finish.
        if (latest != null && t > newest && System.currentTimeMillis() - t > 400) {
            // The baseline moves before the copy, so a copy that fails is not retried on the next
            // scan.
            newest = t;
            if (ClipboardImage.copy(latest)) {
                Zphx.get().link().localToast("Screenshot copied", "Paste it anywhere with Ctrl+V.", "success");
            }
        }
    }
}

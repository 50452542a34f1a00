/*
 * Opens a file or folder with the desktop's default application: java.awt.Desktop where it
 * supports OPEN, else the system's opener command. Failures are swallowed.
 */
package dev.fentera.core.util;

import java.awt.Desktop;
import java.io.File;

/** Shows a file or folder to the user. */
public final class OpenFile {
    private OpenFile() {}

    public static void open(File file) {
        try {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                Desktop.getDesktop().open(file);
                return;
            }
        } catch (Throwable ignored) {
            // Falls through to the system command.
        }
        String os = System.getProperty("os.name", "").toLowerCase();
        String[] cmd = os.contains("win") ? new String[]{"explorer", file.getAbsolutePath()}
                : os.contains("mac") ? new String[]{"open", file.getAbsolutePath()}
                : new String[]{"xdg-open", file.getAbsolutePath()};
        try {
            new ProcessBuilder(cmd).start();
        } catch (Throwable ignored) {
        }
    }
}

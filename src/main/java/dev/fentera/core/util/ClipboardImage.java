/*
 * Puts an image file on the system clipboard through java.awt. Any failure, a headless JVM or an
 * unreadable file included, returns false instead of throwing.
 */
package dev.fentera.core.util;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;

import javax.imageio.ImageIO;

/** Copies a screenshot to the clipboard. */
public final class ClipboardImage {
    private ClipboardImage() {}

    public static boolean copy(File file) {
        try {
            final Image image = ImageIO.read(file);
            if (image == null) return false;
            Transferable t = new Transferable() {
                @Override public DataFlavor[] getTransferDataFlavors() {
                    return new DataFlavor[]{DataFlavor.imageFlavor};
                }

                @Override public boolean isDataFlavorSupported(DataFlavor f) {
                    return DataFlavor.imageFlavor.equals(f);
                }

                @Override public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
                    if (!isDataFlavorSupported(f)) throw new UnsupportedFlavorException(f);
                    return image;
                }
            };
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(t, null);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

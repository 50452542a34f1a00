/*
 * Base class for full screens that the core draws itself, hosted by a platform screen that
 * forwards size, frames and input. resize stores the new dimensions and then reruns init, so
 * layout is recomputed whenever the size changes. Each input handler returns whether it consumed
 * the event. Closing goes through Platform.closeScreen, and onClose saves the config through the
 * Zphx singleton.
 */
package dev.fentera.core.ui;

import dev.fentera.core.Zphx;
import dev.fentera.core.platform.Key;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.platform.Renderer;

/**
 * The core's own screen type. A module that owns the rendering of a full
 * screen (as opposed to the in-game HUD) extends this.
 *
 * <p>There is no Minecraft type here. Rendering goes through
 * {@link Renderer}, which is supplied to {@link #render} each frame by the
 * platform-specific hosting screen — so this class compiles against any
 * version and keeps the core loader-agnostic.
 */
public abstract class CoreScreen {
    /**
     * This stays zero until resize is first called; render code reads these two fields for layout.
     */
    protected int width;
    protected int height;

    /** Called by the host when the backing screen is resized or first shown. */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        // init runs after width and height are assigned so that layout sees the new size.
        init();
    }

    /** Lay out widgets. Override and create whatever the screen needs. */
    protected void init() {}

    /** Draw the screen. Called every frame by the host. */
    public abstract void render(Renderer renderer, int mouseX, int mouseY);

    /** @return true if the click was consumed. */
    public boolean mouseClicked(int x, int y, int button) { return false; }

    public boolean mouseReleased(int x, int y, int button) { return false; }

    public boolean mouseDragged(int x, int y, int button) { return false; }

    public boolean mouseScrolled(int x, int y, double amount) { return false; }

    /** Text typed into focused input widgets (translated chars, not raw codes). */
    public boolean charTyped(char c) { return false; }

    public boolean keyPressed(Key key) {
        // Escape closes the screen through the platform and reports the key as consumed; all other
        // keys are left to the caller.
        if (key == Key.ESCAPE) { close(); return true; }
        return false;
    }

    /** Called when the screen is closed; saves the config. */
    public void onClose() {
        // Subclasses that override this must keep the save, or edits to settings are not written.
        Zphx.get().config().save();
    }

    /** Whether opening this screen pauses the game. */
    public boolean pausesGame() { return false; }

    /** Whether to blur the world behind this screen. Defaults to on. */
    public boolean blurBackground() { return true; }

    /** Whether Escape closes this screen. */
    public boolean closeOnEscape() { return true; }

    protected void close() { platform().closeScreen(); }
    protected void open(CoreScreen next) { platform().openScreen(next); }

    /**
     * This is looked up from the Zphx singleton on every call rather than cached.
     */
    protected Platform platform() { return Zphx.get().platform(); }
}

/*
 * Presents on/off state that the game owns as a BooleanSetting by delegating get and toggle to a
 * supplied Source. None of these overrides uses the inherited stored value. reset does nothing,
 * toJson writes JSON null, and fromJson ignores its input.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * A boolean whose state lives in the game rather than in Zphx. It reads and
 * writes through a {@link Source} on every use, so it can never drift out of
 * sync with what the game actually shows. Never persisted — there's no
 * stored value to keep.
 */
public class LiveToggleSetting extends BooleanSetting {
    public interface Source {
        boolean get();

        void set(boolean value);
    }

    private final Source source;

    public LiveToggleSetting(String id, String name, Source source) {
        // The false default only satisfies the superclass constructor; get() never returns it.
        super(id, name, false);
        this.source = source;
    }

    @Override
    public Boolean get() {
        return source.get();
    }

    @Override
    public void toggle() {
        // The current state is read fresh each time, so toggle flips whatever the game holds at
        // that moment.
        source.set(!source.get());
    }

    @Override
    public void reset() {
        // Nothing to reset — state is read from the game.
    }

    // The real state lives in the game, so nothing is written to or read
    // from the config.
    @Override
    public JsonElement toJson() {
        return JsonNull.INSTANCE;
    }

    @Override
    public void fromJson(JsonElement e) {
    }
}

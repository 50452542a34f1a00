/*
 * Base for every module and HUD. It holds the user's on/off choice separately from a server
 * restriction, and reports the module enabled only when the user wants it, the server allows it
 * and available() holds. onEnable and onDisable fire only when that combined state changes.
 */
package dev.fentera.core.module;

import dev.fentera.core.Zphx;
import dev.fentera.core.platform.Platform;
import dev.fentera.core.setting.Setting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A toggleable feature with its own settings. */
public abstract class Module {
    public final String id;
    public final String name;
    public final String description;
    public final Category category;

    private boolean enabled;
    private boolean restricted;
    private final List<Setting<?>> settings = new ArrayList<>();

    protected Module(String id, String name, String description, Category category, boolean enabled) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.category = category;
        this.enabled = enabled;
    }

    /** The user's own choice, whatever the server allows. */
    public boolean isUserEnabled() { return enabled; }

    public boolean isEnabled() { return enabled && !restricted && available(); }

    public void setEnabled(boolean enabled) {
        boolean was = isEnabled();
        this.enabled = enabled;
        changed(was);
    }

    public void toggle() { setEnabled(!enabled); }

    public boolean isRestricted() { return restricted; }

    public void setRestricted(boolean restricted) {
        boolean was = isEnabled();
        this.restricted = restricted;
        changed(was);
    }

    private void changed(boolean was) {
        boolean now = isEnabled();
        if (now && !was) onEnable();
        else if (!now && was) onDisable();
    }

    /** Whether a server may turn this module off. */
    public boolean restrictable() { return true; }

    /** Whether the module can run at all (e.g. its companion mod is installed). */
    public boolean available() { return true; }

    public void onEnable() {}

    public void onDisable() {}

    /** Called once per game tick for every module. */
    public void onTick() {}

    public List<Setting<?>> settings() { return Collections.unmodifiableList(settings); }

    protected <T extends Setting<?>> T add(T setting) {
        settings.add(setting);
        return setting;
    }

    protected Platform platform() { return Zphx.get().platform(); }
}

/*
 * Base for every module option. It holds a stable id, a display name, and a mutable value that
 * starts at the default and can return to it. Each subclass supplies toJson and fromJson as a
 * matching pair for the config file.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;

/**
 * A single configurable value in a module. Settings know how to serialise
 * themselves to JSON for the config file.
 */
public abstract class Setting<T> {
    public final String id;     // stable key for the config file
    public final String name;   // shown in the menu
    protected T value;
    protected final T defaultValue;

    protected Setting(String id, String name, T def) {
        this.id = id; this.name = name; this.value = def; this.defaultValue = def;
    }

    public T get() { return value; }
    public void set(T v) { this.value = v; }
    /**
     * Subclasses may replace this; LiveToggleSetting makes it a no-op.
     */
    public void reset() { this.value = defaultValue; }

    public abstract JsonElement toJson();
    public abstract void fromJson(JsonElement json);
}

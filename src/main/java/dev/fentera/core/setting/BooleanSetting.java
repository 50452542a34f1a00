/*
 * An on/off value stored in the config as a JSON boolean.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/** A switch. */
public class BooleanSetting extends Setting<Boolean> {

    public BooleanSetting(String id, String name, boolean def) {
        super(id, name, def);
    }

    public void toggle() { value = !value; }

    @Override public JsonElement toJson() { return new JsonPrimitive(get()); }

    @Override public void fromJson(JsonElement e) { value = e.getAsBoolean(); }
}

/*
 * Holds one string chosen from a fixed ordered list and steps through that list with wraparound.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

/** Cycles through a fixed list of named options. */
public class ModeSetting extends Setting<String> {
    public final List<String> modes;

    public ModeSetting(String id, String name, String def, String... modes) {
        super(id, name, def);
        this.modes = Arrays.asList(modes);
    }

    public void cycle(int dir) {
        int i = modes.indexOf(value);
        // A value missing from the list gives index -1, so dir +1 lands on index 0. With three
        // modes, index 2 plus 1 wraps to 0.
        value = modes.get(((i + dir) % modes.size() + modes.size()) % modes.size());
    }

    public boolean is(String mode) { return value.equals(mode); }

    @Override public JsonElement toJson() { return new JsonPrimitive(value); }

    @Override public void fromJson(JsonElement e) {
        String v = e.getAsString();
        // Names in the config that are not in the list are ignored, keeping the current value.
        if (modes.contains(v)) value = v;
    }
}

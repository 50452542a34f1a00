/*
 * Holds free text that can also be read as a comma-separated list. Only values loaded through
 * fromJson are cut to maxLength; set() stores a string of any length.
 */
package dev.fentera.core.setting;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

/**
 * A free-text value, capped at {@link #maxLength} characters when loaded
 * from the config.
 */
public class TextSetting extends Setting<String> {
    public final int maxLength;
    /** Shown when the value is empty. */
    public final String placeholder;

    public TextSetting(String id, String name, String def, int maxLength, String placeholder) {
        super(id, name, def);
        this.maxLength = maxLength;
        this.placeholder = placeholder;
    }

    /** The value split on commas into trimmed, non-empty entries. */
    public List<String> list() {
        List<String> out = new ArrayList<>();
        // Blank entries are dropped: " a, ,b " yields [a, b].
        for (String s : value.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    @Override public JsonElement toJson() { return new JsonPrimitive(value); }

    @Override public void fromJson(JsonElement e) {
        String v = e.getAsString();
        // With maxLength 5, "abcdefg" loads as "abcde".
        value = v.length() > maxLength ? v.substring(0, maxLength) : v;
    }
}

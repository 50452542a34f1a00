/*
 * Keeps named HUD layouts in one JSON object mirrored to presets.json. Each top-level key is a
 * preset holding, per HUD module id, its enabled flag, x, y and scale, while the reserved key
 * "servers" maps lower-cased server names to preset names. The constructor loads the file once,
 * and save and setPresetFor change the in-memory tree and then rewrite the whole file. load copies
 * a stored preset back onto the live modules and saves the main config, and applyFor chains
 * presetFor and load for a server.
 */
package dev.fentera.core.hud;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Module;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * Named HUD arrangements in {@code presets.json}. A layout can also be mapped
 * to a server name so it applies itself there.
 */
public final class HudPresets {

    /** The three the panel offers — custom names work too, just not from here. */
    public static final String[] NAMES = {"PvP", "Building", "Streaming"};

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File file;
    /**
     * Stays an empty object when the file is missing or unreadable, so the other methods work on a
     * blank set of presets.
     */
    private JsonObject root = new JsonObject();

    public HudPresets(File dir) {
        file = new File(dir, "presets.json");
        if (!file.isFile()) {
            return;
        }
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(file), UTF8);
            root = new JsonParser().parse(in).getAsJsonObject();
        } catch (Exception e) {
            Zphx.log("Couldn't read presets.json: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean has(String name) {
        return root.has(name);
    }

    /** The layout assigned to a server name, or null. */
    public String presetFor(String server) {
        if (server != null && root.has("servers")) {
            // setPresetFor stores keys lower-cased, so this lookup matches server names regardless
            // of case.
            JsonElement e = root.getAsJsonObject("servers").get(server.toLowerCase());
            return e == null ? null : e.getAsString();
        }
        return null;
    }

    public void setPresetFor(String server, String name) {
        if (server == null) return;
        if (!root.has("servers")) root.add("servers", new JsonObject());
        // A null preset name clears the server's mapping instead of storing a null.
        if (name == null) root.getAsJsonObject("servers").remove(server.toLowerCase());
        else root.getAsJsonObject("servers").addProperty(server.toLowerCase(), name);
        write();
    }

    /** Applies the layout assigned to a server, with a toast so changes are never silent. */
    public void applyFor(String server) {
        String name = presetFor(server);
        // The toast appears only when load succeeds, so a mapping to a preset that no longer
        // exists, or to the reserved key, stays silent.
        if (name != null && load(name)) {
            Zphx.get().link().localToast("HUD layout: " + name, "Picked for " + server + " in Edit HUD.", "violet");
        }
    }

    // ---- save / load ----

    public void save(String name) {
        JsonObject layout = new JsonObject();
        for (Module m : Zphx.get().modules().all()) {
            if (!(m instanceof HudModule)) continue;
            HudModule h = (HudModule) m;
            JsonObject o = new JsonObject();
            o.addProperty("enabled", h.isUserEnabled());
            o.addProperty("x", h.x);
            o.addProperty("y", h.y);
            o.addProperty("scale", h.scale.get());
            // Keyed by module id so load can find the module again; saving under an existing name
            // replaces that preset as a whole.
            layout.add(h.id, o);
        }
        root.add(name, layout);
        write();
    }

    private void write() {
        Writer out = null;
        try {
            // Creates the folder on first use; the whole tree is rewritten each time,
            // pretty-printed as UTF-8.
            file.getParentFile().mkdirs();
            out = new OutputStreamWriter(new FileOutputStream(file), UTF8);
            out.write(new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception e) {
            Zphx.log("Couldn't save presets.json: " + e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public boolean load(String name) {
        // The reserved server map is not a layout, so it is rejected even though root has that
        // key.
        if (!root.has(name) || "servers".equals(name)) return false;
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject(name).entrySet()) {
            Module m = Zphx.get().modules().byId(e.getKey());
            // Stored ids with no matching HUD module are skipped, so the rest of the preset still
            // applies.
            if (!(m instanceof HudModule)) continue;
            HudModule h = (HudModule) m;
            JsonObject o = e.getValue().getAsJsonObject();
            h.setEnabled(o.get("enabled").getAsBoolean());
            h.x = o.get("x").getAsDouble();
            h.y = o.get("y").getAsDouble();
            h.scale.set(o.get("scale").getAsDouble());
        }
        // Persists the applied positions and settings in the main config so they survive a restart
        // without reloading the preset.
        Zphx.get().config().save();
        return true;
    }
}

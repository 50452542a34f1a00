/*
 * Saves and restores every module's enabled flag, HUD x/y and settings in config.json, as a
 * "modules" object keyed by module id. load applies saved entries to modules found through
 * Zphx.get(), so it must run after the instance is set and the modules are registered. save writes
 * all registered modules through a temporary file and a rename. Failures are logged, never thrown.
 */
package dev.fentera.core.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.fentera.core.Zphx;
import dev.fentera.core.hud.HudModule;
import dev.fentera.core.module.Module;
import dev.fentera.core.setting.Setting;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/** Reads/writes config.json: per-module enabled flag, raw HUD position, settings. */
public class ConfigManager {
    private static final java.nio.charset.Charset UTF8 = java.nio.charset.Charset.forName("UTF-8");

    private final File file;
    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public ConfigManager(File dir) { this.file = new File(dir, "config.json"); }

    public void load() {
        // With no file, modules keep their defaults.
        if (!file.isFile()) return;
        Reader in = null;
        try {
            in = new java.io.InputStreamReader(new java.io.FileInputStream(file), UTF8);
            // A root that is not an object throws and is logged; modules already applied before a
            // failure keep their loaded values.
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            JsonObject mods = root.has("modules") ? root.getAsJsonObject("modules") : new JsonObject();
            for (Map.Entry<String, JsonElement> e : mods.entrySet()) {
                Module m = Zphx.get().modules().byId(e.getKey());
                // Saved ids with no registered module are skipped.
                if (m != null) readModule(m, e.getValue().getAsJsonObject());
            }
        } catch (Exception ex) {
            Zphx.log("Failed to load config, using defaults: " + ex);
        } finally {
            close(in);
        }
    }

    public void save() {
        JsonObject root = new JsonObject();
        // Written as 1; load does not read it.
        root.addProperty("version", 1);
        JsonObject mods = new JsonObject();
        for (Module m : Zphx.get().modules().all()) mods.add(m.id, writeModule(m));
        root.add("modules", mods);
        Writer out = null;
        try {
            file.getParentFile().mkdirs();
            // Write to a temp file then swap it in, so a crash mid-save doesn't
            // leave config.json truncated.
            File tmp = new File(file.getPath() + ".tmp");
            out = new java.io.OutputStreamWriter(new java.io.FileOutputStream(tmp), UTF8);
            out.write(gson.toJson(root));
            // Closed before the rename so the contents are flushed; nulling it stops the finally
            // block from closing it again.
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {          // renameTo may not replace an existing file
                // Fallback for when the rename cannot replace an existing file: the old file is
                // removed, then the rename is tried again.
                file.delete();
                tmp.renameTo(file);
            }
        } catch (Exception ex) {
            Zphx.log("Failed to save config: " + ex);
        } finally {
            close(out);
        }
    }

    private JsonObject writeModule(Module m) {
        JsonObject o = new JsonObject();
        // Saves the user's own choice via isUserEnabled, which load restores through setEnabled.
        o.addProperty("enabled", m.isUserEnabled());
        if (m instanceof HudModule) {
            o.addProperty("x", ((HudModule) m).x);
            o.addProperty("y", ((HudModule) m).y);
        }
        JsonObject s = new JsonObject();
        for (Setting<?> setting : m.settings()) s.add(setting.id, setting.toJson());
        o.add("settings", s);
        return o;
    }

    private void readModule(Module m, JsonObject o) {
        if (o.has("enabled")) m.setEnabled(o.get("enabled").getAsBoolean());
        if (m instanceof HudModule) {
            if (o.has("x")) ((HudModule) m).x = o.get("x").getAsDouble();
            if (o.has("y")) ((HudModule) m).y = o.get("y").getAsDouble();
        }
        if (!o.has("settings")) return;
        JsonObject s = o.getAsJsonObject("settings");
        for (Setting<?> setting : m.settings()) {
            // Settings missing from the file keep their current values, and one bad value is
            // logged without stopping the rest.
            if (!s.has(setting.id)) continue;
            try {
                setting.fromJson(s.get(setting.id));
            } catch (Exception ex) {
                Zphx.log("Bad value for " + m.id + "." + setting.id + ", keeping default");
            }
        }
    }

    private static void close(java.io.Closeable c) {
        // Close errors are ignored so cleanup never hides the outcome of the load or save.
        if (c != null) try { c.close(); } catch (Exception ignored) {}
    }
}

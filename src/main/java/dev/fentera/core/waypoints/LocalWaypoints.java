/*
 * Keeps named waypoints in memory, grouped under a "world|dimension" key, along with a set of
 * hidden ids, and mirrors both to waypoints.json. The constructor loads the file once. Every
 * change then rewrites the whole file immediately while holding the instance lock. Reads return
 * copies, so callers never share the stored lists.
 */
package dev.fentera.core.waypoints;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import dev.fentera.core.Zphx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Local waypoints stored in waypoints.json, keyed by world + dimension, with
// hidden ids kept alongside.
public final class LocalWaypoints {
    /**
     * Immutable. color may be null, and in that case it is left out of the JSON.
     */
    public static final class Entry {
        public final String name; public final double x, y, z; public final String color;
        public Entry(String name, double x, double y, double z, String color) {
            this.name = name; this.x = x; this.y = y; this.z = z; this.color = color;
        }
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File file;
    private final Map<String, List<Entry>> worlds = new LinkedHashMap<String, List<Entry>>(); // guarded by this
    private final Set<String> hidden = new HashSet<String>(); // guarded by this

    /**
     * load() is not synchronized. It is safe only because it runs inside the constructor, before
     * the instance can be shared.
     */
    public LocalWaypoints(File dir) { this.file = new File(dir, "waypoints.json"); load(); }

    private void load() {
        // A missing file leaves both collections empty. The first save then creates the file.
        if (!file.isFile()) return;
        Reader in = null;
        try {
            in = new InputStreamReader(new FileInputStream(file), UTF8);
            // An entry with a missing name, x, y or z field throws; it is logged and skipped, so
            // the rest of its world, the other worlds and the hidden ids still load.
            JsonObject root = new JsonParser().parse(in).getAsJsonObject();
            if (root.has("worlds")) for (Map.Entry<String, JsonElement> w : root.getAsJsonObject("worlds").entrySet()) {
                List<Entry> list = new ArrayList<Entry>();
                for (JsonElement e : w.getValue().getAsJsonArray()) try {
                    JsonObject o = e.getAsJsonObject();
                    list.add(new Entry(o.get("name").getAsString(), o.get("x").getAsDouble(),
                        o.get("y").getAsDouble(), o.get("z").getAsDouble(),
                        o.has("color") ? o.get("color").getAsString() : null));
                } catch (Exception x) { Zphx.log("Skipped a waypoint in waypoints.json: " + x); }
                worlds.put(w.getKey(), list);
            }
            if (root.has("hidden")) for (JsonElement e : root.getAsJsonArray("hidden")) hidden.add(e.getAsString());
        } catch (Exception e) { Zphx.log("Couldn't read waypoints.json: " + e); }
        finally { if (in != null) try { in.close(); } catch (Exception ignored) {} }
    }

    /**
     * Rebuilds the full document from memory and overwrites the file. Write errors are only
     * logged, so memory and disk can diverge.
     */
    private synchronized void save() {
        JsonObject root = new JsonObject(), w = new JsonObject();
        for (Map.Entry<String, List<Entry>> e : worlds.entrySet()) {
            JsonArray a = new JsonArray();
            for (Entry en : e.getValue()) {
                JsonObject o = new JsonObject();
                o.addProperty("name", en.name); o.addProperty("x", en.x);
                o.addProperty("y", en.y); o.addProperty("z", en.z);
                if (en.color != null) o.addProperty("color", en.color);
                a.add(o);
            }
            w.add(e.getKey(), a);
        }
        root.add("worlds", w);
        JsonArray h = new JsonArray();
        for (String id : hidden) h.add(new JsonPrimitive(id));
        root.add("hidden", h);
        Writer out = null;
        try {
            // Creates the parent directory so that the first save succeeds even when the directory
            // does not yet exist.
            file.getParentFile().mkdirs();
            out = new OutputStreamWriter(new FileOutputStream(file), UTF8);
            out.write(new GsonBuilder().setPrettyPrinting().create().toJson(root));
        } catch (Exception e) { Zphx.log("Couldn't save waypoints.json: " + e); }
        finally { if (out != null) try { out.close(); } catch (Exception ignored) {} }
    }

    /**
     * For example, world "srv" and dimension "nether" give the key "srv|nether".
     */
    private static String key(String world, String dimension) { return world + "|" + dimension; }

    public synchronized List<Entry> list(String world, String dimension) {
        List<Entry> l = worlds.get(key(world, dimension));
        // Returns a fresh list in both cases, so callers can modify the result without touching
        // the stored data.
        return l == null ? new ArrayList<Entry>() : new ArrayList<Entry>(l);
    }

    public synchronized void put(String world, String dimension, Entry e) {
        List<Entry> l = worlds.get(key(world, dimension));
        if (l == null) worlds.put(key(world, dimension), l = new ArrayList<Entry>());
        // Names match case-insensitively. Putting "Home" when "home" exists removes the old entry
        // and appends the new one, so the replaced waypoint moves to the end.
        for (int i = 0; i < l.size(); i++) if (l.get(i).name.equalsIgnoreCase(e.name)) { l.remove(i); break; }
        l.add(e); save();
    }

    public synchronized void remove(String world, String dimension, String name) {
        List<Entry> l = worlds.get(key(world, dimension));
        if (l == null) return;
        // Only the first case-insensitive match is removed. The file is saved only when something
        // was actually removed.
        for (int i = 0; i < l.size(); i++) if (l.get(i).name.equalsIgnoreCase(name)) { l.remove(i); save(); return; }
    }

    public synchronized boolean isHidden(String id) { return hidden.contains(id); }
    public synchronized void setHidden(String id, boolean hide) {
        // Set.add and Set.remove return true only when the set changes, so hiding an id twice does
        // not rewrite the file.
        if (hide ? hidden.add(id) : hidden.remove(id)) save();
    }
}

/*
 * Holds every registered module in registration order, looked up by class or by config id.
 */
package dev.fentera.core.module;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The registry of modules. */
public class ModuleManager {
    private final List<Module> modules = new ArrayList<>();

    public void register(Module m) { modules.add(m); }

    public <T> T get(Class<T> type) {
        for (Module m : modules) if (type.isInstance(m)) return type.cast(m);
        return null;
    }

    /** Null when no module has that id. */
    public Module byId(String id) {
        for (Module m : modules) if (m.id.equals(id)) return m;
        return null;
    }

    public List<Module> all() { return Collections.unmodifiableList(modules); }
}

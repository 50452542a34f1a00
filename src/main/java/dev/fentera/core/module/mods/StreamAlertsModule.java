/*
 * Runs a daemon thread that asks an HTTP endpoint every two minutes which StreamTeam members are
 * live, and shows a local toast for each member who has newly gone live. The worker field both
 * holds the thread and serves as its stop signal. onDisable clears the field and interrupts the
 * thread, and loop exits once worker no longer refers to the running thread. The live set
 * remembers who was already announced, so each live stretch produces one toast.
 */
package dev.fentera.core.module.mods;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.fentera.core.Zphx;
import dev.fentera.core.module.Category;
import dev.fentera.core.module.Module;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;

/** Watches the Zyphorix stream team and toasts when someone goes live. */
public class StreamAlertsModule extends Module {
    /** The service's base address; the zphx.liveApi system property replaces it. */
    private static final String API = "https://client.example/api/live-status?logins=";

    /**
     * Volatile so a running worker sees the null written by onDisable and the loop condition stops
     * it.
     */
    private volatile Thread worker;
    private final Set<String> live = new HashSet<>();

    public StreamAlertsModule() {
        super("streamalerts", "Stream Team Alerts",
                "Tells you when someone from the Zyphorix stream team goes live.", Category.NETWORK, true);
    }

    @Override
    public boolean restrictable() {
        return false;
    }

    @Override
    public void onEnable() {
        start();
    }

    @Override
    public void onDisable() {
        Thread t = worker;
        worker = null;
        if (t != null) {
            t.interrupt();
        }
    }

    /** Does nothing if the worker is already running. */
    public void start() {
        if (worker != null) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "zphx-stream-alerts");
        // Daemon, so a thread still sleeping does not keep the JVM from exiting.
        t.setDaemon(true);
        worker = t;
        t.start();
    }

    private void loop() {
        boolean first = true;
        // A thread keeps running only while it is still the registered worker, so a replaced or
        // disabled worker exits at its next check.
        while (worker == Thread.currentThread()) {
            try {
                check(first);
                // first is cleared only after a successful check, so if the first request fails,
                // the next success still uses the wording without " now".
                first = false;
                Thread.sleep(120_000);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                try {
                    Thread.sleep(300_000);
                } catch (InterruptedException i) {
                    return;
                }
            }
        }
    }

    /** Synchronized, so a replaced worker still in its check never shares live with the new one. */
    private synchronized void check(boolean first) throws Exception {
        StringBuilder logins = new StringBuilder();
        for (String[] m : StreamTeam.MEMBERS) {
            // All logins are joined into one comma-separated value, e.g.
            // "streamer01,streamer02,...", and URL-encoded as a single query parameter.
            logins.append(logins.length() == 0 ? "" : ",").append(m[0]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("zphx.liveApi", API) + URLEncoder.encode(logins.toString(), "UTF-8"))
                .openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        c.setRequestProperty("User-Agent", "ZPHX-Client/" + Zphx.VERSION);
        // For an error status, HttpURLConnection throws from getInputStream, and loop treats that
        // as a failed check.
        InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8");
        JsonObject map;
        try {
            map = new JsonParser().parse(in).getAsJsonObject();
        } finally {
            in.close();
        }
        for (String[] m : StreamTeam.MEMBERS) {
            // A login missing from the response counts as not live.
            boolean now = map.has(m[0]) && map.get(m[0]).getAsBoolean();
            boolean was = live.contains(m[0]);
            if (now && !was) {
                live.add(m[0]);
                // Reads "<name> is live" on the first check after start and "<name> is live now"
                // afterwards.
                Zphx.get().link().localToast(m[1] + " is live" + (first ? "" : " now"),
                        "Watch at twitch.tv/" + m[0], "success");
            } else if (!now) {
                // Dropping offline members lets their next go-live raise a new toast.
                live.remove(m[0]);
            }
        }
    }
}

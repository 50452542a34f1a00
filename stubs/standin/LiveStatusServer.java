/*
 * Stand-in for the stream live-status service, not the service: an HTTP server on a loopback port
 * that answers GET ?logins=a,b,c with a JSON object mapping each requested login to whether it is
 * live. Live logins are read from a file, one a line, on every request, so a member can go live
 * between two checks. Start: java ... standin.LiveStatusServer <port> <live-logins-file>.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

public final class LiveStatusServer {
    private final HttpServer server;

    public LiveStatusServer(int port, File liveFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            JsonObject out = new JsonObject();
            Set<String> live = live(liveFile);
            String query = exchange.getRequestURI().getRawQuery();
            for (String part : query == null ? new String[0] : query.split("&")) {
                if (!part.startsWith("logins=")) continue;
                String logins = URLDecoder.decode(part.substring(7), StandardCharsets.UTF_8);
                for (String login : logins.split(",")) {
                    if (!login.isEmpty()) out.addProperty(login, live.contains(login));
                }
            }
            byte[] body = out.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    private static Set<String> live(File file) throws IOException {
        Set<String> out = new HashSet<>();
        if (!file.isFile()) return out;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) out.add(line.trim());
        }
        return out;
    }

    /** The base address to give the client as zphx.liveApi. */
    public String api() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/?logins="; }

    public void stop() { server.stop(0); }

    public static void main(String[] args) throws IOException {
        LiveStatusServer s = new LiveStatusServer(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "live.txt"));
        System.out.println("Live-status stand-in at " + s.api());
    }
}

// Part of the replacement for the app's backend (the real one can't be had): starts the REST, chat-socket and S3 parts.
package replacement;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

/** The app's backend stand-in: REST on one port, the chat TCP socket on another, S3 on a third; all on 127.0.0.1. */
public final class ReplacementServer {
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer rest;
    private ChatSocket chat;
    private S3Server s3;

    public static ReplacementServer start(int restPort, int chatPort, int s3Port) {
        ReplacementServer s = new ReplacementServer();
        try {
            s.s3 = S3Server.start(s3Port);
            s.store.s3Base = "http://127.0.0.1:" + s.s3.port();
            s.chat = ChatSocket.start(chatPort);
            s.store.socket = s.chat;
            UserRoutes.register(s.routes);
            GroupRoutes.register(s.routes);
            EventRoutes.register(s.routes);
            ChatRoutes.register(s.routes);
            s.rest = HttpServer.create(new InetSocketAddress("127.0.0.1", restPort), 64);
            s.rest.createContext("/", s::handle);
            // Geocoding requests go to Geocode, which answers from the local places list. Google's
            // geocoding service wants an API key and puts a status field such as OK or
            // ZERO_RESULTS in every reply. Unlike that service, this handler checks no key and
            // replies with only a results array, which is empty when no place holds all the
            // address words.
            s.rest.createContext("/maps/api/geocode/json", Geocode::handle);
            s.rest.setExecutor(Executors.newFixedThreadPool(8, r -> { Thread t = new Thread(r, "replacement-rest"); t.setDaemon(true); return t; }));
            s.rest.start();
        } catch (IOException e) {
            s.stop();
            throw new UncheckedIOException(e);
        }
        return s;
    }

    public int restPort() { return rest.getAddress().getPort(); }
    public int chatPort() { return chat.port(); }
    public int s3Port() { return s3.port(); }
    public Store store() { return store; }

    public void stop() {
        if (rest != null) rest.stop(0);
        if (chat != null) chat.stop();
        if (s3 != null) s3.stop();
    }

    public void pointApp() {
        System.setProperty("buddypass.base_url", "http://127.0.0.1:" + restPort() + "/");
        System.setProperty("buddypass.chat_host", "127.0.0.1");
        System.setProperty("buddypass.chat_port", String.valueOf(chatPort()));
        System.setProperty("buddypass.s3_endpoint", "http://127.0.0.1:" + s3Port());
        System.setProperty("buddypass.geocode_url", "http://127.0.0.1:" + restPort());
    }

    public static void main(String[] args) throws InterruptedException {
        int[] p = {8089, 8090, 8091};
        for (int i = 0; i < Math.min(3, args.length); i++) p[i] = Integer.parseInt(args[i]);
        ReplacementServer s = start(p[0], p[1], p[2]);
        System.out.println("-Dbuddypass.base_url=http://127.0.0.1:" + s.restPort() + "/");
        System.out.println("-Dbuddypass.chat_host=127.0.0.1");
        System.out.println("-Dbuddypass.chat_port=" + s.chatPort());
        System.out.println("-Dbuddypass.s3_endpoint=http://127.0.0.1:" + s.s3Port());
        System.out.println("-Dbuddypass.geocode_url=http://127.0.0.1:" + s.restPort());
        Thread.currentThread().join();
    }

    /** POST /<route> (the last path segment names the route) with a JSON body. */
    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            String name = path.replaceAll("/+$", "");
            name = name.substring(name.lastIndexOf('/') + 1);
            Route route = routes.get(name);
            if (route == null) { send(ex, 404, Json.o("result", false, "msg", "Unknown route " + name, "data", JsonNull.INSTANCE)); return; }
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = new JsonObject();
            try { JsonElement e = new JsonParser().parse(text.isBlank() ? "{}" : text); if (e.isJsonObject()) body = e.getAsJsonObject(); }
            catch (JsonParseException ignored) { }
            Req req = new Req(store, name, body);
            JsonObject reply; int status = 200;
            synchronized (store) {
                store.counters.merge(name, 1, Integer::sum);
                try {
                    Object data = route.run(req);
                    reply = Json.merge(envelope(true, req.msg, Json.el(data == null ? JsonNull.INSTANCE : data), req.old), req.extra);
                } catch (Fail f) {
                    status = f.status;
                    reply = envelope(false, f.getMessage(), f.data == null ? JsonNull.INSTANCE : Json.el(f.data), req.old);
                }
            }
            send(ex, status, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    static JsonObject envelope(boolean ok, String msg, JsonElement data, boolean old) {
        JsonObject o = Json.o("result", ok, "msg", msg, "message", msg);
        o.add("data", data);
        if (old) { o.addProperty("Success", ok); o.addProperty("Message", msg); o.add("Result", data); }
        return o;
    }

    static void send(HttpExchange ex, int status, JsonObject reply) throws IOException {
        byte[] out = Json.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
    }
}

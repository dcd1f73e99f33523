// Part of the replacement for the app's backend (the real one can't be had): the plain-TCP chat socket of chat/ChatClient.
package replacement;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;

/**
 * Clients write {"type":"connect","data":{"id","chatId","session"}} and then "{}" keep-alives, with no delimiters.
 * The server keeps the clients per chat and pushes {"type":T,"data":{...}} objects, one per write, to all of a chat's clients.
 */
public final class ChatSocket {
    final class Conn {
        final Socket socket; final ExecutorService out = Executors.newSingleThreadExecutor(r -> daemon(r, "replacement-chat-out"));
        volatile int chatId = -1; volatile String userId = "", session = "";
        Conn(Socket s) { socket = s; }
        void write(String text) {
            if (!out.isShutdown()) try { out.execute(() -> {
                try {
                    OutputStream os = socket.getOutputStream();
                    os.write((text + "\n").getBytes(StandardCharsets.UTF_8));
                    os.flush();
                    Thread.sleep(40); // keeps objects in separate reads on the client
                } catch (IOException | InterruptedException e) { close(); }
            }); } catch (RejectedExecutionException ignored) { /* closed meanwhile */ }
        }
        void close() {
            clients.values().forEach(s -> s.remove(this));
            out.shutdown();
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    private final ServerSocket server;
    final Map<Integer, Set<Conn>> clients = new ConcurrentHashMap<>();

    private ChatSocket(ServerSocket s) { server = s; }

    static ChatSocket start(int port) throws IOException {
        ChatSocket c = new ChatSocket(new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1")));
        daemon(c::accept, "replacement-chat-accept").start();
        return c;
    }
    private static Thread daemon(Runnable r, String name) { Thread t = new Thread(r, name); t.setDaemon(true); return t; }

    int port() { return server.getLocalPort(); }
    void stop() {
        try { server.close(); } catch (IOException ignored) { }
        for (Set<Conn> s : clients.values()) for (Conn c : new ArrayList<>(s)) c.close();
    }

    /** Users connected to a chat (their ids as sent in connect). */
    public Set<String> connectedUsers(int chatId) {
        Set<String> ids = new HashSet<>();
        for (Conn c : clients.getOrDefault(chatId, Collections.emptySet())) ids.add(c.userId);
        return ids;
    }

    /** Pushes {"type":type,"data":data} to every client of the chat, the sender's included ("kicked" only to the kicked user). */
    void push(int chatId, String type, JsonObject data) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.add("data", data);
        String text = Json.GSON.toJson(m);
        for (Conn c : clients.getOrDefault(chatId, Collections.emptySet()))
            if (!"kicked".equals(type) || c.userId.equals(Json.str(data.get("id")))) c.write(text); // the app takes "kicked" as "you were kicked"
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Conn c = new Conn(server.accept());
                daemon(() -> read(c), "replacement-chat-in").start();
            } catch (IOException e) {
                if (server.isClosed()) return;
            }
        }
    }

    private void read(Conn c) {
        try {
            JsonReader in = new JsonReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8));
            in.setLenient(true);
            JsonParser parser = new JsonParser();
            while (true) {
                JsonElement e = parser.parse(in);
                if (e.isJsonNull()) break; // end of stream
                if (!e.isJsonObject()) continue;
                JsonObject o = e.getAsJsonObject();
                if (o.has("type") && "connect".equals(Json.str(o.get("type"))) && o.has("data") && o.get("data").isJsonObject()) {
                    JsonObject d = o.getAsJsonObject("data");
                    clients.values().forEach(s -> s.remove(c));
                    c.userId = Optional.ofNullable(Json.str(d.get("id"))).orElse("");
                    c.session = Optional.ofNullable(Json.str(d.get("session"))).orElse("");
                    try { c.chatId = (int) Double.parseDouble(Json.str(d.get("chatId"))); } catch (RuntimeException ex) { c.chatId = -1; }
                    clients.computeIfAbsent(c.chatId, k -> ConcurrentHashMap.newKeySet()).add(c);
                } else {
                    c.write("{}"); // keep-alive answer
                }
            }
        } catch (Exception ignored) {
            // connection dropped or sent something unreadable
        }
        c.close();
    }
}

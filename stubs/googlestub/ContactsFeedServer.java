package googlestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Google contacts feed (a Google host): a small HTTP server on this machine
 * answering GET /m8/feeds/contacts/ACCOUNT/full?alt=json for the account whose OAuth token comes
 * in the Authorization header, from an in-memory store (tokens and each account's contacts), in
 * the feed's JSON form ({feed: {entry: [{gd$name: {gd$fullName: {$t}}, gd$email: [{address}]}]}}).
 * Start: ContactsFeedServer.start(0) (any free port); the app reaches it through
 * GmailGetContactsLoader's feed_host setting.
 */
public class ContactsFeedServer {
    /** Token to account. */
    public final Map<String, String> tokens = new HashMap<>();
    /** Account to its contacts: {name (may be null), email (may be null)}. */
    public final Map<String, List<String[]>> contacts = new HashMap<>();
    private final HttpServer http;

    private ContactsFeedServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/m8/feeds/contacts/", this::serve);
        http.start();
    }

    public static ContactsFeedServer start(int port) throws IOException {
        return new ContactsFeedServer(port);
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public void addContact(String account, String name, String email) {
        synchronized (contacts) {
            contacts.computeIfAbsent(account, a -> new ArrayList<>()).add(new String[]{name, email});
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String account = exchange.getRequestURI().getPath().split("/")[4];
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
        int code = 200;
        String body;
        if (token == null || !account.equals(tokens.get(token))) {
            code = 401;
            body = "Token invalid";
        } else try {
            JSONArray entries = new JSONArray();
            synchronized (contacts) {
                for (String[] contact : contacts.getOrDefault(account, new ArrayList<>())) {
                    JSONObject entry = new JSONObject();
                    if (contact[0] != null) {
                        entry.put("gd$name", new JSONObject().put("gd$fullName", new JSONObject().put("$t", contact[0])));
                    }
                    if (contact[1] != null) {
                        entry.put("gd$email", new JSONArray().put(new JSONObject().put("address", contact[1])));
                    }
                    entries.put(entry);
                }
            }
            body = new JSONObject().put("feed", new JSONObject().put("entry", entries)).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

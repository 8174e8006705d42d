/*
 * Answers API calls over plain HTTP on localhost, from an in-memory store, unlike the real API,
 * which answers over HTTPS at its own hosts. Method handlers are found by scanning apistub.methods
 * for ApiMethods classes while the server is built.
 */
package apistub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;

/**
 * Stand-in for the app's API server: a small HTTP server on this machine that answers API
 * methods (POST/GET /method/NAME) from an in-memory store (ApiStore), with the handlers of every
 * ApiMethods class in apistub.methods. Its sign-in endpoint (/token) is a plain stand-in that
 * checks login and password against the store. Calls the store marks ask for a captcha (error
 * 14), a validation page (error 17, /validate) or a confirmation (error 24) first.
 * Start: ApiServer.start(store, port) from tests (port 0: any free one), or main [port]
 * [login:password ...] for a run; the app reaches it through the API host setting.
 */
public class ApiServer {
    public static final int DEFAULT_PORT = 7780;
    private static final String METHODS_PACKAGE = "apistub.methods";

    private final ApiStore store;
    private final HttpServer http;
    private final Map<String, ApiMethods.Handler> methods = new HashMap<>();
    /**
     * Open captchas: sid to method.
     */
    private final Map<String, String> captchas = new HashMap<>();
    /**
     * Open validations: id to user id and method.
     */
    private final Map<String, Object[]> validations = new HashMap<>();

    private ApiServer(ApiStore store, int port) throws IOException {
        this.store = store;
        for (ApiMethods area : findAreas()) {
            area.register(methods);
        }
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        http.start();
    }

    public static ApiServer start(ApiStore store, int port) throws IOException {
        return new ApiServer(store, port);
    }

    public static void main(String[] args) throws IOException {
        ApiStore store = new ApiStore();
        int id = 1;
        for (int i = 1; i < args.length; i++) {
            String[] login = args[i].split(":", 2);
            store.addUser(id++, login[0], login[1], login[0], "");
        }
        if (id == 1) {
            store.addUser(1, "demo", "demo", "Demo", "User");
        }
        ApiServer server = start(store, args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("API server stand-in at " + server.url());
    }

    /**
     * The value for the API host setting, e.g. http://localhost:7780.
     */
    public String url() {
        return "http://localhost:" + http.getAddress().getPort();
    }

    public ApiStore store() {
        return store;
    }

    public void stop() {
        http.stop(0);
    }

    private static Iterable<ApiMethods> findAreas() throws IOException {
        Map<String, ApiMethods> areas = new LinkedHashMap<>();
        String path = METHODS_PACKAGE.replace('.', '/');
        Enumeration<URL> roots = ApiServer.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if (root.getProtocol().equals("jar")) {
                Enumeration<JarEntry> entries = ((JarURLConnection) root.openConnection()).getJarFile().entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    if (name.startsWith(path + "/") && name.indexOf('/', path.length() + 1) < 0) {
                        addArea(areas, name.substring(path.length() + 1));
                    }
                }
            } else {
                String[] names = new File(URLDecoder.decode(root.getPath(), "UTF-8")).list();
                for (String name : names == null ? new String[0] : names) {
                    addArea(areas, name);
                }
            }
        }
        return areas.values();
    }

    private static void addArea(Map<String, ApiMethods> areas, String fileName) {
        if (!fileName.endsWith(".class") || fileName.contains("$")) {
            return;
        }
        String name = METHODS_PACKAGE + "." + fileName.substring(0, fileName.length() - 6);
        try {
            Class<?> type = Class.forName(name, true, ApiServer.class.getClassLoader());
            if (ApiMethods.class.isAssignableFrom(type) && !type.isInterface()) {
                areas.put(name, (ApiMethods) type.getDeclaredConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("API stand-in: cannot load " + name, e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/upload/")) {
                // A file POST to an upload server: the handler registered under the path (without
                // the first slash) gets the query, the Content-Disposition header (the file's name)
                // and the raw body as "body", one char a byte.
                Map<String, String> query = new LinkedHashMap<>();
                addParams(query, exchange.getRequestURI().getRawQuery());
                query.put("content_disposition", exchange.getRequestHeaders().getFirst("Content-Disposition"));
                query.put("body", new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
                reply(exchange, 200, "application/json", String.valueOf(methods.get(path.substring(1)).answer(new ApiCall(path.substring(1), query, store))));
                return;
            }
            if (path.startsWith("/lp/")) {
                // A long-poll server's check: the handler registered under the path (without the
                // first slash) answers it as it is, with no "response" around it.
                reply(exchange, 200, "application/json", String.valueOf(methods.get(path.substring(1)).answer(new ApiCall(path.substring(1), params(exchange), store))));
                return;
            }
            if (path.startsWith("/files/")) {
                // A file GET: the handler registered under "files/<folder>" answers the bytes of
                // the file named by the rest of the path (a byte[]), or null when there is none.
                String[] parts = path.substring(1).split("/", 3);
                String folder = parts[0] + "/" + (parts.length > 1 ? parts[1] : "");
                Map<String, String> query = new LinkedHashMap<>();
                query.put("name", parts.length > 2 ? parts[2] : "");
                ApiMethods.Handler handler = methods.get(folder);
                byte[] body = handler == null ? null : (byte[]) handler.answer(new ApiCall(folder, query, store));
                if (body == null) {
                    reply(exchange, 404, "text/plain", "not found");
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
                return;
            }
            Map<String, String> params = params(exchange);
            if (path.endsWith("UploadServer") || path.endsWith("savePhoto") || path.endsWith("LongPollServer") || path.endsWith("video.save") || path.endsWith("docs.save") || path.endsWith("queue.subscribe") || path.endsWith("saveOwnerPhoto") || path.endsWith("setChatPhoto")) {
                // Handlers of upload, long-poll and save methods get this server's own address as
                // upload_host. The upload and long-poll URLs they answer therefore point back
                // here, where the real API hands out separate servers.
                params.put("upload_host", url());
            }
            if (path.startsWith("/method/")) {
                reply(exchange, 200, "application/json", method(path.substring(8), params).toString());
            } else if (path.equals("/token")) {
                signIn(exchange, params);
            } else if (path.equals("/validate")) {
                validate(exchange, params);
            } else if (path.equals("/blank.html")) {
                reply(exchange, 200, "text/html", "<html><body></body></html>");
            } else if (path.matches("/app\\d+")) {
                reply(exchange, 200, "text/html", appPage(path.substring(4)));
            } else if (path.matches("/(account|community_create|privacy|promo_codes|bugs|edit|vkpay)")) {
                reply(exchange, 200, "text/html", webPage(path.substring(1)));
            } else {
                reply(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** A web page of the app's screens (VkUiFragment): its button asks the bridge for the e-mail, the answer shows under it. */
    private static String webPage(String name) {
        return "<html><body><h1>" + name + "</h1><button onclick=\"AndroidBridge.VKWebAppGetEmail('')\">E-mail</button><p id=out></p><script>"
                + "window.addEventListener('VKWebAppEvent',function(e){document.getElementById('out').textContent=JSON.stringify(e.detail)})</script></body></html>";
    }

    /** An app's page: its buttons call the app's bridge (AndroidBridge), its functions show what comes back. */
    private static String appPage(String appId) {
        return "<html><body><h1>App " + appId + "</h1><p id=out></p>"
                + "<button onclick=\"AndroidBridge.callMethod('showOrderBox','item=coins&votes=1')\">Buy</button>"
                + "<button onclick=\"AndroidBridge.apiCall('apps.getLeaderboard','app_id=" + appId + "','1')\">Top</button>"
                + "<button onclick=\"AndroidBridge.callMethod('close','')\">Close</button><script>"
                + "function show(t){document.getElementById('out').textContent=t}"
                + "function onOrderSuccess(i){show('bought '+i)}function onOrderFail(i){show('not bought '+i)}"
                + "function apiCallback(id,r){show(r)}function onRequestResult(r){show(r)}"
                + "function onSettingsChanged(m){show('settings '+m)}function onSettingsCancel(){show('settings refused')}</script></body></html>";
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        addParams(params, exchange.getRequestURI().getRawQuery());
        byte[] body = exchange.getRequestBody().readAllBytes();
        addParams(params, new String(body, StandardCharsets.UTF_8));
        return params;
    }

    private static void addParams(Map<String, String> params, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private JSONObject method(String name, Map<String, String> params) throws Exception {
        ApiCall call = new ApiCall(name, params, store);
        try {
            challenges(call);
            ApiMethods.Handler handler = methods.get(name);
            if (handler == null) {
                throw new ApiError(3, "Unknown method passed");
            }
            return new JSONObject().put("response", handler.answer(call));
        } catch (ApiError e) {
            JSONObject error = new JSONObject(e.extra.toString())
                    .put("error_code", e.code)
                    .put("error_msg", e.getMessage());
            JSONArray requestParams = new JSONArray();
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (!param.getKey().equals("access_token")) {
                    requestParams.put(new JSONObject().put("key", param.getKey()).put("value", param.getValue()));
                }
            }
            error.put("request_params", requestParams);
            return new JSONObject().put("error", error);
        }
    }

    /**
     * Asks for the captcha, validation or confirmation the store sets for the method, unless the
     * call brings it.
     */
    private void challenges(ApiCall call) {
        String method = call.method;
        synchronized (store) {
            String answer = store.captchaFor.get(method);
            if (answer != null) {
                String sid = call.param("captcha_sid");
                if (sid == null || !method.equals(captchas.get(sid)) || !answer.equals(call.param("captcha_key"))) {
                    sid = store.randomHex();
                    captchas.put(sid, method);
                    // In this stub the captcha_img URL falls to the not-found answer in serve,
                    // whereas the real API's captcha_img is an image. The key that passes is the
                    // fixed answer the store sets per method, and each sid is removed once it
                    // passes.
                    throw new ApiError(14, "Captcha needed").with("captcha_sid", sid).with("captcha_img", url() + "/captcha.png?sid=" + sid);
                }
                captchas.remove(sid);
            }
            if (store.validationFor.contains(method)) {
                ApiStore.User user = call.user();
                String id = store.randomHex();
                validations.put(id, new Object[]{user.id, method});
                throw new ApiError(17, "Validation required: please open redirect_uri in browser").with("redirect_uri", url() + "/validate?sid=" + id);
            }
            String confirmation = store.confirmationFor.get(method);
            if (confirmation != null && !"1".equals(call.param("confirm"))) {
                throw new ApiError(24, "Confirmation required").with("confirmation_text", confirmation);
            }
        }
    }

    /**
     * The validation page; its link (confirm=1) passes the validation, gives the user a new token
     * and goes to blank.html with it in the fragment.
     */
    private void validate(HttpExchange exchange, Map<String, String> params) throws IOException {
        String sid = params.get("sid");
        if (!"1".equals(params.get("confirm"))) {
            reply(exchange, 200, "text/html", "<html><body><a href=\"/validate?sid=" + sid + "&confirm=1\">Confirm</a></body></html>");
            return;
        }
        String fragment;
        synchronized (store) {
            Object[] validation = validations.remove(sid);
            if (validation == null) {
                fragment = "success=0";
            } else {
                store.validationFor.remove((String) validation[1]);
                ApiStore.Token token = store.issueToken(store.user((Integer) validation[0]));
                fragment = "success=1&access_token=" + token.accessToken + "&user_id=" + token.userId + "&secret=" + token.secret;
            }
        }
        exchange.getResponseHeaders().set("Location", url() + "/blank.html#" + fragment);
        reply(exchange, 302, "text/plain", "");
    }

    private void signIn(HttpExchange exchange, Map<String, String> params) throws Exception {
        // Only the password grant is handled, checked against a store user's plain password.
        // client_id and client_secret, which the real direct sign-in requires, are never read.
        if (!"password".equals(params.get("grant_type"))) {
            reply(exchange, 400, "application/json", new JSONObject().put("error", "unsupported_grant_type").toString());
            return;
        }
        ApiStore.User user = store.userByLogin(String.valueOf(params.get("username")));
        if (user == null || !user.password.equals(params.get("password"))) {
            reply(exchange, 401, "application/json", new JSONObject()
                    .put("error", "invalid_client")
                    .put("error_description", "Username or password is incorrect").toString());
            return;
        }
        ApiStore.Token token = store.issueToken(user);
        reply(exchange, 200, "application/json", new JSONObject()
                .put("access_token", token.accessToken)
                .put("expires_in", 0)
                .put("user_id", user.id)
                .put("first_name", user.firstName)
                .put("inline_comments", user.info.getOrDefault("inline_comments", "0"))
                .put("header_type", user.info.getOrDefault("header_type", "0"))
                .put("secret", token.secret).toString());
    }

    private static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

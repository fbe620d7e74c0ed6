/*
 * Stand-in for the app's server, which is outside the app and cannot be had: a small working
 * replacement on the JDK's HTTP server. Its state lives in memory, seeded from a JSON file
 * (stubs/server/data.json for the start command; tests seed their own). It serves the endpoints
 * that ZhiyueApi calls and does their work on that state.
 */
package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class StubServer {

    static final ObjectMapper JSON = new ObjectMapper();
    static StubServer running;

    final HttpServer http;
    final String root;
    final File imageDir;
    final Map<String, Function<Request, JsonNode>> routes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    ObjectNode state;

    /** One request: its query, its JSON body and the user whose token came with it ("0" without). */
    public static class Request {
        public final Map<String, String> query = new HashMap<>();
        public JsonNode body;
        public byte[] bytes;
        public String userId = "0";

        public String q(String name) {
            return query.get(name);
        }

        public int qi(String name, int def) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? def : Integer.parseInt(v);
        }
    }

    /**
     * Starts the stand-in on the port, or, when one already runs there in this process, gives it the
     * new seed. The seed may name the server's own address as ${root}.
     */
    public static synchronized StubServer start(int port, String seedJson, File imageDir) throws IOException {
        if (running == null || running.http.getAddress().getPort() != port) {
            if (running != null) {
                running.http.stop(0);
            }
            running = new StubServer(port, imageDir);
        }
        running.seed(seedJson);
        return running;
    }

    StubServer(int port, File imageDir) throws IOException {
        this.imageDir = imageDir;
        root = "http://127.0.0.1:" + port + "/";
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/api/", this::handleApi);
        http.createContext("/img/", this::handleImage);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        route("user/me", r -> user(r.userId));
        ServiceRoutes.register(this);
        AccountRoutes.register(this);
        ArticleRoutes.register(this);
        GrabRoutes.register(this);
    }

    public synchronized void seed(String seedJson) throws IOException {
        state = (ObjectNode) JSON.readTree(seedJson.replace("${root}", root));
        GrabRoutes.seeded(state);
        uploads.clear();
    }

    public String getRoot() {
        return root;
    }

    void route(String path, Function<Request, JsonNode> handler) {
        routes.put(path, handler);
    }

    void handleApi(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        Function<Request, JsonNode> handler = routes.get(path);
        if (handler == null) {
            reply(ex, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }
        Request request = new Request();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                request.query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        request.bytes = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (request.bytes.length > 0 && type != null && type.startsWith("application/json")) {
            request.body = JSON.readTree(request.bytes);
        }
        String token = ex.getRequestHeaders().getFirst("X-Token");
        JsonNode answer;
        synchronized (this) {
            if (token != null) {
                JsonNode user = find(arr("users"), "token", token);
                if (user == null) {
                    reply(ex, 401, "text/plain", "unknown token".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                request.userId = user.path("id").asText();
            }
            try {
                answer = handler.apply(request);
            } catch (RuntimeException e) {
                reply(ex, 400, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        reply(ex, 200, "application/json; charset=utf-8", JSON.writeValueAsBytes(answer));
    }

    void handleImage(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = uploads.get(name);
        }
        File file = new File(imageDir, name);
        if (bytes == null && file.isFile() && !name.contains("..")) {
            bytes = Files.readAllBytes(file.toPath());
        }
        if (bytes == null) {
            reply(ex, 404, "text/plain", new byte[0]);
        } else {
            reply(ex, 200, "image/png", bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    //
    // helpers for the routes
    //

    ArrayNode arr(String name) {
        JsonNode node = state.get(name);
        if (node == null || !node.isArray()) {
            node = state.putArray(name);
        }
        return (ArrayNode) node;
    }

    static ObjectNode find(ArrayNode items, String field, String value) {
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    static List<JsonNode> where(ArrayNode items, String field, String value) {
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode item : items) {
            if (item.path(field).asText().equals(value)) {
                found.add(item);
            }
        }
        return found;
    }

    /** The state's per-user set named name: {"<userId>": [values]}. */
    ArrayNode userSet(String name, String userId) {
        ObjectNode sets = state.has(name) ? (ObjectNode) state.get(name) : state.putObject(name);
        return sets.has(userId) ? (ArrayNode) sets.get(userId) : sets.putArray(userId);
    }

    static boolean contains(ArrayNode set, String value) {
        for (JsonNode v : set) {
            if (v.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    static void remove(ArrayNode set, String value) {
        for (int i = set.size() - 1; i >= 0; i--) {
            if (set.get(i).asText().equals(value)) {
                set.remove(i);
            }
        }
    }

    /** One page of items in the list answer form: data, page {cur_page, has_more}, code 0. */
    static ObjectNode page(List<JsonNode> items, int page, int count) {
        ObjectNode answer = ok();
        ArrayNode data = answer.putArray("data");
        int from = page * count;
        for (int i = from; i < Math.min(items.size(), from + count); i++) {
            data.add(items.get(i));
        }
        answer.putObject("page").put("cur_page", page).put("has_more", from + count < items.size());
        return answer;
    }

    static ObjectNode ok() {
        return JSON.createObjectNode().put("code", 0);
    }

    static ObjectNode fail(int code, String message) {
        return JSON.createObjectNode().put("code", code).put("message", message);
    }

    /** The user with the given id, as the app sees it, token included. */
    JsonNode user(String id) {
        ObjectNode user = find(arr("users"), "id", id);
        if (user == null) {
            return JSON.createObjectNode();
        }
        ObjectNode copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    synchronized String nextId(String prefix) {
        int next = state.path("next_id").asInt(1000) + 1;
        state.put("next_id", next);
        return prefix + next;
    }
}

// Replacement for the app's HTTP API server: an in-process server on this machine's loopback (the
// host and port of api_server_url in src/main/assets/config.properties). It keeps records per
// resource in memory and computes every answer from them and the request; a refusal is an HTTP
// status from CommonEnum.ReturnCode.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class ApiServer {
    /** One route's work: the answer (serialized to JSON, a String as it is) or a Refusal. */
    public interface Handler {
        Object handle(Request request);
    }

    /** An answer with an HTTP status other than 200. */
    public static class Refusal extends RuntimeException {
        final int status;

        public Refusal(int status) {
            super(String.valueOf(status));
            this.status = status;
        }
    }

    public static class Request {
        public final String method;
        public final List<String> vars = new ArrayList<String>();
        public final Map<String, String> params = new LinkedHashMap<String, String>();

        Request(String method) {
            this.method = method;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int defaultValue) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? defaultValue : Integer.parseInt(value);
        }

        public String var(int index) {
            return vars.get(index);
        }
    }

    private static final ObjectMapper JSON = new ObjectMapper();
    private static ApiServer instance;

    /** The requests served, as "METHOD resource", newest last. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<String, List<Map<String, Object>>>();
    private final List<Object[]> routes = new ArrayList<Object[]>();
    private final String prefix;
    private final File images = new File("stubs/server/images");

    /** The server of this JVM, started on first use, its store holding the seed. */
    public static synchronized ApiServer get() throws IOException {
        if (instance == null) {
            Properties config = new Properties();
            try (InputStream in = new FileInputStream("src/main/assets/config.properties")) {
                config.load(in);
            }
            URI api = URI.create(config.getProperty("api_server_url"));
            instance = new ApiServer(api.getPath() + "/" + config.getProperty("api_version") + "/");
            Routes.register(instance);
            instance.reset(true);
            HttpServer http = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
            http.createContext("/", instance::serve);
            http.start();
        }
        return instance;
    }

    ApiServer(String prefix) {
        this.prefix = prefix;
    }

    /** Empties the store, then loads the seed when asked. */
    @SuppressWarnings("unchecked")
    public synchronized void reset(boolean seed) throws IOException {
        store.clear();
        log.clear();
        if (seed) {
            Map<String, List<Map<String, Object>>> records = JSON.readValue(new File("stubs/server/seed.json"),
                    new TypeReference<Map<String, List<LinkedHashMap<String, Object>>>>() {
                    });
            for (Map.Entry<String, List<Map<String, Object>>> entry : records.entrySet()) {
                table(entry.getKey()).addAll(entry.getValue());
            }
        }
    }

    /** Adds a route; a path part in braces, such as {id}, matches any text and is handed on in vars. */
    public void on(String method, String path, Handler handler) {
        routes.add(new Object[] {method, path.split("/"), handler});
    }

    public List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> rows = store.get(name);
        if (rows == null) {
            rows = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
            store.put(name, rows);
        }
        return rows;
    }

    /** Stores a record given as key, value, key, value...; a missing idKey gets the next number. */
    public Map<String, Object> add(String tableName, String idKey, Object... keyValues) {
        Map<String, Object> record = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return insert(tableName, idKey, record);
    }

    public synchronized Map<String, Object> insert(String tableName, String idKey, Map<String, Object> record) {
        List<Map<String, Object>> rows = table(tableName);
        if (record.get(idKey) == null) {
            int max = 0;
            for (Map<String, Object> row : rows) {
                max = Math.max(max, ((Number) row.get(idKey)).intValue());
            }
            record.put(idKey, max + 1);
        }
        rows.add(record);
        return record;
    }

    public List<Map<String, Object>> select(String tableName, Predicate<Map<String, Object>> filter) {
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        synchronized (table(tableName)) {
            for (Map<String, Object> row : table(tableName)) {
                if (filter.test(row)) {
                    found.add(row);
                }
            }
        }
        return found;
    }

    /** The record whose key has this value (compared as text), or a refusal with the given status. */
    public Map<String, Object> find(String tableName, String key, Object value, int status) {
        for (Map<String, Object> row : select(tableName, r -> String.valueOf(r.get(key)).equals(String.valueOf(value)))) {
            return row;
        }
        throw new Refusal(status);
    }

    /** The logged-in broker that the request's sid names; 592 (illegal operation) without one. */
    public Map<String, Object> user(Request request) {
        String sid = request.param("sid");
        for (Map<String, Object> row : select("broker", r -> sid != null && sid.equals(r.get("sid")))) {
            return row;
        }
        throw new Refusal(592);
    }

    /** Whether the record lies in the region: its city, district (regionId) or block has that id. */
    public static boolean inRegion(Map<String, Object> record, String regionId) {
        if (regionId == null || regionId.isEmpty()) {
            return true;
        }
        for (String key : new String[] {"cityId", "regionId", "blockId"}) {
            if (regionId.equals(String.valueOf(record.get(key)))) {
                return true;
            }
        }
        return false;
    }

    /** Whether any of the record's keys holds text containing the keyword (no keyword: true). */
    public static boolean matches(Map<String, Object> record, String keyword, String... keys) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        for (String key : keys) {
            Object value = record.get(key);
            if (value != null && value.toString().toLowerCase().contains(keyword.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public static String newSid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A page of rows as the app pages: pageNo from 1, pageSize rows a page. */
    public static <T> List<T> page(List<T> rows, Request request) {
        int size = request.intParam("pageSize", 10);
        int from = (request.intParam("pageNo", 1) - 1) * size;
        return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
    }

    /** The page wrapper that the app's ...Response classes parse: totalSize and data. */
    public static Map<String, Object> pageOf(List<?> rows, Request request) {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        answer.put("totalSize", rows.size());
        answer.put("data", page(rows, request));
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        int status = 200;
        byte[] body;
        try {
            if (path.startsWith("/image")) {
                body = image(path);
            } else {
                Request request = new Request(exchange.getRequestMethod());
                parse(exchange.getRequestURI().getRawQuery(), request);
                parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), request);
                String resource = path.startsWith(prefix) ? path.substring(prefix.length()) : path;
                log.add(request.method + " " + resource);
                Object answer = route(resource, request);
                body = (answer instanceof String ? (String) answer : JSON.writeValueAsString(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Refusal refusal) {
            status = refusal.status;
            body = refusal.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The matching route with the fewest {vars} answers, so that house/my wins over house/{id}. */
    private Object route(String path, Request request) {
        String[] parts = path.split("/");
        Object[] best = null;
        List<String> bestVars = null;
        for (Object[] route : routes) {
            String[] pattern = (String[]) route[1];
            if (!route[0].equals(request.method) || pattern.length != parts.length) {
                continue;
            }
            List<String> vars = new ArrayList<String>();
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                if (pattern[i].startsWith("{")) {
                    vars.add(URLDecoder.decode(parts[i], StandardCharsets.UTF_8));
                } else {
                    match = pattern[i].equals(parts[i]);
                }
            }
            if (match && (best == null || vars.size() < bestVars.size())) {
                best = route;
                bestVars = vars;
            }
        }
        if (best == null) {
            throw new Refusal(591);
        }
        request.vars.addAll(bestVars);
        return ((Handler) best[2]).handle(request);
    }

    /**
     * /image{n}/{path}!{size}: the picture at path, whatever the server number and size: a file
     * under stubs/server/images, else an uploaded one kept in the store's image table (Base64 data).
     */
    private byte[] image(String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        int bang = name.indexOf('!');
        name = URLDecoder.decode(bang < 0 ? name : name.substring(0, bang), StandardCharsets.UTF_8);
        File file = new File(images, name);
        if (file.isFile()) {
            return Files.readAllBytes(file.toPath());
        }
        Map<String, Object> uploaded = find("image", "imagePath", "/" + name, 404);
        return Base64.getDecoder().decode((String) uploaded.get("data"));
    }

    private static void parse(String text, Request request) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            request.params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}

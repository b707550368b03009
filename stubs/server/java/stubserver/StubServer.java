package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the project's servers (app API, account/payment API, OTP API, telemetry collectors,
 * DRM and player-SDK licence registers), on loopback. Each API is a {@link Api} that registers its
 * routes and names the settings (system properties) that point the code's hosts at this server.
 * State lives in memory, seeded from the JSON files in stubs/server/data.
 */
public class StubServer {

    /** One API of the stand-in: registers its routes and its settings. */
    public interface Api {
        void register(StubServer server);
    }

    /** Handles one request; returns the response. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Request(String method, String path, Map<String, String> query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet())
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty())
                    return e.getValue().get(0);
            return null;
        }

        /** The address the request came from (an account's stream is tied to it). */
        public String ip;

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The form fields of an application/x-www-form-urlencoded body, then the query. */
        public Map<String, String> params() {
            Map<String, String> all = new LinkedHashMap<>(query);
            String type = header("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded"))
                all.putAll(parseQuery(bodyText()));
            return all;
        }

        public JsonObject json() {
            JsonElement e = new JsonParser().parse(bodyText());
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** Further headers of the answer (e.g. Set-Cookie). */
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Response(status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
        }

        public static Response text(int status, String contentType, String body) {
            return new Response(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }
    }

    public static final Gson GSON = new Gson();

    private static StubServer shared;

    private final HttpServer http;
    private final List<String[]> settings = new ArrayList<>();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final List<Request> received = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** The APIs of the stand-in. */
    static List<Api> apis() {
        List<Api> apis = new ArrayList<>();
        apis.add(new ProjectBaseApi());
        apis.add(new OtpApi());
        apis.add(new AccountApi());
        apis.add(new AppApi());
        apis.add(new PlayerApi());
        return apis;
    }

    /** Starts the server with every API on the port (0 for any) and points the settings at it. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        for (Api api : apis())
            api.register(server);
        for (String[] setting : server.settings)
            System.setProperty(setting[0], server.url() + setting[1]);
        return server;
    }

    /** One server per JVM, for the tests. */
    public static synchronized StubServer shared() {
        if (shared == null) {
            try {
                shared = start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return shared;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Routes every request whose path starts with prefix (the longest prefix wins). */
    public void route(String prefix, Handler handler) {
        routes.put(prefix, handler);
    }

    /** Points the system property name at this server's URL followed by pathSuffix. */
    public void setting(String name, String pathSuffix) {
        settings.add(new String[]{name, pathSuffix});
    }

    /** Reads a JSON data file from stubs/server/data (on the class path as /stubserver/data). */
    public static JsonElement data(String name) {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data/" + name);
        if (in == null)
            throw new IllegalArgumentException("no data file " + name);
        return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty())
            return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Response response;
        try {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            InputStream in = exchange.getRequestBody();
            while ((n = in.read(buf)) > 0)
                body.write(buf, 0, n);
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    parseQuery(exchange.getRequestURI().getRawQuery()), exchange.getRequestHeaders(), body.toByteArray());
            request.ip = exchange.getRemoteAddress().getAddress().getHostAddress();
            Handler handler = null;
            String best = null;
            synchronized (this) {
                received.add(request);
                for (Map.Entry<String, Handler> e : routes.entrySet())
                    if (request.path.startsWith(e.getKey()) && (best == null || e.getKey().length() > best.length())) {
                        best = e.getKey();
                        handler = e.getValue();
                    }
            }
            response = handler == null ? Response.text(404, "text/plain", "no route for " + request.path)
                    : handler.handle(request);
        } catch (Exception e) {
            response = Response.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", response.contentType);
        for (Map.Entry<String, String> header : response.headers.entrySet())
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response.body);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server at " + server.url());
        for (String[] setting : server.settings)
            System.out.println("  -D" + setting[0] + "=" + System.getProperty(setting[0]));
    }
}

package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base library's API (vn.com.mimenix.projectbase: ApplicationBase.baseUrl, JsonRequest,
 * ApiRequest) under /pb/. Answers {"error": code, "error_message": text, "total": n, "data": ...};
 * error 0 is success, 401 an expired (or missing) session, 404 an unknown item.
 * <ul>
 * <li>login (form user): opens a session, Set-Cookie session=id</li>
 * <li>logout: closes the session of the cookie</li>
 * <li>items (offset, limit; needs a session): a page of the items</li>
 * <li>items/{id} (needs a session): one item</li>
 * </ul>
 * Setting: projectbase.base_url (default the code's http://api.streaming.example/).
 */
public class ProjectBaseApi implements StubServer.Api {

    private final List<JsonObject> items = new ArrayList<>();
    private final Set<String> sessions = ConcurrentHashMap.newKeySet();

    public ProjectBaseApi() {
        JsonObject seed = StubServer.data("projectbase_items.json").getAsJsonObject();
        int count = seed.get("count").getAsInt();
        for (int id = 1; id <= count; id++) {
            JsonObject item = new JsonObject();
            item.addProperty("id", id);
            item.addProperty("title", seed.get("titlePrefix").getAsString() + " " + id);
            items.add(item);
        }
    }

    @Override
    public void register(StubServer server) {
        server.setting("projectbase.base_url", "/pb/");
        server.route("/pb/login", this::login);
        server.route("/pb/logout", request -> {
            sessions.remove(session(request));
            return answer(0, null, 0, null, null);
        });
        server.route("/pb/items", this::items);
    }

    private StubServer.Response login(StubServer.Request request) {
        String user = request.params().get("user");
        if (user == null || user.isEmpty())
            return answer(400, "user missing", 0, null, null);
        String id = UUID.randomUUID().toString();
        sessions.add(id);
        JsonObject data = new JsonObject();
        data.addProperty("user", user);
        return answer(0, null, 0, data, "session=" + id + "; Path=/");
    }

    private StubServer.Response items(StubServer.Request request) {
        if (!sessions.contains(session(request)))
            return answer(401, "session expired", 0, null, null);
        String rest = request.path.substring("/pb/items".length());
        if (rest.startsWith("/") && rest.length() > 1) {
            int id;
            try {
                id = Integer.parseInt(rest.substring(1));
            } catch (NumberFormatException e) {
                id = -1;
            }
            if (id < 1 || id > items.size())
                return answer(404, "no item " + rest.substring(1), 0, null, null);
            return answer(0, null, 1, items.get(id - 1), null);
        }
        Map<String, String> params = request.params();
        int offset = Math.max(0, parse(params.get("offset"), 0));
        int limit = Math.max(0, parse(params.get("limit"), 20));
        JsonArray page = new JsonArray();
        for (int i = offset; i < Math.min(items.size(), offset + limit); i++)
            page.add(items.get(i));
        return answer(0, null, items.size(), page, null);
    }

    private static int parse(String value, int otherwise) {
        try {
            return value == null ? otherwise : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String session(StubServer.Request request) {
        String cookie = request.header("Cookie");
        if (cookie != null)
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("session"))
                    return kv[1];
            }
        return "";
    }

    private static StubServer.Response answer(int code, String message, int total, JsonElement data, String setCookie) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_message", message == null ? "" : message);
        body.addProperty("total", total);
        if (data != null)
            body.add("data", data);
        StubServer.Response response = StubServer.Response.json(200, body);
        if (setCookie != null)
            response.headers.put("Set-Cookie", setCookie);
        return response;
    }
}

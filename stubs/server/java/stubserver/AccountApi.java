package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account and payment API of vn.com.mimenix.clipvn, on the account host (/vegaid/) and the billing
 * host (/billing/). Answers {"error": code, "error_message": text, "message": text, "code": code,
 * "data": ...}; 0 is success. A request is valid when its client_key is known and its "data" decrypts
 * (3DES with md5 of the client's secret) to "clientKey|...|secret". Accounts live in memory, seeded
 * from data/accounts.json.
 * <ul>
 * <li>authorize (username, password md5 in data) and device login (device key): tokens and account</li>
 * <li>authorize/refreshtoken: new tokens; -213 unknown refresh token, -214 expired one</li>
 * <li>logout: ends the access token</li>
 * <li>getbalance, billing/topup: -102 unknown access token, -103 one replaced by a newer login</li>
 * <li>listcardtype, getconfig/getservicewithout, authorize/accesstoken, getcountry</li>
 * </ul>
 * Settings: clipvn.vegaid.url, clipvn.zenid.url (account host), clipvn.billing.url,
 * clipvn.billing.zenid.url (billing host); defaults in the code's res/values/config_clipvn.xml.
 */
public class AccountApi implements StubServer.Api {

    private final Map<String, String> secrets = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> byName = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> byAccess = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> byRefresh = new ConcurrentHashMap<>();
    private final Map<String, Boolean> replaced = new ConcurrentHashMap<>();
    private final JsonArray cards;

    public AccountApi() {
        JsonObject seed = StubServer.data("accounts.json").getAsJsonObject();
        for (JsonElement c : seed.getAsJsonArray("clients"))
            secrets.put(c.getAsJsonObject().get("key").getAsString(), c.getAsJsonObject().get("secret").getAsString());
        for (JsonElement a : seed.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject().deepCopy();
            byName.put(account.get("name").getAsString(), account);
            byAccess.put(account.get("access_token").getAsString(), account);
            byRefresh.put(account.get("refresh_token").getAsString(), account);
        }
        cards = seed.getAsJsonArray("cards");
    }

    @Override
    public void register(StubServer server) {
        server.setting("clipvn.vegaid.url", "/vegaid/");
        server.setting("clipvn.zenid.url", "/vegaid/");
        server.setting("clipvn.billing.url", "/billing/");
        server.setting("clipvn.billing.zenid.url", "/billing/");
        server.route("/vegaid/authorize/refreshtoken", this::refresh);
        server.route("/vegaid/authorize/accesstoken", r -> secrets.containsKey(r.params().get("client_key"))
                ? StubServer.Response.json(200, single("access_token", UUID.randomUUID().toString()))
                : answer(-100, "unknown client", null));
        server.route("/vegaid/getcountry", r -> {
            JsonObject body = new JsonObject();
            body.add("data", single("country_code", "VN"));
            return StubServer.Response.json(200, body);
        });
        server.route("/vegaid/authorize", this::login);
        server.route("/vegaid/logout", this::logout);
        server.route("/vegaid/getconfig/getservicewithout", r -> answer(0, "", single("review", 0)));
        server.route("/billing/listcardtype", r -> secrets.containsKey(r.params().get("client_key"))
                ? answer(0, "", cards) : answer(-100, "unknown client", null));
        server.route("/billing/getbalance", r -> withAccount(r, account -> answer(0, "", single("total", account.get("balance").getAsInt()))));
        server.route("/billing/billing/topup", this::topup);
    }

    private interface AccountAction {
        StubServer.Response run(JsonObject account);
    }

    /** Checks the request and its access token, then runs the action. */
    private StubServer.Response withAccount(StubServer.Request request, AccountAction action) {
        Map<String, String> params = request.params();
        if (data(params) == null)
            return answer(-100, "invalid request", null);
        String token = params.get("access_token");
        if (token != null && replaced.containsKey(token))
            return answer(-103, "logged in elsewhere", null);
        JsonObject account = token == null ? null : byAccess.get(token);
        if (account == null)
            return answer(-102, "access token invalid", null);
        synchronized (account) {
            return action.run(account);
        }
    }

    private StubServer.Response login(StubServer.Request request) {
        String[] fields = data(request.params());
        if (fields == null || fields.length < 4)
            return answer(-100, "invalid request", null);
        // fields: clientKey|username|[password md5|]nonce|secret
        JsonObject account = byName.get(fields[1]);
        boolean device = fields.length == 4;
        if (device && account == null && fields[1].startsWith("device_")) {
            account = new JsonObject();
            account.addProperty("id", String.valueOf(2000 + byName.size()));
            account.addProperty("name", fields[1]);
            account.addProperty("fullname", fields[1]);
            account.addProperty("balance", 0);
            byName.put(fields[1], account);
        } else if (account == null || device || account.get("password") == null
                || !md5(account.get("password").getAsString()).equals(fields[2])) {
            return answer(-101, "wrong username or password", null);
        }
        return answer(0, "login ok", issueTokens(account));
    }

    private StubServer.Response refresh(StubServer.Request request) {
        if (data(request.params()) == null)
            return answer(-100, "invalid request", null);
        JsonObject account = byRefresh.get(String.valueOf(request.params().get("refresh_token")));
        if (account == null)
            return answer(-213, "refresh token invalid", null);
        if (account.has("refresh_expired") && account.get("refresh_expired").getAsBoolean())
            return answer(-214, "refresh token expired", null);
        return answer(0, "ok", issueTokens(account));
    }

    private StubServer.Response logout(StubServer.Request request) {
        return withAccount(request, account -> {
            byAccess.remove(account.get("access_token").getAsString());
            account.addProperty("access_token", "");
            return answer(0, "logged out", null);
        });
    }

    /** Card top-up: data = clientKey|card serial|card type|nonce|secret; credits the card's face value. */
    private StubServer.Response topup(StubServer.Request request) {
        return withAccount(request, account -> {
            String[] fields = data(request.params());
            if (fields.length < 5 || !knownCard(fields[2]))
                return answer(-104, "unknown card type", null);
            String serial = fields[1];
            int value = serial.matches("\\d{12,15}") ? (Integer.parseInt(serial.substring(serial.length() - 1)) + 1) * 10000 : 0;
            if (value == 0)
                return answer(-105, "card invalid", null);
            account.addProperty("balance", account.get("balance").getAsInt() + value);
            return answer(0, "top-up ok", single("total", account.get("balance").getAsInt()));
        });
    }

    private boolean knownCard(String type) {
        for (JsonElement card : cards)
            if (card.getAsJsonObject().get("type").getAsString().equals(type))
                return true;
        return false;
    }

    private JsonObject issueTokens(JsonObject account) {
        String old = account.has("access_token") ? account.get("access_token").getAsString() : "";
        if (!old.isEmpty()) {
            byAccess.remove(old);
            replaced.put(old, true);
        }
        if (account.has("refresh_token"))
            byRefresh.remove(account.get("refresh_token").getAsString());
        account.addProperty("access_token", "at-" + UUID.randomUUID());
        account.addProperty("refresh_token", "rt-" + UUID.randomUUID());
        byAccess.put(account.get("access_token").getAsString(), account);
        byRefresh.put(account.get("refresh_token").getAsString(), account);
        JsonObject out = new JsonObject();
        for (String key : new String[]{"name", "fullname", "access_token", "refresh_token"})
            out.add(key, account.get(key));
        out.add("accountid", account.get("id"));
        out.add("total_pay", account.get("balance"));
        return out;
    }

    /** The fields of a valid request's "data", or null. */
    private String[] data(Map<String, String> params) {
        String key = params.get("client_key");
        String secret = key == null ? null : secrets.get(key);
        String data = params.get("data");
        if (secret == null || data == null)
            return null;
        try {
            if (data.contains("%"))
                data = URLDecoder.decode(data, "UTF-8");
            byte[] keyBytes = Arrays.copyOf(md5Bytes(secret), 24);
            System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            String[] fields = new String(cipher.doFinal(Base64.getDecoder().decode(data.trim())), StandardCharsets.UTF_8).split("\\|", -1);
            return fields.length >= 3 && fields[0].equals(key) && fields[fields.length - 1].equals(secret) ? fields : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static StubServer.Response answer(int code, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("error", code);
        body.addProperty("error_message", message);
        body.addProperty("code", code);
        body.addProperty("message", message);
        if (data != null)
            body.add("data", data);
        return StubServer.Response.json(200, body);
    }

    private static JsonObject single(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof Number)
            o.addProperty(key, (Number) value);
        else
            o.addProperty(key, String.valueOf(value));
        return o;
    }

    private static byte[] md5Bytes(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : md5Bytes(text))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

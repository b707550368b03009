/*
 * An in-memory imitation of the account and billing server. The constructor indexes the seeded
 * accounts by name, access token and refresh token, and register binds each path to its handler.
 * data() makes a 24-byte 3DES key by repeating the first 8 bytes of the md5 of the client's
 * secret, and keeps the decrypted fields only when the first is the client key and the last is the
 * secret. withAccount answers -103 for a token retired by issueTokens and -102 for an unknown one;
 * otherwise it runs the action under the account's lock. Orders start pending, and the paid steps
 * add to the account's history through record.
 */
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
 * <li>register, authorizeOpenid (social login: the account of the user_info's id), forgotpwd,
 * updateinfo (phone, email, nickname), changeavatar (the picture kept and served at the account's new avatar)</li>
 * <li>listpayway, google_products, getHistory; package payment from the balance (vxu_addpackage), by
 * the bank's web page (atm/visa/wallet_addpackage, then pay/ORDER and its result url, status=0 only for a
 * valid card), by MoMo (momo_addpackage, momo/pay with the MoMo app's token, momo_confirm); Google
 * Play orders, whose receipts are never accepted</li>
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
    private final JsonArray products;
    private final JsonArray payways;
    /** Package orders by id: account, method, amount, state (pending, paid, failed, momo_paid). */
    private final Map<String, JsonObject> orders = new ConcurrentHashMap<>();
    private String billingBase = "";
    /** The uploaded avatars (JPEG) by file name, served under billing/avatar/. */
    private final Map<String, byte[]> avatars = new ConcurrentHashMap<>();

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
        products = seed.getAsJsonArray("google_products");
        payways = seed.getAsJsonArray("payways");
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
        billingBase = server.url() + "/billing/";
        server.route("/vegaid/register", this::register);
        server.route("/vegaid/authorizeOpenid", this::socialLogin);
        server.route("/vegaid/forgotpwd", this::forgotPassword);
        server.route("/vegaid/updateinfo", this::updateInfo);
        server.route("/vegaid/changeavatar", r -> withAccount(r, account -> {
            String avatar = r.params().get("avatar");
            if (avatar == null || avatar.isEmpty())
                return answer(-104, "no picture", null);
            String name = account.get("id").getAsString() + "-" + avatar.length() + ".jpg";
            avatars.put(name, java.util.Base64.getMimeDecoder().decode(avatar.replace(' ', '+')));
            account.addProperty("avatar", billingBase + "avatar/" + name);
            return answer(0, "avatar changed", single("avatar", account.get("avatar").getAsString()));
        }));
        server.route("/billing/avatar/", r -> avatars.containsKey(r.path.substring("/billing/avatar/".length()))
                ? new StubServer.Response(200, "image/jpeg", avatars.get(r.path.substring("/billing/avatar/".length())))
                : StubServer.Response.text(404, "text/plain", "no avatar"));
        server.route("/billing/listpayway", r -> withAccount(r, account -> answer(0, "", payways)));
        server.route("/billing/google_products", r -> withAccount(r, account -> answer(0, "", products)));
        server.route("/billing/getHistory", this::history);
        server.route("/billing/vxu_addpackage", this::payFromBalance);
        for (String method : new String[]{"atm", "visa", "wallet"})
            server.route("/billing/" + method + "_addpackage", r -> webOrder(r, method));
        server.route("/billing/pay/", this::paymentPage);
        server.route("/billing/momo_addpackage", r -> newOrder(r, "momo"));
        server.route("/billing/momo/pay", this::momoPay);
        server.route("/billing/momo_confirm", this::momoConfirm);
        server.route("/billing/google_addorder", r -> newOrder(r, "google"));
        // no Play store verifies receipts here: a Google Play receipt is never accepted
        server.route("/billing/google_confirm", r -> withAccount(r, account -> answer(-111, "receipt not verified", null)));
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
        } else if (account == null || device || !passwordMd5(account).equals(fields[2])) {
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
            record(account, "card " + fields[2], value, "paid");
            return answer(0, "top-up ok", single("total", account.get("balance").getAsInt()));
        });
    }

    private static String passwordMd5(JsonObject account) {
        if (account.has("password_md5"))
            return account.get("password_md5").getAsString();
        return account.has("password") ? md5(account.get("password").getAsString()) : "";
    }

    /** register: data = clientKey|name|password md5|nonce|secret; a free name opens an account. */
    private StubServer.Response register(StubServer.Request request) {
        String[] fields = data(request.params());
        if (fields == null || fields.length < 5)
            return answer(-100, "invalid request", null);
        if (!fields[1].matches("[a-z0-9._]{4,30}") || fields[2].length() != 32)
            return answer(-106, "name or password not accepted", null);
        synchronized (byName) {
            if (byName.containsKey(fields[1]))
                return answer(-107, "name already taken", null);
            JsonObject account = new JsonObject();
            account.addProperty("id", String.valueOf(3000 + byName.size()));
            account.addProperty("name", fields[1]);
            account.addProperty("fullname", fields[1]);
            account.addProperty("password_md5", fields[2]);
            account.addProperty("balance", 0);
            byName.put(fields[1], account);
            return answer(0, "registered", issueTokens(account));
        }
    }

    /** Social login: the account of (login_type, the user_info's id); a first login opens it. */
    private StubServer.Response socialLogin(StubServer.Request request) {
        Map<String, String> params = request.params();
        String[] fields = data(params);
        String type = params.get("login_type");
        if (fields == null || fields.length < 4 || fields[1].isEmpty() || !("8".equals(type) || "4".equals(type)))
            return answer(-100, "invalid request", null);
        String socialId;
        try {
            socialId = new com.google.gson.JsonParser().parse(params.get("user_info")).getAsJsonObject().get("id").getAsString();
        } catch (Exception e) {
            return answer(-106, "no user info", null);
        }
        String name = ("8".equals(type) ? "gg_" : "fb_") + socialId;
        synchronized (byName) {
            JsonObject account = byName.get(name);
            if (account == null) {
                account = new JsonObject();
                account.addProperty("id", String.valueOf(4000 + byName.size()));
                account.addProperty("name", name);
                account.addProperty("fullname", String.valueOf(params.get("player")));
                account.addProperty("balance", 0);
                byName.put(name, account);
            }
            return answer(0, "login ok", issueTokens(account));
        }
    }

    /** forgotpwd: data = clientKey|name|nonce|secret; the new password goes to the account's email or phone. */
    private StubServer.Response forgotPassword(StubServer.Request request) {
        String[] fields = data(request.params());
        if (fields == null || fields.length < 4)
            return answer(-100, "invalid request", null);
        JsonObject account = byName.get(fields[1]);
        if (account == null)
            return answer(-101, "no such account", null);
        String to = account.has("email") ? account.get("email").getAsString()
                : account.has("mobile") ? account.get("mobile").getAsString() : "";
        if (to.isEmpty())
            return answer(-108, "the account has no email or phone to send to", null);
        return answer(0, "a new password was sent to " + to, null);
    }

    /** updateinfo: data = clientKey|field (mobile, email, nickname)|value|identity card|nonce|secret. */
    private StubServer.Response updateInfo(StubServer.Request request) {
        return withAccount(request, account -> {
            String[] fields = data(request.params());
            if (fields.length < 6)
                return answer(-100, "invalid request", null);
            String field = fields[1], value = fields[2];
            boolean valid = field.equals("mobile") ? value.matches("\\+?[0-9]{9,15}")
                    : field.equals("email") ? value.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
                    : field.equals("nickname") && !value.trim().isEmpty() && value.length() <= 30;
            if (!valid)
                return answer(-106, field + " not accepted", null);
            for (JsonObject other : byName.values())
                if (other != account && !field.equals("nickname") && other.has(field) && other.get(field).getAsString().equals(value))
                    return answer(-107, field + " already used by another account", null);
            account.addProperty(field, value);
            return answer(0, field + " updated", null);
        });
    }

    /** getHistory: the account's payments, newest first, paged by offset/limit. */
    private StubServer.Response history(StubServer.Request request) {
        return withAccount(request, account -> {
            JsonArray all = account.has("history") ? account.getAsJsonArray("history") : new JsonArray();
            int offset = intParam(request, "offset", 0), limit = intParam(request, "limit", 10);
            JsonArray page = new JsonArray();
            for (int i = all.size() - 1 - offset; i >= 0 && page.size() < limit; i--)
                page.add(all.get(i));
            return answer(0, "", page);
        });
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        try {
            return Integer.parseInt(request.params().get(name));
        } catch (Exception e) {
            return fallback;
        }
    }

    /** The package's fields of a payment request: data = clientKey|name|amount|...|nonce|secret. */
    private static int amountOf(String[] fields, JsonObject account) {
        if (fields.length < 5 || !fields[1].equals(account.get("name").getAsString()))
            return -1;
        try {
            return Integer.parseInt(fields[2]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** vxu_addpackage: paid from the balance when it covers the amount. */
    private StubServer.Response payFromBalance(StubServer.Request request) {
        return withAccount(request, account -> {
            int amount = amountOf(data(request.params()), account);
            if (amount <= 0)
                return answer(-100, "invalid request", null);
            int balance = account.get("balance").getAsInt();
            if (balance < amount)
                return answer(-109, "balance too low", null);
            account.addProperty("balance", balance - amount);
            String id = "VX" + (orders.size() + 1);
            record(account, "vxu", amount, "paid");
            return answer(0, "paid", new com.google.gson.JsonPrimitive(id));
        });
    }

    private JsonObject order(JsonObject account, String method, int amount) {
        JsonObject order = new JsonObject();
        String id = method.toUpperCase() + (1000 + orders.size());
        order.addProperty("id", id);
        order.addProperty("account", account.get("id").getAsString());
        order.addProperty("method", method);
        order.addProperty("amount", amount);
        order.addProperty("state", "pending");
        orders.put(id, order);
        return order;
    }

    /** momo_addpackage, google_addorder: a pending order; its id is the answer. */
    private StubServer.Response newOrder(StubServer.Request request, String method) {
        return withAccount(request, account -> {
            int amount = amountOf(data(request.params()), account);
            if (amount <= 0 && !method.equals("google"))
                return answer(-100, "invalid request", null);
            return answer(0, "", order(account, method, Math.max(amount, 0)).get("id"));
        });
    }

    /** atm/visa/wallet_addpackage: a pending order; the answer is its payment page. ATM and Visa from 20000. */
    private StubServer.Response webOrder(StubServer.Request request, String method) {
        return withAccount(request, account -> {
            int amount = amountOf(data(request.params()), account);
            if (amount <= 0)
                return answer(-100, "invalid request", null);
            if (!method.equals("wallet") && amount < 20000)
                return answer(-109, "the least amount by " + method + " is 20000", null);
            JsonObject order = order(account, method, amount);
            return answer(0, "", new com.google.gson.JsonPrimitive(billingBase + "pay/" + order.get("id").getAsString()));
        });
    }

    /**
     * The bank's page: GET pay/ORDER is the card form; pay/ORDER/submit?card=NUMBER pays with a card
     * number that passes the Luhn check and redirects to the app's result url (status=0 paid, 1 refused).
     */
    private StubServer.Response paymentPage(StubServer.Request request) {
        String[] parts = request.path.substring("/billing/pay/".length()).split("/");
        JsonObject order = orders.get(parts[0]);
        if (order == null)
            return StubServer.Response.text(404, "text/plain", "no such order");
        if (parts.length == 1)
            return StubServer.Response.text(200, "text/html", "<html><body><form action=\"" + parts[0]
                    + "/submit\">Card <input name=\"card\"/><input type=\"submit\"/></form></body></html>");
        int status;
        synchronized (order) {
            boolean ok = "pending".equals(order.get("state").getAsString()) && luhn(request.query.get("card"));
            order.addProperty("state", ok ? "paid" : "failed");
            status = ok ? 0 : 1;
            if (ok)
                record(accountById(order.get("account").getAsString()), order.get("method").getAsString(),
                        order.get("amount").getAsInt(), "paid");
        }
        StubServer.Response redirect = StubServer.Response.text(302, "text/plain", "");
        redirect.headers.put("Location", "inapp:///?action=result_addpackage&amount=" + order.get("amount").getAsInt()
                + "&order=" + order.get("id").getAsString() + "&status=" + status);
        return redirect;
    }

    private static boolean luhn(String number) {
        if (number == null || !number.matches("\\d{12,19}"))
            return false;
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1)
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            sum += d;
        }
        return sum % 10 == 0;
    }

    /** momo/pay (the MoMo wallet): charges the order with the token the MoMo app gave; answers {status, transid, message}. */
    private StubServer.Response momoPay(StubServer.Request request) {
        Map<String, String> p = request.params();
        JsonObject account = p.get("access_token") == null ? null : byAccess.get(p.get("access_token"));
        JsonObject order = p.get("ordercode") == null ? null : orders.get(p.get("ordercode"));
        JsonObject out = new JsonObject();
        boolean ok = account != null && order != null && "momo".equals(order.get("method").getAsString())
                && "pending".equals(order.get("state").getAsString())
                && order.get("account").getAsString().equals(account.get("id").getAsString())
                && account.get("name").getAsString().equals(p.get("username"))
                && String.valueOf(order.get("amount").getAsInt()).equals(p.get("amount"))
                && p.get("token") != null && !p.get("token").isEmpty();
        if (ok) {
            order.addProperty("state", "momo_paid");
            order.addProperty("transid", "MM" + order.get("id").getAsString());
        }
        out.addProperty("status", ok ? 0 : 49);
        out.addProperty("transid", ok ? order.get("transid").getAsString() : "");
        out.addProperty("message", ok ? "MoMo payment ok" : "MoMo payment refused");
        return StubServer.Response.json(200, out);
    }

    /** momo_confirm: data = clientKey|name|order|transid|amount|nonce|secret; the order paid by MoMo is the package's. */
    private StubServer.Response momoConfirm(StubServer.Request request) {
        return withAccount(request, account -> {
            String[] f = data(request.params());
            JsonObject order = f.length < 7 ? null : orders.get(f[2]);
            if (order == null || !f[1].equals(account.get("name").getAsString())
                    || !"momo_paid".equals(order.get("state").getAsString())
                    || !order.get("transid").getAsString().equals(f[3]))
                return answer(-110, "no MoMo payment for this order", null);
            order.addProperty("state", "paid");
            record(account, "momo", order.get("amount").getAsInt(), "paid");
            return answer(0, "paid", order.get("id"));
        });
    }

    private JsonObject accountById(String id) {
        for (JsonObject account : byName.values())
            if (account.get("id").getAsString().equals(id))
                return account;
        throw new IllegalStateException("no account " + id);
    }

    private static void record(JsonObject account, String method, int amount, String status) {
        if (!account.has("history"))
            account.add("history", new JsonArray());
        JsonArray history = account.getAsJsonArray("history");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", String.valueOf(history.size() + 1));
        entry.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        entry.addProperty("method", method);
        entry.addProperty("amount", amount);
        entry.addProperty("status", status);
        history.add(entry);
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
        for (String key : new String[]{"nickname", "mobile", "email", "avatar"})
            out.addProperty(key, account.has(key) ? account.get(key).getAsString() : "");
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

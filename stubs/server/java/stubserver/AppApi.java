package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for the app's API (vn.com.mimenix.cliptv.api.EndPoints, base URL from the setting
 * cliptv.api.url, pointed at /cliptv/ here): menus, home rows, slides, films, series and shows with their seasons and clips,
 * channels with their programmes (made for the days around today from each channel's day plan),
 * search, filters, collections, favourites, watched history, votes, notifications, packages, the
 * account and its sign-in by OTP, and the DASH/HLS manifests the stream answers point at. Seeded from
 * data/app.json; what the app changes stays in memory. Every answer is {code, message, data}.
 * An account with device_limit plays only on its first devices (app.json's "devices", then those it
 * signs in on); get_streams answers 110 on the others, 406 to a cancelled package, 407 to an account
 * streaming from another address; a clip with a price plays without a package, never bought; a clip's
 * stream names its scrub previews (thumbs/ID.vtt and the sprite thumbs/ID.png, made from its length).
 * setVersions lets a test name newer versions.
 * Also the players' telemetry collectors (settings cliptv.vod_log.url, cliptv.live_log.url; the code's
 * hosts are log-collector.example and telemetry.example), which keep the logs they get.
 * Requests with an X-Api-Version other than 1.0.1 / 1.0.2 get code 400; get_streams wants 1.0.2.
 * Package actions are paid from the account's balance or with an unused clip card code; the
 * successes, the sign-ins and the uploaded avatars are kept per account.
 * Live rules from the data: a channel's view_limit_seconds (check_rule 1002), an account's blacklisted and
 * finger_printing flags (cfpt), a one-stream account's streaming_device (get_streams 409 unless dismiss=1);
 * clip and programme purchases are paid from the account's balance.
 * Each account keeps its own favourites, votes and push registrations; the month's trial is taken once a number.
 * Also a telco gateway stand-in for the mobile-network sign-in: mps/detect answers a one-time token for the
 * subscriber number the setting stubserver.mps.subscriber names (empty, the default: not on a mobile network,
 * refused), and auth/parse-mps-data signs that number in.
 */
public class AppApi implements StubServer.Api {

    private static final String PREFIX = "/cliptv/";
    private static final long DAY = 86400L;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final java.text.SimpleDateFormat DAY_NAME = new java.text.SimpleDateFormat("yyyy-MM-dd");
    private static final java.text.SimpleDateFormat CLOCK = new java.text.SimpleDateFormat("HH:mm");

    static {
        DAY_NAME.setTimeZone(TimeZone.getTimeZone("UTC"));
        CLOCK.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    private final JsonObject data = StubServer.data("app.json").getAsJsonObject();
    private final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    private final Set<String> keys = new LinkedHashSet<>();
    private final Set<String> devices = new LinkedHashSet<>();
    /** Per account (by phone): its favourites, newest first. */
    private final Map<String, List<JsonObject>> favourites = new HashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    private final Map<String, List<JsonObject>> logins = new HashMap<>();
    /** Per account: the payments and package actions that succeeded (newest first), the avatar it uploaded. */
    private final Map<String, List<JsonObject>> transactions = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Set<String> usedCards = new LinkedHashSet<>();
    private final Map<String, String> votes = new HashMap<>();
    private final Map<Integer, Integer> readNotifications = new HashMap<>();
    private final Map<String, List<JsonObject>> accountDevices = new HashMap<>();
    private JsonObject current;
    /** The telco gateway's one-time tokens (mps/detect), each for the subscriber number it was issued to. */
    private final Map<String, String> mpsTokens = new HashMap<>();
    /** Setting: the subscriber number of the mobile network the device is on (empty: not on one). */
    public static final String MPS_SUBSCRIBER = "stubserver.mps.subscriber";
    private String currentDevice;
    private StubServer server;

    /** The versions app/info/force_update names as latest and required: app.json's unless a test sets others. */
    private static String latestVersion, requiredVersion;

    /** Sets the latest and required versions the server names; nulls give back app.json's. */
    public static synchronized void setVersions(String latest, String required) {
        latestVersion = latest;
        requiredVersion = required;
    }

    @Override
    public void register(StubServer server) {
        this.server = server;
        for (JsonElement a : data.getAsJsonArray("accounts"))
            accounts.put(a.getAsJsonObject().get("phone").getAsString(), a.getAsJsonObject().deepCopy());
        server.setting("cliptv.api.url", PREFIX);
        server.route(PREFIX, this::handle);
        // the players' telemetry collectors (LogEndPoints): each keeps the logs it gets
        server.setting("cliptv.vod_log.url", "/cliptv-log/vod/");
        server.setting("cliptv.live_log.url", "/cliptv-log/live/");
        server.route("/cliptv-log/", this::collect);
        // the two paths the code writes from the host's root
        server.route("/auth/get-detect-mobile-url", this::handle);
        server.route("/app/account/update-avatar", this::handle);
    }

    /** The logs each collector got, decoded (base64 of the DataLog JSON, '=' padding stripped). */
    public final Map<String, List<JsonObject>> logs = new HashMap<>();

    private synchronized StubServer.Response collect(StubServer.Request r) {
        String[] s = r.path.split("/");
        String data = r.query.get("data");
        if (s.length < 4 || !s[3].equals("clip_collect") || data == null)
            return answer(1, "no log", null);
        while (data.length() % 4 != 0)
            data += "=";
        JsonObject log = new JsonParser().parse(new String(java.util.Base64.getDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        logs.computeIfAbsent(s[2], k -> new ArrayList<>()).add(log);
        return answer(0, "", null);
    }

    private StubServer.Response handle(StubServer.Request r) throws Exception {
        String p = r.path.startsWith(PREFIX) ? r.path.substring(PREFIX.length()) : r.path.substring(1);
        Map<String, String> q = r.params();
        String version = r.header("X-Api-Version");
        if (version != null && !version.equals("1.0.1") && !version.equals("1.0.2"))
            return answer(400, "unsupported api version " + version, null);
        if (p.startsWith("manifests/")) {
            JsonElement m = data.getAsJsonObject("manifests").get(p.substring("manifests/".length()));
            if (m == null)
                return StubServer.Response.text(404, "text/plain", "no manifest");
            return StubServer.Response.text(200, p.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "application/dash+xml", m.getAsString());
        }
        if (p.startsWith("thumbs/"))
            return thumbs(p.substring("thumbs/".length()));
        String[] s = p.split("/");
        synchronized (this) {
            if (p.startsWith("avatars/")) {
                byte[] image = avatars.get(p.substring("avatars/".length()));
                return image == null ? StubServer.Response.text(404, "text/plain", "no avatar") : new StubServer.Response(200, "image/png", image);
            }
            switch (p) {
                // device, sign-in and account
                case "auth/get_random_key":
                    String key = new BigInteger(64, RANDOM).toString(16);
                    keys.add(key);
                    return ok(new JsonPrimitive(key));
                case "auth/validate":
                    return validate(q);
                case "auth/get-detect-mobile-url":
                    JsonObject detect = new JsonObject();
                    detect.addProperty("url", server.url() + PREFIX + "mps/detect");
                    return ok(detect);
                case "mps/detect":
                    // the telco gateway: on its network (the setting names the subscriber) a one-time token for the number
                    String subscriber = System.getProperty(MPS_SUBSCRIBER, "");
                    if (subscriber.isEmpty())
                        return StubServer.Response.text(200, "text/plain", "not on a mobile network");
                    String token = new BigInteger(96, RANDOM).toString(16);
                    mpsTokens.put(token, subscriber);
                    return StubServer.Response.text(200, "text/plain", token);
                case "auth/parse-mps-data":
                    String number = q.get("data") == null ? null : mpsTokens.remove(q.get("data"));
                    if (number == null)
                        return answer(1, "no mobile subscriber", null);
                    return signIn(number, null);
                case "app/account/get_otp":
                    String mobile = q.get("mobile");
                    if (mobile == null || !mobile.matches("\\d{9,12}"))
                        return answer(1, "invalid phone number", null);
                    OtpApi.send(mobile);
                    return answer(0, "OTP sent", null);
                case "app/account/verify_otp":
                    // one code store with the OTP API: a code resent through /otp/ verifies here too
                    if (!OtpApi.verify(q.get("mobile"), q.get("otp")))
                        return answer(1, "wrong OTP", null);
                    return signIn(q.get("mobile"), q.get("device_id"));
                case "app/account/auth":
                case "app/account/auth_for_box":
                    if (!accounts.containsKey(q.get("phone")))
                        return answer(1, "session expired", null);
                    return signIn(q.get("phone"), q.get("device_id"));
                case "app/account/trial_subscribe":
                    // the month's trial (Welcome's "Free month"), once a number, for an account with no package
                    if (q.get("mobile") == null || !q.get("mobile").matches("\\d{9,12}"))
                        return answer(1, "invalid phone number", null);
                    JsonObject trier = accountOf(q.get("mobile"));
                    if (trier.has("trial_taken") || trier.getAsJsonObject("current_package").get("id").getAsInt() != 0)
                        return answer(200, "the trial was already used", null);
                    long trialEnd = System.currentTimeMillis() / 1000 + 30 * DAY;
                    JsonObject trial = new JsonParser().parse("{\"id\":0,\"code\":\"dt\",\"name\":\"Trial\",\"brief\":\"Free month\",\"active\":true}").getAsJsonObject();
                    trial.addProperty("expire_string", DAY_NAME.format(new java.util.Date(trialEnd * 1000)));
                    trier.add("current_package", trial);
                    trier.addProperty("expired_time", trial.get("expire_string").getAsString());
                    trier.addProperty("expired_timestamp", trialEnd);
                    trier.addProperty("trial_taken", DAY_NAME.format(new java.util.Date()));
                    return answer(0, "", null);
                case "app/account":
                    return current == null ? answer(403, "not signed in", null) : ok(current);
                case "app/account/logout":
                    current = null;
                    return answer(0, "", null);
                case "app/account/login_history":
                    if (current == null)
                        return answer(403, "not signed in", null);
                    return ok(page(logins.getOrDefault(current.get("phone").getAsString(), new ArrayList<>()), q));
                case "app/account/update-avatar":
                    if (current == null)
                        return answer(403, "not signed in", null);
                    Map<String, byte[]> parts = multipart(r);
                    String id = current.get("account_id").getAsString();
                    if (!parts.containsKey("avatar") || parts.get("avatar").length == 0)
                        return answer(1, "no picture", null);
                    if (!id.equals(new String(parts.getOrDefault("user_id", new byte[0]), StandardCharsets.UTF_8).trim()))
                        return answer(1, "not your account", null);
                    String name = id + "-" + (avatars.keySet().stream().filter(k -> k.startsWith(id + "-")).count() + 1) + ".png";
                    avatars.put(name, parts.get("avatar"));
                    current.addProperty("url_avatar", server.url() + PREFIX + "avatars/" + name);
                    JsonObject avatar = new JsonObject();
                    avatar.addProperty("avatar_url", current.get("url_avatar").getAsString());
                    return ok(avatar);
                case "app/device/exist":
                    return answer(devices.contains(q.get("device_id") + "|" + q.get("push_id") + "|" + phone()) ? 0 : 1, "", null);
                case "app/device/subscribe":
                    devices.add(q.get("device_id") + "|" + q.get("push_id") + "|" + phone());
                    return answer(0, "", null);
                case "set-language":
                    return q.containsKey("lang") ? ok(new JsonPrimitive(q.get("lang"))) : answer(1, "no language", null);
                case "app/info/force_update":
                    JsonObject update = new JsonObject();
                    String latest, required;
                    synchronized (AppApi.class) {
                        latest = latestVersion != null ? latestVersion : data.get("latest_version").getAsString();
                        required = requiredVersion != null ? requiredVersion : data.get("required_version").getAsString();
                    }
                    boolean old = compareVersions(q.get("version"), latest) < 0;
                    update.addProperty("update", old ? 1 : 0);
                    update.addProperty("required", old && compareVersions(q.get("version"), required) < 0 ? 1 : 0);
                    update.addProperty("message", old ? "A new version is out" : null);
                    update.addProperty("url_update", "market://details?id=com.example.app");
                    return ok(update);
                case "app/introduction":
                case "app/privacy-policy":
                case "app/terms-of-use":
                case "app/info/policy":
                    JsonObject texts = data.getAsJsonObject("texts").getAsJsonObject(s[s.length - 1]);
                    String lang = q.containsKey("lang") && texts.has(q.get("lang")) ? q.get("lang") : "en";
                    JsonObject content = new JsonObject();
                    content.addProperty("content", texts.get(lang).getAsString());
                    return ok(content);
                // menus, home and slides
                case "app/menu/main":
                    return ok(data.get("menus"));
                case "app/menu/live_follow_provider/subs":
                    return ok(data.get("providers"));
                case "app/home":
                    return ok(homeRows(q.get("id"), false));
                case "app/home/recommendation":
                    return ok(homeRows(null, true));
                case "app/slider/get_by_category":
                    return ok(data.get("slides"));
                // VOD
                case "app/film/filter":
                    return ok(data.get("genres"));
                case "app/film/get_list_film":
                    return ok(page(filterFilms(q), q));
                case "app/film/may_be_enjoy":
                case "app/show/may_be_enjoy":
                    return ok(page(others(s[1].equals("film") ? "films" : "shows", intOf(q.get("id"))), q));
                case "app/collection/detail":
                    JsonObject collection = find("collections", intOf(q.get("id")));
                    if (collection == null)
                        return answer(404, "no such collection", null);
                    JsonObject c = answerObject(0, "", page(typed(items("films", collection.getAsJsonArray("films")), "FILM"), q));
                    c.add("title", collection.get("title"));
                    c.add("share_link", collection.get("share_link"));
                    c.add("image_display_type", collection.get("image_display_type"));
                    return StubServer.Response.json(200, c);
                case "app/search":
                    return search(q);
                case "app/search/suggest":
                    q.put("type", "FILM");
                    q.put("limit", "10");
                    return search(q);
                // live TV
                case "app/live_channel":
                    return ok(data.get("channels"));
                case "app/live_channel_record":
                    JsonArray recorded = new JsonArray();
                    for (JsonElement ch : data.getAsJsonArray("channels"))
                        if (ch.getAsJsonObject().get("is_recorded").getAsInt() == 1)
                            recorded.add(ch);
                    return ok(recorded);
                case "app/live/check_streaming":
                    q.put("content_id", q.get("live_id"));
                    q.put("content_type", "LIVE_CHANNEL");
                    return stream(r, q);
                case "app/live_channel/features":
                    return ok(page(data.getAsJsonArray("channels"), q));
                case "app/live_channel_schedule/lists":
                    return ok(page(programmes(intOf(q.get("live_channel_id")), dayOf(q.get("day")), false), q));
                case "app/live_channel_schedule/records":
                    return ok(page(programmes(intOf(q.get("live_channel_id")), dayOf(q.get("day")), true), q));
                case "app/live_channel_schedule/record_days":
                    return ok(page(days(intOf(q.get("live_channel_id")), true), q));
                case "app/live_channel_schedule/features":
                    JsonArray onAir = new JsonArray();
                    for (JsonElement ch : data.getAsJsonArray("channels"))
                        for (JsonElement pr : programmes(ch.getAsJsonObject().get("id").getAsInt(), today(), false))
                            if (isOnAir(pr.getAsJsonObject()))
                                onAir.add(pr);
                    return ok(page(onAir, q));
                case "smart_tv/get_streams/check_rule":
                    return checkRule(q);
                case "smart_tv/common/cfpt":
                    JsonObject fp = new JsonObject();
                    fp.addProperty("exist_in_blacklist", current == null ? 0 : current.get("blacklisted").getAsInt());
                    fp.addProperty("enable_finger_printing", current == null || !current.has("finger_printing") ? 0 : current.get("finger_printing").getAsInt());
                    fp.addProperty("warning_message", "This box is locked");
                    return ok(fp);
                case "app/get_streams":
                    return liveStream(r, q);
                // the member's lists
                case "app/favorite/make":
                    return favourite(q);
                case "app/favorite/lists":
                    return favouriteLists(q);
                case "app/favorite/exists":
                case "app/history/exists":
                    return exists(q.get("contents"), p.startsWith("app/favorite"));
                case "app/history":
                    return ok(page(reversed(history), q));
                case "app/history/track":
                    return track(q);
                case "app/history/remove":
                    history.removeIf(h -> h.get("id").getAsString().equals(q.get("id")));
                    return answer(0, "", null);
                case "app/streaming/log-time":
                    return answer(q.containsKey("content_id") ? 0 : 1, "", null);
                case "app/vote":
                    votes.put(phone() + ":" + q.get("type") + ":" + q.get("id"), q.get("action"));
                    return answer(0, "", null);
                case "app/vote/check":
                    String vote = votes.get(phone() + ":" + q.get("type") + ":" + q.get("id"));
                    return ok(vote == null ? null : new JsonPrimitive(vote));
                case "app/notify":
                    return ok(page(notifications(), q));
                case "app/notify/view":
                case "app/notify/view/":
                    return findNotification(intOf(q.get("id")));
                case "app/notify/update":
                    readNotifications.put(intOf(q.get("id")), intOf(q.get("is_read")));
                    return answer(0, "", null);
                case "app/notify/count":
                    int unread = 0;
                    for (JsonElement n : notifications())
                        unread += n.getAsJsonObject().get("is_read").getAsInt() == 0 ? 1 : 0;
                    JsonObject total = new JsonObject();
                    total.addProperty("total", unread);
                    return ok(total);
                // packages and payment: package actions from the account's balance or a clip card
                case "app/package":
                    return ok(data.get("packages"));
                case "app/payment/methods":
                    return ok(data.get("payment_methods"));
                case "app/payment/suggest_duration":
                    JsonObject pkg = find("packages", intOf(q.get("id")));
                    return pkg == null ? answer(404, "no such package", null) : ok(pkg.get("durations"));
                case "app/transaction_histories":
                    if (current == null)
                        return answer(403, "not signed in", null);
                    return ok(page(transactionsOf(current), q));
                case "app/account/package_action":
                    return packageAction(q);
                case "app/clip/buy":
                case "app/schedule/buy":
                    return buy(s[1], q);
                case "app/info/status":
                    if (current == null)
                        return answer(403, "not signed in", null);
                    return ok(current.get("current_package"));
                case "app/payment/change_package_confirm":
                    if (current == null)
                        return answer(403, "not signed in", null);
                    JsonObject target = find("packages", intOf(q.get("new_package_id")));
                    if (target == null)
                        return answer(404, "no such package", null);
                    JsonObject change = new JsonObject();
                    change.add("new_package_id", target.get("id"));
                    change.add("price", target.get("price"));
                    change.add("price_display", target.get("price_display"));
                    change.addProperty("message", "Change to " + target.get("name").getAsString());
                    return ok(change);
                case "app/film_singles.json":
                case "app/film_series.json":
                    JsonArray cards = new JsonArray();
                    for (JsonElement e : data.getAsJsonArray("films"))
                        if ((e.getAsJsonObject().get("is_series").getAsInt() == 1) == p.endsWith("series.json")) {
                            JsonObject card = new JsonObject();
                            card.add("id", e.getAsJsonObject().get("id"));
                            card.add("IDFilm", e.getAsJsonObject().get("id"));
                            card.addProperty("dataType", "FILM");
                            card.add("thumb", e.getAsJsonObject().get("thumb"));
                            cards.add(card);
                        }
                    return StubServer.Response.json(200, cards);
                case "app/menu_film.json":
                    JsonArray films = new JsonArray();
                    for (JsonElement m : data.getAsJsonArray("menus"))
                        if (m.getAsJsonObject().get("type").getAsString().equals("FILM"))
                            films.add(m);
                    return StubServer.Response.json(200, films);
                case "app/common/cancel_package_reason":
                    return ok(data.get("cancel_reasons"));
                default:
                    return byId(s, q);
            }
        }
    }

    /** Paths that carry an id: app/{kind}/{id}[/{what}], app/lists/{id}/clips, app/menu/{id}/... */
    private StubServer.Response byId(String[] s, Map<String, String> q) {
        if (s.length < 3 || !s[0].equals("app"))
            return answer(404, "no such path", null);
        int id = intOf(s[2]);
        String what = s.length > 3 ? s[3] : "";
        switch (s[1]) {
            case "film":
            case "show":
                JsonObject item = find(s[1].equals("film") ? "films" : "shows", id);
                if (item == null)
                    return answer(404, "not found", null);
                if (what.equals("seasons")) {
                    JsonObject seasons = new JsonObject();
                    seasons.add("lists", item.get("seasons"));
                    return ok(seasons);
                }
                JsonObject detail = item.deepCopy();
                detail.addProperty("is_favorite", isFavourite(id, s[1].toUpperCase()) ? 1 : 0);
                return ok(detail);
            case "clip":
                JsonObject clip = find("clips", id);
                if (clip == null)
                    return answer(404, "not found", null);
                return what.equals("relate") ? ok(others("clips", id)) : ok(withParent(clip));
            case "lists":
                // one season: {title, total, lists} (DetailFilmObject / DetailShowObject); seasons joined by "-": one such object each
                JsonArray seasonLists = new JsonArray();
                for (String seasonId : s[2].split("-"))
                    for (JsonElement kind : new JsonElement[]{data.get("films"), data.get("shows")})
                        for (JsonElement f : kind.getAsJsonArray())
                            for (JsonElement season : f.getAsJsonObject().has("seasons") ? f.getAsJsonObject().getAsJsonArray("seasons") : new JsonArray())
                                if (season.getAsJsonObject().get("id").getAsInt() == intOf(seasonId))
                                    seasonLists.add(seasonList(season.getAsJsonObject(), q));
                if (seasonLists.size() > 0)
                    return ok(s[2].contains("-") ? seasonLists : seasonLists.get(0));
                JsonObject named = find("lists", id);
                if (named != null) {
                    // a list (link type LIST) answers with its title, as getListDetail reads it
                    JsonArray clips = new JsonArray();
                    for (JsonElement listed : items("clips", named.getAsJsonArray("clips"))) {
                        JsonObject entry = listed.getAsJsonObject().deepCopy();
                        entry.addProperty("type", "CLIP");
                        entry.add("duration", entry.get("duration_second"));
                        clips.add(entry);
                    }
                    JsonObject list = new JsonObject();
                    list.add("title", named.get("title"));
                    list.add("lists", page(clips, q));
                    return ok(list);
                }
                return answer(404, "no such list", null);
            case "menu":
                JsonObject menu = find("menus", id);
                for (JsonElement top : data.getAsJsonArray("menus"))
                    if (menu == null && top.getAsJsonObject().has("subs"))
                        for (JsonElement sub : top.getAsJsonObject().getAsJsonArray("subs"))
                            if (sub.getAsJsonObject().get("id").getAsInt() == id)
                                menu = sub.getAsJsonObject();
                if (menu == null)
                    return answer(404, "no such menu", null);
                if (what.equals("subs"))
                    return ok(menu.has("subs") ? menu.get("subs") : new JsonArray());
                return ok(page(menuContents(menu), q));
            case "live_channel":
                JsonObject channel = find("channels", id);
                if (channel == null)
                    return answer(404, "not found", null);
                if (what.equals("schedule_days"))
                    return ok(page(days(id, false), q));
                JsonObject c = channel.deepCopy();
                c.addProperty("is_favorite", isFavourite(id, "LIVE_CHANNEL") ? 1 : 0);
                return ok(c);
            case "live_channel_record":
                if (what.equals("days")) {
                    JsonArray names = new JsonArray();
                    for (JsonElement day : days(id, true))
                        names.add(DAY_NAME.format(new java.util.Date(day.getAsLong() * 1000)));
                    return ok(names);
                }
                if (what.equals("day") && s.length > 4)
                    return ok(programmes(id, dayOf(s[4]), true));
                return answer(404, "no such path", null);
            case "live_channel_schedule":
                JsonObject programme = programme(id);
                if (programme == null)
                    return answer(404, "no such programme", null);
                programme.add("start_time", programme.get("start_timestamp"));
                programme.add("end_time", programme.get("end_timestamp"));
                return ok(programme);
            default:
                return answer(404, "no such path", null);
        }
    }

    /** The clip with its parent film or show, as the player reads it (parent[0].content_parent_id). */
    private JsonObject withParent(JsonObject clip) {
        JsonObject out = clip.deepCopy();
        JsonObject parent = new JsonObject();
        parent.add("content_id", clip.get("id"));
        parent.addProperty("content_type", "CLIP");
        parent.add("id", clip.get("parent_id"));
        parent.add("content_parent_id", clip.get("parent_id"));
        parent.add("content_parent_type", clip.get("parent_type"));
        parent.add("season_id", clip.get("season_id"));
        parent.add("season_title", clip.get("season_title"));
        parent.add("content_total_duration", clip.get("duration_second"));
        JsonArray parents = new JsonArray();
        parents.add(parent);
        out.add("parent", parents);
        // a clip is shared by its film's or show's link
        JsonObject content = find(clip.get("parent_type").getAsString().toLowerCase() + "s", clip.get("parent_id").getAsInt());
        out.add("share", content.get("share"));
        // subtitle files served here are named by their path
        if (out.has("sub"))
            for (JsonElement sub : out.getAsJsonArray("sub"))
                if (sub.getAsJsonObject().get("url").getAsString().startsWith("/"))
                    sub.getAsJsonObject().addProperty("url", server.url() + sub.getAsJsonObject().get("url").getAsString());
        return out;
    }

    /** A season's page of clips (each of type CLIP, which opens the player; duration in seconds) with its title and count. */
    private JsonObject seasonList(JsonObject season, Map<String, String> q) {
        JsonArray clips = withParents(items("clips", season.getAsJsonArray("clips")));
        for (JsonElement clip : clips) {
            clip.getAsJsonObject().addProperty("type", "CLIP");
            clip.getAsJsonObject().addProperty("duration", clip.getAsJsonObject().get("duration_second").getAsString());
        }
        JsonObject list = new JsonObject();
        list.addProperty("id", season.get("id").getAsInt());
        list.add("title", season.get("title"));
        list.addProperty("total", clips.size());
        list.add("lists", page(clips, q));
        return list;
    }

    private JsonArray withParents(JsonArray clips) {
        JsonArray out = new JsonArray();
        for (JsonElement clip : clips)
            out.add(withParent(clip.getAsJsonObject()));
        return out;
    }

    private StubServer.Response validate(Map<String, String> q) {
        String key = keys.isEmpty() ? null : new ArrayList<>(keys).get(keys.size() - 1);
        if (key == null)
            return answer(100, "get a key first", null);
        String signed = "|" + q.get("device_id") + "|" + q.get("os") + "|" + q.get("platform") + "|" + q.get("version") + "|" + key;
        // the app signs with device_secret (Splash, WelcomeActivity) and with app_secret (the Welcome screen)
        if (!md5(data.get("device_secret").getAsString() + signed).equals(q.get("sign"))
                && !md5(data.get("app_secret").getAsString() + signed).equals(q.get("sign")))
            return answer(102, "invalid signature", null);
        keys.remove(key);
        return answer(0, "", null);
    }

    /** The account of this number; a number new to the server gets a new account. */
    private JsonObject accountOf(String phone) {
        JsonObject account = accounts.get(phone);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("account_id", String.valueOf(1000 + accounts.size()));
            account.addProperty("phone", phone);
            account.addProperty("mobile", phone);
            account.addProperty("account_name", phone);
            account.addProperty("blacklisted", 0);
            // no package yet: the form the seeded accounts without one carry
            account.add("current_package", new JsonParser().parse("{\"id\":0,\"code\":\"dt\",\"name\":\"\",\"active\":false}"));
            accounts.put(phone, account);
        }
        return account;
    }

    private StubServer.Response signIn(String phone, String deviceId) {
        JsonObject account = accountOf(phone);
        current = account;
        currentDevice = deviceId;
        List<JsonObject> devices = devicesOf(account);
        if (deviceId != null && devices.stream().noneMatch(d -> deviceId.equals(d.get("device").getAsString()))) {
            JsonObject device = new JsonObject();
            device.addProperty("device", deviceId);
            device.addProperty("content_name", "");
            device.addProperty("type", "");
            devices.add(device);
        }
        JsonObject login = new JsonObject();
        login.addProperty("created_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        login.addProperty("ip", "127.0.0.1");
        login.addProperty("os", "android" + (deviceId == null ? "" : " " + deviceId));
        logins.computeIfAbsent(phone, k -> new ArrayList<>()).add(0, login);
        if (!account.has("access_token"))
            account.addProperty("access_token", new BigInteger(96, RANDOM).toString(16));
        return ok(account);
    }

    private StubServer.Response stream(StubServer.Request r, Map<String, String> q) {
        if (!"1.0.2".equals(r.header("X-Api-Version")))
            return answer(400, "get_streams needs api version 1.0.2", null);
        if (current == null)
            return answer(403, "not signed in", null);
        JsonObject pkg = current.getAsJsonObject("current_package");
        String type = q.get("content_type");
        int id = intOf(q.get("content_id"));
        // a clip with a price is sold on its own: it plays without a package, bought or not
        JsonObject priced = "CLIP".equals(type) && find("clips", id) != null && find("clips", id).has("price") ? find("clips", id) : null;
        // so is a priced programme (its channel's schedule_price): 401 to an account that has not bought it
        JsonObject programme = "LIVE_CHANNEL_SCHEDULE".equals(type) ? programme(id) : null;
        boolean sold = programme != null && programme.has("price");
        if (sold && !bought.getOrDefault(current.get("phone").getAsString(), new LinkedHashSet<>()).contains("schedule:" + id))
            return answer(401, programme.get("title").getAsString() + " on " + programme.get("channel_name").getAsString()
                    + " costs " + programme.get("price").getAsString() + " VND: buy it to watch", null);
        if (priced == null && !sold && pkg != null && pkg.has("cancelled") && pkg.get("cancelled").getAsBoolean())
            return answer(406, "your package was cancelled", null);
        if (priced == null && !sold && (pkg == null || !pkg.get("active").getAsBoolean()))
            return answer(405, "your package has expired", null);
        String name = type != null && type.startsWith("LIVE_CHANNEL") ? "live" : "vod";
        if (("CLIP".equals(type) && find("clips", id) == null) || ("LIVE_CHANNEL".equals(type) && find("channels", id) == null))
            return answer(404, "not found", null);
        // the account plays on its first device_limit devices (those signed in before this one)
        List<JsonObject> devices = devicesOf(current);
        int place = 0;
        while (place < devices.size() && !devices.get(place).get("device").getAsString().equals(currentDevice))
            place++;
        if (current.has("device_limit") && place >= current.get("device_limit").getAsInt()) {
            JsonArray playing = new JsonArray();
            for (JsonObject d : devices.subList(0, Math.min(current.get("device_limit").getAsInt(), devices.size())))
                playing.add(d);
            return answer(110, "This account already plays on its allowed devices", playing);
        }
        if (place < devices.size()) {
            JsonObject played = "CLIP".equals(type) ? find("clips", id) : find("channels", id);
            devices.get(place).addProperty("content_name", played == null ? "" : played.get("title").getAsString());
            devices.get(place).addProperty("type", type);
        }
        // the account streams from one address at a time (app.json's "stream_ip", then the first one it played from)
        String from = streamIps.computeIfAbsent(current.get("phone").getAsString(), phone -> current.has("stream_ip") ? current.get("stream_ip").getAsString() : r.ip);
        if (!from.equals(r.ip))
            return answer(407, "This account is already watching from another address", null);
        JsonObject stream = new JsonObject();
        stream.addProperty("url", server.url() + PREFIX + "manifests/" + name + ".mpd");
        stream.addProperty("url_m3u8", server.url() + PREFIX + "manifests/" + name + ".m3u8");
        stream.addProperty("is_drm", 0);
        stream.addProperty("enable_drm", 0);
        stream.addProperty("purchased", priced == null || bought.getOrDefault(current.get("phone").getAsString(), new LinkedHashSet<>()).contains("clip:" + id));
        stream.addProperty("price", priced == null ? 0 : priced.get("price").getAsInt());
        if (priced != null)
            stream.addProperty("price_unit", priced.get("price_unit").getAsString());
        if ("CLIP".equals(type))
            stream.addProperty("url_sprite", server.url() + PREFIX + "thumbs/" + id + ".vtt");
        stream.addProperty("require_login", 1);
        stream.addProperty("type", type);
        stream.addProperty("member_id", current.get("account_id").getAsString());
        return ok(stream);
    }

    /**
     * app/account/package_action: subscribe, change, extend (a package the account pays for from its
     * balance, or with a clip card code that is known and not used yet) and cancel (its current
     * package). An access_token, when sent, must be the account's. Each success is recorded.
     */
    private StubServer.Response packageAction(Map<String, String> q) {
        if (current == null)
            return answer(403, "not signed in", null);
        if (q.containsKey("access_token") && (!current.has("access_token") || !current.get("access_token").getAsString().equals(q.get("access_token"))))
            return answer(403, "invalid access token", null);
        String action = q.getOrDefault("action", "").toLowerCase();
        JsonObject held = current.getAsJsonObject("current_package");
        boolean holds = held != null && held.get("id").getAsInt() != 0 && !"dt".equalsIgnoreCase(held.get("code").getAsString());
        if (action.equals("cancel")) {
            if (!holds)
                return answer(1, "You have no package to cancel", null);
            if (q.containsKey("package_id") ? intOf(q.get("package_id")) != held.get("id").getAsInt() : q.getOrDefault("reason", "").isEmpty())
                return answer(1, "This package can't be cancelled", null);
            JsonObject none = new JsonObject();
            none.addProperty("id", 0);
            none.addProperty("code", "dt");
            none.addProperty("name", "");
            none.addProperty("active", false);
            current.add("current_package", none);
            record("Cancel " + held.get("name").getAsString(), "0");
            return StubServer.Response.json(200, answerObject(0, "Your package " + held.get("name").getAsString() + " is cancelled", current));
        }
        JsonObject pkg = find("packages", intOf(q.get("package_id")));
        if (pkg == null)
            return answer(404, "no such package", null);
        boolean same = holds && held.get("id").getAsInt() == pkg.get("id").getAsInt();
        if (!(action.equals("subscribe") || action.equals("register") || (action.equals("extend") && same) || (action.equals("change") && holds && !same)))
            return answer(1, "This action is not possible for your package", null);
        if (same && !action.equals("extend") && held.get("active").getAsBoolean())
            return answer(1, "You already have " + pkg.get("name").getAsString(), null);
        String paid = pkg.get("price_display").getAsString();
        if ("clip_card".equals(q.get("type"))) {
            String code = q.getOrDefault("card_code", "").trim();
            JsonObject card = null;
            for (JsonElement c : data.getAsJsonArray("clip_cards"))
                if (c.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code))
                    card = c.getAsJsonObject();
            if (code.isEmpty())
                return answer(1, "Enter your card code", null);
            if (card == null)
                return answer(1, "This card code is not valid", null);
            if (usedCards.contains(card.get("code").getAsString()))
                return answer(1, "This card code was already used", null);
            usedCards.add(card.get("code").getAsString());
            paid = "Card " + card.get("code").getAsString();
        } else {
            int balance = current.has("balance") ? current.get("balance").getAsInt() : 0;
            if (balance < pkg.get("price").getAsInt())
                return answer(1, "Your balance is too low for " + pkg.get("name").getAsString(), null);
            current.addProperty("balance", balance - pkg.get("price").getAsInt());
        }
        long from = same && current.has("expired_timestamp") ? Math.max(current.get("expired_timestamp").getAsLong(), System.currentTimeMillis() / 1000) : System.currentTimeMillis() / 1000;
        long until = from + pkg.get("duration").getAsLong() * DAY;
        String expires = DAY_NAME.format(new java.util.Date(until * 1000));
        JsonObject now = new JsonObject();
        for (String f : new String[]{"id", "code", "name", "p_type", "price", "price_display", "p_price"})
            now.add(f, pkg.get(f));
        now.addProperty("active", true);
        now.addProperty("expire_string", expires);
        current.add("current_package", now);
        current.addProperty("expired_time", expires);
        current.addProperty("expired_timestamp", until);
        String verb = action.equals("extend") ? "Extend " : holds && !same ? "Change to " : "Subscribe ";
        record(verb + pkg.get("name").getAsString(), paid);
        return StubServer.Response.json(200, answerObject(0, verb + pkg.get("name").getAsString() + ": done, until " + expires, current));
    }

    /** The account's recorded transactions: app.json's "transactions" first, newest first. */
    private List<JsonObject> transactionsOf(JsonObject account) {
        return transactions.computeIfAbsent(account.get("phone").getAsString(), phone -> {
            List<JsonObject> list = new ArrayList<>();
            if (account.has("transactions"))
                for (JsonElement t : account.getAsJsonArray("transactions"))
                    list.add(t.getAsJsonObject().deepCopy());
            return list;
        });
    }

    private void record(String name, String money) {
        JsonObject t = new JsonObject();
        t.addProperty("name", name);
        t.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        t.addProperty("money_display", money);
        transactionsOf(current).add(0, t);
    }

    /** The parts of a multipart/form-data body by name (their bytes). */
    private static Map<String, byte[]> multipart(StubServer.Request r) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary="))
            return parts;
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(new String(delimiter, StandardCharsets.ISO_8859_1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd)
                continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n"))
                content = content.substring(0, content.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The address each account streams from. */
    private final Map<String, String> streamIps = new HashMap<>();

    /** A clip's scrub previews: thumbs/ID.vtt, ten cues of a tenth of its length, in the tiles of thumbs/ID.png. */
    private StubServer.Response thumbs(String file) throws java.io.IOException {
        JsonObject clip = find("clips", intOf(file.replaceAll("\\..*", "")));
        if (clip == null)
            return StubServer.Response.text(404, "text/plain", "no such clip");
        int tiles = 10, w = 160, h = 90, step = clip.get("duration_second").getAsInt() / tiles;
        if (file.endsWith(".png")) {
            java.awt.image.BufferedImage sprite = new java.awt.image.BufferedImage(w * tiles, h, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < tiles; i++)
                for (int x = i * w; x < (i + 1) * w; x++)
                    for (int y = 0; y < h; y++)
                        sprite.setRGB(x, y, java.awt.Color.HSBtoRGB(i / (float) tiles, 0.5f, 0.8f));
            java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(sprite, "png", png);
            return new StubServer.Response(200, "image/png", png.toByteArray());
        }
        StringBuilder vtt = new StringBuilder("WEBVTT\n");
        for (int i = 0; i < tiles; i++)
            vtt.append("\n").append(clock(i * step)).append(" --> ").append(clock((i + 1) * step)).append("\n")
                    .append(server.url()).append(PREFIX).append("thumbs/").append(clip.get("id").getAsInt()).append(".png#xywh=")
                    .append(i * w).append(",0,").append(w).append(",").append(h).append("\n");
        return StubServer.Response.text(200, "text/vtt", vtt.toString());
    }

    private static String clock(int seconds) {
        return String.format("%02d:%02d:%02d.000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The device streaming live now, by phone, for an account that streams on one device (app.json's "streaming_device" first, then the one that played last). */
    private final Map<String, String> streamingOn = new HashMap<>();
    /** When each account began to watch each live channel (seconds), by "phone:channel". */
    private final Map<String, Long> watchingSince = new HashMap<>();

    /**
     * get_streams: a live stream of a one-stream account that streams on another device is refused with 409
     * (the packages it could take instead) unless the request dismisses the other one (dismiss=1);
     * a live stream notes the device and when the account began to watch the channel.
     */
    private StubServer.Response liveStream(StubServer.Request r, Map<String, String> q) {
        String type = q.get("content_type");
        if (current == null || type == null || !type.startsWith("LIVE_CHANNEL") || !"1.0.2".equals(r.header("X-Api-Version")))
            return stream(r, q);
        String phone = current.get("phone").getAsString();
        String other = streamingOn.containsKey(phone) ? streamingOn.get(phone)
                : current.has("streaming_device") ? current.get("streaming_device").getAsString() : null;
        if (other != null && !other.equals(currentDevice) && !"1".equals(q.get("dismiss"))) {
            JsonObject conflict = new JsonObject();
            conflict.addProperty("message", "This account is watching on " + other);
            JsonArray offers = new JsonArray();
            for (JsonElement p : data.getAsJsonArray("packages")) {
                JsonObject offer = new JsonObject();
                offer.add("package_id", p.getAsJsonObject().get("id"));
                offer.add("name", p.getAsJsonObject().get("name"));
                offer.add("price_display", p.getAsJsonObject().get("price_display"));
                offers.add(offer);
            }
            conflict.add("packages", offers);
            return answer(409, "This account is watching on " + other, conflict);
        }
        StubServer.Response answer = stream(r, q);
        if (new String(answer.body, StandardCharsets.UTF_8).startsWith("{\"code\":0,")) {
            if (other != null)
                streamingOn.put(phone, currentDevice);
            if (type.equals("LIVE_CHANNEL"))
                watchingSince.putIfAbsent(phone + ":" + intOf(q.get("content_id")), System.currentTimeMillis() / 1000);
        }
        return answer;
    }

    /** smart_tv/get_streams/check_rule: 1002 once the account has watched the channel for its view_limit_seconds. */
    private StubServer.Response checkRule(Map<String, String> q) {
        if (current == null)
            return answer(403, "not signed in", null);
        JsonObject channel = find("channels", intOf(q.get("id")));
        if (channel == null)
            return answer(404, "not found", null);
        Long since = watchingSince.get(current.get("phone").getAsString() + ":" + channel.get("id").getAsInt());
        if (channel.has("view_limit_seconds") && since != null
                && System.currentTimeMillis() / 1000 - since >= channel.get("view_limit_seconds").getAsLong())
            return answer(1002, "Your viewing time on " + channel.get("title").getAsString() + " is over for today", null);
        return answer(0, "", null);
    }

    /** What each account bought, by phone: "clip:id" and "schedule:id". */
    private final Map<String, Set<String>> bought = new HashMap<>();

    /** app/clip/buy {clip_id}, app/schedule/buy {schedule_id}: a priced item, paid from the account's balance. */
    private StubServer.Response buy(String kind, Map<String, String> q) {
        if (current == null)
            return answer(403, "not signed in", null);
        int id = intOf(q.get(kind + "_id"));
        JsonObject item = kind.equals("clip") ? find("clips", id) : programme(id);
        if (item == null)
            return answer(404, "not found", null);
        long price = item.has("price") ? item.get("price").getAsLong() : 0;
        Set<String> mine = bought.computeIfAbsent(current.get("phone").getAsString(), k -> new LinkedHashSet<>());
        if (price <= 0 || mine.contains(kind + ":" + id))
            return answer(1, "Nothing to pay for " + item.get("title").getAsString(), null);
        long balance = current.has("balance") ? current.get("balance").getAsLong() : 0;
        if (balance < price)
            return answer(402, "Your balance is too low to buy " + item.get("title").getAsString(), null);
        current.addProperty("balance", balance - price);
        mine.add(kind + ":" + id);
        return answer(0, "You bought " + item.get("title").getAsString(), null);
    }

    /** The programme with this id, on any channel's days. */
    private JsonObject programme(int id) {
        for (JsonElement ch : data.getAsJsonArray("channels"))
            for (JsonElement day : days(ch.getAsJsonObject().get("id").getAsInt(), false))
                for (JsonElement pr : programmes(ch.getAsJsonObject().get("id").getAsInt(), day.getAsLong(), false))
                    if (pr.getAsJsonObject().get("id").getAsInt() == id)
                        return pr.getAsJsonObject();
        return null;
    }

    /** The devices the account signed in on, in order: app.json's "devices" first. */
    private List<JsonObject> devicesOf(JsonObject account) {
        return accountDevices.computeIfAbsent(account.get("phone").getAsString(), phone -> {
            List<JsonObject> devices = new ArrayList<>();
            if (account.has("devices"))
                for (JsonElement d : account.getAsJsonArray("devices"))
                    devices.add(d.getAsJsonObject().deepCopy());
            return devices;
        });
    }

    /** The signed-in account's phone ("" while none is). */
    private String phone() {
        return current == null ? "" : current.get("phone").getAsString();
    }

    /** The signed-in account's favourites. */
    private List<JsonObject> favourites() {
        return favourites.computeIfAbsent(phone(), k -> new ArrayList<>());
    }

    private StubServer.Response favourite(Map<String, String> q) {
        if (current == null)
            return answer(403, "not signed in", null);
        int id = intOf(q.get("content_id"));
        String type = q.get("content_type");
        favourites().removeIf(f -> f.get("id").getAsInt() == id && f.get("type").getAsString().equals(type));
        if ("add".equals(q.get("action"))) {
            JsonObject item = item(type, id);
            if (item == null)
                return answer(404, "not found", null);
            item.addProperty("type", type);
            favourites().add(0, item);
        }
        return answer(0, "", null);
    }

    private StubServer.Response favouriteLists(Map<String, String> q) {
        String type = q.get("type");
        if (type == null || type.isEmpty()) {
            JsonArray groups = new JsonArray();
            for (String t : new String[]{"FILM", "SHOW", "LIVE_CHANNEL"}) {
                JsonArray lists = new JsonArray();
                for (JsonObject f : favourites())
                    if (f.get("type").getAsString().equals(t))
                        lists.add(f);
                if (lists.size() == 0)
                    continue;
                JsonObject group = new JsonObject();
                group.addProperty("title", t);
                group.addProperty("type", t);
                group.addProperty("image_display_type", "IMAGE_LANDSCAPE");
                group.add("lists", lists);
                groups.add(group);
            }
            return ok(page(groups, q));
        }
        JsonArray lists = new JsonArray();
        for (JsonObject f : favourites())
            if (f.get("type").getAsString().equals(type))
                lists.add(f);
        return ok(page(lists, q));
    }

    private StubServer.Response exists(String contents, boolean favourite) {
        JsonArray found = new JsonArray();
        if (contents == null || contents.isEmpty())
            return ok(found);
        for (JsonElement e : new JsonParser().parse(contents).getAsJsonArray()) {
            int id = intOf(e.getAsJsonObject().get("id").getAsString());
            if (favourite) {
                JsonObject f = new JsonObject();
                f.addProperty("id", id);
                f.addProperty("is_favorited", isFavourite(id, null) ? 1 : 0);
                found.add(f);
                continue;
            }
            for (JsonObject h : history)
                if (h.get("content_id").getAsInt() == id || h.getAsJsonObject("parent").get("content_parent_id").getAsInt() == id) {
                    JsonObject suggest = new JsonObject();
                    suggest.addProperty("id", id);
                    suggest.addProperty("clip_id", h.get("content_id").getAsInt());
                    suggest.addProperty("his_duration", h.get("duration").getAsInt());
                    suggest.add("content_total_duration", h.getAsJsonObject("parent").get("content_total_duration"));
                    found.add(suggest);
                    break;
                }
        }
        return ok(found);
    }

    private StubServer.Response track(Map<String, String> q) {
        if (current == null)
            return answer(403, "not signed in", null);
        int id = intOf(q.get("content_id"));
        JsonObject clip = find("clips", id);
        if (clip == null)
            return answer(404, "not found", null);
        history.removeIf(h -> h.get("content_id").getAsInt() == id);
        // the played clip's parent, as the clip's data gives it; last_played_time is the position played (seconds)
        JsonObject parent = withParent(clip).getAsJsonArray("parent").get(0).getAsJsonObject();
        parent.add("content_title_display", clip.get("title"));
        if (!clip.has("season_title"))
            parent.add("season_title", seasonOf(clip).get("title"));
        parent.add("season_title_display", parent.get("season_title"));
        parent.addProperty("last_played_time", intOf(q.get("duration")));
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.addProperty("content_id", id);
        entry.add("title", clip.get("title"));
        entry.add("thumb", clip.get("thumb"));
        entry.addProperty("type", "CLIP");
        entry.addProperty("duration", intOf(q.get("duration")));
        entry.add("parent", parent);
        history.add(entry);
        return answer(0, "", null);
    }

    /** The season (of the clip's parent film or show) that holds the clip. */
    private JsonObject seasonOf(JsonObject clip) {
        JsonObject parent = find(clip.get("parent_type").getAsString().equals("SHOW") ? "shows" : "films", clip.get("parent_id").getAsInt());
        for (JsonElement season : parent.getAsJsonArray("seasons"))
            if (season.getAsJsonObject().get("id").getAsInt() == clip.get("season_id").getAsInt())
                return season.getAsJsonObject();
        return new JsonObject();
    }

    private StubServer.Response search(Map<String, String> q) {
        String keyword = q.getOrDefault("keyword", "").toLowerCase();
        String type = q.getOrDefault("type", "");
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        String[][] kinds = {{"FILM", "films"}, {"SHOW", "shows"}, {"CLIP", "clips"}, {"LIVE_CHANNEL", "channels"}};
        for (String[] kind : kinds) {
            JsonArray hits = new JsonArray();
            for (JsonElement e : data.getAsJsonArray(kind[1]))
                if (e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(keyword)) {
                    JsonObject hit = e.getAsJsonObject().deepCopy();
                    hit.addProperty("type", kind[0]);
                    hits.add(hit);
                }
            byType.put(kind[0], hits);
        }
        // programmes: each channel's schedule over the days it has one
        JsonArray programmeHits = new JsonArray();
        for (JsonElement ch : data.getAsJsonArray("channels"))
            for (JsonElement day : days(ch.getAsJsonObject().get("id").getAsInt(), false))
                for (JsonElement pr : programmes(ch.getAsJsonObject().get("id").getAsInt(), day.getAsLong(), false))
                    if (pr.getAsJsonObject().get("title").getAsString().toLowerCase().contains(keyword))
                        programmeHits.add(pr);
        byType.put("LIVE_CHANNEL_SCHEDULE", programmeHits);
        if (!type.isEmpty())
            return ok(page(byType.getOrDefault(type, new JsonArray()), q));
        JsonArray headers = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            if (e.getValue().size() == 0)
                continue;
            JsonObject header = new JsonObject();
            header.addProperty("title", e.getKey());
            header.addProperty("type", e.getKey());
            header.addProperty("total", e.getValue().size());
            header.addProperty("image_display_type", "IMAGE_LANDSCAPE");
            header.add("lists", page(e.getValue(), q));
            headers.add(header);
        }
        return ok(headers);
    }

    private StubServer.Response findNotification(int id) {
        for (JsonElement n : notifications())
            if (n.getAsJsonObject().get("id").getAsInt() == id)
                return ok(n);
        return answer(404, "no such notification", null);
    }

    private JsonArray notifications() {
        JsonArray all = new JsonArray();
        for (JsonElement n : data.getAsJsonArray("notifications")) {
            JsonObject copy = n.getAsJsonObject().deepCopy();
            int id = copy.get("id").getAsInt();
            copy.addProperty("is_read", readNotifications.getOrDefault(id, 0));
            all.add(copy);
        }
        return all;
    }

    private JsonArray homeRows(String menuId, boolean recommendation) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject row = e.getAsJsonObject();
            if (recommendation != row.has("suggest_for_topic"))
                continue;
            // main Home opens films, shows, clips and channels; a collection opens from its menu's page
            if ((menuId == null || menuId.equals("0")) && row.has("type") && row.get("type").getAsString().equals("COLLECTION"))
                continue;
            if (menuId != null && !menuId.equals("0") && !menuId.equals(String.valueOf(row.get("menu_id"))))
                continue;
            JsonObject out = row.deepCopy();
            JsonArray lists = new JsonArray();
            for (JsonElement ref : row.getAsJsonArray("items")) {
                String[] kindId = ref.getAsString().split(":");
                JsonObject item = item(kindId[0], intOf(kindId[1]));
                if (item != null) {
                    item.addProperty("type", kindId[0]);
                    lists.add(item);
                }
            }
            out.remove("items");
            out.add("lists", lists);
            rows.add(out);
        }
        return rows;
    }

    private JsonArray menuContents(JsonObject menu) {
        String type = menu.get("type").getAsString();
        switch (type) {
            case "FILM":
                JsonArray films = new JsonArray();
                for (JsonElement film : typed(data.getAsJsonArray("films"), "FILM"))
                    if (!menu.has("category_id") || menu.get("category_id").equals(film.getAsJsonObject().get("category_id")))
                        films.add(film);
                return films;
            case "SHOW":
                return typed(data.getAsJsonArray("shows"), "SHOW");
            case "LIVE_CHANNEL":
                return typed(data.getAsJsonArray("channels"), "LIVE_CHANNEL");
            case "LIVE_CHANNEL_SCHEDULE":
                JsonArray records = new JsonArray();
                for (JsonElement ch : data.getAsJsonArray("channels"))
                    for (JsonElement pr : programmes(ch.getAsJsonObject().get("id").getAsInt(), today() - DAY, true))
                        records.add(pr);
                return records;
            default:
                return typed(data.getAsJsonArray("clips"), "CLIP");
        }
    }

    /** Copies of the items, each carrying the type its list means. */
    private static JsonArray typed(JsonArray items, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("type", type);
            out.add(item);
        }
        return out;
    }

    private JsonArray filterFilms(Map<String, String> q) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("films")) {
            boolean all = true;
            for (JsonElement g : data.getAsJsonArray("genres")) {
                String param = g.getAsJsonObject().get("param").getAsString();
                if (q.containsKey(param) && !q.get(param).isEmpty() && !q.get(param).equals("0")) {
                    JsonElement value = e.getAsJsonObject().get(param);
                    all &= value != null && value.getAsString().equals(q.get(param));
                }
            }
            if (all)
                found.add(e);
        }
        return typed(found, "FILM");
    }

    /** The channel's programmes of the day that starts at dayStart: its day plan laid on that day. */
    private JsonArray programmes(int channelId, long dayStart, boolean recordedOnly) {
        JsonArray list = new JsonArray();
        JsonObject channel = find("channels", channelId);
        if (channel == null)
            return list;
        long now = System.currentTimeMillis() / 1000;
        long day = today();
        int dayIndex = (int) ((dayStart - day) / DAY);
        JsonArray plan = channel.getAsJsonArray("day_plan");
        for (int i = 0; i < plan.size(); i++) {
            JsonObject slot = plan.get(i).getAsJsonObject();
            long start = dayStart + slot.get("start_minute").getAsLong() * 60;
            long end = i + 1 < plan.size() ? dayStart + plan.get(i + 1).getAsJsonObject().get("start_minute").getAsLong() * 60 : dayStart + DAY;
            boolean recorded = channel.get("is_recorded").getAsInt() == 1 && end <= now;
            if (recordedOnly && !recorded)
                continue;
            JsonObject pr = new JsonObject();
            pr.addProperty("id", channelId * 100000 + (dayIndex + 50) * 100 + i);
            pr.add("title", slot.get("title"));
            pr.add("thumb", channel.get("thumb"));
            pr.addProperty("live_channel_id", channelId);
            pr.add("live_channel_name", channel.get("title"));
            pr.add("channel_name", channel.get("title"));
            pr.addProperty("start_timestamp", start);
            pr.addProperty("end_timestamp", end);
            // lists show a programme's start and end as clock text; its own answer (by id) gives them in seconds
            pr.addProperty("start_time", CLOCK.format(new java.util.Date(start * 1000)));
            pr.addProperty("end_time", CLOCK.format(new java.util.Date(end * 1000)));
            pr.addProperty("system_time", now);
            pr.addProperty("day", DAY_NAME.format(new java.util.Date(start * 1000)));
            pr.addProperty("is_recorded", recorded ? 1 : 0);
            pr.addProperty("type", "LIVE_CHANNEL_SCHEDULE");
            pr.addProperty("next_id", i + 1 < plan.size() ? channelId * 100000 + (dayIndex + 50) * 100 + i + 1 : 0);
            if (channel.has("schedule_price"))
                pr.add("price", channel.get("schedule_price"));
            list.add(pr);
        }
        return list;
    }

    /** The days (their start, in seconds) with a schedule: two back and four ahead; recordings only back. */
    private JsonArray days(int channelId, boolean recorded) {
        JsonArray list = new JsonArray();
        JsonObject channel = find("channels", channelId);
        if (channel == null || (recorded && channel.get("is_recorded").getAsInt() != 1))
            return list;
        for (int d = -2; d <= (recorded ? 0 : 4); d++)
            list.add(today() + d * DAY);
        return list;
    }

    private static boolean isOnAir(JsonObject programme) {
        long now = programme.get("system_time").getAsLong();
        return programme.get("start_timestamp").getAsLong() <= now && now < programme.get("end_timestamp").getAsLong();
    }

    private static long today() {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    private boolean isFavourite(int id, String type) {
        for (JsonObject f : favourites())
            if (f.get("id").getAsInt() == id && (type == null || f.get("type").getAsString().equals(type)))
                return true;
        return false;
    }

    private JsonObject item(String type, int id) {
        String kind = type == null ? "" : type.equals("FILM") ? "films" : type.equals("SHOW") ? "shows"
                : type.equals("LIVE_CHANNEL") ? "channels" : type.equals("CLIP") ? "clips" : type.equals("COLLECTION") ? "collections" : "";
        JsonObject found = kind.isEmpty() ? null : find(kind, id);
        return found == null ? null : found.deepCopy();
    }

    private JsonArray items(String kind, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject item = find(kind, id.getAsInt());
            if (item != null)
                list.add(item);
        }
        return list;
    }

    private JsonArray others(String kind, int id) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsInt() != id)
                list.add(e);
        return list;
    }

    private JsonObject find(String kind, int id) {
        for (JsonElement e : data.getAsJsonArray(kind))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return e.getAsJsonObject();
        return null;
    }

    private static JsonArray reversed(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--)
            out.add(list.get(i));
        return out;
    }

    private static JsonArray page(List<JsonObject> list, Map<String, String> q) {
        JsonArray all = new JsonArray();
        for (JsonObject o : list)
            all.add(o);
        return page(all, q);
    }

    /** limit and offset of the query; no limit gives all from the offset. */
    private static JsonArray page(JsonArray all, Map<String, String> q) {
        int offset = Math.max(0, intOf(q.get("offset")));
        int limit = q.containsKey("limit") ? intOf(q.get("limit")) : all.size();
        JsonArray out = new JsonArray();
        for (int i = offset; i < all.size() && out.size() < limit; i++)
            out.add(all.get(i));
        return out;
    }

    private static int compareVersions(String a, String b) {
        String[] x = (a == null ? "0" : a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? intOf(x[i]) : 0) - (i < y.length ? intOf(y[i]) : 0);
            if (d != 0)
                return d;
        }
        return 0;
    }

    private static int intOf(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The start (seconds, UTC) of the day the app names: "yyyy-MM-dd", or a time in seconds or milliseconds. */
    private static long dayOf(String s) {
        if (s == null || s.trim().isEmpty())
            return today();
        s = s.trim();
        if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
            Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            c.clear();
            c.set(intOf(s.substring(0, 4)), intOf(s.substring(5, 7)) - 1, intOf(s.substring(8, 10)));
            return c.getTimeInMillis() / 1000;
        }
        try {
            long t = Long.parseLong(s);
            if (t > 100000000000L)
                t /= 1000;
            return t - Math.floorMod(t, DAY);
        } catch (NumberFormatException e) {
            return today();
        }
    }

    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Response ok(JsonElement data) {
        return answer(0, "", data);
    }

    private static StubServer.Response answer(int code, String message, JsonElement data) {
        return StubServer.Response.json(200, answerObject(code, message, data));
    }

    private static JsonObject answerObject(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }
}

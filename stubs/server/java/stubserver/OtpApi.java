package stubserver;

import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Stand-in for the OTP login API of vn.com.mimenix.cliptvsdk (host https://auth.example/, setting
 * cliptvsdk.auth.url). Each request carries "data": the 3DES-encrypted "client_key|fields|IP|secret"
 * that the SDK's DeviceUtils.buildSign makes; the server decrypts it with the client's secret.
 * authorize/salt/ issues a salt, authenticate sends a fresh code to the phone (kept in an outbox
 * in place of an SMS), verifyauthenticate checks phone and code and logs the account in. The outbox
 * is the one code store per phone, also for the app's app/account/get_otp and verify_otp (AppApi);
 * codes have the 4 digits the app's VerifyLoginFragment takes.
 * Answers are {code, message, data}; code 0 is success.
 */
public class OtpApi implements StubServer.Api {

    /** client_key to secret_key; the SDK's key is in res/values/config_clipvn.xml, its secret in strings_cliptvsdk.xml. */
    private static final Map<String, String> CLIENTS = new HashMap<>();
    static {
        CLIENTS.put("cliptv-android", "sdk-secret-key");
    }

    /** The last code sent to each phone: what the phone would receive by SMS. */
    private static final Map<String, String> OUTBOX = new HashMap<>();

    private static final SecureRandom RANDOM = new SecureRandom();
    private final Map<String, JsonObject> accounts = new HashMap<>();

    public static synchronized String codeSentTo(String phone) {
        return OUTBOX.get(phone);
    }

    /** Sends a fresh code to the phone; it replaces the one sent before. */
    static synchronized void send(String phone) {
        OUTBOX.put(phone, String.format("%04d", RANDOM.nextInt(10000)));
    }

    /** Whether the code is the last one sent to the phone; a right code is used up. */
    static synchronized boolean verify(String phone, String code) {
        String sent = OUTBOX.get(phone);
        if (sent == null || !sent.equals(code))
            return false;
        OUTBOX.remove(phone);
        return true;
    }

    @Override
    public void register(StubServer server) {
        server.setting("cliptvsdk.auth.url", "/otp/");
        server.route("/otp/authorize/salt", request -> salt(fields(request)));
        server.route("/otp/authenticate", request -> authenticate(fields(request)));
        server.route("/otp/verifyauthenticate", request -> verify(fields(request)));
    }

    private StubServer.Response salt(String[] fields) {
        if (fields == null)
            return answer(-1, "Chữ ký không hợp lệ", null);
        return answer(0, "OK", Long.toHexString(RANDOM.nextLong()));
    }

    private StubServer.Response authenticate(String[] fields) {
        if (fields == null)
            return answer(-1, "Chữ ký không hợp lệ", null);
        String phone = fields[0];
        if (!phone.matches("\\d{9,15}"))
            return answer(-2, "Số điện thoại không hợp lệ", null);
        send(phone);
        return answer(0, "Mã xác thực đã được gửi tới số " + phone, "");
    }

    private synchronized StubServer.Response verify(String[] fields) {
        if (fields == null || fields.length < 2)
            return answer(-1, "Chữ ký không hợp lệ", null);
        String phone = fields[0];
        if (!verify(phone, fields[1]))
            return answer(-3, "Mã xác thực không đúng", null);
        JsonObject account = accounts.get(phone);
        if (account == null) {
            account = new JsonObject();
            account.addProperty("accountid", String.valueOf(1000 + accounts.size()));
            account.addProperty("mobile", phone);
            account.addProperty("name", phone);
            account.addProperty("fullname", "");
            accounts.put(phone, account);
        }
        account.addProperty("access_token", UUID.randomUUID().toString());
        account.addProperty("refresh_token", UUID.randomUUID().toString());
        return answer(0, "Đăng nhập thành công", account.toString());
    }

    private static StubServer.Response answer(int code, String message, String data) {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        body.addProperty("data", data);
        return StubServer.Response.json(200, body);
    }

    /**
     * The user fields of the request's "data" (the part between client_key and "IP|secret", empty
     * fields dropped: "P|123456|" gives [P, 123456]), or null when it doesn't decrypt with the
     * secret of the request's client_key.
     */
    private static String[] fields(StubServer.Request request) {
        Map<String, String> params = request.params();
        String secret = CLIENTS.get(params.get("client_key"));
        String data = params.get("data");
        if (secret == null || data == null)
            return null;
        try {
            byte[] key = Arrays.copyOf(md5(secret).getBytes(StandardCharsets.US_ASCII), 24);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key)));
            byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(data, "UTF-8"));
            String[] parts = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8).split("\\|", -1);
            if (parts.length < 4 || !parts[0].equals(params.get("client_key")) || !parts[parts.length - 1].equals(secret))
                return null;
            return Arrays.stream(parts, 1, parts.length - 2).filter(s -> !s.isEmpty()).toArray(String[]::new);
        } catch (Exception e) {
            return null;
        }
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

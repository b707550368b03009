/*
 * Static helpers that build the account API's request fields. md5Bytes feeds sign, encrypt and
 * getDeviceKey; sign also backs encryptPassword and getSecureToken; getRequestTime backs
 * getCurrentTime, and getDeviceId feeds getDeviceKey. The only shared state is one SecureRandom
 * used for nonces.
 */
package vn.com.mimenix.clipvn.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Patterns;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The account API's request signing: "data" is the pipe-joined request fields encrypted with the
 * secret key (3DES over the first 24 bytes of md5(key), Base64), "sign" is the md5 of the pipe-joined
 * signed fields, and request times are UTC yyyyMMddHHmmss.
 */
public class CryptoUtil {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String encrypt(String key, String text) {
        try {
            byte[] keyBytes = Arrays.copyOf(md5Bytes(key), 24);
            // Copies key bytes 0-7 over the zero padding at 16-23, so the 24-byte DESede key is
            // the 16-byte digest followed by its own first 8 bytes.
            System.arraycopy(keyBytes, 0, keyBytes, 16, 8);
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DESede"));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String sign(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            // Masking to 0..255 gives two lowercase hex digits per byte (byte -1 becomes "ff"), so
            // the result is always 32 characters.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    public static String encryptPassword(String password) {
        return sign(password);
    }

    public static String generateNonce() {
        // nextInt(900000) yields 0..899999, so the nonce always has six digits, 100000..999999.
        return String.valueOf(100000 + RANDOM.nextInt(900000));
    }

    public static String getSecureToken() {
        return sign(generateNonce() + System.currentTimeMillis());
    }

    public static long getCurrentTime() {
        // The fixed-width 14-digit UTC stamp read as a decimal number, so larger values are later
        // times; it fits easily in a long.
        return Long.parseLong(getRequestTime());
    }

    public static String getRequestTime() {
        // A new formatter per call, because SimpleDateFormat instances are not thread-safe;
        // Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The account name of the device's "fast play" login. */
    public static String getDeviceKey(Context context) {
        // Keeps 16 of md5's 32 hex characters, giving "device_" plus 16 characters; with no
        // ANDROID_ID the key depends on the package name alone.
        return "device_" + sign(getDeviceId(context) + context.getPackageName()).substring(0, 16);
    }

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidPhone(String text) {
        return text != null && text.matches("\\+?[0-9]{9,15}");
    }

    private static byte[] md5Bytes(String text) {
        try {
            // String.valueOf turns a null text into "null", so sign(null) hashes those four
            // characters instead of throwing.
            return MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

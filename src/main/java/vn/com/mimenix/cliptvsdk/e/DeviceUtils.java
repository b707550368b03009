/*
 * Collects device identifiers (Android ID, the wlan0 MAC address, the first non-loopback IPv4
 * address), formats UTC timestamps and builds request signatures from them. buildSign joins the
 * client key, timestamp, current IP and secret key with "|" and Triple-DES-encrypts the result,
 * using a key derived from the MD5 hex of the secret key. The time and nonce variants MD5-hash
 * similar joined strings. Because each signature reads getIpAddress at call time, the same inputs
 * give a different signature after the device's address changes.
 */
package vn.com.mimenix.cliptvsdk.e;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

import vn.com.mimenix.cliptvsdk.R;

public class DeviceUtils {

    public static boolean isValidPassword(String password) {
        // A password made only of letters is rejected; any other password passes only at 9 to 15
        // characters inclusive, so "abcdefghij" fails and "abc1234567" (10 chars) passes.
        if (Pattern.matches("[a-zA-Z]+", password)) return false;
        return (password.length() < 9 ? false : password.length() > 15 ? false : true);
    }

    public static String maskString(String strText, int start) {

        char[] maskArray = strText.toCharArray();
        String temp_value = "";
        // Keeps the last start+1 characters and stars the rest: "123456789" with start 3 gives
        // threshold 9-3-1=5, so indices 5..8 remain, yielding "*****6789"; if start is at least
        // length-1, nothing is masked.
        for (int i = 0; i < maskArray.length; i++) {
            if (i >= maskArray.length - start - 1) {
                temp_value = temp_value + maskArray[i];
            } else {
                temp_value = temp_value + "*";
            }
        }
        return temp_value;
    }

    public static String getAndroidId(Context context) {
        try {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            // If reading the Android ID throws, the wlan0 MAC address is returned instead.
            WifiManager iWfm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return getMacAddress();
        }
    }

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {

                // Only the interface named wlan0 is used; each byte is written with toHexString
                // without zero padding, so 0x0a becomes "a" rather than "0a".
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 interface with no hardware address gives an empty string, unlike
                        // the fixed fallback below.
                        return "";
                    }

                    StringBuilder res1 = new StringBuilder();
                    for (byte b : macBytes) {
                        res1.append(Integer.toHexString(b & 0xFF) + ":");
                    }

                    if (res1.length() > 0) {
                        res1.deleteCharAt(res1.length() - 1);
                    }
                    return res1.toString();
                }
            }
        } catch (Exception ex) {
            Log.e("error mac", ex.toString());
        }
        // Returned when no wlan0 interface exists or the enumeration throws.
        return "02:00:00:00:00:00";
    }

    public static String md5(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]| 0x100).substring(1,3));
            return hexString.toString();

        } catch (Exception e) {
            // Callers receive null here; encrypt3Des would then fail and return "".
            return null;
        }
    }

    @SuppressLint("TrulyRandom")
    public static String encrypt3Des(String keys, String textEncrypt) {
        try {
            // key
            String md5Keys = md5(keys);
            // The 32 ASCII bytes of the MD5 hex string are cut to their first 24 bytes to form the
            // three-key DESede key.
            byte keyBytes[] = md5Keys.getBytes();
            byte[] bToDesKey = new byte[24];
            for (int i = 0; i < bToDesKey.length; i++) {
                bToDesKey[i] = keyBytes[i];
            }
            DESedeKeySpec keySpec = new DESedeKeySpec(bToDesKey);
            SecretKey key = SecretKeyFactory.getInstance("DESede").generateSecret(keySpec);

            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);


            byte[] plainTextBytes = textEncrypt.getBytes("UTF8");

            // Base64.DEFAULT inserts line breaks, so the returned text ends with a newline.
            String base64ByteStr = Base64.encodeToString(cipher.doFinal(plainTextBytes),Base64.DEFAULT);

            return base64ByteStr;

        } catch (Exception e) {
            return "";
        }
    }

    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            for (; en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();

                    // Returns the first non-loopback IPv4 address in interface enumeration order;
                    // IPv6 addresses are skipped.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        Log.e("IP", inetAddress.getHostAddress().toString());
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return "";
    }

    /**
     * @param format
     * @param seconds
     * @return
     */
    public static String formatTime(String format, int seconds) {
        // Adds the seconds offset to the current time and formats it in UTC with US digits, so
        // getTimestamp(60) gives a yyyyMMddHHmmss string one minute ahead in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar calendar = Calendar.getInstance(); // lay thoi gian hien tai
        calendar.add(Calendar.SECOND, seconds);
        return sdf.format(calendar.getTime());
    }

    /**
     * @param seconds offset from now, in seconds
     */
    public static String getTimestamp(int seconds) {
        return formatTime("yyyyMMddHHmmss", seconds);
    }

    /**
     * @return timestamp
     */
    public static String currentTimestamp() {
        Calendar c = Calendar.getInstance();
        return getTimestamp(0);
    }

    /**
     * @param context
     * @param timestamp
     * @return signature
     */
    public static String buildSign(Context context, String timestamp, boolean isEncryt) {
        String dataSign = context.getString(R.string.client_key) + "|" + timestamp + "|" + DeviceUtils.getIpAddress() + "|" + context.getString(R.string.secret_key);
        // When isEncryt is true the Base64 output is URL-encoded so that '+', '/', '=' and the
        // trailing newline survive in a query string.
        if (isEncryt) {
            return URLEncoder.encode(DeviceUtils.encrypt3Des(context.getString(R.string.secret_key), dataSign));
        } else {
            return DeviceUtils.encrypt3Des(context.getString(R.string.secret_key), dataSign);
        }

    }

    public static String buildSignWithTime(Context context,String access_token,String timestamp ) {
        // Field order is client key, token, IP, timestamp, secret; the nonce variant below puts
        // the nonce before the IP, so the two layouts are not interchangeable.
        String buildString = context.getString(R.string.client_key)+ "|" + access_token + "|" + getIpAddress() + "|" + timestamp + "|" + context.getString(R.string.secret_key);
        return md5(buildString);
    }

    public static String buildSignWithNonce(Context context,String access_token,String nonce ) {
        String buildString = context.getString(R.string.client_key)+ "|" + access_token + "|" + nonce + "|" +  getIpAddress() + "|" +  context.getString(R.string.secret_key);
        return md5(buildString);
    }
}

/*
 * Static helpers that read build resources, mask identifiers for display, format numbers with
 * US-based grouping and obtain a device identifier. The methods are independent, except that
 * getAndroidId falls back to getWlanMacAddress when the secure-settings lookup throws.
 */
package vn.com.mimenix.clipvn.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;

public class ValueUtils {
    public static boolean isClipApp(Context context) {
        if (context == null) return false;
        return context.getResources().getInteger(R.integer.clip_app) == 1;
    }

    public static boolean shouldShowRechargeWallet() {
        // AppState must already hold an application context, or this throws.
        Context ctx = AppState.getInstance().appContext;
        return ctx.getResources().getBoolean(R.bool.show_recharge_wallet);
    }

    // Keeps only the last two characters of the third "/"-separated segment
    public static String maskHost(String url) {
        String hostPart = url.split("/")[2];
        char[] ChartHostPart = hostPart.toCharArray();
        String hostPartStar = "";
        for (int i = 0; i < ChartHostPart.length; i++) {
            if (i < ChartHostPart.length - 2) {
                hostPartStar += "*";
            } else {
                hostPartStar += ChartHostPart[i];
            }
        }
        return "**/**/" + hostPartStar;
    }

    public static String maskEmail(String email) {
        if (email.isEmpty()) return email;
        try {
            String[] arrMail = email.split("@");
            char[] charMail = arrMail[0].toCharArray();
            if (charMail.length < 4) return email;
            String strMaill = "";
            for (int i = 0; i < charMail.length; i++) {
                if (charMail.length >= 4) {
                    if (i < charMail.length - 3) {
                        strMaill += "*";
                    } else {
                        strMaill += charMail[i];
                    }
                }
            }
            return strMaill + "@" + arrMail[1];
        } catch (Exception ex) {
            return "*****@gmail.com";
        }
    }

    public static String maskAllButLast(String text, int num) {
        char[] charTxt = text.toCharArray();
        String strTxt = "";
        for (int i = 0; i < charTxt.length; i++) {
            // The last num + 1 characters stay visible: "123456" with num 2 masks indices below 3
            // and gives "***456". A num of at least length - 1 leaves the text unchanged.
            if (i < charTxt.length - num - 1) {
                strTxt += "*";
            } else {
                strTxt += charTxt[i];
            }
        }
        return strTxt;
    }

    public static String getAndroidId(Context context) {
        try {
            // If reading ANDROID_ID throws, the wlan0 MAC address is returned instead.
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            return id;
        } catch (Exception e) {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = getWlanMacAddress();
            return macAddress;
        }

    }

    public static String formatNumber(int number) {
        // Comma grouping is used whatever the device locale, so 1234567 becomes "1,234,567".
        DecimalFormat formatter = new DecimalFormat("#,###,###", new DecimalFormatSymbols(Locale.US));
        String yourFormattedString = formatter.format(number);
        return yourFormattedString;
    }

    public static boolean hasSpecialChars(String testString) {
        // find() is true if any single character from this class occurs anywhere, and an empty
        // string gives false.
        String regex = "[/,:<>!~@#$%^&()+=?()\"|!\\[#$-]";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(testString.subSequence(0, testString.length()));
        return matcher.find();
    }

    public static String formatDouble(double number) {
        DecimalFormat decimalFormat = (DecimalFormat)
                NumberFormat.getInstance(Locale.US);
        // The pattern has no fraction digits, so the value is rounded to a whole number before
        // commas become dots: 1234567.8 gives "1.234.568".
        decimalFormat.applyPattern("#,###");
        return decimalFormat.format(number).replaceAll(",", "\\.");
    }

    public static String getWlanMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the wlan0 interface, matched case-insensitively, counts. The first match
                // returns, with "" if it has no hardware address.
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // Bytes are not zero-padded, so 0x0A prints as "a".
                    buf.append(Integer.toHexString(aMac & 0xFF) + ":");
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                return buf.toString();
            }
        } catch (Exception ex) {
            Log.e("error mac", ex.toString());
        }
        // This is reached when there is no wlan0 interface or when enumeration throws.
        return "02:00:00:00:00:00";
    }

}

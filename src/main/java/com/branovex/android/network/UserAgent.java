package com.branovex.android.network;

import android.os.Build;
import android.provider.Settings;

import com.branovex.android.PlayerSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP User Agent property generator
 */
public class UserAgent {

    /**
     * Strip all non ascii characters inside the generated UserAgent.
     */
    public static boolean stripNonAscii = true;

    /**
     * Shared by all instances; HashMap iteration order is unspecified, so registered entries may
     * appear in any order.
     */
    private static final Map<String, String> properties = new HashMap<>();

    /**
     * <p>
     * Add a property to the User-Agent String.
     * <p>
     * A <code>NULL</code> value is only stored for a scheme that is already registered.
     * <p>
     *
     * @param scheme scheme for the property
     * @param value  value of the property
     */
    public static void registerProperty(String scheme, String value) {
        if (scheme == null) {
            throw new NullPointerException("NULL key can not be registered");
        }
        if (value != null) {
            properties.put(scheme, value);
        } else {
            if (properties.containsKey(scheme)) {
                properties.put(scheme, value);
            }
        }
    }

    @Override
    public String toString() {
        // The result looks like "VendorAndroidSDK/4.2.4 (Model/X Api/28 ExoPlayerLib/2.8.0
        // Device/id)", with the trailing space inside the parentheses trimmed.
        StringBuilder sb = new StringBuilder();
        sb.append(modelProperty());
        sb.append(apiProperty());
        sb.append(playerProperty());
        sb.append(deviceProperty());

        // Iterate over the registered values
        for (Map.Entry<String, String> entry : properties.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            sb.append(formatProperty(entry.getKey(), entry.getValue()));
        }

        final String ESDK = sdkProperty();

        String ret = ESDK + "(" + sb.toString().trim() + ")";
        // The range keeps printable ASCII only, so tabs and line breaks are removed as well.
        if (stripNonAscii) {
            // Replace all non ascii characters
            ret = ret.replaceAll("[^\\x20-\\x7E]", "");
        }
        return ret;
    }

    /**
     * Spaces become underscores: scheme "My Key" with value "a b" gives "My_Key/a_b " with a
     * trailing space.
     */
    private String formatProperty(String scheme, String value) {
        return scheme.replaceAll(" ", "_")
                + "/" + value.replaceAll(" ", "_") + " ";
    }

    private String sdkProperty() {
        return formatProperty("VendorAndroidSDK", "4.2.4");
    }

    private String playerProperty() {
        return formatProperty("ExoPlayerLib", "2.8.0");
    }

    private String deviceProperty() {
        // Any failure, including a null context or a null ID, yields "Device/UNAVAILABLE ".
        try {
            String deviceId = Settings.Secure.getString(PlayerSDK.getContext()
                    .getContentResolver(), Settings.Secure.ANDROID_ID);
            return formatProperty("Device", deviceId);
        } catch (Throwable t) {
            return formatProperty("Device", "UNAVAILABLE");
        }
    }

    private String modelProperty() {
        return formatProperty("Model", Build.MODEL);
    }

    private String apiProperty() {
        return formatProperty("Api", Integer.toString(Build.VERSION.SDK_INT));
    }
}

/*
 * Reads a field from a JSONObject: a missing or unreadable field gives the fallback, or the
 * JSONException is rethrown when the caller marks the field required.
 */
package vn.com.mimenix.projectbase.network;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static String optString(JSONObject obj, String key, boolean required, String stringDefault) throws JSONException {
        try {
            // Results are interned, so equal strings read from many replies share one instance.
            return obj.getString(key).intern();
        } catch (JSONException acfe) {
            if (required) {
                throw acfe;
            } else {
                return stringDefault.intern();
            }
        }
    }
	
	public static int optInt(JSONObject obj, String key, boolean required, int intDefault) throws JSONException {
        try {
            // org.json's getInt also accepts numeric strings such as "5"; anything else goes to
            // the default or the rethrow.
            return obj.getInt(key);
        } catch (JSONException acfe) {
            if (required) {
                throw acfe;
            } else {
                return intDefault;
            }
        }
    }
}

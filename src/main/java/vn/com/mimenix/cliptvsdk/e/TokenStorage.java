/*
 * Writes account information, the access token and the refresh token into one private
 * SharedPreferences file named "refresh token". Each value has its own key, so saving one leaves
 * the others untouched.
 */
package vn.com.mimenix.cliptvsdk.e;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStorage {

    public static void saveAccountInfo(Context context, String accInfor) {
        SharedPreferences preferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("save account information", accInfor);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        editor.commit();
    }

    public static void saveAccessToken(Context context, String accessToken) {
        SharedPreferences preferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("access token", accessToken);
        editor.commit();
    }

    public static void saveRefreshToken(Context context, String refreshToken) {
        SharedPreferences preferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("refresh token", refreshToken);
        editor.commit();
    }
}

/*
 * Persists app data in four private SharedPreferences files: confirmed in-app purchase data,
 * pending in-app purchase data and its activity result, login state (tokens, account JSON, login
 * type, floating position), and remembered credentials. The in-app save methods take their context
 * from AppState, so initialize must run first; until then they silently do nothing. The in-app
 * getters take an explicit context and return an empty string, or null for the Intent, when it is
 * null. The remaining methods dereference the context they are given directly. Every write uses
 * commit(), which blocks until the data is on disk, and ignores its boolean result.
 */
package vn.com.mimenix.clipvn.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.net.URISyntaxException;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.object.AccountPassObject;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;

public class PrefsStore {

    /** Binds the stores to the application; the other methods read the context from AppState. */
    public static void initialize(Context context) {
        // Stores the application context rather than the one passed in, so an Activity handed in
        // here is not held.
        AppState.getInstance().appContext = context.getApplicationContext();
    }
    public static void saveConfirmInapp(String orderId, String productId, String accountName, String signatureBilling, String dataBilling) {
        Context ctx = AppState.getInstance().appContext;
        // Without initialize, the call returns without writing anything.
        if (ctx == null) return;

        // All five fields go into one editor and one commit, so they are written together.
        ctx.getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .edit()
                .putString("DATA_ORDERID", orderId)
                .putString("DATA_PRODUCT_ID", productId)
                .putString("DATA_ACCOUNT_NAME", accountName)
                .putString("DATA_SIGNATURE_BILLING", signatureBilling)
                .putString("DATA_DATA_BILLING", dataBilling)
                .commit();
    }

    public static String getConfirmOrderId(Context context) {
        // A null context yields an empty string, the same value returned when the key was never
        // saved, so callers cannot tell the two apart.
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_ORDERID", "");
    }

    public static String getConfirmProductId(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_PRODUCT_ID", "");
    }

    public static String getConfirmAccountName(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_ACCOUNT_NAME", "");
    }

    public static String getConfirmSignature(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_SIGNATURE_BILLING", "");
    }


    public static String getConfirmData(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_CONFIRM_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_DATA_BILLING", "");
    }


    public static void saveInapp(String orderId, String productId, String accountName, String accountId) {
        Context ctx = AppState.getInstance().appContext;
        if (ctx == null) return;

        // Shares the SAVE_DATA_INAPP file with saveInappBilling and saveInappIntent but writes
        // different keys, so these calls do not overwrite one another.
        ctx.getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .edit()
                .putString("DATA_ORDERID", orderId)
                .putString("DATA_PRODUCT_ID", productId)
                .putString("DATA_ACCOUNT_NAME", accountName)
                .putString("DATA_ACCOUNT_ID", accountId)
                .commit();
    }

    public static void saveInappBilling(String signatureBilling, String dataBilling) {
        Context ctx = AppState.getInstance().appContext;
        if (ctx == null) return;

        // Writes only the two billing keys and leaves the order, product and account values from
        // saveInapp in place.
        ctx.getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .edit()
                .putString("DATA_SIGNATURE_BILLING", signatureBilling)
                .putString("DATA_DATA_BILLING", dataBilling)
                .commit();
    }

    public static String getInappOrderId(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_ORDERID", "");
    }

    public static String getInappProductId(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_PRODUCT_ID", "");
    }

    public static String getInappAccountId(Context context) {
        if (context == null) return "";
        return context
                .getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_ACCOUNT_ID", "");
    }

    public static void saveInappIntent(int requestCode, int resultCode, Intent data) {
        Context ctx = AppState.getInstance().appContext;
        if (ctx == null) return;

        SharedPreferences.Editor editor = ctx.getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .edit();

        // A null Intent is stored as an empty string. getInappIntent treats that as "no intent"
        // and returns null, so the round trip keeps null.
        if (data == null) {
            editor.putString("DATA_INTENT", "");
        }
        else {
            // toURI serialises the Intent to a string that Intent.getIntent parses back in
            // getInappIntent.
            editor.putString("DATA_INTENT", data.toURI());
        }

        // The request and result codes are stored next to the intent, so one activity result is
        // kept as a single record.
        editor.putInt("DATA_REQUEST_CODE", requestCode);
        editor.putInt("DATA_RESULT_CODE", resultCode);

        editor.commit();
    }

    public static Intent getInappIntent(Context context) {
        if (context == null) return null;
        String intentString = context
                .getSharedPreferences("SAVE_DATA_INAPP", Context.MODE_PRIVATE)
                .getString("DATA_INTENT", "");

        // An empty or never-saved value returns null without parsing. A string that fails to parse
        // is logged and also ends in null.
        if (!intentString.isEmpty()) {
            try {
                return Intent.getIntent(intentString);
            }
            catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }

        return null;
    }


    public static void saveFloatingPosition(Context context, float x, float y) {
        // The floating position shares the "refresh token" file with the login data. Both
        // coordinates default to 0.0f when never saved.
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("save floating x", x);
        editor.putFloat("save floating y", y);
        editor.commit();
    }

    public static float getFloatingX(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        return sharedPreferences.getFloat("save floating x", 0.0f);
    }

    public static float getFloatingY(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        return sharedPreferences.getFloat("save floating y", 0.0f);
    }

    public static void saveAccountInformation(Context context, String userInfo) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("save account information", userInfo);
        editor.commit();
    }

    /**
     * Returns null when nothing was saved. A stored string that is not valid JSON makes Gson throw
     * instead of returning null.
     */
    public static VegaIDAccountObject getAccountInformation(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        String userInfo = sharedPreferences.getString("save account information", "");
        if (!userInfo.isEmpty()) {
            VegaIDAccountObject user = new Gson().fromJson(userInfo, VegaIDAccountObject.class);
            return user;
        } else {
            return null;
        }
    }

    public static void saveLoginType(Context context, int type) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("save login type", type);
        editor.commit();
    }

    public static int getLoginType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        // Returns 0 when no login type has been saved.
        return sharedPreferences.getInt("save login type", 0);
    }

    public static String getRefreshToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        String keyToken = sharedPreferences.getString("refresh token", "");
        return keyToken;
    }

    public static String getAccessToken(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        String keyToken = "";
        // Only whether a token exists is logged, never its value.
        if (sharedPreferences != null) {
            keyToken = sharedPreferences.getString("access token", "");
        }
        Log.e("ACCESS TOKEN", (keyToken.isEmpty() ? "empty" : "present") + " | ");
        return keyToken;
    }

    public static void saveAccessToken(Context context, VegaIDAccountObject tokenString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the object's mAccess_Token field is stored. The refresh token in this file is not
        // changed.
        editor.putString("access token", tokenString.mAccess_Token);
        editor.commit();
    }

    public static void saveRefreshToken(Context context, String tokenString) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("refresh token", tokenString);
        editor.commit();
    }

    public static void saveTokens(Context context, AccountPassObject account, String uuid ) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Both tokens are written in one commit, so neither can be saved without the other.
        editor.putString("access token", account.mAccess_Token);
        editor.putString("refresh token", account.mRefresh_Token);
        editor.commit();
    }

    public static void savePasswordMd5(Context context, String passwordMd5, String username) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("save info device remember", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("password md5", passwordMd5);
        editor.commit();
    }

    public static String getPasswordMd5(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("save info device remember",  context.MODE_PRIVATE);
        String passwordMd5 = sharedPreferences.getString("password md5", "");
        return passwordMd5;
    }

    public static void clearPasswordMd5(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("save info device remember",  context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Clearing writes an empty string instead of removing the key. getPasswordMd5 returns ""
        // in both cases.
        editor.putString("password md5", "");
        editor.commit();
    }
    /**
     * Shares the "save info device remember" file with the password hash. The two values are saved
     * and cleared separately.
     */
    public static void saveUsername(Context context, String username) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("save info device remember", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("save data username", username);
        editor.commit();
    }

    public static String getUsername(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("save info device remember", context.MODE_PRIVATE);
        String username = sharedPreferences.getString("save data username", "");
        return username;
    }

    public static void removeAccessToken(Context context) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("refresh token", context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Putting null for a key removes it from SharedPreferences, so getAccessToken returns
            // "" afterwards.
            editor.putString("access token", null);
            editor.commit();
        } catch (Exception e) {
           // Failures, such as a null context, are logged and swallowed.
           Log.e("remove accesstoken", e.toString());
        }

    }
}

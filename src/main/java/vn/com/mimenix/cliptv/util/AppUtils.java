/*
 * Static helpers shared across the app's screens, none holding state of their own. The account and
 * package checks read the shared ClipApplication.account, and saveAccount writes a converted
 * profile into the AppState singleton. Other helpers turn HTML and prices into display text,
 * derive a device identifier (ANDROID_ID first, then the wlan0 hardware address), build request
 * signatures and JSON id lists, and reformat expiry dates. The rest hide the keyboard on outside
 * touches, share dynamic links, and show the update dialog.
 */
package vn.com.mimenix.cliptv.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.google.gson.Gson;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.ui.VegaActivity;
import com.vn.mimenix.net.ApiRequest;

import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.firebase.dynamiclinks.ShortLinkCreator;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.ContentHisDuration;
import vn.com.mimenix.cliptv.model.ObjectID;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptvsdk.model.SDKAccountObject;
import vn.com.mimenix.cliptvsdk.e.DeviceUtils;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;

public class AppUtils {

    /**
     * Returns false when no account is loaded or it has no current package; otherwise the
     * package's own active flag decides.
     */
    public static boolean isPackageActive() {
        if (ClipApplication.account == null) {
            return false;
        }

        PaymentPackage paymentPackage = ClipApplication.account.getCurrentPackage();
        if (paymentPackage == null) {
            return false;
        }
        return paymentPackage.isActive();
    }

    public static String toPlainText(String html) {
        // DOTALL lets the group span newlines, and matches() needs the whole input to be one
        // justified paragraph; the inner markup is then returned as is, while any other input goes
        // through Html.fromHtml to become plain text.
        Pattern pattern = Pattern.compile("<p style=\"text-align: justify;\">(.*)</p>", Pattern.DOTALL);
        Matcher matcher = pattern.matcher(html);
        if (matcher.matches())
            return matcher.group(1);
        else
            return Html.fromHtml(html).toString();
    }

    /**
     * Groups by thousands with dots, taking three digits per pass from the right. For 1234567, the
     * passes give ".567", then ".234.567", then "1.234.567". For 1005, the padding keeps ".005".
     * Zero or negative input skips the loop and returns "".
     */
    public static String formatThousands(int price) {
        String text = "";
        while (price >= 1) {
            int _next = price / 1000;
            if (_next >= 1)
                text = "." + String.format(Locale.US, "%03d", price % 1000) + text;
            else
                text = price % 1000 + text;
            price = _next;
        }
        return text;
    }

    /**
     * Copies the SDK profile field by field into a new object and replaces AppState's current
     * account with it, so callers see only the latest profile.
     */
    public static void saveAccount(SDKAccountObject accountInfo) {
        VegaIDAccountObject account = new VegaIDAccountObject();
        account.mFullName = accountInfo.mFullName;
        account.mId = accountInfo.mAccountId;
        account.mName = accountInfo.mName;
        account.mEmail = accountInfo.email;
        account.mMobile = accountInfo.phone;
        account.mAvatar = accountInfo.mAvatar;
        account.mAccess_Token = accountInfo.mAccessToken;
        account.mRefresh_Token = accountInfo.mRefreshToken;
        account.mIs_Verify = accountInfo.mIsVerify;
        account.mIdentity_Card = accountInfo.mIdentityCard;
        account.mVerify_Mobile_Status = accountInfo.mVerifyMobileStatus;
        account.mVerify_Email_Status = accountInfo.mVerifyEmailStatus;
        account.mAddress=accountInfo.address;
        account.mIdentity_card_loc = accountInfo.mIdentity_card_loc;
        account.mIdentity_card_date = accountInfo.mIdentity_card_date;

        account.mAddress = accountInfo.address;
        account.mBirdthday = accountInfo.mBirdthday;

        vn.com.mimenix.clipvn.AppState.getInstance().vegaIdAccount = account;
    }

    /**
     * Fills only the fields assigned below; any other field keeps whatever a new SDKAccountObject
     * starts with.
     */
    public static SDKAccountObject toSdkAccount(Account account) {
        SDKAccountObject sdkAccount = new SDKAccountObject();
        sdkAccount.mFullName = account.getFullname();
        sdkAccount.mAccountId = account.getAccount_id();
        sdkAccount.mName = account.getAccount_name();
        sdkAccount.phone = account.getPhone();
        sdkAccount.mAvatar = account.getAvatar();
        sdkAccount.address = account.getAddress();
        sdkAccount.mBirdthday = account.getBirthday();
        sdkAccount.mAccessToken = account.getAccessToken();
        return sdkAccount;
    }

    /**
     * MD5 of the six values joined by "|" in this fixed order; changing the order or the separator
     * gives a different hash.
     */
    public static String buildSignature(String app_id, String channel_id, String device_id, String publisher_code, String time_stamp, String private_key) {
        return DeviceUtils.md5(app_id + "|" + channel_id + "|" + device_id + "|" + publisher_code + "|" + time_stamp + "|" + private_key);
    }

    /**
     * Prefers ANDROID_ID. An empty value or any exception falls back to the wlan0 address.
     */
    public static String getDeviceId(Context context) {
        try {
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(android_id)) return getWifiMacAddress();
            return android_id;
        } catch (Exception exc) {
            return getWifiMacAddress();
        }
    }

    /**
     * Only the interface named wlan0 counts. If it has no hardware address the result is "". Any
     * other failure, or no such interface, returns the fixed fallback string.
     */
    public static String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null)
                    return "";
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    // toHexString does not pad, so a byte below 0x10 gives one digit, and the
                    // result length can vary.
                    buf.append(Integer.toHexString(aMac & 0xFF) + ":");
                }
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);

                // The colons added above are all stripped here, so the returned address has no
                // separators.
                return buf.toString().replace(":", "");
            }
        } catch (Exception ex) {
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Acts only on ACTION_DOWN, while a view has focus and excludes is non-empty; an empty list
     * disables hiding entirely.
     */
    public static void hideKeyboardOutside(VegaActivity activity, MotionEvent event, ArrayList<View> excludes) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = activity.getCurrentFocus();
            if (view != null && !excludes.isEmpty()) {
                int i = 0;
                // Stops at the first excluded view that contains the raw screen point. Reaching
                // the end of the list means the touch was outside every one of them.
                while (i < excludes.size() && !isPointInView(excludes.get(i), (int) event.getRawX(), (int) event.getRawY())) {
                    i++;
                }
                if (i == excludes.size()) {
                    view.clearFocus();
                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Compares screen coordinates with both edges inclusive. Any exception is logged and counted
     * as outside.
     */
    private static boolean isPointInView(View view, int x, int y) {
        try {
            int[] position = new int[2];
            view.getLocationOnScreen(position);
            int xStart = position[0];
            int yStart = position[1];
            return (x >= xStart && x <= xStart + view.getWidth()) &&
                    (y >= yStart && y <= yStart + view.getHeight());
        } catch (Exception e) {
            Log.e("exception", e.toString());
            return false;
        }
    }

    /**
     * Wraps each id in a ContentHisDuration, serializes it with Gson and joins the results into a
     * JSON array. Two items give "[a,b]", where a and b are the two serialized objects. A null or
     * empty list returns "" rather than "[]".
     */
    public static <T extends ObjectID> String idsToJson(List<T> contents) {
        if (contents == null || contents.size() == 0) return "";
        String str = "";
        for (T c : contents) {
            ContentHisDuration pay = new ContentHisDuration(String.valueOf(c.getId()));
            String json = new Gson().toJson(pay);
            if (json.length() > 0)
                str += json + ",";
        }
        if (str.length() > 0) {
            // Drops the trailing comma left by the loop before adding the brackets.
            String json = str.substring(0, str.length() - 1);
            return "[" + json + "]";
        } else
            return "";
    }

    /**
     * Same output as idsToJson, but for a list of Program.
     */
    public static String programIdsToJson(List<Program> programs) {
        if (programs == null || programs.size() == 0) return "";
        String str = "";
        for (Program c : programs) {
            ContentHisDuration pay = new ContentHisDuration(String.valueOf(c.getId()));
            String json = new Gson().toJson(pay);
            if (json.length() > 0)
                str += json + ",";
        }
        if (str.length() > 0) {
            String json = str.substring(0, str.length() - 1);
            return "[" + json + "]";
        } else
            return "";
    }


    /**
     * Walks base contexts through nested ContextWrappers until it finds an Activity; it returns
     * null when the chain ends without one.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper)
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        else return null;
    }

    /**
     * Runs the payment-methods endpoint request through ApiRequest, tied to the given context; the
     * outcome reaches apiCallback.
     */
    public static void fetchPaymentMethods(Context context, ApiRequest.ApiCallback<VegaObject<ArrayList<PaymentMethod>>> apiCallback) {
        new ApiRequest.Builder().observable(ClipApplication.getEndPoints().PaymentMethods()).callback(apiCallback)
                .context(context).execute();
    }

    /**
     * Expects "yyyy-MM-dd" optionally followed by a space and a time part. Only the date is
     * reformatted to dd/MM/yyyy.
     */
    public static String getExpiredDate() {
        if (ClipApplication.account == null)
            return null;

        String expiredDate = ClipApplication.account.getExpired_time();
        try {
            return formatDate(expiredDate.split(" ")[0]);
        } catch (Exception ex) {
            // Reached for failures other than parsing, such as a null expiry time, and then
            // returns the raw value.
            return ClipApplication.account.getExpired_time();
        }

    }

    /**
     * Uses the default locale for both formats. A ParseException is caught inside, so unparseable
     * input yields "" instead of being thrown.
     */
    public static String formatDate(String dateFrom) throws ParseException {
        String _out = "";
        SimpleDateFormat to = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd");
        try {
            _out = to.format(from.parse(dateFrom));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return _out;
    }

    /**
     * A null activity does nothing, and an empty link shows the failure toast without any network
     * call.
     */
    public static void shareDynamicLink(final Activity activity, String dynamicLink) {
        if(activity == null) return;
        if(!dynamicLink.isEmpty()) {
            ShortLinkCreator.createShortLink(Uri.parse(dynamicLink)).
                    addOnCompleteListener(activity, new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(Task<ShortDynamicLink> task) {
                            if (task.isSuccessful()) {
                                // Short link created
                                Uri shortLink = task.getResult().getShortLink();
                                Uri flowchartLink = task.getResult().getPreviewLink();
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                // Only the short link is shared, as plain text through the system
                                // share sheet.
                                sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                                sendIntent.setType("text/plain");
                                activity.startActivity(sendIntent);
                            } else {
                                Toast.makeText(activity, "Share thất bại", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }else{
            Toast.makeText(activity, "Share thất bại", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a cancellable, untitled dialog whose message is rendered from HTML; the close button
     * only dismisses it.
     */
    public static void showUpdateDialog(String msg, final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_version);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Button btn_force_close = (Button) dialog.findViewById(R.id.btn_force_close);
        Button btn_force_update = (Button) dialog.findViewById(R.id.btn_force_update);
        TextView mTvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        mTvMessage.setText(Html.fromHtml(msg));
        btn_force_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        btn_force_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from launching the store page is caught, and the dialog is still
                // dismissed if showing.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=vn.com.mimenix.clipvn")));
                    dialog.dismiss();
                } catch (Exception e) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


}

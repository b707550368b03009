package vn.com.mimenix.projectbase.network.request;

import android.content.Context;

import vn.com.mimenix.projectbase.R;

/**
 * Which requests belong to the session: after a session time-out these are sent again. A url is
 * one when it contains one of the strings of R.array.session_url_rules.
 */
public final class SessionUrlRules {

    private static String[] rules = new String[0];

    private SessionUrlRules() {
    }

    public static void init(Context context) {
        rules = context.getResources().getStringArray(R.array.session_url_rules);
    }

    public static boolean isSessionUrl(String url) {
        if (url == null)
            return false;
        for (String rule : rules)
            if (rule.length() > 0 && url.contains(rule))
                return true;
        return false;
    }
}

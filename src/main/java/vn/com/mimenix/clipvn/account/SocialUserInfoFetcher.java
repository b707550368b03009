/*
 * Fetches a social profile by access token from the Facebook Graph API or Google's OAuth2 userinfo
 * endpoint and returns the raw response text to a listener. setAccessToken must come before either
 * fetch method, because both read the field when building the URL, and each method returns this so
 * calls can be chained. Responses are not parsed here.
 */
package vn.com.mimenix.clipvn.account;

import android.content.Context;

import vn.com.mimenix.clipvn.object.OnRequestSocialListener;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class SocialUserInfoFetcher {

    private String accessToken;
    private Context context;

    public SocialUserInfoFetcher(Context context) {
        this.context = context;
    }

    public SocialUserInfoFetcher setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public SocialUserInfoFetcher fetchFacebookUserInfo(final OnRequestSocialListener listener) {
        // Every call goes through the one shared request queue.
        // The token is appended to the query string without URL encoding.
        String url = "https://graph.facebook.com/v2.11/me/?fields=ids_for_business,id,email,first_name,gender,last_name,link,middle_name,name,updated_time,verified&access_token=" + accessToken;
        // Volley method 0 is GET; the response body reaches onSuccess as an unparsed string.
        DialogCancelHandler.getInstance().addRequest(new StringRequest(0, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures pass on only the VolleyError message, which can be null as Throwable
                // messages may be.
                listener.onFailed(error.getMessage());
            }
        }));
        return this;
    }

    public SocialUserInfoFetcher fetchGoogleUserInfo(final OnRequestSocialListener listener) {
        // The Google URL is built the same way, with the token appended as it stands.
        String url = "https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + accessToken;
        DialogCancelHandler.getInstance().addRequest(new StringRequest(0, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        listener.onSuccess(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onFailed(error.getMessage());
            }
        }));
        return this;
    }
}

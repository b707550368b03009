/*
 * Fetches a config entry from the getconfig endpoint, sending only the key given through setKey,
 * with no signature or access token. The constructor picks the ZenID or VegaID base URL from
 * AppState.accountType and stores it in the static ApplicationBase.baseUrl. Set the key and
 * listener, then call execute.
 */
package vn.com.mimenix.clipvn.account;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.network.request.NetworkClient;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class GetConfigRequest
{
    private NativeActivityBase activity;
    private NetworkClient requestHandler;
    /**
     * Sent as the only form param; a null key is passed to FormParam.of as is.
     */
    private String key;
    private PaymentCallback listener;

    public GetConfigRequest(NativeActivityBase activity) {
        if(AppState.getInstance().accountType== HomeConstants.AccountType.ZENID){
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        }else{
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
        this.activity = activity;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public void execute() {
        ApiRequestBuilder request = new ApiRequestBuilder("getconfig", null, activity, requestHandler);
        // Params are set first, then a timeout of 1 and no caching, the same values the signed
        // requests in this package use.
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("key", key)
        )).setTimeout(1).setShouldCache(false);
        request.execute(listener);
    }
}

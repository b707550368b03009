/*
 * Asks the getconfig/getservicewithout endpoint for service settings, sending AppState.serviceName
 * as the name param. The constructor picks the ZenID or VegaID base URL and stores it in the
 * static ApplicationBase.baseUrl. Callers may supply a NetworkClient and a listener before
 * execute.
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

public class GetServiceConfigRequest
{
    private NativeActivityBase activity;
    private NetworkClient requestHandler;
    private String value;
    private PaymentCallback listener;

    public GetServiceConfigRequest(NativeActivityBase activity) {
        if(AppState.getInstance().accountType== HomeConstants.AccountType.ZENID){
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getZenIdUrl();
        }else{
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getVegaIdUrl();
        }
        this.activity = activity;
    }

    public void setValue(String value) {
        this.value = value;
    }


    /**
     * The NetworkClient given here is passed to ApiRequestBuilder in execute; it stays null
     * otherwise.
     */
    public void setRequestHandler(NetworkClient requestHandler) {
        this.requestHandler = requestHandler;
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public void execute() {
        // The timeout is 0 here, while the account requests use 1. The name is read from AppState
        // when execute runs, not from a setter.
        ApiRequestBuilder request = new ApiRequestBuilder("getconfig/getservicewithout", null, activity, requestHandler);
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("name", AppState.getInstance().serviceName)
        )).setTimeout(0).setShouldCache(false);
        request.execute(listener);
    }
}

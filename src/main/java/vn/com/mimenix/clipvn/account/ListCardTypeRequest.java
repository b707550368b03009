/*
 * Requests the list of card types from the billing server, sending only the client key. The
 * no-argument constructor sets the static ApplicationBase.baseUrl to the ZenID or VegaID billing
 * URL. execute then runs against AppState.currentActivity with no network client.
 */
package vn.com.mimenix.clipvn.account;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.ApiRequestBuilder;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

public class ListCardTypeRequest
{
    private PaymentCallback listener;

    public ListCardTypeRequest() {
        if(AppState.getInstance().accountType== HomeConstants.AccountType.ZENID){
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingZenUrl();
        }else{
            ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        }
    }

    public void setListener(PaymentCallback listener) {
        this.listener = listener;
    }

    public void execute() {
        // The activity is read from AppState.currentActivity when execute runs, not at
        // construction, and a null network client is passed.
        ApiRequestBuilder request = new ApiRequestBuilder("listcardtype", null, AppState.getInstance().currentActivity, null);
        request.setParams(DialogCancelHandler.buildParams(
                FormParam.of("client_key", AppState.getInstance().clientKey)
                )).setTimeout(0).setShouldCache(false);
        request.execute(listener);
    }
}

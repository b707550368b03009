/*
 * Loads a payment page, whose URL comes from the fragment arguments, into a WebView and watches
 * its navigations for a result URL. On a successful result it refreshes coins through CoinManager,
 * updates shared AppState, notifies the recharge and payment listeners, and finishes the activity.
 * Any other result pops the back stack. Every other URL is loaded in the same WebView.
 */
package vn.com.mimenix.clipvn.screen;

import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.payment.CoinManager;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;

public class PaymentWebFragment extends NativeFragmentBase {

	private String paymentMethod, paymentUrl;
	private WebView webView;
    private String amount;

	@Override
	protected int getLayoutId() {
		return R.layout.native_layout_webview;
	}

	@Override
	protected void initViews() {
		if(!isAdded() || activity == null){
			return;
		} else {
			if(activity != null){
				activity.setBackButtonVisibility(View.VISIBLE);
			}
		}

		// Without arguments nothing loads and no loading is shown. The "amount" argument is later
		// parsed as both int and double, so it must be a numeric string.
		if (getArguments() != null) {
			activity.showLoading(getString(R.string.loading_please), null);
			
			paymentMethod = getArguments().getString("phương thức thanh toán qua webview");
			paymentUrl = getArguments().getString("url payment");
            amount     = getArguments().getString("amount");
			webView = (WebView)rootView.findViewById(R.id.wvContent);
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setDisplayZoomControls(true);
			webView.getSettings().getUserAgentString();
			webView.setWebChromeClient(new WebChromeClient());
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler,
											   SslError error) {
					super.onReceivedSslError( view, handler, error );
					// pages with certificate errors are not loaded
					handler.cancel();
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// Hides the loading that initViews showed before the first load.
					if(activity == null) {
						return;
					}
					activity.hideLoading();
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					if(activity == null){
						return false;
					}
					// the payment page reports its result through an inapp:/// url
					if(url.contains("inapp:///?action=result_addpackage")) {
						final String[] para = url.split("&");
						final String orderId[] = para[2].split("=");
						handleOrderId(URLDecoder.decode(orderId[1]));
						// A plain contains check means "status=0" anywhere in the URL counts as
						// success; anything else leaves the screen.
						if (url.contains("status=0")) {
							HomeConstants.trackPayment("Payment by bank",
									CryptoUtil.getRequestTime(),
									amount);
							// The listeners fire only after the coin total returns, in this order:
							// recharge onChanged with mTotal_Coin set, then payment onPayment with
							// the parsed amount, then recharge onResult with mTotal_Pay set to the
							// same total.
							CoinManager.fetchCoins(activity, new CoinManager.CoinListener() {
								@Override
								public void onCoinsUpdated(int total) {
									if (AppState.getInstance().rechargeListener != null) {
										AppState.getInstance().vegaIdAccount.mTotal_Coin = total;
										AppState.getInstance().rechargeListener.onChanged(
												URLDecoder.decode(orderId[1]),
												AppState.getInstance().vegaIdAccount,
												HomeConstants.PaymentEvent.RECHARGE_VXU);
									}

									if (AppState.getInstance().paymentListener != null) {
										AppState.getInstance().paymentListener.onPayment(
												0, URLDecoder.decode(orderId[1]),
												HomeConstants.PaymentMethod2.ATM,
												Integer.parseInt(amount));
									}

									if (AppState.getInstance().rechargeListener != null) {
										AppState.getInstance().vegaIdAccount.mTotal_Pay = total;
										AppState.getInstance().rechargeListener.onResult(
												0, URLDecoder.decode(orderId[1]),
												HomeConstants.PaymentMethod2.ATM,
												AppState.getInstance().vegaIdAccount.mTotal_Pay);
									}

									if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
										// Example: balance "10", amount "20000" and rateRecharge
										// 1000 give 10 + 20 = 30.0, which is stored back as the
										// string "30.0".
										double balance = Double.parseDouble(AppState.getInstance().balance) + (Double.parseDouble(amount) / AppState.getInstance().rateRecharge);
										AppState.getInstance().balance = "" + balance;
									}
									activity.finish();
								}
							});
						} else {
							activity.getSupportFragmentManager().popBackStack();
						}
					} else {
						// Returning true stops the WebView's own handling, so every other URL is
						// loaded explicitly in the same view.
						view.loadUrl(url);
					}
					return true;
				}
			});
			webView.loadUrl(paymentUrl);
		}
	}

	/** The payment page's result names its order: it goes to the payment tracking. */
	private void handleOrderId(String orderId) {
		AnalyticsFacade.trackEvent("THANH TOÁN SDK", "KẾT QUẢ THANH TOÁN WEB", orderId);
	}

	@Override
	protected String getTitle() {
		return getString(R.string.pay_webview_title);
	}
}

/*
 * Shows the terms of use in a WebView. When the shared accessToken is non-empty, the argument
 * string is wrapped as the body of an HTML page with Myanmar font stylesheets and loaded as data;
 * otherwise it is loaded as a URL. A WebViewClient keeps link navigation inside the view and hides
 * the loading indicator when a page finishes. A no-network retry event reloads the same HTML or
 * URL, but only while a TermsOfUseFragment is in the activity's container.
 */
package vn.com.mimenix.cliptv.payment.termsofuse;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vn.mimenix.base.prefs.NetworkUtils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.UiEvent;

public class TermsOfUseFragment extends BaseFragment {

    private WebView webView;
    private String url;
    /**
     * Stays null when the URL branch runs, which is how handleEvent chooses between reloading HTML
     * and reloading the URL.
     */
    private String html;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_show_info;
    }

    @Override
    protected boolean isNetworkRequired() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        webView = (WebView) rootView.findViewById(R.id.webview);
        // Holds either HTML body text or a page URL, depending on what TermsOfUseActivity put
        // under this key.
        url = getArguments().getString("url webview");
        Log.e("About", "" + url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);

        webView.setWebChromeClient(new WebChromeClient());

        // Force links and redirects to open in the WebView instead of in a browser
        if (getActivity() == null) {
            // With no attached activity the method returns before any client is set or anything is
            // loaded, so the view stays empty.
            return;
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default implementation cancels the load on certificate errors
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // return true if this method handled the link event
                // and false otherwise
                if (getActivity() != null) {
                    // The indicator is shown only with network, but the URL is loaded either way;
                    // returning true keeps the link from leaving the WebView.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showLoading();
                    }
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        if (!ClipApplication.accessToken.isEmpty()) {
            // The argument string is inserted as the body without escaping, so any markup in it
            // renders as HTML.
            String unencodedHtml = "<html><head><link rel=\"stylesheet\" " +
                    "href='https://mmwebfonts.comquas.com/fonts/?font=myanmar3' />" +
                    "<link rel=\"stylesheet\" href='https://mmwebfonts.comquas.com/fonts/?font=zawgyi' />" +
                    "<style type=\"text/css\">body{color: #fff; background-color: #000;}" +
                    ".zawgyi{\n" +
                    "\t\t\tfont-family:Zawgyi-One;\n" +
                    "\t\t}\n" +
                    "\t\t.unicode{\n" +
                    "\t\t\tfont-family:Myanmar3,Yunghkio,'Masterpiece Uni Sans';\n" +
                    "\t\t}</style></head><body class=\"unicode\">"+url+"</body></html>";

            // The data is passed as plain text, not base64, and is read as UTF-8.
            html = unencodedHtml;
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);


        } else {
            // Wide viewport is set only for remote pages; the built HTML keeps the default.
            webView.getSettings().setUseWideViewPort(true);
            webView.loadUrl(url);
        }

        if (getActivity() == null) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
        }

    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof UiEvent && ((UiEvent) object).getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
            // clearImageCache returns whatever fragment fills the container, so the retry is
            // ignored unless it is this fragment type.
            if (((TermsOfUseActivity) getActivity()).clearImageCache() instanceof TermsOfUseFragment == false) {
                return;
            }
            // If the network is still down, nothing changes and the no-network state stays on
            // screen.
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                showContent();
                // Retry reloads the HTML when the first load showed it, and the URL otherwise.
                if (html != null)
                    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                else
                    webView.loadUrl(url);
            }
        }
    }
}

/*
 * Shows either a remote page or a block of supplied text in a WebView hosted by HomeActivity.
 * initData reads the "page about" and "url webview" arguments, pushes a title for page values 0
 * and 1, and sets up the WebView. It then either wraps the text in a dark HTML page with Myanmar
 * fonts or loads it as an address. A loading indicator is shown while the network is up and hidden
 * in onPageFinished, and handleEvent reloads the same content on a no-network retry.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vn.mimenix.base.prefs.NetworkUtils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.home.HomeActivity;

public class AboutFragment extends BaseFragment {
    private WebView webView;
    /**
     * Value of the "url webview" argument; depending on the mode chosen in initData it is either
     * an address or the body text of the page.
     */
    private String url;
    /**
     * The full wrapped page; it stays null in address mode, which is how handleEvent chooses
     * between reloading text and reloading the address.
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
    public void onDestroyView() {
        // Pops the top title from HomeActivity whenever arguments exist, then restores cast and
        // hides close, reversing what onResume set.
        if(getActivity()!=null && getActivity() instanceof HomeActivity) {
            if (getArguments() != null) {
                ((HomeActivity) getActivity()).popTitle();
            }
        }
        ((HomeActivity) getActivity()).setCloseVisible(false);
        ((HomeActivity) getActivity()).setCastVisible(true);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).setCastVisible(false);
        ((HomeActivity) getActivity()).setCloseVisible(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        webView = (WebView) rootView.findViewById(R.id.webview);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            // Values 0 and 1 differ only in the title pushed; a missing "page about" key reads as
            // 0, and any other value pushes no title.
            if (getArguments() != null && getArguments().getInt("page about") == 0) {
                webView.setBackgroundColor(getActivity().getResources().getColor(R.color.c_141414));
                ((HomeActivity) getActivity()).pushTitle(getString(R.string.intro));
            } else if (getArguments() != null && getArguments().getInt("page about") == 1) {
                webView.setBackgroundColor(getActivity().getResources().getColor(R.color.c_141414));
                ((HomeActivity) getActivity()).pushTitle(getString(R.string.rule));
            }
        }
        url = getArguments().getString("url webview");
        Log.e("About", "" + url);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setDisplayZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient());
        if(getActivity() == null)
            return;
        webView.setWebViewClient(new WebViewClient() {
            // Default handling cancels the load on certificate errors.
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                hideLoading();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link click is loaded in this same WebView and consumed by returning true;
                // only after the fragment is detached does it return false and let the system
                // handle the link.
                if(getActivity()!=null) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showLoading();
                    }
                    view.loadUrl(url);
                }else
                    return false;
                return true;
            }
        });
        // The argument holds page content to wrap in HTML, or else an address to load.
        if ((getArguments().getInt("page about") == 0 && !ClipApplication.sessionId.isEmpty()) || (getArguments().getInt("page about") == 1 && !ClipApplication.accessToken.isEmpty())) {
            // Content mode is page 0 with a non-empty session id, or page 1 with a non-empty
            // access token; for example page 1 with an empty access token falls to the else branch
            // and url is loaded as an address.
            String header = "<html><head>" +
                    "<link rel=\"stylesheet\" href='https://mmwebfonts.comquas.com/fonts/?font=myanmar3' />" +
                    "<link rel=\"stylesheet\" href='https://mmwebfonts.comquas.com/fonts/?font=zawgyi' />" +
                    "<style type=\"text/css\">" +
                    "body{color: #fff; background-color: #000;}" +
                    ".zawgyi{\n" +
                    "\t\t\tfont-family:Zawgyi-One;\n" +
                    "\t\t}\n" +
                    "\t\t.unicode{\n" +
                    "\t\t\tfont-family:Myanmar3,Yunghkio,'Masterpiece Uni Sans';\n" +
                    "\t\t}" +
                    "</style></head>" +
                    "<body class=\"unicode\">";
            String footer = "</body></html>";

            StringBuilder stringBuilder = new StringBuilder();

            // The argument text is inserted unchanged between header and footer, so any markup it
            // contains is rendered as HTML.
            stringBuilder.append(header + url + footer);

            // The data is passed as plain text, not base64, and is read as UTF-8.
            html = stringBuilder.toString();
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        } else {
            // Only remote pages get the wide viewport setting; wrapped text keeps the default
            // viewport.
            webView.getSettings().setUseWideViewPort(true);
            webView.loadUrl(url);
        }

        if (getActivity() == null)
            return;

        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            showLoading();
        }
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (object instanceof UiEvent) {
            UiEvent event = (UiEvent) object;
            if (event.getType() == UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK) {
                // Retry is ignored unless this fragment is HomeActivity's current one and the
                // network is back.
                if (((HomeActivity) getActivity()).getCurrentFragment() instanceof AboutFragment) {
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        showContent();
                        if (html != null)
                            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
                        else
                            webView.loadUrl(url);
                    }
                }
            }
        }
    }
}

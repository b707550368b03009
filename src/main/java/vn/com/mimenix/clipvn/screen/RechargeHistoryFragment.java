/*
 * Shows the user's recharge history as a paged list. initViews wires a RecyclerView to a
 * PagingAdapter that starts with one header row, aims it at the "getHistory" call on the billing
 * URL, and attaches form parameters signed with a fresh nonce and request time. The nonce must be
 * set before buildData and buildSign run, and generateRequestTime must run before buildSign,
 * because both read these fields. A load listener swaps the list for an empty-state message when
 * the first page reports status 0.
 */
package vn.com.mimenix.clipvn.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.HistoryObject;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.projectbase.ApplicationBase;
import vn.com.mimenix.projectbase.model.ContentItem;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.network.request.DialogCancelHandler;
import vn.com.mimenix.projectbase.network.request.FormParam;
import vn.com.mimenix.projectbase.paging.JsonParserConfig;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.LoadListener;
import vn.com.mimenix.projectbase.paging.PagingAdapter;

public class RechargeHistoryFragment extends NativeFragmentBase {
    /**
     * Written only by generateRequestTime and read by buildSign, so it is null until a request has
     * been built.
     */
    private String requestTime;
    /**
     * Shared by buildData and buildSign so the encrypted data and the signature use the same
     * value.
     */
    private String nonce;
    private ArrayList<ContentItem> historyItems = new ArrayList<>();
    /**
     * Lets the empty message be shown at most once for each fragment instance.
     */
    private boolean isFirstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.vegaid_history_gaba_fragment;
    }
    @Override
    protected void initViews() {
        // Skips setup when the fragment is not attached, since rootView and getActivity are used
        // below.
        if (!isAdded()) return;
        if (activity != null) {
            activity.setToolbarVisibility(View.GONE);
        }
        // Sets a static field, so the billing URL applies to every request that reads
        // ApplicationBase.baseUrl, not just this screen's.
        ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        final RecyclerView recyclerView = rootView.findViewById(R.id.list_recharge_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The list is cleared and then re-seeded, so running initViews again never stacks extra
        // headers.
        historyItems.clear();
        historyItems.add(new HistoryObject().setViewType(R.string.type_header_recharge_history));
        final PagingAdapter adapter = new PagingAdapter(getActivity(), historyItems);
        adapter.setItemMargin(0);
        adapter.setTotalCounter(new PagingAdapter.TotalCounter() {
            @Override
            public int getTotal() {
                // The header row is excluded from the total: a header plus 10 history rows gives
                // size 11 and a total of 10.
                return adapter.getItems().size() - 1;
            }
        });
        // Every JSON item is parsed as HistoryObject, and the same content view type is returned
        // whatever the error.
        adapter.setHasMore(true).setTypeResolver(new JsonParserConfig() {
            @Override
            public Class getResponseClass(JSONObject jo) {
                return HistoryObject.class;
            }
            @Override
            public int getStatusCode(ApiError error) {
                return R.string.type_content_recharge_history;
            }
        });
        ApplicationBase.baseUrl = UrlAndNetworkUtils.getBillingVegaIdUrl();
        PagingAdapter pagingAdapter = adapter.setUrl("getHistory").setPage(1);
        // The array is built left to right, so generateRequestTime sets requestTime before
        // buildSign reads it. One nonce and one encryption serve both the data that is sent and
        // the signed data.
        nonce = CryptoUtil.generateNonce();
        // The ciphertext is URL-encoded only once, when it goes into the form, while the signature
        // is built over the raw ciphertext.
        String dataValue = buildData(false);
        pagingAdapter.setParams(DialogCancelHandler.buildParams(new FormParam[]{
            FormParam.of("client_key", AppState.getInstance().clientKey),
            FormParam.of("data", URLEncoder.encode(dataValue)),
            FormParam.of("request_time", generateRequestTime()),
            FormParam.of("sign", buildSign(dataValue)),
            FormParam.of("access_token", PrefsStore.getAccessToken(activity))
        }));
        recyclerView.setAdapter(adapter);
        adapter.setLoadListener(new LoadListener() {
            @Override
            public void onResult(boolean success, int page, JsonResponse response) {
                // show the empty message once when the first page comes back empty
                if (response != null && response.status == 0 && page == 0
                           && isFirstLoad) {
                    isFirstLoad = false;
                    recyclerView.setVisibility(View.GONE);
                    rootView
                        .findViewById(R.id.tv_error_recharge_empty)
                        .setVisibility(View.VISIBLE);
                }
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides the toolbar again on every resume, not only in initViews.
        if (activity != null) {
            activity.setToolbarVisibility(View.GONE);
        }
    }
    private String generateRequestTime() {
        requestTime = CryptoUtil.getRequestTime();
        return requestTime;
    }
    private String buildData(boolean encode) {
        // The plaintext is "clientKey|nonce|secretKey", encrypted with the secret key.
        String data = AppState.getInstance().clientKey + "|"
                      + nonce + "|"
                      + AppState.getInstance().secretKey;
        // With encode true the ciphertext is URL-encoded here; this fragment calls it with false.
        return encode
            ? URLEncoder.encode(CryptoUtil.encrypt(AppState.getInstance().secretKey, data))
            : CryptoUtil.encrypt(AppState.getInstance().secretKey, data);
    }
    /**
     * Signs "clientKey|encryptedData|nonce|requestTime|secretKey" with the nonce in the data.
     * requestTime is null unless generateRequestTime ran first.
     */
    private String buildSign(String encryptData) {
        String sign = AppState.getInstance().clientKey + "|"
                      + encryptData + "|"
                      + nonce
                      + "|" + requestTime
                      + "|" + AppState.getInstance().secretKey;
        return CryptoUtil.sign(sign);
    }

    @Override
    protected String getTitle() {
        // Returns no title, matching the hidden toolbar.
        return null;
    }
}

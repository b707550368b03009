/*
 * Fetches suggested packages for the package id in the host activity's intent and shows them in a
 * grid. initData prepares the list, then requests suggestions using the "idPackage" extra, falling
 * back to "passing type package action". If both are 0 it shows an API error toast instead.
 * loadSuggestions sends the app version name and times the call with a trace that starts in
 * onStart and stops when a response is handled. showSuggestions builds the adapter and grid layout
 * on the first data and only clears and refills it on later calls.
 */
package vn.com.mimenix.cliptv.payment.suggestpayment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.prefs.PackageInfoUtils;
import com.vn.mimenix.net.ApiRequest;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.SuggestPackage;

public class SuggestPaymentFragment extends BaseFragment {
    private BinderAdapter adapter;
    @BindView(R.id.text_footer)
    TextView tvFooter;
    @BindView(R.id.tvSuggestKm)
    TextView tvSuggestKm;
    private int packageId;
    private int passedPackageId;
    private RecyclerView suggestList;
    /**
     * Kept in a field so showSuggestions can remove this first decoration before adding its own,
     * which avoids doubled spacing.
     */
    private SpacingItemDecoration spacingDecoration;
    private Trace trace;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setupRecyclerView();
        if (getActivity() != null && getActivity().getIntent() != null) {
            packageId = getActivity().getIntent().getIntExtra("idPackage", 0);
            passedPackageId = getActivity().getIntent().getIntExtra("passing type package action", 0);
            // Same precedence as in the activity's handleSuggestPackage: a non-zero "idPackage"
            // wins over the fallback key.
            if (packageId != 0) {
                loadSuggestions(packageId);
            } else if (passedPackageId != 0) {
                loadSuggestions(passedPackageId);
            } else {
                showToast(getString(R.string.api_error));
            }
        }
    }

    private void setupRecyclerView() {
        suggestList = (RecyclerView) rootView.findViewById(R.id.suggest_list_package);
        suggestList.setVerticalScrollBarEnabled(true);
        int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
        spacingDecoration = new SpacingItemDecoration(padding, padding, padding, padding);
        suggestList.addItemDecoration(spacingDecoration);
        suggestList.setHasFixedSize(true);
        // The scrollbar stays enabled, but a size of 0 keeps it from taking visible space.
        suggestList.setScrollBarSize(0);
    }

    private void loadSuggestions(int packageId) {
        String versionName = PackageInfoUtils.getVersionName(getActivity(), getActivity().getPackageName());
        new ApiRequest.Builder().observable(endPoints.getSuggestPackage(packageId, versionName)
        ).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onFinish(Object response) {
                handleResponse((VegaObject) response);
            }

            @Override
            public void onStart() {
                // A new trace is created for each request and stored in the shared field, so
                // handleResponse stops the trace started by the latest request.
                trace = FirebasePerformance.getInstance().newTrace("app/payment/suggest_duration");
                trace.start();
                SuggestPaymentFragment.this.showLoading();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                SuggestPaymentFragment.this.hideLoading();
            }

            public void handleResponse(VegaObject<List<SuggestPackage>> response) {
                SuggestPaymentFragment.this.hideLoading();
                // Only code 0 with non-null data counts as success.
                if (response.getData() != null && response.getCode() == 0) {
                    SuggestPaymentFragment.this.showSuggestions(response.getData());
                } else if (SuggestPaymentFragment.this.suggestList.getAdapter() == null || SuggestPaymentFragment.this.suggestList.getAdapter().getItemCount() <= 0) {
                    SuggestPaymentFragment.this.suggestList.setAdapter(null);
                }
                trace.stop();
            }
        }).context(this).tag("get_list").execute();
    }

    private void showSuggestions(List<SuggestPackage> suggestPackages) {
        if (adapter == null) {
            adapter=new BinderAdapter();
            boolean isLargeTablet=ClipApplication.getInstance().detectDeviceClass();
            // Large tablets get 4 columns and other devices get 2.
            int spanCount=isLargeTablet?4:2;
            suggestList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount, GridLayoutManager.VERTICAL, false));
            int padding = getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            suggestList.removeItemDecoration(spacingDecoration);
            suggestList.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));
            suggestList.setAdapter(adapter);
        } else {
            // Clearing the binders first means a repeated load replaces the list rather than
            // appending to it.
            adapter.clearBinders();
        }
        // The promotion label shows only when at least one package arrived.
        if (suggestPackages != null && suggestPackages.size() > 0) {
            tvSuggestKm.setVisibility(View.VISIBLE);
        } else {
            tvSuggestKm.setVisibility(View.GONE);
        }
        tvFooter.setVisibility(View.GONE);
        // The raw List cast matches the adapter's parameter type.
        adapter.addProvidersAttached((List) suggestPackages, true);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_suggest_package;
    }
}

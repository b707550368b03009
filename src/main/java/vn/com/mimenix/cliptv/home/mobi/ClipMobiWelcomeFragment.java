/*
 * Builds a welcome list of four rows (header, tabs, body, bottom) from Welcome items that share
 * three uppercase section titles. A tab broadcast then swaps the body row. The receiver is
 * registered in onResume and removed in onPause, so tab changes are handled only while the
 * fragment is resumed. initData also starts a device validation request, and its success asks
 * WelcomeActivity to check for a forced update. Free trial and login events open AuthActivity and
 * finish the welcome screen.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.ArrayList;
import java.util.Locale;

import rx.Observable;
import rx.functions.Func1;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.auth.AuthActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.event.FreeTrialEvent;
import vn.com.mimenix.cliptv.home.WelcomeActivity;
import vn.com.mimenix.cliptv.model.Welcome;
import vn.com.mimenix.cliptv.util.AppUtils;

public class ClipMobiWelcomeFragment extends BaseFragment {
    @BindView(R.id.view_list)
    RecyclerViewWrapper mRecycler;

    private BinderAdapter adapter;
    /**
     * Shared titles given to every Welcome row, including bottom rows re-added by the receiver.
     */
    private ArrayList<String> headerTitles;
    /**
     * Currently shown tab; starts at 0 to match the BODY row created in initData.
     */
    private int tabIndex = 0;
    private int previousIndex = 0;


    // Switches the body item to the selected tab; the bottom item is only kept on the first tab.
    private BroadcastReceiver tabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int pos = intent.getIntExtra("value", 0);
            // Position 2 is the body row, given the order built in initData: header 0, tabs 1,
            // body 2, bottom 3.
            Welcome welcome = (Welcome) adapter.getItemData(2);
            // A repeat click on the current tab changes nothing, which also keeps tab 0 from
            // appending a second bottom row.
            if (pos == tabIndex)
                return;
            tabIndex = pos;
            switch (tabIndex) {
                case 0:
                    welcome.setType(Welcome.Type.BODY);
                    break;
                case 1:
                    welcome.setType(Welcome.Type.BODY1);
                    break;
                case 2:
                    welcome.setType(Welcome.Type.BODY2);
                    break;
                // A value outside 0 to 2 shows the first body but still counts as a non-zero tab,
                // so the bottom row is removed below.
                default:
                    welcome.setType(Welcome.Type.BODY);
                    break;
            }
            Log.e("Pos", "POs " + tabIndex);
            adapter.notifyItemChanged(2);
            // Trace: going from tab 0 to tab 1, the list has 4 rows, so index 3 (bottom) is
            // removed. From tab 1 to tab 2 it has 3 rows and nothing is removed. Back on tab 0, a
            // new bottom row is appended, giving 4 again.
            if (tabIndex == 0) {
                Welcome bottom = new Welcome(headerTitles);
                bottom.setType(Welcome.Type.BOTTOM);
                adapter.addBinder(bottom.getViewBinder());
            } else {
                if (adapter.getBinders().size() > 3) {
                    try {
                        adapter.removeBinder(adapter.getBinders().size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.cnew_mobi_splash_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so each registration has exactly one
        // matching removal.
        getActivity().registerReceiver(tabReceiver, new IntentFilter("Tabs welcome click"));
    }

    @Override
    public void onPause() {
        getActivity().unregisterReceiver(tabReceiver);
        super.onPause();
    }

    /**
     * Two-step request: fetch a random key, then call validateDevice with a signature built from
     * the secret, device id, platform, device type, version and that key. A null device id becomes
     * "xxx" in both the request and the signature, so the two stay consistent.
     */
    private void requestDeviceValidation() {
        String deviceId = AppUtils.getDeviceId(getActivity());
        Observable request = ((Observable) endPoints.getRandomKey())
                .flatMap((Func1<VegaObject, Observable>) key -> endPoints.validateDevice(ClipApplication.language, "smart_phone",
                        deviceId == null ? "xxx" : deviceId,
                        "1.0",
                        AppUtils.buildSignature(
                                "YOUR_APP_SECRET",
                                deviceId == null ? "xxx" : deviceId,
                                "android",
                                "smart_phone",
                                "1.0",
                                (String) key.getData()), "android"));
        new ApiRequest.Builder()
                .observable(request)
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {

                    }


                    @Override
                    public void onError(Throwable throwable) {
                        throwable.printStackTrace();
                    }

                    @Override
                    public void onFinish(Object vegaResult) {
                        handleValidationResult((VegaObject) vegaResult);
                    }

                    // Code 0 triggers the force-update check, while codes 100 and 102 restart the
                    // whole chain from a new key fetch with no attempt limit. A null result or any
                    // other code does nothing, and errors are only printed.
                    public void handleValidationResult(VegaObject t) {
                        if (t == null)
                            return;
                        if (t != null && t.getCode() == 0) {
                            ((WelcomeActivity) getActivity()).checkForceUpdate(false);
                        }
                        if (t.getCode() == 100) {
                            requestDeviceValidation();
                        }
                        if (t.getCode() == 102) {
                            requestDeviceValidation();
                        }
                    }
                })
                .context(getActivity())
                .execute();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Empties and refreshes any adapter left from an earlier call before it is replaced, so
        // the old adapter holds no rows.
        if (adapter != null && adapter.getBinders() != null && adapter.getBinders().size() > 0) {
            adapter.getBinders().clear();
            adapter.notifyDataSetChanged();
        }
        adapter = new BinderAdapter();
        mRecycler.addItemDecoration(new SpacingItemDecoration(0, 0, 0, 0));
        mRecycler.getRecyclerView().setVerticalScrollBarEnabled(false);
        // This row order fixes the positions the receiver relies on: the body must stay at index 2
        // and the bottom must be last.
        ArrayList<BinderProvider> tempList = new ArrayList<>();
        headerTitles = new ArrayList<>();
        headerTitles.add(getString(R.string.supported_devices).toUpperCase(Locale.getDefault()));
        headerTitles.add(getString(R.string.service_pack).toUpperCase(Locale.getDefault()));
        headerTitles.add(getString(R.string.cancel_service).toUpperCase(Locale.getDefault()));
        Welcome header = new Welcome(headerTitles);
        header.setType(Welcome.Type.HEADER);
        tempList.add(header);
        Welcome tabs = new Welcome(headerTitles);
        tabs.setType(Welcome.Type.TABS);
        tempList.add(tabs);
        Welcome body = new Welcome(headerTitles);
        body.setType(Welcome.Type.BODY);
        tempList.add(body);
        Welcome bottom = new Welcome(headerTitles);
        bottom.setType(Welcome.Type.BOTTOM);
        tempList.add(bottom);
        adapter.addProviders(tempList);
        mRecycler.setAdapter(adapter);
        requestDeviceValidation();
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        if (!(object instanceof FreeTrialEvent)) return;
        FreeTrialEvent event = (FreeTrialEvent) object;
        if (event == null)
            return;
        // A free trial click opens AuthActivity with BUNDLE_LOGIN_IS_TRIAL true, and a login click
        // opens it with false. Both then finish the hosting activity so it leaves the back stack,
        // and other event types are ignored.
        if (event.getType() == FreeTrialEvent.FreeTrialType.CLICK_FREE_A_MONTH) {
            Intent intent = new Intent(getActivity(), AuthActivity.class);
            intent.putExtra("BUNDLE_LOGIN_IS_TRIAL", true);
            getActivity().startActivity(intent);
            getActivity().finish();
        } else if (event.getType() == FreeTrialEvent.FreeTrialType.CLICK_LOGIN) {
            Intent intent = new Intent(getActivity(), AuthActivity.class);
            intent.putExtra("BUNDLE_LOGIN_IS_TRIAL", false);
            startActivity(intent);
            getActivity().finish();
        }
    }
}

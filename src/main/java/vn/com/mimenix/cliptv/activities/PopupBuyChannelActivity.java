/*
 * Asks the user to buy a scheduled channel and reports the outcome as a ScheduleEvent. The message
 * and schedule id arrive as intent extras. Pressing buy sends the id as "schedule_id" to
 * buyScheduleChannel while a loading indicator is shown. Success posts BUY_SCHEDULE_SUCCESS. A
 * non-zero code, a null response, a request error or the back key posts BUY_SCHEDULE_FAIL, and
 * every one of these paths then finishes the activity.
 */
package vn.com.mimenix.cliptv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.HashMap;
import java.util.Map;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.ScheduleEvent;

public class PopupBuyChannelActivity extends BaseActivity {

    @BindView(R.id.tv_content_message)
    TextView tvContentMessage;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    private String message;
    private String scheduleId;

    @Override
    protected int getLayoutResId() {
        return R.layout.popup_buy_channel_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without extras the text keeps its layout default and scheduleId stays null, and that
        // null is still put in the request when buy is pressed.
        if (getIntent() != null && getIntent().getExtras() != null) {
            message = getIntent().getExtras().getString(BundleKeys.messageError401);
            scheduleId = getIntent().getExtras().getString(BundleKeys.scheduleIdError401);
            tvContentMessage.setText(message);
        }

        btnBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImageCache();
            }
        });
    }

    /**
     * Sends the purchase request. The showLoading here is matched by hideLoading on both the
     * finish path and the error path.
     */
    private void clearImageCache() {
        EndPoints api = ClipApplication.getEndPoints();
        Map<String, String> params = new HashMap<>();
        params.put("schedule_id", scheduleId);
        showLoading();
        new ApiRequest.Builder()
                .observable(api.buyScheduleChannel(params))
                .callback(new ApiRequest.ApiCallback<VegaObject<Void>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish(VegaObject<Void> data) {
                        handleBuyResult(data);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        hideLoading();
                        // A request error shows the same fallback string that handleBuyResult uses
                        // for a null response.
                        String error = getString(R.string.cancel_package_fail);
                        showToast(error);
                        postEvent(new ScheduleEvent(ScheduleEvent.ScheduleEventType.BUY_SCHEDULE_FAIL));
                        finish();
                    }
                })
                .context(this)
                .execute();
    }

    /**
     * Code 0 counts as success. Otherwise the server's message is toasted, or the
     * cancel_package_fail string when the response is null.
     */
    private void handleBuyResult(VegaObject<Void> data) {
        hideLoading();
        if (data != null && data.getCode() == 0) {
            // success
            postEvent(new ScheduleEvent(ScheduleEvent.ScheduleEventType.BUY_SCHEDULE_SUCCESS));
            finish();
        } else {
            //fail
            String error = data != null ? data.getMessage() : getString(R.string.cancel_package_fail);
            showToast(error);
            postEvent(new ScheduleEvent(ScheduleEvent.ScheduleEventType.BUY_SCHEDULE_FAIL));
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // To event listeners, closing with back reads the same as a failed purchase.
        postEvent(new ScheduleEvent(ScheduleEvent.ScheduleEventType.BUY_SCHEDULE_FAIL));
        super.onBackPressed();
    }
}

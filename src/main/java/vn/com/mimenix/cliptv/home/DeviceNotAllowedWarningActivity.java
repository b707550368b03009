/*
 * Shows a warning screen that lists up to four devices, each with the content it is playing, taken
 * from a JSON list in the launch extras, and switches between screens with two buttons. The state
 * field drives both click handlers. STATE_1 shows the list with Register new and Retry. Retry
 * leads to STATE_4, where Confirm opens FilmPlayerActivity with the Card from the extras. Register
 * new leads to STATE_3, where the left button logs out and returns to WelcomeActivity.
 */
package vn.com.mimenix.cliptv.home;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vn.mimenix.base.prefs.PreferenceUtils;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.DeviceObject;

public class DeviceNotAllowedWarningActivity extends BaseActivity {

    @BindView(R.id.txt_content)
    TextView tvContent;
    @BindView(R.id.btnRegisterNew)
    Button btnLeft;
    @BindView(R.id.btnRetry)
    Button btnRight;
    @BindView(R.id.tv_device1)
    TextView tvDevice1;
    @BindView(R.id.tv_device2)
    TextView tvDevice2;
    @BindView(R.id.tv_device3)
    TextView tvDevice3;
    @BindView(R.id.tv_device4)
    TextView tvDevice4;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    private String contentText, message;
    /**
     * Starts at STATE_1 and is reassigned only by the three show...State methods.
     */
    private WarningState state = WarningState.STATE_1;
    private ArrayList<DeviceObject> devices;
    /**
     * Stays null when the activity is started without extras, and then the STATE_4 confirm button
     * does nothing.
     */
    private Card card;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_device_not_allowed_warning;
    }

    @Override
    protected void initData(Bundle bundle) {
        devices = new ArrayList<>();
        // Back closes the screen only from the device list; from any other state it goes through
        // btnRightClick, which returns to the list.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (state==WarningState.STATE_1){
                    finish();
                }else{
                    btnRightClick();
                }
            }
        });
        if(getIntent().getExtras()!=null){
            card = (Card) getIntent().getExtras().getSerializable("CARD_OBJECT");
        }

        // SYSTEM_UI_FLAG_FULLSCREEN needs API 16, so older devices use the window flag instead.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
        Bundle bundleOb = getIntent().getExtras();
        if (bundleOb != null) {
            message = bundleOb.getString("MESSAGE_ERROR");
            contentText = message;
            String devicesStr = bundleOb.getString(BundleKeys.data);
            Type listType = new TypeToken<ArrayList<DeviceObject>>() {
            }.getType();
            // Gson returns null for a null string, which showDevices checks for.
            devices = new Gson().fromJson(devicesStr, listType);
            showDevices();
        }
        // Runs with or without extras, so the screen always opens in STATE_1 with the list labels
        // and the list rows visible.
        showOverDeviceState();
    }


    /**
     * Fills at most four rows in order. With two devices only rows 1 and 2 get text, and rows 3
     * and 4 keep their layout text. Entries past the fourth are not shown, and a null entry leaves
     * its row unchanged.
     */
    private void showDevices() {
        if (devices == null)
            return;
        if (devices.size() == 0)
            return;
        if (devices.size() >= 1 && devices.get(0) != null) {
            tvDevice1.setText(devices.get(0).getDevice() + " - " + devices.get(0).getContent_name());
        }
        if (devices.size() >= 2 && devices.get(1) != null) {
            tvDevice2.setText(devices.get(1).getDevice() + " - " + devices.get(1).getContent_name());
        }
        if (devices.size() >= 3 && devices.get(2) != null) {
            tvDevice3.setText(devices.get(2).getDevice() + " - " + devices.get(2).getContent_name());
        }
        if (devices.size() >= 4 && devices.get(3) != null) {
            tvDevice4.setText(devices.get(3).getDevice() + " - " + devices.get(3).getContent_name());
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden rows take no space while a question is shown.
     */
    private void setDeviceViewsVisible(boolean isVisible) {
        if (isVisible) {
            tvDevice1.setVisibility(View.VISIBLE);
            tvDevice2.setVisibility(View.VISIBLE);
            tvDevice3.setVisibility(View.VISIBLE);
            tvDevice4.setVisibility(View.VISIBLE);
        } else {
            tvDevice1.setVisibility(View.GONE);
            tvDevice2.setVisibility(View.GONE);
            tvDevice3.setVisibility(View.GONE);
            tvDevice4.setVisibility(View.GONE);
        }
    }


    @OnClick(R.id.btnRegisterNew)
    public void btnLeftClick() {
        // STATE_1 means Register new, STATE_4 means Confirm, and the remaining branch (STATE_3) is
        // the create-account action, which logs out.
        if (state == WarningState.STATE_1) {
            showCreateAccountState();
        } else if (state == WarningState.STATE_2) {
            showOverDeviceState();
        } else if (state == WarningState.STATE_4) {
            // Without a card the tap is ignored and the screen stays in the confirm state.
            if (card == null) return;
            Intent intent = new Intent(this, FilmPlayerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("BUNDER_CARD", card);
            intent.putExtras(bundle);
            startActivity(intent);
            // Finishing removes this warning from the back stack, so leaving the player does not
            // show it again.
            finish();
        } else {
            // confirm(logout)
            logout();
        }
    }


    @OnClick(R.id.btnRetry)
    public void btnRightClick() {
        // Only STATE_1 moves forward. In every other state this button acts as Cancel or No and
        // returns to the device list.
        if (state == WarningState.STATE_1) {
            showConfirmState();
        } else if (state == WarningState.STATE_2) {
            showOverDeviceState();
        } else if (state == WarningState.STATE_4) {
            // cancel(show devices)
            showOverDeviceState();
        } else {
            // no(show devices)
            showOverDeviceState();
        }
    }

    private void showOverDeviceState() {
        setDeviceViewsVisible(true);
        state = WarningState.STATE_1;
        // Sets the fixed list label rather than contentText, so the message from the extras is not
        // shown here.
        tvContent.setText(getString(R.string.over_device_label));
        btnLeft.setText(getString(R.string.text_register_new));
        btnRight.setText(getString(R.string.txt_retry));
    }

    private void showConfirmState() {
        setDeviceViewsVisible(false);
        contentText = getString(R.string.text_question_device_2);
        state = WarningState.STATE_4;
        tvContent.setText(contentText);
        btnLeft.setText(getString(R.string.confirm));
        btnRight.setText(getString(R.string.cancel));
    }


    private void showCreateAccountState() {
        setDeviceViewsVisible(false);
        contentText = getString(R.string.text_question_device_3);
        state = WarningState.STATE_3;
        tvContent.setText(contentText);
        btnLeft.setText(getString(R.string.text_create_new_acc));
        btnRight.setText(getString(R.string.cancel));
    }

    /**
     * Clears the local session first, that is the stored user, both account fields and the banner
     * flag. It then posts a FINISH navigation event, starts the server logout request and opens
     * WelcomeActivity, without waiting for the request.
     */
    private void logout() {
        PreferenceUtils.putString(this, "vega_user", null);
        ClipApplication.account = null;
        ClipApplication.sdkAccount = null;
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.FINISH));
        ClipApplication.bannerVisible = true;

        EndPoints endPoints = ClipApplication.getEndPoints();
        ApiRequest.Builder builder = new ApiRequest.Builder().observable(endPoints.logOut()).callback(new ApiRequest.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish(Object result) {
                // Unchecked cast. The handler, like onStart and onError, does nothing, so neither
                // the logout result nor a failure changes anything on screen.
                handleLogoutResponse((VegaObject<Account>) result);
            }

            public void handleLogoutResponse(VegaObject<Account> response) {

            }

            @Override
            public void onError(Throwable e) {

            }
        }).context(this);
        builder.execute();
        Intent intent = new Intent(DeviceNotAllowedWarningActivity.this, WelcomeActivity.class);
        // CLEAR_TOP removes the activities above an existing WelcomeActivity in the task and
        // brings that one to the front.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private enum WarningState {
        STATE_1, STATE_2, STATE_3, STATE_4
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        // Firebase Performance records a launch timestamp under this class name before each
        // lifecycle call reaches the superclass.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.home.DeviceNotAllowedWarningActivity");
        super.onCreate(savedInstance);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.home.DeviceNotAllowedWarningActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.home.DeviceNotAllowedWarningActivity");
        super.onStart();
    }
}

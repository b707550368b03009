/*
 * Shows a message from the MESSAGE_FingerPrinting intent extra, plus a close button that finishes
 * the activity. ClipApplication.detectDeviceClass chooses the layout form. When it returns true,
 * the screen is locked to landscape and the message goes into tv_mess_tablet. When it returns
 * false, the screen is locked to portrait and tv_mess is used. Lifecycle callbacks record their
 * times with Firebase Performance AppStartTrace before calling the superclass.
 */
package vn.com.mimenix.cliptv.tv;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class LockFingerPrintingActivity extends BaseActivity {

    @BindView(R.id.tv_mess) TextView tv_mess;
    @BindView(R.id.tv_mess_tablet) TextView tv_mess_tablet;

    @BindView(R.id.btn_close) ImageView btnClose;

    @Override
    public void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.tv.LockFingerPrintingActivity");
        super.onStart();

        // The orientation is requested again on every onStart, not only on first creation.
        if(ClipApplication.getInstance().detectDeviceClass()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.tv.LockFingerPrintingActivity");
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.tv.LockFingerPrintingActivity");
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        // With no extras, both message views keep the visibility and text set in the layout.
        if(bundle != null){
            String message = bundle.getString("MESSAGE_FingerPrinting");

            // Exactly one message view is made visible. For example, when detectDeviceClass
            // returns false, tv_mess shows the text and tv_mess_tablet is gone.
            if(!ClipApplication.getInstance().detectDeviceClass()){
                tv_mess.setVisibility(View.VISIBLE);
                tv_mess_tablet.setVisibility(View.GONE);
                tv_mess.setText(message);
            }else{
                tv_mess.setVisibility(View.GONE);
                tv_mess_tablet.setVisibility(View.VISIBLE);
                tv_mess_tablet.setText(message);
            }
        }
        // btnClose action
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.lock_finger_printing_activity;
    }
}

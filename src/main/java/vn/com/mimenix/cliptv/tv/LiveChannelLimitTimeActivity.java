/*
 * Shows a message screen whose back button closes the activity. initData takes the text from the
 * MESSAGE_ERROR intent extra and shows it only when it is non-empty; otherwise the layout's own
 * text stays. Each lifecycle override records its time with Firebase Performance AppStartTrace
 * before calling the superclass.
 */
package vn.com.mimenix.cliptv.tv;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class LiveChannelLimitTimeActivity extends BaseActivity {

    @BindView(R.id.turn_back)
    Button btnBack;
    @BindView(R.id.tv_mess)
    TextView tv_mess;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            // Reads the extra named MESSAGE_ERROR. The screen expects the intent to carry it.
            String message = bundle.getString("MESSAGE_ERROR");
            // An empty string leaves the layout's default text unchanged.
            if (!message.isEmpty()) {
                tv_mess.setText(message);
            }
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity returns to the previous screen in the task.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.livechannel_limit_time_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each timing call comes before super, so the recorded time covers the superclass work.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.tv.LiveChannelLimitTimeActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.tv.LiveChannelLimitTimeActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.tv.LiveChannelLimitTimeActivity");
        super.onStart();
    }
}

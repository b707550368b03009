/*
 * Shows the live-channel list option screen as a ButterKnife-bound activity whose layout comes
 * from getLayoutResId. It closes when its close button is tapped or when a BACK_CLICK UiEvent
 * reaches handleEvent. Its onCreate, onStart and onResume each pass this activity's class name to
 * Firebase Performance's AppStartTrace before calling the superclass method.
 */
package vn.com.mimenix.cliptv.chanel.ChannelOption;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.event.UiEvent;

public class ActivityChannelListOption extends BaseActivity {

    @BindView(R.id.btn_close)
    ImageView btn_close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.chanel.ChannelOption.ActivityChannelListOption");
super.onCreate(savedInstanceState);
        // btn_close must already be non-null when super.onCreate returns, or setting this listener
        // throws.
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        // Other UiEvent types and non-UiEvent objects are left to the superclass.
        if (object instanceof UiEvent) {
            UiEvent event = (UiEvent) object;
            if (event.getType() == UiEvent.UiEventType.BACK_CLICK) {
                finish();
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activitychannellistoption;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.chanel.ChannelOption.ActivityChannelListOption");
super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.chanel.ChannelOption.ActivityChannelListOption");
super.onStart();
    }
}

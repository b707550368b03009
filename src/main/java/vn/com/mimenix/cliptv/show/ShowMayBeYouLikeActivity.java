/*
 * Hosts the activity_show_maybeyoulike screen and finishes itself when btn_close is clicked.
 */
package vn.com.mimenix.cliptv.show;

import android.os.Bundle;

import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class ShowMayBeYouLikeActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_show_maybeyoulike;
    }

    @OnClick(R.id.btn_close)
    public void onClose() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override passes this class name to Firebase Performance's AppStartTrace
        // before calling super, so the recorded time comes before the base class's work.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.show.ShowMayBeYouLikeActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.show.ShowMayBeYouLikeActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.show.ShowMayBeYouLikeActivity");
        super.onStart();
    }
}

/*
 * Shows the "maybe you like" layout with a close button that finishes the activity. The create,
 * start and resume hooks each record an AppStartTrace time under the class name before calling the
 * base method.
 */
package vn.com.mimenix.cliptv.show;

import android.os.Bundle;

import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class ClipMayBeYouLikeActivity extends BaseActivity {

    /**
     * Reached through the generated binding's click listener, which is set on the close button.
     */
    @OnClick(R.id.btn_close)
    public void onClose() {
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_clip_maybeyoulike;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.show.ClipMayBeYouLikeActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.show.ClipMayBeYouLikeActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.show.ClipMayBeYouLikeActivity");
        super.onStart();
    }
}

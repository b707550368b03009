/*
 * Hosts the single-film "play completed" screen from activity_film_single_maybeyoulike, and closes
 * it when btn_close is tapped. Before calling super, the create, start and resume hooks each
 * report their timing to Firebase Performance's AppStartTrace.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;

import butterknife.OnClick;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class FilmSinglePlayCompletedActivity extends BaseActivity {


    @OnClick(R.id.btn_close)
    public void onClose(){
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_film_single_maybeyoulike;
    }

    @Override
    protected void onResume() {
        // Each timing call passes this class's fully qualified name and runs before super, so the
        // recorded time precedes the base class's work.
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.film.player.FilmSinglePlayCompletedActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.film.player.FilmSinglePlayCompletedActivity");
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.film.player.FilmSinglePlayCompletedActivity");
        super.onCreate(savedInstanceState);
    }
}

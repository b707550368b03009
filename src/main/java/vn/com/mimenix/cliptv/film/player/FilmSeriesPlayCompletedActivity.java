/*
 * Displays the activity_film_series_play_completed layout with its root RelativeLayout bound by
 * Butter Knife, and records create, start and resume times with Firebase Performance.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class FilmSeriesPlayCompletedActivity extends BaseActivity {
    @BindView(R.id.ll_layout)
    RelativeLayout llLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing is recorded before the base call, as in the other hooks below, keyed by this
        // class name.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.film.player.FilmSeriesPlayCompletedActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_film_series_play_completed;
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.film.player.FilmSeriesPlayCompletedActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.film.player.FilmSeriesPlayCompletedActivity");
        super.onStart();
    }
}

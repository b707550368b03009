/*
 * Offers play and cancel buttons at the end of a video and drives auto-play through events sent
 * with postEvent. When a PLAY_COMPLETED navigation event arrives, handleEvent schedules, after 100
 * ms, the same AUTO_PLAY_NEXT_START event the play button sends at once. Cancel removes that
 * pending run and posts CANCEL_AUTO_PLAY.
 */
package vn.com.mimenix.cliptv.film.player;

import android.os.Bundle;
import android.os.Handler;

import butterknife.BindView;
import butterknife.OnClick;

import com.jesusm.holocircleseekbar.lib.HoloCircleSeekBar;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.event.NavigationEvent;

public class PlayCompletedFragment extends BaseFragment {

    @BindView(R.id.picker) HoloCircleSeekBar circleSeekBar;
    private Handler handler = new Handler();
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @OnClick(R.id.btn_play)
    public void playNext() {
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.AUTO_PLAY_NEXT_START));
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof NavigationEvent) {
            NavigationEvent e = (NavigationEvent) event;
            if (e.getType() == NavigationEvent.NavigationType.PLAY_COMPLETED) {
                // Removing first keeps repeated completion events from queuing more than one
                // auto-play start.
                handler.removeCallbacks(autoPlayRunnable);
                handler.postDelayed(autoPlayRunnable, 100);
            }
        }
    }

    @OnClick(R.id.btn_cancel)
    public void cancelClick() {
        // If cancel comes within the 100 ms window, the pending auto-play is dropped before it
        // fires.
        handler.removeCallbacks(autoPlayRunnable);
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CANCEL_AUTO_PLAY));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_video_play_completed;
    }

}

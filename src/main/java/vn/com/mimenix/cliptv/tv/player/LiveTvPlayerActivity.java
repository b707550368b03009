package vn.com.mimenix.cliptv.tv.player;

import android.os.Bundle;
import android.view.View;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.event.NavigationEvent;

/**
 * Full-screen live channel player: its layout hosts LiveTvPlayerFragment, which reads the channel
 * or programme from this screen's intent extras.
 */
public class LiveTvPlayerActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_live_tv_player;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Like the film player, the full player closes any mini player.
        postEvent(new NavigationEvent(NavigationEvent.NavigationType.CLOSE_MINI_PLAYER));
    }
}

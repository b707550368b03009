package vn.com.mimenix.cliptv.tv.player;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.event.NavigationEvent;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;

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

    /** Zoom without the overlay permission: asks for it, as the film player does. */
    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof UiEvent && ((UiEvent) event).getType() == UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK
                && !FilmPlayerActivity.canDrawOverlays(this))
            FilmPlayerActivity.startOverlayPermission(this, null, 0);
    }

    /** Once the permission is given, the fragment opens the mini window. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && FilmPlayerActivity.canDrawOverlays(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    postEvent(new UiEvent(UiEvent.UiEventType.REQUEST_OVERLAY_PERMISSION_CLICK_OK));
                }
            }, 200);
        }
    }
}

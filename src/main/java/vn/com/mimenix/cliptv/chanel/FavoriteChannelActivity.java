/*
 * Activity that shows the favourite-channel layout and returns true from usesLandscape, leaving
 * everything else to BaseActivity.
 */
package vn.com.mimenix.cliptv.chanel;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class FavoriteChannelActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.favorite_channel_activity;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }


}

/*
 * Hosts the login history screen in the same way as the payment history activity. Orientation
 * follows the device class, the header gets the login history title and a back button, and a
 * LoginHistoryFragment goes into R.id.container. Back finishes the activity, and network need is
 * left to the fragment.
 */
package vn.com.mimenix.cliptv.history;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class LoginHistoryActivity extends BaseActivityWithCast {
    TextView titleView;
    ImageView backButton;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        ClipApplication app = ClipApplication.getInstance();
        // A true result from detectDeviceClass() gives landscape and false gives portrait.
        if (app.detectDeviceClass()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout from getLayoutResId must contain home_title and btn_back, or the calls below
        // throw on a null view.
        titleView = (TextView) findViewById(R.id.home_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView.setText(getString(R.string.login_history_title));
        backButton.setOnClickListener(backClickListener);
        addFragment(new LoginHistoryFragment(), null);
    }

    private void addFragment(Fragment fragment, Bundle args) {
        showFragment(fragment, args, R.id.container);
    }

    @Override
    public void onBackPressed() {
        // Closes the activity outright; the header back button routes here too.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login_history;
    }

    @Override
    protected boolean requiresNetwork() {
        return false;
    }
}

/*
 * Hosts the payment transaction history screen. initData locks the orientation by device class,
 * sets the header title and back button, then places a PaymentHistoryFragment into R.id.container.
 * Back finishes the activity. The activity declares no network requirement, while the fragment
 * declares one.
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

public class HistoryTransactionActivity extends BaseActivityWithCast {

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
        // A true result from detectDeviceClass() selects landscape, and false selects portrait.
        if (app.detectDeviceClass()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // These ids must exist in the layout from getLayoutResId by this point; a missing id
        // leaves titleView or backButton null and the next two calls throw.
        titleView = (TextView) findViewById(R.id.home_title);
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleView.setText(getString(R.string.history_transaction_screen_title));
        backButton.setOnClickListener(backClickListener);
        // Passes no arguments, so the fragment starts with an offset of 0.
        addFragment(new PaymentHistoryFragment(), null);
    }

    private void addFragment(Fragment fragment, Bundle args) {
        showFragment(fragment, args, R.id.container);
    }

    @Override
    public void onBackPressed() {
        // Every back press, including taps on the header back button, closes the whole activity.
        finish();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_transaction_login_history;
    }

    @Override
    protected boolean requiresNetwork() {
        return false;
    }
}

/*
 * Hosts the landscape screen for entering a clip code, with a toolbar whose back and close buttons
 * end the activity. The code field is not bound from the layout; it is handed in through
 * setCodeInput. Each onResume rebuilds focusViews around that field, so touches passing through
 * dispatchTouchEvent go to AppUtils.hideKeyboardOutside with it. The lifecycle overrides also
 * report launcher timings to Firebase Performance.
 */
package vn.com.mimenix.cliptv.payment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.clipvn.home.HomeConstants;

public class ClipCodeActivity extends BaseActivity {
    public Toolbar toolbar;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.home_title)
    TextView mTitle;
    /**
     * Not bound from the layout; setCodeInput assigns it.
     */
    EditText codeEditText;

    /**
     * Views passed to AppUtils.hideKeyboardOutside on every touch. The list is replaced on each
     * onResume.
     */
    private ArrayList<View> focusViews;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_cliptv_code;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Timing is recorded before super.onCreate so it comes ahead of the base class setup.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.payment.ClipCodeActivity");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.payment.ClipCodeActivity");
        super.onStart();
    }



    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close also calls HomeConstants.onClose before finishing, while back only
                // finishes.
                HomeConstants.onClose();
                finish();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnBack.setImageResource(R.drawable.icon_back_new);
        focusViews = new ArrayList<>();
        showTitle(getResources().getString(R.string.clip_screen_title));
        // Only the title is shown in the toolbar; the logo is hidden.
        mLogo.setVisibility(View.GONE);
    }

    public void showTitle(String title) {
        if (mTitle == null)
            return;
        if (mTitle.getVisibility() != View.VISIBLE) {
            mTitle.setVisibility(View.VISIBLE);


        }
        mTitle.setText(String.valueOf(title));
        // setSelected(true) starts marquee scrolling when the layout enables marquee on this
        // TextView.
        mTitle.setSelected(true);
    }


    @Override
    public void onBackPressed() {
        FragmentManager fmManager = getSupportFragmentManager();
        // With zero or one back stack entries the activity closes outright. From two entries up,
        // super pops the top fragment.
        if (fmManager.getBackStackEntryCount() < 2) {
            finish();
        } else
            super.onBackPressed();
    }

    /**
     * Ham su ly su kien cham vao man hinh
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event != null || focusViews != null) {
            AppUtils.hideKeyboardOutside(this, event, focusViews);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setFocusableViews(ArrayList<View> focusableViews) {
        this.focusViews = focusableViews;
    }

    public void clearImageCache() {
        // Empties the current focus view list in place.
        if (focusViews.size() != 0) {
            focusViews.clear();
        }
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.payment.ClipCodeActivity");
        super.onResume();
        ArrayList<View> arrFocusView = new ArrayList<>();
        // The list holds whatever codeEditText is at this moment, so setCodeInput has to run
        // before onResume for the field to be included.
        arrFocusView.add(codeEditText);
        clearImageCache();
        setFocusableViews(arrFocusView);

    }

    public void setCodeInput(EditText codeInput) {
        this.codeEditText = codeInput;
    }
}

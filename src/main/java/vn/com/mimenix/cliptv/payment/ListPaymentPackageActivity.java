/*
 * Runs the landscape package-list payment screen and picks its header from the signed-in account's
 * current package. During initData the toolbar becomes the action bar and the logo is hidden. A
 * package that exists, has a nonzero id and has a code other than "dt" in any letter case gets a
 * "change package" header with a back button. Any other case gets a "subscribe" header with a
 * close button, and both buttons only finish the activity. Fragments are swapped into a container,
 * and each transaction is pushed onto the back stack.
 */
package vn.com.mimenix.cliptv.payment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.PaymentPackage;

public class ListPaymentPackageActivity extends BaseActivity {
    /**
     * The generated binder fills each BindView field from its layout id, so these fields are
     * package-visible rather than private.
     */
    @BindView(R.id.logo)
    ImageView mLogo;

    /**
     * This field is looked up by hand in initData rather than bound, and is then installed as the
     * support action bar.
     */
    public Toolbar toolbar;

    @BindView(R.id.home_title)
    TextView mTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_cast)
    MediaRouteButton btn_cast;

    @Override
    protected int getLayoutResId() {
        return R.layout.payment_activity;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        // clearImageCache only hides the logo when it is showing, which leaves room for the header
        // title.
        clearImageCache();

        // An exception thrown while reading the account's package is only printed, and the header
        // then stays as the layout defines it.
        try {
            PaymentPackage package1 = ClipApplication.account.getCurrentPackage();
            // Example: id 5 with code "DT" lowercases to "dt" and gets the subscribe header, and
            // id 0 gets it whatever its code.
            if (package1 != null &&
                    (package1.getId() != 0 && !package1.getCode().toLowerCase().equals("dt"))) {
                showChangePackageHeader();
            } else {
                showSubscribeHeader();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // The trace timestamp is keyed by this class's full name and is taken before super, so it
        // comes ahead of the base activity's own setup.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity");
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onResume(){
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity");
        super.onResume();
    }
    @Override
    protected void onStart(){
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity");
        super.onStart();
    }
    /**
     * In subscribe mode the close button is the only header button shown, and the cast button is
     * hidden.
     */
    private void showSubscribeHeader() {

        setHeaderTitle(getString(R.string.subscribe_package));
        btnBack.setVisibility(View.GONE);
        btnClose.setVisibility(View.VISIBLE);
        btn_cast.setVisibility(View.GONE);
        btnClose.setImageResource(R.drawable.ic_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * In change mode the back button replaces close, and cast visibility is left as it was.
     */
    private void showChangePackageHeader() {
        setHeaderTitle(getString(R.string.change_package));
        btnBack.setVisibility(View.VISIBLE);
        btnClose.setVisibility(View.GONE);
        btnBack.setImageResource(R.drawable.icon_back_new);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * This overload targets the main container, R.id.container_home.
     */
    public void showFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, R.id.container_home);
    }

    @Override
    public void showFragment(Fragment fragment, Bundle bundle, int containerId) {
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace run even after state is saved, at the risk of
        // losing it on restore. The back-stack entry is named after the fragment class, so Back
        // returns to the previous fragment.
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();

    }

    /**
     * The method returns quietly when the title view is not bound, and String.valueOf turns a null
     * title into the text "null".
     */
    public void setHeaderTitle(String title) {
        if (mTitle == null) {
            return;
        }
        if (mTitle.getVisibility() != View.VISIBLE) {
            mTitle.setVisibility(View.VISIBLE);
        }
        mTitle.setText(String.valueOf(title));
        // The selected state lets a title with marquee ellipsizing scroll.
        mTitle.setSelected(true);
    }

    public void clearImageCache() {
        if (mLogo == null) {
            return;
        }
        if (mLogo.getVisibility() == View.VISIBLE) {
            mLogo.setVisibility(View.GONE);
        }
    }
}

/*
 * Hosts one detail screen chosen by an intent extra. On setup it reads "TYPE_SHOW_DETAIL_SCREEN"
 * and, for "NOTIFY_DETAIL_SCREEN", places a NotifiMenuDetailFragment carrying the
 * "BUNDLE_DETAIL_SCREEN" bundle into R.id.container. Each fragment shown is added to the back
 * stack. Back handling finishes the activity rather than popping the last remaining entry. The
 * header's back button also finishes it, and setTitle replaces the header text.
 */
package vn.com.mimenix.cliptv.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.notify.NotifiMenuDetailFragment;

public class DetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.tv_title_detail)
    TextView tvTitleDetail;

    private Intent intent;
    private String screenType;

    @Override
    protected int getLayoutResId() {
        return R.layout.detail_activity;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // readIntent runs first and may finish the activity, but it only returns from itself, so
        // the listener below is still registered.
        readIntent();
        clearImageCache();
    }

    /**
     * Only registers this activity as the back button's click listener; onClick reacts to it.
     */
    private void clearImageCache() {
        btnBack.setOnClickListener(this);
    }

    private void readIntent() {
        intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        screenType = intent.getExtras().getString("TYPE_SHOW_DETAIL_SCREEN");

        openDetailScreen();
    }

    private void openDetailScreen() {
        // Any type other than "NOTIFY_DETAIL_SCREEN" falls to default and leaves the container
        // without a fragment.
        switch (screenType) {
            case "NOTIFY_DETAIL_SCREEN":
                Bundle bundle = intent.getBundleExtra("BUNDLE_DETAIL_SCREEN");
                showFragment(new NotifiMenuDetailFragment(), bundle);
                break;

            default:
                break;
        }
    }

    public void setTitle(String title) {
        tvTitleDetail.setText(title);
    }

    private void showFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, R.id.container);
    }

    @Override
    public void showFragment(Fragment fragment, Bundle bundle, @IdRes int containerViewId) {
        fragment.setArguments(bundle);
        // Replace swaps the fragment in with a slide animation, and the back-stack entry is named
        // after the fragment class. commitAllowingStateLoss lets the commit run even after state
        // was saved, but it is then dropped if the activity is restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.move_right, R.anim.right_exit)
                .replace(containerViewId, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With only one entry, popping would leave the container blank, so the activity closes
        // instead. With two or more, the default pops back to the previous fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}

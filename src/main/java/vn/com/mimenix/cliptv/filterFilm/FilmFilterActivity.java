/*
 * Hosts the film filter flow in one container, where a filter screen (FilterFilmFragment) and a
 * result screen (FilterFilmResultFragment) are swapped by fragment transactions that use no back
 * stack. A FilterEvent in handleEvent shows the results and sets resultShown. onBackPressed reads
 * resultShown to decide between restoring the results and finishing. Public setters adjust the
 * toolbar buttons and title. While the activity is resumed, a receiver registered through
 * ClipFCMService shows an update dialog for update-version pushes.
 */
package vn.com.mimenix.cliptv.filterFilm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.event.FilterEvent;
import vn.com.mimenix.cliptv.firebase.fcm.ClipFCMService;
import vn.com.mimenix.cliptv.model.Genre;
import vn.com.mimenix.cliptv.model.SlideItem;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.search.SearchActivity;
import vn.com.mimenix.cliptv.util.AppUtils;

public class FilmFilterActivity extends BaseActivity {
    /**
     * Used as the log tag and as the name passed to the start-time traces.
     */
    private static final String TAG = FilmFilterActivity.class.getName();
    @BindView(R.id.btn_cast)
    View btnCast;
    @BindView(R.id.logo)
    ImageView mLogo;
    @BindView(R.id.home_title)
    TextView mTitle;
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_close)
    ImageView btnClose;
    @BindView(R.id.btn_filter_film)
    ImageView btnFilterFilm;
    @BindView(R.id.rootViewFilter)
    LinearLayout rootViewFilter;
    public Toolbar toolbar;
    private List<Genre> genres;
    /**
     * Set to true by the first showResults call and never reset; onBackPressed uses it to choose
     * between finishing and restoring the results.
     */
    private boolean resultShown = false;

    private BroadcastReceiver fcmReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Errors while handling the push are only printed, so removeStickyBroadcast below
            // still runs for every received intent.
            try {
                handleFcmIntent(intent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            removeStickyBroadcast(intent);
        }
    };

    public List<Genre> getGenres() {
        return genres;
    }

    public void setGenres(List<Genre> genres) {
        this.genres = genres;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        toolbar = (Toolbar) findViewById(R.id.toolbar_home);
        setSupportActionBar(toolbar);
        btnFilterFilm.setVisibility(View.VISIBLE);
        btnFilterFilm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The filter button toggles. If the filter screen is showing it acts like back;
                // otherwise any result screen is removed first, because showFilterFragment adds
                // rather than replaces, and then the filter screen is added.
                if (getCurrentFragment() instanceof FilterFilmFragment) {
                    onBackPressed();
                } else {
                    if (getCurrentFragment() instanceof FilterFilmResultFragment) {
                        removeFragment(getCurrentFragment());
                    }
                    showFilterFragment();
                }
            }
        });
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens search on top of this activity without finishing it.
                Intent intent = new Intent(FilmFilterActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        hideLogo();
        // The filter screen is the first content shown.
        showFilterFragment();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.film_filter_activity;
    }

    @Override
    protected boolean usesLandscape() {
        return true;
    }

    public void hideToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.GONE);
    }

    public void showToolbar() {
        if (toolbar != null)
            toolbar.setVisibility(View.VISIBLE);
    }

    /**
     * The argument means hidden, so setCloseVisible(true) sets GONE and false sets VISIBLE; the
     * same holds for the filter and cast setters.
     */
    public void setCloseVisible(boolean hidden) {
        btnClose.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setFilterVisible(boolean hidden) {
        btnFilterFilm.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setBackIcon(int iconId) {
        btnBack.setImageResource(iconId);
    }

    public void setCastVisible(boolean hidden) {
        btnCast.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    private void showFilterFragment() {
        addFragment(new FilterFilmFragment(), null);
    }

    /**
     * add() stacks the fragment over whatever the container holds, while showFragment uses
     * replace(), which first removes everything in the container. commitAllowingStateLoss lets
     * both run after the state is saved, at the cost of losing the change if the activity is
     * recreated.
     */
    public void addFragment(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.container_home, fragment).commitAllowingStateLoss();
    }

    public void replaceFragment(Fragment fragment, Bundle bundle) {
        showFragment(fragment, bundle, R.id.container_home);
    }

    /**
     * Returns the fragment most recently added to the container, so after add() it is the top one.
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.container_home);
    }

    public void removeFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    @Override
    public void showFragment(Fragment fragment, Bundle bundle, int containerId) {
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void setTitleText(String title) {
        if (mTitle == null) {
            return;
        }
        if (!(mTitle.getVisibility() == View.VISIBLE)) {
            mTitle.setVisibility(View.VISIBLE);
        }
        // String.valueOf shows a null title as the text "null"; setSelected(true) is what lets a
        // marquee-ellipsized TextView scroll.
        mTitle.setText(String.valueOf(title));
        mTitle.setSelected(true);
    }

    public void hideLogo() {
        if (mLogo == null) {
            return;
        }
        if (mLogo.getVisibility() == View.VISIBLE) {
            mLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Nothing is put on the back stack. The filter screen is removed, and the activity
        // finishes unless results were shown, which then come back (the filter button took them
        // away). From the results the activity finishes.
        if (getCurrentFragment() instanceof FilterFilmFragment) {
            removeFragment(getCurrentFragment());
            if (!resultShown) {
                finish();
            } else {
                showResults();
            }
        } else {
            finish();
        }
    }

    @Override
    public void handleEvent(Object event) {
        super.handleEvent(event);
        if (event instanceof FilterEvent) {
            FilterEvent filterEvent = (FilterEvent) event;
            showResults();
        }
    }

    /**
     * Replacing clears the filter screen from the container, and the flag records that results now
     * exist.
     */
    private void showResults() {
        resultShown = true;
        replaceFragment(new FilterFilmResultFragment(), null);
    }

    @Override
    protected void onPause() {

        // The receiver is registered in onResume and unregistered here. If unregistering throws
        // IllegalArgumentException, the field is set to null so later pauses skip the call.
        try {
            if (fcmReceiver != null)
                unregisterReceiver(fcmReceiver);
        } catch (IllegalArgumentException e) {
            Log.i(TAG, "epicReciver is already unregistered");
            fcmReceiver = null;
        }
        super.onPause();
    }

    private void handleFcmIntent(Intent intent) {

        // The push data is a Bundle under EXTRA_UPDATE_VERSION that holds a SlideItem under
        // "clip_data"; with no bundle nothing happens.
        Bundle message = intent.getBundleExtra(ClipFCMService.EXTRA_UPDATE_VERSION);

        if (message != null) {
            try {
                SlideItem slideItem = (SlideItem) message.getSerializable("clip_data");
                // An item with id 0 is ignored unless it is UPDATE_VERSION. The dialog opens only
                // for UPDATE_VERSION with a non-empty title, and any exception, such as a missing
                // item or a null title, is printed.
                if (slideItem.getId() == 0 && slideItem.getType() != Type.UPDATE_VERSION) {
                    return;
                }

                if (slideItem.getType() == Type.UPDATE_VERSION && !slideItem.getTitle().isEmpty()) {
                    AppUtils.showUpdateDialog(slideItem.getTitle(), this);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Firebase Performance start-time marks are recorded before super in onCreate, onStart and
        // onResume.
        AppStartTrace.setLauncherActivityOnCreateTime(TAG);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime(TAG);
        super.onResume();
        // Registered after super.onResume, matching the unregister in onPause.
        ClipFCMService.registerNotifyReceiver(this, fcmReceiver);
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime(TAG);
        super.onStart();
    }
}

/*
 * Activity that inflates its layout, installs its toolbar as the action bar with the up arrow
 * shown, and finishes when the toolbar's navigation icon is tapped. Each lifecycle method records
 * its time with the Firebase performance start trace before calling super.
 */
package vn.com.mimenix.cliptv.player;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.google.firebase.perf.metrics.AppStartTrace;

import vn.com.mimenix.cliptv.R;

/**
 * Static screen with a toolbar and its text (why playback stopped); back navigation simply finishes it.
 */
public class OtherIpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.cliptv.player.OtherIpActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_ip);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        // The action bar is non-null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.cliptv.player.OtherIpActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.cliptv.player.OtherIpActivity");
        super.onStart();
    }
}

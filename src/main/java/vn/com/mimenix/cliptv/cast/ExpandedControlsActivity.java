package vn.com.mimenix.cliptv.cast;

import android.os.Bundle;
import android.view.View;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

/**
 * Opened by the players once a cast device reports the loaded media: the screen of a running
 * cast session, closed with its back button.
 */
public class ExpandedControlsActivity extends BaseActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

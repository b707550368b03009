package vn.com.mimenix.cliptv.payment.termsofuse;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;

public class TermsOfUseActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageView btn_back;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_empty;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        btn_back.setOnClickListener(v -> {
            finish();
        });
        tv_title.setText("Terms of use");
        Bundle bundle = new Bundle();
        // The key must match the one TermsOfUseFragment reads. accessToken holds the terms' HTML
        // that Home fetched, and whether it is empty decides if the fragment shows that HTML or
        // loads the terms page's URL.
        bundle.putString("url webview", ClipApplication.accessToken.isEmpty() ? getString(R.string.url_quyche) : ClipApplication.accessToken);
        bundle.putInt("page about",1);
        showFragment(new TermsOfUseFragment(), bundle, R.id.container);
    }

    /**
     * Returns whatever fragment is in the container. The fragment checks its type before retrying
     * a load.
     */
    public Fragment clearImageCache() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    
}

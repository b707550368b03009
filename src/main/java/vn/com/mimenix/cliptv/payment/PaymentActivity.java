/*
 * Inflates the shared payment layout and leaves initData empty, so this class adds no setup of its
 * own.
 */
package vn.com.mimenix.cliptv.payment;

import android.os.Bundle;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;

public class PaymentActivity extends BaseActivity {


    @Override
    protected int getLayoutResId() {
        return R.layout.payment_activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }
}

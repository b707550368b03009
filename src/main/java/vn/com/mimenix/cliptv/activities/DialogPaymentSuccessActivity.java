/*
 * Shows a payment-success message and sends the user back to the home menu. On setup it requests
 * the profile, stores the returned account in ClipApplication.account and builds a message from
 * the current package name and AppUtils' expiry date. If the request fails or returns a non-zero
 * code, the message view is hidden instead. Both the back key and the home button post a
 * CLICK_ITEM_MENU MenuItemEvent for a home CategoryItem before the activity closes.
 */
package vn.com.mimenix.cliptv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.MenuItemEvent;
import vn.com.mimenix.cliptv.util.AppUtils;
import vn.com.mimenix.cliptv.home.category.CategoryItem;
import vn.com.mimenix.cliptv.home.viewholder.ItemClipCategoryContent;
import vn.com.mimenix.cliptv.model.Account;

public class DialogPaymentSuccessActivity extends BaseActivity {

    @BindView(R.id.btnBackHome)
    Button btnBackHome;
    @BindView(R.id.tv_message)
    TextView tvMessage;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_payment_success_activity;
    }

    @Override
    public void onBackPressed() {
        clearImageCache();
        // This is the same home item the button builds, and it is posted before super closes the
        // activity.
        CategoryItem homeItem = new CategoryItem();
        homeItem.setTitle(getString(R.string.home));
        homeItem.setContentHolder(ItemClipCategoryContent.MenuItemType.HOME_PAGE);
        postEvent(new MenuItemEvent(MenuItemEvent.MenuEventType.CLICK_ITEM_MENU, homeItem));
        super.onBackPressed();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        clearImageCache();
        btnBackHome.setOnClickListener(homeClickListener);
    }

    /**
     * As a field initializer this runs at construction, before initData, so the listener already
     * exists when it is attached.
     */
    private View.OnClickListener homeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CategoryItem homeItem = new CategoryItem();
            homeItem.setTitle(getString(R.string.home));
            homeItem.setContentHolder(ItemClipCategoryContent.MenuItemType.HOME_PAGE);
            postEvent(new MenuItemEvent(MenuItemEvent.MenuEventType.CLICK_ITEM_MENU, homeItem));
            clearImageCache();
            finish();
        }
    };

    /**
     * Only starts the profile request in showAccountMessage.
     */
    private void clearImageCache() {
        showAccountMessage();
    }

    private void showAccountMessage() {
        // Reloads the profile and shows the purchased package with its expiry date
        new ApiRequest.Builder()
                .observable(endPoints.profile())
                .callback(new ApiRequest.ApiCallback<VegaObject<Account>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(VegaObject<Account> data) {
                        // Code 0 marks success. A null response or any other code hides the
                        // message.
                        if (data != null && data.getCode() == 0) {
                            ClipApplication.account = data.getData();

                            // Any exception while building the text, such as a null current
                            // package, is printed and leaves the layout's own text in place.
                            try {
                                AppUtils.getExpiredDate();

                                // The text takes the form "<pay> <package name> <success>", then a
                                // newline, "<expires_time><expiry date>. ", another newline, then
                                // the slogan string.
                                String message = getString(R.string.pay) +
                                        " " +
                                        ClipApplication.account.getCurrentPackage().getName() + " " + getString(R.string.success)
                                        + "\n" + getString(R.string.expires_time) + AppUtils.getExpiredDate() + ". " + "\n" + getString(R.string.slogan_clip);

                                tvMessage.setText(message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            tvMessage.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Network or parse failures also hide the message rather than leaving
                        // stale text.
                        throwable.printStackTrace();
                        tvMessage.setVisibility(View.GONE);
                    }
                })
                .context(this)
                .execute();
    }
}

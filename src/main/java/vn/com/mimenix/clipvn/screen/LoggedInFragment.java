/*
 * Shows the logged-in account's name from AppState and closes the hosting activity when the
 * continue button is pressed.
 */
package vn.com.mimenix.clipvn.screen;

import android.view.View;
import android.widget.TextView;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;

/** Shown after a login when the app asks for it: who is logged in, and a button back to the app. */
public class LoggedInFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.logged_in_fragment_clipvn;
    }

    @Override
    protected void initViews() {
        VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
        // With no account, the name view keeps its layout text. Otherwise the full name is shown,
        // and the account name is used when the full name is null or empty.
        if (account != null) {
            ((TextView) rootView.findViewById(R.id.logged_in_name)).setText(
                    account.mFullName != null && !account.mFullName.isEmpty() ? account.mFullName : account.mName);
        }
        rootView.findViewById(R.id.logged_in_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends the whole activity rather than going back one screen.
                activity.finish();
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.account_controler);
    }
}

/*
 * Fills the account tab from the AppState account and wires three buttons to the editing screens,
 * each shown as the new root. UpdateInfoFragment reuses all of it under another title.
 */
package vn.com.mimenix.clipvn.screen;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;

/** The account screen's first tab: the account's details, with the buttons that change them. */
public class MainFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.main_fragment_clipvn;
    }

    @Override
    protected void initViews() {
        VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
        // Without an account, both the text fields and the buttons are left as the layout made
        // them, so no button responds.
        if (account == null) return;
        text(R.id.main_name, account.mName);
        text(R.id.main_nickname, account.mNickName);
        text(R.id.main_phone, account.mMobile);
        text(R.id.main_email, account.mEmail);
        rootView.findViewById(R.id.main_update_phone).setOnClickListener(open(false));
        rootView.findViewById(R.id.main_update_email).setOnClickListener(open(true));
        rootView.findViewById(R.id.main_update_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showFragmentAsRoot(new UpdateNicknameFragment(), null);
            }
        });
    }

    /**
     * Both phone and email editing open UpdatePhoneFragment; the bundle flag tells it which, true
     * for email and false for phone.
     */
    private View.OnClickListener open(final boolean email) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("send email or phone number", email);
                activity.showFragmentAsRoot(new UpdatePhoneFragment(), bundle);
            }
        };
    }

    /**
     * Null values are shown as empty text rather than being passed to setText.
     */
    private void text(int id, String value) {
        ((TextView) rootView.findViewById(id)).setText(value == null ? "" : value);
    }
}

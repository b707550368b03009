/*
 * Validates the typed name and passwords, shows a loading view, fetches the request time, then
 * sends an ApiRequest of type 1 carrying the name, the encrypted password and that time.
 * GameLoginFragment, ZenLoginFragment and the music registration screens reuse it unchanged.
 */
package vn.com.mimenix.clipvn.screen;

import android.view.View;
import android.widget.EditText;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.ApiRequest;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

/**
 * Registers an account (name and password, typed twice); the account service opens it and logs it in
 * as a login would.
 */
public class RegisterFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.register_fragment_clipvn;
    }

    @Override
    protected void initViews() {
        final EditText username = (EditText) rootView.findViewById(R.id.et_register_username);
        final EditText password = (EditText) rootView.findViewById(R.id.et_register_password);
        final EditText again = (EditText) rootView.findViewById(R.id.et_register_password_again);
        rootView.findViewById(R.id.btn_register_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so spaces around a name or password are never sent.
                final String name = username.getText().toString().trim();
                final String pass = password.getText().toString().trim();
                if (name.isEmpty()) {
                    showMessage(getString(R.string.username_empty));
                    return;
                }
                // An empty password and a mismatch show the same message. The confirmation is
                // trimmed too, so "abc " matches "abc".
                if (pass.isEmpty() || !pass.equals(again.getText().toString().trim())) {
                    showMessage(getString(R.string.login_error_pass));
                    return;
                }
                activity.showLoading(getString(R.string.loading_please), null);
                // The request needs a time from the network helper, so it is built inside this
                // callback, not on the click.
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        ApiRequest request = new ApiRequest(activity);
                        request.setType(1);
                        request.setUsername(name);
                        // Only the encrypted password is handed to the request.
                        request.setPassword(CryptoUtil.encryptPassword(pass));
                        request.setTimestamp(time);
                        request.send();
                    }
                });
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.register_clipvn);
    }
}

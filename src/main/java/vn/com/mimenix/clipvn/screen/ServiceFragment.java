/*
 * Takes an account name, shows a loading view, fetches the request time and sends a
 * ForgotPasswordRequest, then reports the outcome. MusicLoginFragment reuses it unchanged. Each
 * callback path hides the loading view before showing anything.
 */
package vn.com.mimenix.clipvn.screen;

import android.view.View;
import android.widget.EditText;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.ForgotPasswordRequest;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/** "Forgot password" of the login screen: sends the account name to the account service. */
public class ServiceFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.forgot_password_fragment_clipvn;
    }

    @Override
    protected void initViews() {
        final EditText input = (EditText) rootView.findViewById(R.id.et_forgot_username);
        rootView.findViewById(R.id.btn_forgot_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String username = input.getText().toString().trim();
                // Empty or blank input stops here with a message and no request.
                if (username.isEmpty()) {
                    showMessage(getString(R.string.username_empty));
                    return;
                }
                activity.showLoading(getString(R.string.loading_please), null);
                // The request is built only once the time arrives, since its request time comes
                // from this callback.
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        // A new request object is made for each click, so nothing is kept between
                        // tries.
                        ForgotPasswordRequest request = new ForgotPasswordRequest(activity);
                        request.setUsername(username);
                        request.setRequestTime(time);
                        request.setListener(new PaymentCallback() {
                            @Override
                            public void onError(String message) {
                                activity.hideLoading();
                                // This path receives only a message, with no status, so a fixed
                                // -404 is shown with it; AvatarUploadTask uses the same code.
                                showApiError(-404, message);
                            }

                            @Override
                            public void onResult(boolean success, ApiError item, JsonResponse response) {
                                activity.hideLoading();
                                if (success) {
                                    // On success the server's text arrives in errorMessage, which
                                    // is shown as the dialog's message.
                                    activity.showMessageDialog(response.errorMessage);
                                } else {
                                    // Failures show the answer's own status and message.
                                    showApiError(response.status, response.errorMessage);
                                }
                            }
                        });
                        request.execute();
                    }
                });
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.forgot_password_clipvn);
    }
}

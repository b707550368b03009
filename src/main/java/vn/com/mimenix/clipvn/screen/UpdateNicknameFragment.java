/*
 * Checks the typed nickname, shows a loading view, fetches the request time, and sends the
 * nickname through UpdatePhoneRequest with the action "update nickname". MainFragment opens it as
 * the new root.
 */
package vn.com.mimenix.clipvn.screen;

import android.view.View;
import android.widget.EditText;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.api.UpdatePhoneRequest;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

/** Sets the account's nickname (asked for after a social login of a ZenID account without one). */
public class UpdateNicknameFragment extends NativeFragmentBase {

    @Override
    protected int getLayoutId() {
        return R.layout.update_nickname_fragment_clipvn;
    }

    @Override
    protected void initViews() {
        final EditText input = (EditText) rootView.findViewById(R.id.et_nickname);
        rootView.findViewById(R.id.btn_update_nickname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String nickname = input.getText().toString().trim();
                // A blank nickname stops with a message before any loading view or request.
                if (nickname.isEmpty()) {
                    showMessage(getString(R.string.nickname_empty_clipvn));
                    return;
                }
                activity.showLoading(getString(R.string.loading_please), null);
                // The request is built inside the time callback because its request time comes
                // from there.
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        UpdatePhoneRequest request = new UpdatePhoneRequest(activity);
                        // Requires AppState to hold an account at this point; a null identity card
                        // is sent as an empty string.
                        String card = AppState.getInstance().vegaIdAccount.mIdentity_Card;
                        request.setIdentityCard(card != null ? card : "");
                        request.setRequestTime(time);
                        // The phone-update request also serves the nickname: this action string
                        // selects it, and setInput carries the new value.
                        request.setAction("update nickname");
                        request.setInput(nickname);
                        request.send();
                    }
                });
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.update_nickname_clipvn);
    }
}

/*
 * Shows the device id, push registration token and app version in HomeActivity, and lets the user
 * copy the id or the token to the clipboard through a confirmation dialog. initData pushes the
 * screen title, fills the text views and then attaches tap listeners. onDestroyView pops the title
 * and hides the close button that onResume shows.
 */
package vn.com.mimenix.cliptv.home.mobi;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vn.mimenix.base.prefs.PackageInfoUtils;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.home.HomeActivity;
import vn.com.mimenix.projectbase.gcm.GcmPrefs;
import com.vn.mimenix.base.prefs.DeviceIds;

public class DeviceInfoFragment extends BaseFragment {

    private LinearLayout deviceIdLayout;
    private LinearLayout tokenLayout;
    private TextView deviceIdText, tokenText, versionText;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_infor_device;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Returns before super.initData when not attached, since the title, strings and views
        // below all need the activity.
        if (!isAdded())
            return;
        super.initData(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).pushTitle(getString(R.string.info_device));
        }
        // bindViews must run before setupCopyListeners, which uses the layouts it assigns;
        // otherwise those fields are still null.
        bindViews();
        setupCopyListeners();
    }

    @Override
    public void onDestroyView() {
        // Pops the title pushed in initData.
        if (getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).popTitle();
        }
        ((HomeActivity) getActivity()).setCloseVisible(false);
        super.onDestroyView();
    }

    private void setupCopyListeners() {
        // Tapping the row opens a dialog. Its negative button, labelled done, copies the text, and
        // its neutral cancel button does nothing. The id is read when done is clicked and trimmed
        // of surrounding spaces.
        deviceIdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.title_copy)).setMessage(getString(R.string.message_copy))
                        .setNegativeButton(getString(R.string.done), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Copied Text", deviceIdText.getText().toString().trim());
                                myClipboard.setPrimaryClip(myClip);
                            }
                        }).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });

        // Same flow for the token row, with its own message and clip label.
        tokenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.title_copy)).setMessage(getString(R.string.message_copy_token))
                        .setNegativeButton(getString(R.string.done), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(getActivity().CLIPBOARD_SERVICE);
                                ClipData myClip = ClipData.newPlainText("Copied Text1", tokenText.getText().toString().trim());
                                myClipboard.setPrimaryClip(myClip);
                            }
                        }).setNeutralButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        });
    }

    private void bindViews() {
        deviceIdLayout = (LinearLayout) rootView.findViewById(R.id.linear_device_id);
        tokenLayout = (LinearLayout) rootView.findViewById(R.id.linear_token_notify);
        deviceIdText = (TextView) rootView.findViewById(R.id.device_id);
        tokenText = (TextView) rootView.findViewById(R.id.token_notify);
        versionText = (TextView) rootView.findViewById(R.id.version);
        // The id comes from DeviceIds and the token from GcmPrefs; both are shown exactly as
        // returned.
        String deviceid = DeviceIds.getDeviceId(getActivity());
        deviceIdText.setText(deviceid);
        String versionName = PackageInfoUtils.getVersionName(getActivity(), getActivity().getPackageName());
        // Only versionText is null-checked, so this row is treated as optional. The name gets a v
        // prefix, e.g. 2.3 becomes v2.3.
        if (versionText != null)
            versionText.setText("v" + versionName);
        tokenText.setText(GcmPrefs.getRegistrationId(getActivity()));
    }

    @Override
    public void onResume() {
        // Shown on every resume; onDestroyView hides it again.
        super.onResume();
        ((HomeActivity) getActivity()).setCloseVisible(true);
    }
}

package vn.com.mimenix.cliptv.customview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.StreamingData401;

/**
 * Dialog for a stream refused with 409 (the account already streams elsewhere). It opens as soon
 * as it is made and shows the server's message, one button per offered package and a button to
 * play here anyway. Each button closes the dialog, then calls onPackageSelected with its package
 * or onForcePlayClick.
 */
public abstract class StreamConflictDialog {
    private final AlertDialog dialog;

    public StreamConflictDialog(Activity activity, String message, StreamingData401 data) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        TextView text = new TextView(activity);
        text.setText(message != null ? message : (data != null ? data.getMessage() : null));
        content.addView(text);
        dialog = new AlertDialog.Builder(activity)
                .setView(content)
                .setPositiveButton(R.string.stream_conflict_force_play, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onForcePlayClick();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        if (data != null && data.getPackages() != null) {
            for (final StreamingData401.Package pkg : data.getPackages()) {
                Button button = new Button(activity);
                button.setText(pkg.getPrice_display() != null ? pkg.getName() + " - " + pkg.getPrice_display() : pkg.getName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        onPackageSelected(pkg);
                    }
                });
                content.addView(button);
            }
        }
        if (!activity.isFinishing()) dialog.show();
    }

    public abstract void onForcePlayClick();

    public abstract void onPackageSelected(StreamingData401.Package archive);
}

/*
 * Asks for the draw-over-other-apps permission and, once it is held, shows the floating button
 * window, then closes. onCreate calls requestOverlayPermission. If the permission is already held,
 * the window is shown at once. If not, the overlay settings page opens, and onActivityResult
 * re-checks the permission and passes the answer to onRequestPermissionsResult. The shared
 * AppState flag overlayGranted keeps both paths from showing the window a second time.
 */
package vn.com.mimenix.clipvn.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.firebase.perf.metrics.AppStartTrace;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.floating.FloatingButton;

import wei.mark.standout.StandOutWindow;

public class RequestPermissionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Records launch timing for Firebase Performance; onStart and onResume pass the same
        // activity name.
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.clipvn.home.RequestPermissionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);

        requestOverlayPermission();
    }

    /**
     * Settings.canDrawOverlays and the overlay settings page need API 23, hence the target
     * annotation. The overlay permission is never given through the runtime permission dialog.
     */
    @TargetApi(23)
    private void requestOverlayPermission() {
        // The boolean is mapped to the runtime-permission constants so this check matches the
        // grant results compared later.
        int permissionState = Settings.canDrawOverlays(this) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }else {
            // overlayGranted lives on the AppState singleton, so a window shown earlier in the
            // process is not shown again; 0 is the window id passed to StandOutWindow.
            if(!AppState.getInstance().overlayGranted){
                StandOutWindow.show(this, FloatingButton.class, 0);
                finish();
            }
            AppState.getInstance().overlayGranted = true;
        }

        // Request code 1 is the one onRequestPermissionsResult handles; onActivityResult hands it
        // the settings page's answer.
        if (!listPermissionsNeeded.isEmpty())
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 1);
    }

    @TargetApi(23)
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings page's result code does not say whether the switch was turned on, so
        // canDrawOverlays is queried again after returning.
        int permissionState = Settings.canDrawOverlays(this) ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        // Example: if the user enabled the switch, this passes {SYSTEM_ALERT_WINDOW} with
        // {PERMISSION_GRANTED}, and request code 1 then shows the window.
        onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, new int[]{permissionState});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // With the arrays built in onActivityResult this loop runs exactly once.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("open permission", permissions[i].toString());

                        if(!AppState.getInstance().overlayGranted){
                            StandOutWindow.show(RequestPermissionActivity.this, FloatingButton.class, 0);
                        }
                        AppState.getInstance().overlayGranted = true;
                    }
                }
            }
            break;
            default: {
                // Other request codes are left to the framework's handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // Runs for every request code, granted or denied, so the activity closes after one round.
        finish();
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("vn.com.mimenix.clipvn.home.RequestPermissionActivity");
        super.onResume();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("vn.com.mimenix.clipvn.home.RequestPermissionActivity");
        super.onStart();
    }
}

/*
 * Asks for the overlay (SYSTEM_ALERT_WINDOW) permission at launch. Once that permission is held,
 * it shows the StandOutWindow FloatingButton with id 0 and closes itself. The shared
 * AppState.overlayGranted flag stops the button from being shown a second time once a grant has
 * been recorded. Each lifecycle override first records its start-up moment with Firebase
 * AppStartTrace under this class's name.
 */
package vn.com.mimenix.clipvn.home;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.os.Bundle;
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
        AppStartTrace.setLauncherActivityOnCreateTime("vn.com.mimenix.clipvn.home.RequestPermissionActivity");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_permission);

        requestOverlayPermission();
    }

    @TargetApi(23)
    private void requestOverlayPermission() {
        // checkSelfPermission needs API 23, which is why @TargetApi is set. Its result decides
        // between asking the user and showing the button straight away.
        int permissionState = checkSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }else {
            // finish() only schedules the close, so the flag below is still set during this same
            // call.
            if(!AppState.getInstance().overlayGranted){
                StandOutWindow.show(this, FloatingButton.class, 0);
                finish();
            }
            AppState.getInstance().overlayGranted = true;
        }

        // Request code 1 routes the answer to the case 1 branch of onRequestPermissionsResult.
        if (!listPermissionsNeeded.isEmpty())
            requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // grantResults is read in step with permissions. Each granted entry shows the
                // button only while overlayGranted is still false, so the button appears once at
                // most.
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
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
        // This runs for every request code, so the activity closes whether the permission was
        // granted or denied.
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

/*
 * Base activity that sets the stored app language and the optional orientation lock before the
 * superclass's onCreate runs. It shows a no-connection fragment when the device is offline and
 * clears the Fresco image caches on destroy. A stateSaved flag is set in onSaveInstanceState and
 * cleared in onResume, and showFragment uses it to skip fragment transactions in between.
 */
package vn.com.mimenix.cliptv.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.vn.mimenix.base.prefs.NetworkUtils;
import com.vn.mimenix.base.ui.VegaActivity;

import java.util.Locale;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.api.EndPoints;

public abstract class BaseActivity extends VegaActivity {

  /**
   * True from onSaveInstanceState until the next onResume; while it is true, showFragment does
   * nothing.
   */
  public boolean stateSaved = false;

  /**
   * Taken from the application's lazily created shared EndPoints when the activity is constructed.
   */
  protected EndPoints endPoints = ClipApplication.getEndPoints();

  /**
   * Replace a fragment in a viewGroup
   *
   * @param fragment the fragment to replace
   * @param args the arguments in bundle, can be null
   * @param vegaContentId the view id of a ViewGroup
   */
  public void showFragment(Fragment fragment, Bundle args, int vegaContentId) {
    // After state is saved, or while finishing or destroyed, the fragment is dropped silently
    // rather than queued for later.
    if (!stateSaved && !isFinishing() && !isDestroyed()) {
      fragment.setArguments(args);
      // The back stack entry is named after the fragment's class name.
      getSupportFragmentManager()
          .beginTransaction()
          .replace(vegaContentId, fragment)
          .addToBackStack(fragment.getClass().getName())
          .commitAllowingStateLoss();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    stateSaved = false;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    stateSaved = true;
  }

  public void showContent() {
    removeFragment(R.id.vega_content);
  }

  @Override
  public int getLoadingResId() {
    return R.drawable.cliptv_loading;
  }

  protected boolean requiresNetwork() {
    return true;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    // Subclasses return false from requiresNetwork to skip the offline check.
    if (requiresNetwork()) {
      if (!NetworkUtils.isNetworkAvailable(this)) {
        NoConnectionFragment noConnectionFragment = new NoConnectionFragment();
        addFragment(noConnectionFragment, null, R.id.vega_content);
        hideLoading();
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    Log.e("Activity", "Current activity :" + this.getClass().getSimpleName());

    // Only subclasses that return true here get a lock: large or xlarge screens become landscape
    // and all others portrait.
    if (usesLandscape()) {
      boolean is10Inch = ClipApplication.getInstance().detectDeviceClass();
      if (is10Inch) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // ClipApplication.language stays empty until the application's onCreate reads it from
    // preferences. The locale is pushed into the base context before super.onCreate.
    String languageToLoad = ClipApplication.language;
    Locale locale = new Locale(languageToLoad);
    Locale.setDefault(locale);
    Configuration config = new Configuration();
    config.locale = locale;
    getBaseContext()
        .getResources()
        .updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    super.onCreate(savedInstanceState);
  }

  protected boolean usesLandscape() {
    return false;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Every destroyed activity clears the whole Fresco cache, not only this activity's images.
    clearImageCache();
  }

  private void clearImageCache() {
    ImagePipeline imagePipeline = Fresco.getImagePipeline();
    imagePipeline.clearCaches();
  }
}

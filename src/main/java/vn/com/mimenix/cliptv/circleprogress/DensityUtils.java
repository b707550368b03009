package vn.com.mimenix.cliptv.circleprogress;

import android.content.res.Resources;

public final class DensityUtils {
  // the added 0.5 rounds to nearest when the caller truncates to int
  public static float dpToPx(Resources resources, float dp) {
    // Example: 10dp at density 2.0 gives 20.5, which truncates to 21.
    return dp * resources.getDisplayMetrics().density + 0.5f;
  }

  public static float spToPx(Resources resources, float sp) {
    return sp * resources.getDisplayMetrics().scaledDensity;
  }
}

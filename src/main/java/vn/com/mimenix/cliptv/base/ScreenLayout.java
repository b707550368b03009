/*
 * Turns ClipApplication.getInstance().getStartedCount() into layout heights and spacings in
 * pixels, and reads it again on every call. The direct getters choose between two formulas by
 * detectDeviceClass(). The Context methods reach those getters through getInstance() and add
 * dimension resources to their results. The int getters multiply before they divide and truncate
 * at each division.
 */
package vn.com.mimenix.cliptv.base;

import android.content.Context;

import vn.com.mimenix.cliptv.R;

/**
 * Pixel sizes derived from ClipApplication.getInstance().getStartedCount() and scaled against
 * designWidth. A true detectDeviceClass() always gives the smaller of each pair of sizes.
 */
public class ScreenLayout {
    private int screenWidth, screenHeight;
    private static ScreenLayout instance;
    // reference width that the fixed pixel sizes below are scaled from
    private int designWidth;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ScreenLayout getInstance() {
        if (instance == null) {
            instance = new ScreenLayout();
        }
        return instance;
    }

    public ScreenLayout() {
        designWidth = 624;
        screenWidth = ClipApplication.getInstance().getStartedCount();
        screenHeight = ClipApplication.getInstance().getResumedCount();
    }

    /**
     * Example: 1248 gives 1248*220/624 = 440, or 440/2 = 220 when detectDeviceClass() is true.
     */
    public int getSpacingUnit() {
        if (ClipApplication.getInstance().detectDeviceClass()){
            return ClipApplication.getInstance().getStartedCount() * 220 / designWidth / 2;
        } else {
            return ClipApplication.getInstance().getStartedCount() * 220 / designWidth;
        }
    }

    public int getScreenWidth() {
        return ClipApplication.getInstance().getStartedCount();
    }

    public int getDisplayWidth() {
        return ClipApplication.getInstance().getStartedCount();
    }

    /**
     * For 1080 the true branch gives 1080/4.3 ≈ 251.16. The other branch first divides as ints,
     * 1080/5 = 216, then 216*2.3 = 496.8, so inputs from 1080 to 1084 give the same height.
     */
    public double getLargeCardHeight() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return ClipApplication.getInstance().getStartedCount() / 4.3;
        } else {
            return ClipApplication.getInstance().getStartedCount() / 5 * 2.3;
        }
    }

    /**
     * For 1080: 1080/4.1 ≈ 263.41, or else int 1080/5 = 216 times 3 = 648.0.
     */
    public double getBannerHeight() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return ClipApplication.getInstance().getStartedCount() / 4.1;
        } else {
            return ClipApplication.getInstance().getStartedCount() / 5 * 3;
        }

    }

    /**
     * Takes a 21:9 share of the banner height and adds a two-line text height and the gap between
     * lists; a banner of 648.0 gives 648/21*9 ≈ 277.71 before the additions.
     */
    public double getWideItemHeight(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.height_edittext_2_line);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        return getInstance().getBannerHeight() / 21 * 9 + height_text + margin;
    }

    /**
     * Uses a 16:9 share of the large card: 496.8/16*9 = 279.45, plus the same two dimensions.
     */
    public double getItemHeight(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.height_edittext_2_line);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        return getInstance().getLargeCardHeight() / 16 * 9 + height_text + margin;
    }

    /**
     * getItemHeight without the gap between lists.
     */
    public double getItemHeightWithLine(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.height_edittext_2_line);
        return getInstance().getLargeCardHeight() / 16 * 9 + height_text;
    }

    /**
     * Uses twice margin_mini in place of the text height.
     */
    public double getItemHeightWithMini(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.margin_mini) * 2;
        return getInstance().getLargeCardHeight() / 16 * 9 + height_text;
    }

    /**
     * getItemHeightWithMini plus the gap between lists.
     */
    public double getItemHeightWithMiniAndGap(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.margin_mini) * 2;
        int height_between = context.getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        return getInstance().getLargeCardHeight() / 16 * 9 + height_text + height_between;
    }

    /**
     * Int math drops the odd pixel: a spacing unit of 441 gives 441/2 = 220, then 660.
     */
    public int getRowHeight(Context context) {
        int height_text = context.getResources().getDimensionPixelSize(R.dimen.height_edittext_2_line);
        int margin = context.getResources().getDimensionPixelSize(R.dimen.margin_between_recyclerviews);
        return getInstance().getSpacingUnit() / 2 * 3 + height_text + margin;
    }

    /**
     * For 1080: 9720/21 = 462 or 9720/16 = 607, both truncated.
     */
    public int getVideoHeight() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return ClipApplication.getInstance().getStartedCount() * 9 / 21;
        } else {
            return ClipApplication.getInstance().getStartedCount() * 9 / 16;
        }

    }

    /**
     * For 1248: 1248*456/624 = 912, or 912/3 = 304 when detectDeviceClass() is true.
     */
    public int getSmallPosterHeight() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return ClipApplication.getInstance().getStartedCount() * 456 / designWidth / 3;
        } else {
            return ClipApplication.getInstance().getStartedCount() * 456 / designWidth;
        }

    }

    /**
     * For 1248: 1248*257/624 = 514, or 514/3 = 171 after truncation.
     */
    public int getPosterHeight() {
        if (ClipApplication.getInstance().detectDeviceClass()) {
            return ClipApplication.getInstance().getStartedCount() * 257 / designWidth / 3;
        } else {
            return ClipApplication.getInstance().getStartedCount() * 257 / designWidth;
        }

    }
}

/*
 * Loads a font file from the app's assets and writes it, through reflection, into the static
 * Typeface field named by the caller, so later reads of that field return the custom font. If the
 * field is missing or cannot be set, the stack trace is printed and the field keeps its old value.
 */
package vn.com.mimenix.cliptv.util;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

public class TypefaceOverrider {

    public static void overrideFont(Context context, String defaultFontNameToOverride, String customFontFileNameInAssets) {
        Typeface customFontTypeface = Typeface.createFromAsset(context.getAssets(), customFontFileNameInAssets);
        setTypefaceField(defaultFontNameToOverride, customFontTypeface);
    }

    // Replaces a static Typeface field (e.g. a default font) through reflection
    protected static void setTypefaceField(String defaultFontNameToOverride, Typeface customFontTypeface) {
        try {
            Field defaultFontTypefaceField = Typeface.class.getDeclaredField(defaultFontNameToOverride);
            defaultFontTypefaceField.setAccessible(true);
            // The null receiver works because the target is a static field of Typeface.
            defaultFontTypefaceField.set(null, customFontTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

}

/*
 * Turns caption font names into Android Typefaces. A family string is normalised and mapped to a
 * font-type index from 0 to 7: indices 0–3 are platform typefaces, and 4–7 are font files loaded
 * from app assets on first request. Each resolved typeface is stored back into fallbackTypefaces,
 * so later requests for the same index reuse it. getTypefaceWithStyle checks typefaceCache for a
 * styled variant before it asks Typeface.create for one.
 */
package com.branovex.android.subtitles;

import android.content.Context;
import android.graphics.Typeface;

import com.branovex.utils.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Provides helper functions to load fonts from assets and map from tokens like 'monospace' or 'sansserif' to concrete Typefaces.
 */
public final class SubtitleFonts {

    /**
     * Asset-relative paths that getTypeface uses for font types 4 to 7, in that order.
     */
    private static String texgyreCursorFontPath = "fonts/texgyrecursor/texgyrecursor-regular.otf";
    private static String marckScriptFontPath = "fonts/MarckScript/MarckScript-Regular.ttf";
    private static String lobsterTwoFontPath = "fonts/LobsterTwo/LobsterTwo-Regular.ttf";
    private static String uberlinFontPath = "fonts/Uberlin/Uberlin.ttf";

    /**
     * Indexed by font type. Entries 4–7 start null and are filled with the loaded font, or with
     * Typeface.DEFAULT if loading fails, the first time they are requested.
     */
    private static final Typeface[] fallbackTypefaces = new Typeface[]{
            Typeface.DEFAULT,
            Typeface.SANS_SERIF,
            Typeface.MONOSPACE,
            Typeface.SERIF,
            null, // texgyreCursor-Regular.otf
            null, // MarckScript-Regular.ttf,
            null, // LobsterTwo-Regular
            null  // Uberlin.ttf
    };

    /**
     * A cache of typefaces per base typeface and style.
     */
    private static Map<Typeface, Map<Integer, Typeface>> typefaceCache = new HashMap<>();

    /**
     * Keys are lower-case with no whitespace, matching the normalisation in getTypefaceByFamily.
     * Several spellings share an index, such as "monospacesansserif" and "monospacedsansserif",
     * which both map to 2.
     */
    private static final Map<String, Integer> fontTypeByFamily = new HashMap<>();
    /**
     * Unlike fontTypeByFamily, this map is looked up with the family string exactly as passed,
     * without normalisation.
     */
    private static final Map<String, Typeface> typefaceByFamily = new HashMap<>();


    static {
        fontTypeByFamily.put("default", 0);
        fontTypeByFamily.put("monospace", 2);
        fontTypeByFamily.put("sansserif", 1);
        fontTypeByFamily.put("serif", 3);
        fontTypeByFamily.put("monospacesansserif", 2);
        fontTypeByFamily.put("monospacedsansserif", 2);
        fontTypeByFamily.put("monospaceserif", 4);
        fontTypeByFamily.put("monospacedserif", 4);
        fontTypeByFamily.put("proportionalsansserif", 1);
        fontTypeByFamily.put("proportionalserif", 3);
        fontTypeByFamily.put("cursive", 6);
        fontTypeByFamily.put("casual", 5);
        fontTypeByFamily.put("smallcapitals", 7);
    }

    /**
     * Tries to load a typeface from assets with a given font type.
     */
    public static Typeface getTypeface(int fontType, Context context) {
        // The valid range comes from the array length: eight entries allow 0 to 7, so 8 or -1
        // throws.
        if (fontType < 0 || fontType >= fallbackTypefaces.length) {
            throw new IllegalArgumentException("Unknown font type: " + fontType + ". The font type needs to be 0 <= fontType <= " + (fallbackTypefaces.length - 1));
        }

        Typeface typeface = fallbackTypefaces[fontType];
        // Fallback / cannot load specific font -> use default
        if (typeface == null) {
            switch (fontType) {
                case 0:
                    typeface = Typeface.DEFAULT;
                    break;
                case 1:
                    typeface = Typeface.SANS_SERIF;
                    break;
                case 2:
                    typeface = Typeface.MONOSPACE;
                    break;
                case 3:
                    typeface = Typeface.SERIF;
                    break;
                case 4:
                    typeface = loadFont(context, texgyreCursorFontPath);
                    break;
                case 5:
                    typeface = loadFont(context, marckScriptFontPath);
                    break;
                case 6:
                    typeface = loadFont(context, lobsterTwoFontPath);
                    break;
                case 7:
                    typeface = loadFont(context, uberlinFontPath);
                    break;
            }
            // loadFont returns null when an asset can't be read, and Typeface.DEFAULT takes its
            // place.
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            // The substituted DEFAULT is stored as well, so a font that failed to load is not
            // retried on later calls.
            fallbackTypefaces[fontType] = typeface;
        }
        return typeface;
    }

    /**
     * Resolves a font family to a Typeface.
     */
    public static Typeface getTypefaceByFamily(String family, Context context) {
        // For example, "Sans Serif" becomes "sansserif", which maps to 1 and resolves to
        // Typeface.SANS_SERIF. A null family throws NullPointerException here.
        String lowerCaseFamily = family.toLowerCase(Locale.getDefault()).replaceAll("\\s+", "");
        Integer fontType = fontTypeByFamily.get(lowerCaseFamily);
        if (fontType != null) {
            return getTypeface(fontType, context);
        }
        Typeface typeface = typefaceByFamily.get(family);
        if (typeface != null) {
            return typeface;
        }
        // Unknown families are logged and resolve to font type 0.
        Logger.error("SubtitleFonts", "Unable to resolve font for family: " + family);
        return getTypeface(0, context);
    }

    /**
     * A version of {@link Typeface#create(Typeface, int)} that looks up a cache first.
     */
    public static Typeface getTypefaceWithStyle(Typeface base, int style) {
        if (base != null) {
            // If the base already has the requested style, it is returned as is, with no cache
            // lookup.
            if (base.getStyle() == style) {
                return base;
            }
            Map<Integer, Typeface> typeFaceSet = typefaceCache.get(base);
            if (typeFaceSet != null) {
                Typeface typeface = typeFaceSet.get(style);
                if (typeface != null) {
                    return typeface;
                }
            }
        }
        // Reached when base is null or the cache has no entry for this style. The result is
        // returned but not added to typefaceCache.
        Typeface typefaceWithStyle = Typeface.create(base, style);
        return typefaceWithStyle;
    }

    private static Typeface loadFont(Context context, String fontPath) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
            return typeface;
        } catch (Exception e) {
            Logger.error("SubtitleFonts", "Unable to load subtitle font from " + fontPath + ": " + e.getMessage(), e);
            return null;
        }
    }
}

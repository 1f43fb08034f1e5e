package com.zallebex.ghorar.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The two asset fonts of the index screens, each created on first use and then shared.
 */
public class FontManager {

    private static Typeface typefaceSZARBD;
    private static Typeface typefaceQuran;

    public static Typeface getTypefaceSZARBD(Context context) {
        // Only the first context's assets are read; later calls return the same typeface. A
        // missing asset makes createFromAsset throw.
        if (typefaceSZARBD == null)
            typefaceSZARBD = Typeface.createFromAsset(context.getAssets(), "fonts/SZARBD.TTF");
        return typefaceSZARBD;
    }

    public static Typeface getTypefaceQuran(Context context) {
        if (typefaceQuran == null)
            typefaceQuran = Typeface.createFromAsset(context.getAssets(), "fonts/Quran.ttf");
        return typefaceQuran;
    }
}

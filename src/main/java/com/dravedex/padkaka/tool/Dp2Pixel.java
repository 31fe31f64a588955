/*
 * Converts dp to pixels as dp times densityDpi over 160, so 10 dp at 480 dpi gives 30 px.
 */
package com.dravedex.padkaka.tool;

import android.content.Context;

public class Dp2Pixel {
    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().densityDpi / 160f;
    }
}

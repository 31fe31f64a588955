/*
 * Returns the default display's pixel width through CommonTool.getScreenWidth.
 */
package com.dravedex.padkaka.tool;

import android.app.Activity;

public class ScreenTools {
    public static int getWidth(Activity activity) {
        return CommonTool.getScreenWidth(activity);
    }
}

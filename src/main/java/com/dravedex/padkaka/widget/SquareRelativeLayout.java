/*
 * A RelativeLayout measured with its width spec for both dimensions, so its height and its
 * children's height limits follow the width.
 */
package com.dravedex.padkaka.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height follows the width.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}

/*
 * Keeps text on one line and, at each measure, sets the text size to the XML size or, if the text
 * would be wider than the view's content width, to that size scaled down to fit.
 */
package com.dravedex.padkaka.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One line of text, shrunk below the XML text size when it is wider than the view.
 */
public class AutoResizeToFillWidthTextView extends TextView {
    /**
     * Taken once in the constructor, after the XML attributes are applied, so later setTextSize
     * calls never raise the ceiling.
     */
    private final float mMaxTextSize;

    public AutoResizeToFillWidthTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // A text change must re-measure, since the fitting size depends on the new text's width.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // With no width limit, no room, or no text there is nothing to fit, and the last size set
        // is kept.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && width > 0 && getText().length() > 0) {
            Paint paint = new Paint(getPaint());
            paint.setTextSize(mMaxTextSize);
            float textWidth = paint.measureText(getText().toString());
            // Text is measured at the full size, then scaled in proportion: at 40px a text 300px
            // wide in a 240px view gets 40 × 240 / 300 = 32px.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textWidth > width ? mMaxTextSize * width / textWidth : mMaxTextSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

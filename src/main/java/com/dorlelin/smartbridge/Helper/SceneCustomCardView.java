/*
 * CardView whose height is measured against the width constraint instead of the height constraint
 * its parent offers.
 */
package com.dorlelin.smartbridge.Helper;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class SceneCustomCardView extends CardView {
    public SceneCustomCardView(Context context) {
        super(context);
    }

    public SceneCustomCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneCustomCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec in both slots means a card given an exact width of 200 px is
        // measured 200 px tall too, whatever height the parent offered.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
//       set height and width same
    }
}

/*
 * Puts the same gap on all four sides of every RecyclerView item.
 */
package com.dorlelin.smartbridge.Helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecorationHelper extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecorationHelper(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Neighbouring offsets add up, so with space 8 two adjacent items sit 16 px apart while
        // the outer edges get only 8 px.
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        outRect.top = space;
    }
}

/*
 * Adds a fixed gap only to the right of every RecyclerView item and nothing on the other sides,
 * e.g. space 16 gives each item 16 px of trailing room.
 */
package com.dorlelin.smartbridge.Helper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RightSpacesItemDecorationHelper extends RecyclerView.ItemDecoration {
    private int space;

    public RightSpacesItemDecorationHelper(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = 0;
        outRect.right = space;
        outRect.bottom = 0;
        outRect.top = 0;
    }
}

package com.solladex.app.ui;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces list or grid items: half the space on each side across the scrolling direction and the
 * whole space after each item along it (orientation as RecyclerView's, 1 = vertical).
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final int orientation;

    public SpaceItemDecoration(int space, int orientation) {
        this.space = space;
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(space / 2, 0, space / 2, space);
        } else {
            outRect.set(0, space / 2, space, space / 2);
        }
    }
}

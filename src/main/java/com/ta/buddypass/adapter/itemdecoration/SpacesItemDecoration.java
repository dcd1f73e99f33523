/*
 * Adds fixed gaps around RecyclerView items. Every item gets the same left, right and bottom
 * offset, but only the item at layout position 0 gets the top offset, so the bottom gap alone
 * separates the rows. All four sizes are given in dp and converted to pixels once, when the
 * decoration is built.
 */
package com.ta.buddypass.adapter.itemdecoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.ta.buddypass.BuddyPassApplication;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int spaceRight;
    private int spaceLeft;
    private int spaceTop;
    private int spaceBottom;

    public SpacesItemDecoration(int space) {
        this.spaceRight = getSpaceInPx(space);
        this.spaceTop = spaceRight;
        this.spaceLeft = spaceTop;
        this.spaceBottom = spaceLeft;

    }

    private int getSpaceInPx(int space) {
        // Multiplies the dp value by the screen density and truncates the result; for example, 8
        // dp at density 1.5 gives 12 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, space, BuddyPassApplication.getContext().getResources().getDisplayMetrics());
    }

    /**
     * The arguments run bottom, top, left, right, which differs from the usual left, top, right,
     * bottom order.
     */
    public SpacesItemDecoration(int spaceBottom, int spaceTop, int spaceLeft, int spaceRight) {
        this.spaceBottom = getSpaceInPx(spaceBottom);
        this.spaceTop = getSpaceInPx(spaceTop);
        this.spaceLeft = getSpaceInPx(spaceLeft);
        this.spaceRight = getSpaceInPx(spaceRight);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spaceLeft;
        outRect.right = spaceRight;
        outRect.bottom = spaceBottom;

        // only the first item gets a top offset
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = spaceTop;
        } else {
            outRect.top = 0;
        }
    }
}

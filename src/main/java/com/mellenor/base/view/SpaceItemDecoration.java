/*
 * Sets item offsets so that list items get equal gaps; in a grid, each gap is split between the
 * two neighbouring columns.
 */
package com.mellenor.base.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import utils.DensityUtils;

/**
 * Even gaps between list items. A span count of 0 means a horizontal linear list (a gap after
 * every item but the last); otherwise a grid of that many columns, with the outer edges spaced
 * too when includeEdge is set.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int space;
    private final boolean includeEdge;

    public SpaceItemDecoration(Context context, int spanCount, int spaceDp) {
        // Converts dp to pixels and leaves the outer edges unspaced.
        this(spanCount, DensityUtils.dpToPx(context, spaceDp), false);
    }

    public SpaceItemDecoration(int spanCount, int spacePx, boolean includeEdge) {
        this.spanCount = spanCount;
        this.space = spacePx;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is no longer bound to an adapter position, such as one being removed, gets
        // no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (spanCount <= 0) {
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            // With no adapter the count is 0, so position < -1 is never true and no item gets a
            // right gap.
            outRect.right = position < count - 1 ? space : 0;
            return;
        }
        int column = position % spanCount;
        if (includeEdge) {
            // With space 30 and 3 columns, the left/right pairs are 30/10, 20/20 and 10/30, so the
            // outer edges get 30 and each inner gap gets 10 + 20 = 30.
            outRect.left = space - column * space / spanCount;
            outRect.right = (column + 1) * space / spanCount;
            if (position < spanCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // With space 30 and 3 columns, the pairs are 0/20, 10/10 and 20/0, so each inner gap
            // is 30 and the outer edges are 0.
            outRect.left = column * space / spanCount;
            outRect.right = space - (column + 1) * space / spanCount;
            if (position >= spanCount) {
                outRect.top = space;
            }
        }
    }
}

package com.mellenor.sport.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 测量条目以确定自身尺寸的 GridLayoutManager
 */
public class FullyGridLayoutManager extends GridLayoutManager {
    /**
     * 缓存测量得到的子 View 宽高
     */
    private int[] childDimension = new int[2];
    /**
     * Separate State instance. Measuring does not read it: measureItem checks positions against
     * getItemCount().
     */
    public final RecyclerView.State state = new RecyclerView.State();

    /**
     * @param context  Current context, will be used to access resources.
     * @param spanCount The number of columns in the grid
     */
    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    /**
     * @param context      Current context, will be used to access resources.
     * @param spanCount    The number of columns in the grid
     * @param orientation  Layout orientation. Should be {@link #HORIZONTAL} or {@link #VERTICAL}.
     * @param reverseLayout When set to true, items laid out in reverse order.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);

    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // Sizes the grid from measured items. One item per row (vertical) or column (horizontal)
        // is added, and the cross size comes from item 0. Vertical, span 3, 7 items of height 100:
        // i = 0, 3, 6 give 300.
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;

        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childDimension);
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + childDimension[0];
                }
                if (i == 0) {
                    height = childDimension[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + childDimension[1];
                }
                if (i == 0) {
                    width = childDimension[0];
                }
            }
        }
        //If exactly is set, we take the value.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width;
        height = heightMode == View.MeasureSpec.EXACTLY ? heightSize : height;

        setMeasuredDimension(width, height);
    }

    /**
     * try to measure each item.
     */
    private void measureItem(RecyclerView.Recycler recycler, int index, int widthSpec, int heightSpec, int[] data) {
        // Positions at or beyond the item count are skipped, so data keeps its previous
        // values.
        if (index < (getItemCount())) {
            try {
                View view = recycler.getViewForPosition(index);
                if (view != null) {
                    RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                    int newWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
                    int newHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
                    view.measure(newWidthSpec, newHeightSpec);
                    // Margins are included so rows and columns take the space the items really
                    // use.
                    data[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                    data[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                    // The measured view goes back to the recycler for reuse by layout.
                    recycler.recycleView(view);
                }
            } catch (Exception e) {
                // A failed measure is logged and skipped, so onMeasure still completes.
                e.printStackTrace();
            }
        }
    }

}

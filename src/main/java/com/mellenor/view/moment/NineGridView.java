package com.mellenor.view.moment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Up to nine pictures in a grid of three columns (two pictures: two columns, four: a 2 x 2
 * square). A single picture is shown at the size set by {@link #setSingleImageSize(int, int)}.
 */
public class NineGridView extends ViewGroup {
    static final int MAX_COUNT = 9;

    private final int gap;
    private int singleWidth;
    private int singleHeight;
    private int columns;
    private int cellSize;
    private MomentImageAdapter adapter;
    private OnImageClickListener onImageClickListener;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = dp(4);
    }

    /**
     * Size of a lone picture, in dp.
     */
    public void setSingleImageSize(int widthDp, int heightDp) {
        singleWidth = dp(widthDp);
        singleHeight = dp(heightDp);
        requestLayout();
    }

    public void setAdapter(MomentImageAdapter adapter) {
        this.adapter = adapter;
        int count = adapter == null ? 0 : adapter.getCount();
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        while (getChildCount() < count) {
            final ImageView imageView = adapter.createImageView();
            final int position = getChildCount();
            imageView.setOnClickListener(v -> {
                if (onImageClickListener != null) {
                    onImageClickListener.onImageClick(position, v);
                }
            });
            addView(imageView);
        }
        for (int i = 0; i < count; i++) {
            adapter.bind((ImageView) getChildAt(i), i);
        }
        requestLayout();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.onImageClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count == 1 && singleWidth > 0) {
            int childWidth = Math.min(singleWidth, width);
            getChildAt(0).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(singleHeight, MeasureSpec.EXACTLY));
            height = singleHeight;
        } else if (count > 0) {
            columns = count == 2 || count == 4 ? 2 : 3;
            cellSize = (width - gap * 2) / 3;
            int rows = (count + columns - 1) / columns;
            int spec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(spec, spec);
            }
            height = rows * cellSize + (rows - 1) * gap;
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            if (count > 1 || singleWidth <= 0) {
                left += (i % columns) * (cellSize + gap);
                top += (i / columns) * (cellSize + gap);
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnImageClickListener {
        void onImageClick(int position, View view);
    }
}

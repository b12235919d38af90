/*
 * Stand-in for SmartRefreshLayout's SmartRefreshHorizontal (the horizontal module is not served):
 * the view a binding holds, as a plain FrameLayout that lays out its children. It has no
 * pull-to-refresh.
 */
package com.scwang.smart.refresh.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SmartRefreshHorizontal extends FrameLayout {
    public SmartRefreshHorizontal(Context context) {
        super(context);
    }

    public SmartRefreshHorizontal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for MPAndroidChart's BarChart (the library is not served): the chart view a binding
 * holds, as a plain FrameLayout that lays out its children. It draws no chart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BarChart extends FrameLayout {
    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

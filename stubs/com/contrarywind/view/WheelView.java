/*
 * Stand-in for Android-PickerView's WheelView (the library is not served): one wheel of a picker,
 * built on the platform NumberPicker, which scrolls and flings. It shows the adapter's items as
 * text, each followed by the wheel's label, and cannot be typed into. It does not wrap around.
 */
package com.contrarywind.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.contrarywind.adapter.WheelAdapter;

public class WheelView extends NumberPicker {
    private WheelAdapter<?> adapter;
    private String label;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        refresh();
    }

    /** Text shown after each item, such as a unit. */
    public void setLabel(String label) {
        this.label = label;
        refresh();
    }

    /** Selects the item at that index, or the nearest end if it is out of range. */
    public void setCurrentItem(int currentItem) {
        setValue(currentItem);
    }

    public int getCurrentItem() {
        return getValue();
    }

    private void refresh() {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        String[] values = new String[Math.max(count, 1)];
        values[0] = "";
        for (int i = 0; i < count; i++) {
            values[i] = adapter.getItem(i) + (label == null ? "" : label);
        }
        int current = Math.min(getValue(), values.length - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(current);
        setWrapSelectorWheel(false);
    }
}

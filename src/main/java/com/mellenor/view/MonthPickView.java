/*
 * Shows a horizontally scrolling row of twelve month buttons inside one RadioGroup, so at most one
 * month is checked at a time. The starting month comes from the initMonth attribute, and later
 * check changes reach the listener as month numbers. getChecked and setChecked find buttons by
 * their position, which works because the buttons are added in month order.
 */
package com.mellenor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.content.res.AppCompatResources;

import java.util.Locale;

import utils.DensityUtils;

public class MonthPickView extends HorizontalScrollView {

    /**
     * This is read once from the attributes and defaults to 1. A value outside 1-12 leaves every
     * button unchecked.
     */
    private final int initMonth;

    public MonthPickView(Context context) {
        this(context, null);
    }

    public MonthPickView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthPickView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public MonthPickView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MonthPickView);
        initMonth = typedArray.getInt(R.styleable.MonthPickView_initMonth, 1);
        typedArray.recycle();
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        buildButtons();
    }

    private void buildButtons() {
        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        int size = DensityUtils.dpToPx(getContext(), 36f);
        // One button per month; the button id is the month number (1-12)
        for (int i = 0; i < 12; i++) {
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setId(i + 1);
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(size, size));
            // A null button drawable hides the radio circle, so the background and the text show
            // the state.
            radioButton.setButtonDrawable(null);
            radioButton.setTextColor(AppCompatResources.getColorStateList(getContext(), R.color.widget_plan_day));
            radioButton.setBackgroundResource(R.drawable.widget_plan_day);
            radioButton.setText(String.format(Locale.getDefault(), "%02d", i + 1));
            radioButton.setGravity(Gravity.CENTER);
            // The button is checked before the group listener exists, so the initial month never
            // reaches the listener.
            if (i + 1 == initMonth) radioButton.setChecked(true);
            radioGroup.addView(radioButton);
        }
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> notifyChecked(group, checkedId));
        addView(radioGroup);
    }

    private void notifyChecked(RadioGroup group, int checkedId) {
        // checkedId is the month number. RadioGroup reports -1 when the check is cleared, and that
        // value is passed on unchanged.
        if (listener != null) listener.onMonthChecked(checkedId);
    }

    public void scrollToCurrent() {
        if (getChildCount() == 0) return;
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // Scrolling to the group's right edge brings the view to the far end of the row, because
        // HorizontalScrollView limits scrolling to the content width.
        smoothScrollTo(child.getRight(), 0);
    }

    public void scrollToStart() {
        if (getChildCount() == 0) return;
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        smoothScrollTo(0, 0);
    }

    public int getChecked() {
        View view = getChildAt(0);
        if (!(view instanceof RadioGroup)) return -1;
        RadioGroup radioGroup = ((RadioGroup) view);
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View child = radioGroup.getChildAt(i);
            if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
                // Position plus one equals the month because January was added first. A result of
                // -1 means no month is checked.
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Checking the button makes the group uncheck the previous month and, when the month changes,
     * notify the listener.
     */
    public void setChecked(int month) {
        View view = getChildAt(0);
        if (!(view instanceof ViewGroup)) return;
        // getChildAt returns null for an index outside the group, so a month outside 1-12 fails
        // the check below and is ignored.
        View child = ((ViewGroup) view).getChildAt(month - 1);
        if (!(child instanceof RadioButton)) return;
        ((RadioButton) child).setChecked(true);
    }

    /**
     * This stays null until set, and while it is null check changes go nowhere.
     */
    private OnCheckChangeListener listener;

    public interface OnCheckChangeListener {
        void onMonthChecked(int month);
    }

    public void setOnCheckChangeListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

}

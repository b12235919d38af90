/*
 * Stand-in for Android-PickerView's TimePickerBuilder (the library is not served): collects the
 * options of a TimePickerView. The picker's look (divider colour, text gravity, label only in the
 * centre) comes from the platform wheel, so those calls have no effect.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final PickerOptions mPickerOptions = new PickerOptions();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mPickerOptions.context = context;
        mPickerOptions.timeSelectListener = listener;
    }

    /** The date selected when the picker opens; now if not set. */
    public TimePickerBuilder setDate(Calendar date) {
        mPickerOptions.date = date;
        return this;
    }

    /** The first and last dates that can be picked. */
    public TimePickerBuilder setRangeDate(Calendar startDate, Calendar endDate) {
        mPickerOptions.startDate = startDate;
        mPickerOptions.endDate = endDate;
        return this;
    }

    /**
     * The picker's layout; it must hold WheelViews with the ids year, month, day, hour, min and
     * second.
     */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        mPickerOptions.layoutRes = res;
        mPickerOptions.customListener = listener;
        return this;
    }

    /** Which of year, month, day, hour, minute and second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        mPickerOptions.type = type;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean isCenterLabel) {
        return this;
    }

    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String minutes,
                                      String seconds) {
        mPickerOptions.label_year = year;
        mPickerOptions.label_month = month;
        mPickerOptions.label_day = day;
        mPickerOptions.label_hours = hours;
        mPickerOptions.label_minutes = minutes;
        mPickerOptions.label_seconds = seconds;
        return this;
    }

    public TimePickerBuilder setDividerColor(int dividerColor) {
        return this;
    }

    public TimePickerBuilder setGravity(int gravity) {
        return this;
    }

    /** The view the picker is shown in; the activity's content view if not set. */
    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        mPickerOptions.decorView = decorView;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mPickerOptions);
    }
}

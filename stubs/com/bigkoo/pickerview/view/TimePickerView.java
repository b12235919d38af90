/*
 * Stand-in for Android-PickerView's TimePickerView (the library is not served): wheels for year,
 * month, day, hour, minute and second (ids year, month, day, hour, min, second in the layout),
 * shown as the type says. Years, months and days keep within the range dates, and the days follow
 * the chosen month. returnData hands the selected date to the select listener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private static final String[] WHEEL_IDS = {"year", "month", "day", "hour", "min", "second"};

    private final WheelView[] wheels = new WheelView[6];
    private final int[] firstValues = new int[6];
    private final Calendar startDate;
    private final Calendar endDate;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        startDate = pickerOptions.startDate != null ? pickerOptions.startDate : new GregorianCalendar(1900, 0, 1);
        endDate = pickerOptions.endDate != null ? pickerOptions.endDate
                : new GregorianCalendar(2100, 11, 31, 23, 59, 59);
        String[] labels = {pickerOptions.label_year, pickerOptions.label_month, pickerOptions.label_day,
                pickerOptions.label_hours, pickerOptions.label_minutes, pickerOptions.label_seconds};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = findWheel(WHEEL_IDS[i]);
            wheels[i].setLabel(labels[i]);
            wheels[i].setVisibility(pickerOptions.type[i] ? View.VISIBLE : View.GONE);
        }
        Calendar date = pickerOptions.date != null ? pickerOptions.date : Calendar.getInstance();
        if (date.before(startDate)) {
            date = startDate;
        } else if (date.after(endDate)) {
            date = endDate;
        }
        setTime(new int[]{date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH),
                date.get(Calendar.HOUR_OF_DAY), date.get(Calendar.MINUTE), date.get(Calendar.SECOND)});
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> setTime(values()));
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) -> setTime(values()));
    }

    /** Fills the wheels for the wanted year, month (1-12), day, hour, minute and second. */
    private void setTime(int[] wanted) {
        fill(0, startDate.get(Calendar.YEAR), endDate.get(Calendar.YEAR), wanted[0]);
        int year = value(0);
        boolean atStart = year == startDate.get(Calendar.YEAR);
        boolean atEnd = year == endDate.get(Calendar.YEAR);
        fill(1, atStart ? startDate.get(Calendar.MONTH) + 1 : 1, atEnd ? endDate.get(Calendar.MONTH) + 1 : 12,
                wanted[1]);
        int month = value(1);
        atStart &= month == startDate.get(Calendar.MONTH) + 1;
        atEnd &= month == endDate.get(Calendar.MONTH) + 1;
        int days = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(2, atStart ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                atEnd ? Math.min(endDate.get(Calendar.DAY_OF_MONTH), days) : days, wanted[2]);
        fill(3, 0, 23, wanted[3]);
        fill(4, 0, 59, wanted[4]);
        fill(5, 0, 59, wanted[5]);
    }

    private void fill(int wheel, int from, int to, int wanted) {
        List<Integer> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(i);
        }
        firstValues[wheel] = from;
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(items));
        wheels[wheel].setCurrentItem(Math.max(from, Math.min(to, wanted)) - from);
    }

    private int value(int wheel) {
        return firstValues[wheel] + wheels[wheel].getCurrentItem();
    }

    private int[] values() {
        int[] values = new int[wheels.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = value(i);
        }
        return values;
    }

    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            int[] v = values();
            Calendar calendar = new GregorianCalendar(v[0], v[1] - 1, v[2], v[3], v[4], v[5]);
            mPickerOptions.timeSelectListener.onTimeSelect(calendar.getTime(), clickView);
        }
    }
}

/*
 * Stand-in for Android-PickerView's OptionsPickerView (the library is not served): up to three
 * option wheels (options1..3 in the layout), linked when the second and third lists are given per
 * item of the one before. returnData hands the selected indexes to the select listener; as a
 * click listener, a view tagged "submit" confirms and any other cancels.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView implements View.OnClickListener {
    private final WheelView[] wheels = new WheelView[3];
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        String[] labels = {pickerOptions.label1, pickerOptions.label2, pickerOptions.label3};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = findWheel("options" + (i + 1));
            wheels[i].setLabel(labels[i]);
        }
        wheels[0].setOnValueChangedListener((picker, oldVal, newVal) -> {
            fillSecond(mPickerOptions.isRestoreItem ? 0 : getCurrentItem(1));
            fillThird(mPickerOptions.isRestoreItem ? 0 : getCurrentItem(2));
        });
        wheels[1].setOnValueChangedListener((picker, oldVal, newVal) ->
                fillThird(mPickerOptions.isRestoreItem ? 0 : getCurrentItem(2)));
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    /** The second list holds one list per first item, the third one list per second item. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        fill(0, options1Items, mPickerOptions.option1);
        fillSecond(mPickerOptions.option2);
        fillThird(mPickerOptions.option3);
    }

    private void fillSecond(int selected) {
        fill(1, options2Items == null ? null : options2Items.get(getCurrentItem(0)), selected);
    }

    private void fillThird(int selected) {
        fill(2, options3Items == null ? null : options3Items.get(getCurrentItem(0)).get(getCurrentItem(1)), selected);
    }

    private void fill(int wheel, List<?> items, int selected) {
        wheels[wheel].setVisibility(items == null ? View.GONE : View.VISIBLE);
        wheels[wheel].setAdapter(new ArrayWheelAdapter<>(items == null ? Collections.emptyList() : items));
        wheels[wheel].setCurrentItem(selected);
    }

    /** The selected index on wheel 0, 1 or 2. */
    public int getCurrentItem(int wheel) {
        return wheels[wheel].getCurrentItem();
    }

    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(getCurrentItem(0), getCurrentItem(1),
                    getCurrentItem(2), clickView);
        }
    }

    @Override
    public void onClick(View v) {
        if ("submit".equals(v.getTag())) {
            returnData();
        }
        dismiss();
    }
}

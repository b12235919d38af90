/*
 * Spinner that shows string items, using widget_spinner for the selected item and
 * widget_spinner_menu for the drop-down rows. Every other constructor funnels into the
 * five-argument one. That constructor copies items supplied by the superclass's adapter into a new
 * ArrayAdapter using these layouts. setList replaces the adapter with one built over a given list.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import com.mellenor.sport.R;

import java.util.ArrayList;
import java.util.List;

public class CommonSpinner extends AppCompatSpinner {
    public CommonSpinner(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 设置数据
     */
    public void setList(List<String> list) {
        // Each call builds a new adapter and replaces whatever adapter was set before.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.widget_spinner, list);
        // 设置下拉菜单样式
        adapter.setDropDownViewResource(R.layout.widget_spinner_menu);
        setAdapter(adapter);
    }

    /**
     * 指定弹出模式
     */
    public CommonSpinner(@NonNull Context context, int mode) {
        // Uses the platform spinnerStyle attribute with no AttributeSet and passes the popup mode
        // straight to the superclass.
        this(context, null, android.R.attr.spinnerStyle, mode);
    }

    public CommonSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    public CommonSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public CommonSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        this(context, attrs, defStyleAttr, mode, null);
    }

    /**
     * 将布局中设置的条目换成自定义样式的适配器
     */
    public CommonSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        // Holds whatever adapter the superclass set up, such as one built from entries in the
        // layout; only an ArrayAdapter is rebuilt, and other adapters keep their own item layouts.
        SpinnerAdapter adapter = getAdapter();
        if (adapter instanceof ArrayAdapter) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Each item is cast to String when it is copied.
                list.add((String) adapter.getItem(i));
            }
            ArrayAdapter<String> adapter1 = new ArrayAdapter<>(context, R.layout.widget_spinner, list);
            adapter1.setDropDownViewResource(R.layout.widget_spinner_menu);
            setAdapter(adapter1);
        }
    }
}

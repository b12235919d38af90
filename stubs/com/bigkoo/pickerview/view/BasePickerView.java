/*
 * Stand-in for Android-PickerView's BasePickerView (the library is not served): inflates the
 * builder's layout, hands it to the CustomListener, and shows it at the bottom of the decor view
 * over a dimmed backdrop; a tap on the backdrop dismisses it. Not rebuilt: animations, dialog mode
 * and the library's own default layout (a layout must be given).
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {
    protected final PickerOptions mPickerOptions;
    protected View clickView;
    private final FrameLayout rootView;

    public BasePickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;
        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(0x60000000);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });
        View content = LayoutInflater.from(context).inflate(pickerOptions.layoutRes, rootView, false);
        content.setClickable(true);
        ((FrameLayout.LayoutParams) content.getLayoutParams()).gravity = Gravity.BOTTOM;
        rootView.addView(content);
        if (pickerOptions.customListener != null) {
            pickerOptions.customListener.customLayout(content);
        }
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    /** The layout's WheelView with the given id name. */
    protected WheelView findWheel(String idName) {
        Context context = mPickerOptions.context;
        return (WheelView) findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    public boolean isShowing() {
        return rootView.getParent() != null;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        ViewGroup decorView = mPickerOptions.decorView != null ? mPickerOptions.decorView
                : ((Activity) mPickerOptions.context).findViewById(android.R.id.content);
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the picker; v is handed to the select listener. */
    public void show(View v) {
        clickView = v;
        show();
    }

    public void dismiss() {
        if (isShowing()) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}

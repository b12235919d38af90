/*
 * Stand-in for Android-PickerView's CustomListener (the library is not served): receives the
 * picker's custom layout right after it is inflated, to bind its buttons.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}

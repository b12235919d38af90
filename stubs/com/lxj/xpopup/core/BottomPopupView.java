/*
 * Stand-in for XPopup's BottomPopupView (the library is not served): a BasePopupView whose dialog
 * sits at the bottom of the screen, full width, getPopupHeight() high (or wrapping its content).
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) {
        super(context);
    }

    @Override
    protected int getPopupGravity() {
        return Gravity.BOTTOM;
    }
}

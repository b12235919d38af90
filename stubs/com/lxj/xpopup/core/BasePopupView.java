/*
 * Stand-in for XPopup's BasePopupView (the library is not served): the popup is this FrameLayout,
 * shown in an android.app.Dialog. On the first show it inflates getImplLayoutId() into itself and
 * calls onCreate; each show calls onShow, each dismissal onDismiss, and with isDestroyOnDismiss
 * also onDestroy. Animations and drag are not rebuilt.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private boolean autoOpenSoftInput;
    private boolean moveUpToKeyboard = true;
    private boolean destroyOnDismiss;
    private Dialog dialog;
    private View implView;
    private Runnable afterDismiss;

    public BasePopupView(Context context) {
        super(context);
    }

    /** Called by XPopup.Builder.asCustom. */
    public void setOptions(boolean autoOpenSoftInput, boolean moveUpToKeyboard, boolean destroyOnDismiss) {
        this.autoOpenSoftInput = autoOpenSoftInput;
        this.moveUpToKeyboard = moveUpToKeyboard;
        this.destroyOnDismiss = destroyOnDismiss;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    /** The popup's height in pixels; 0 wraps the content. */
    protected int getPopupHeight() {
        return 0;
    }

    /** Where the dialog window sits on the screen. */
    protected int getPopupGravity() {
        return Gravity.CENTER;
    }

    public View getPopupImplView() {
        return implView;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public void onDestroy() {
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (implView == null) {
                implView = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
                addView(implView);
            }
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> onDialogDismissed());
            onCreate();
        }
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int height = getPopupHeight();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(getPopupGravity());
        window.setSoftInputMode((moveUpToKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                : WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
                | (autoOpenSoftInput ? WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN));
        dialog.show();
        onShow();
        return this;
    }

    public void dismiss() {
        if (isShow()) {
            dialog.dismiss();
        }
    }

    /** Dismisses the popup and runs the given task once it is gone. */
    public void dismissWith(Runnable runnable) {
        afterDismiss = runnable;
        dismiss();
    }

    private void onDialogDismissed() {
        onDismiss();
        Runnable runnable = afterDismiss;
        afterDismiss = null;
        if (runnable != null) {
            runnable.run();
        }
        if (destroyOnDismiss) {
            // A destroyed popup starts again from onCreate if it is shown once more.
            dialog.setContentView(new View(getContext()));
            dialog = null;
            onDestroy();
        }
    }
}

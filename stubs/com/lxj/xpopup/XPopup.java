/*
 * Stand-in for XPopup's XPopup.Builder (the library is not served): it keeps the options the
 * project sets and hands them to the popup given to asCustom, which shows itself as a Dialog.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private boolean autoOpenSoftInput;
        private boolean moveUpToKeyboard = true;
        private boolean destroyOnDismiss;

        public Builder(Context context) {
        }

        /** Opens the soft keyboard when the popup shows (for popups with an input). */
        public Builder autoOpenSoftInput(Boolean autoOpenSoftInput) {
            this.autoOpenSoftInput = autoOpenSoftInput;
            return this;
        }

        /** Whether the popup moves up above the soft keyboard; true by default. */
        public Builder moveUpToKeyboard(Boolean moveUpToKeyboard) {
            this.moveUpToKeyboard = moveUpToKeyboard;
            return this;
        }

        /** Drag-to-close is not rebuilt in this stand-in, so the flag has no effect. */
        public Builder enableDrag(boolean enableDrag) {
            return this;
        }

        /** Calls the popup's onDestroy after each dismissal, for popups that are used once. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            this.destroyOnDismiss = destroyOnDismiss;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.setOptions(autoOpenSoftInput, moveUpToKeyboard, destroyOnDismiss);
            return popupView;
        }
    }
}

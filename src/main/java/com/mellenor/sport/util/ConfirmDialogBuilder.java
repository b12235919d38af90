/*
 * Wraps an inflated dialog layout and an AlertDialog. The private constructor fills the title and
 * message and hides the custom container and both buttons; each setter then shows the part it
 * fills, and build wraps the root view in a dialog. Setters change the live views, so they work
 * before or after build, but dismiss does anything only once build has created the dialog.
 */
package com.mellenor.sport.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.binding.DialogDefaultBinding;

/**
 * The app's confirm dialog: optional title and message, an optional custom view, and up to two
 * buttons (left, usually cancel; right, usually confirm). Each button's listener gets this builder
 * so it can {@link #dismiss()}.
 */
public class ConfirmDialogBuilder {
    private final DialogDefaultBinding binding;
    private boolean cancelable = true;
    /**
     * Null until build runs; a dismiss called inside a button listener relies on it being set.
     */
    private AlertDialog dialog;

    private ConfirmDialogBuilder(Context context, String title, String content) {
        binding = DialogDefaultBinding.inflate(LayoutInflater.from(context));
        setText(binding.title, title);
        setText(binding.content, content);
        // Each part stays hidden unless a setter turns it on, so a dialog given no buttons shows
        // none.
        binding.container.setVisibility(View.GONE);
        binding.actionLeft.setVisibility(View.GONE);
        binding.actionRight.setVisibility(View.GONE);
    }

    public static ConfirmDialogBuilder create(Context context, String title, String content) {
        return new ConfirmDialogBuilder(context, title, content);
    }

    public void setLeftButton(String text, OnButtonClickListener listener) {
        setButton(binding.actionLeft, text, listener);
    }

    public void setRightButton(String text, OnButtonClickListener listener) {
        setButton(binding.actionRight, text, listener);
    }

    public void setCustomView(View view) {
        // Only one custom view is kept; a later call replaces the earlier one.
        binding.container.removeAllViews();
        binding.container.addView(view);
        binding.container.setVisibility(View.VISIBLE);
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public AlertDialog build() {
        dialog = new AlertDialog.Builder(binding.getRoot().getContext())
                .setView(binding.getRoot())
                .setCancelable(cancelable)
                .create();
        return dialog;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void setButton(TextView button, String text, OnButtonClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        // A null listener still shows the button, but tapping it does nothing and the dialog stays
        // open, because closing is left to the listener.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    private static void setText(TextView view, String text) {
        view.setText(text);
        // Null or empty text hides the line, so passing null for the title drops the title row.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    public interface OnButtonClickListener {
        void onClick(ConfirmDialogBuilder builder);
    }
}

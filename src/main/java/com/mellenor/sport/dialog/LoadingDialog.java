/*
 * Wraps a non-cancelable progress AlertDialog. The constructor inflates the layout and prepares
 * the builder once, show() creates the dialog on first use and reuses it afterwards, and dismiss()
 * hides it.
 */
package com.mellenor.sport.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mellenor.sport.R;

import androidx.annotation.NonNull;

import app.binding.ProgressDialogBinding;

public class LoadingDialog {
    private final Context context;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private ProgressDialogBinding binding;

    public LoadingDialog(@NonNull Context context) {
        this.context = context;
        buildDialog();
    }

    private void buildDialog() {
        binding = ProgressDialogBinding.inflate(LayoutInflater.from(context));
        builder = new AlertDialog.Builder(context, R.style.CommonProgressDialog);
        builder.setView(binding.getRoot());
        // The dialog is not cancelable, so back presses and outside touches leave it up and only
        // dismiss() closes it.
        builder.setCancelable(false);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void setMessage(String message) {
        // The hint stays visible for later show() calls, because the same inflated view is reused.
        binding.hint.setText(message);
        binding.hint.setVisibility(View.VISIBLE);
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public void showWithMessage(String message) {
        setMessage(message);
        show();
    }
}

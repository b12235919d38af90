/*
 * Bottom sheet with a single finish action. A click passes the sheet itself to the registered
 * FinishListener, which handles the finish and any dismissal. When no listener is set the click is
 * ignored. The listener is held only in a field, so a recreated sheet needs setFinishListener()
 * called again.
 */
package com.mellenor.sport.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.DialogSkippingFinishBinding;

public class FinishSheet extends BottomSheetDialogFragment {
    private DialogSkippingFinishBinding binding;
    private FinishListener listener;

    private void onFinishClick(View view) {
        if (listener != null) {
            listener.onFinish(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogSkippingFinishBinding.inflate(inflater, container, false);
        binding.action.setOnClickListener(this::onFinishClick);
        return binding.getRoot();
    }

    public void setFinishListener(FinishListener listener) {
        this.listener = listener;
    }

    public interface FinishListener {
        void onFinish(DialogFragment dialog);
    }
}

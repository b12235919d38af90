/*
 * Bottom sheet with a single delete action. A click hands the sheet itself to the registered
 * DeleteListener, which decides what to delete and when to dismiss. Without a listener the click
 * does nothing. The listener lives only in a field, so a recreated sheet has none until
 * setDeleteListener() is called again.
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

import app.binding.DialogMomentDeleteBinding;

public class DeleteSheet extends BottomSheetDialogFragment {
    private DialogMomentDeleteBinding binding;
    private DeleteListener listener;

    private void onDeleteClick(View view) {
        if (listener != null) {
            listener.onDelete(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogMomentDeleteBinding.inflate(inflater, container, false);
        binding.action.setOnClickListener(this::onDeleteClick);
        return binding.getRoot();
    }

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    public interface DeleteListener {
        void onDelete(DialogFragment dialog);
    }
}

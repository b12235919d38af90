/*
 * Bottom sheet with one button whose label comes from the argument bundle. A click passes the
 * sheet to the registered ActionListener, and without a listener nothing happens.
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

import app.binding.MomentActionDialogBinding;

public class TextActionSheet extends BottomSheetDialogFragment {
    private static final String TEXT_ARG = "text";
    private MomentActionDialogBinding binding;
    private ActionListener listener;

    /**
     * The system recreates the sheet through this constructor; the text comes back from the
     * arguments.
     */
    public TextActionSheet() {
    }

    /**
     * The label lives in the arguments, so it survives recreation. The listener does not, and it
     * must be set again on a recreated sheet.
     */
    public TextActionSheet(String text) {
        Bundle args = new Bundle();
        args.putString(TEXT_ARG, text);
        setArguments(args);
    }

    private void onButtonClick(View view) {
        if (listener != null) {
            listener.onAction(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = MomentActionDialogBinding.inflate(inflater, container, false);
        // A sheet built with the no-argument constructor and never given arguments makes
        // requireArguments() throw IllegalStateException here.
        binding.action.setText(requireArguments().getString(TEXT_ARG));
        binding.action.setOnClickListener(this::onButtonClick);
        return binding.getRoot();
    }

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {
        void onAction(DialogFragment dialog);
    }
}

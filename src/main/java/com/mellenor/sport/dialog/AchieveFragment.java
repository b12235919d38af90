/*
 * Shows an achievement in a dialog whose content depends on whether it is checked. onCreateView()
 * picks the cover URL and the title from the stored item and flag, and onStart() stretches the
 * window to the screen width with a transparent background. Callers must use the two-argument
 * constructor or otherwise supply both arguments, because onCreateView() reads them through
 * requireArguments().
 */
package com.mellenor.sport.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.AchieveVO;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.binding.DialogAchieveBinding;

/**
 * The item and checked flag are kept in the arguments, so a recreated fragment still has them.
 */
public class AchieveFragment extends DialogFragment {
    private static final String ITEM_ARG = "item";
    private static final String CHECKED_ARG = "checked";
    private DialogAchieveBinding binding;
    private DismissListener dismissListener;

    /**
     * The system recreates the dialog through this constructor.
     */
    public AchieveFragment() {
    }

    /**
     * Stores the values only in the argument bundle, so onCreateView() is the single place they
     * are read.
     */
    public AchieveFragment(AchieveVO.Item item, boolean checked) {
        super();
        Bundle args = new Bundle();
        args.putSerializable(ITEM_ARG, item);
        args.putBoolean(CHECKED_ARG, checked);
        setArguments(args);
    }

    private void onDialogShow(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A bundle without ITEM_ARG gives a null item, and the getRemarks() call below then
        // throws. A missing CHECKED_ARG reads as false.
        AchieveVO.Item item = (AchieveVO.Item) requireArguments().getSerializable(ITEM_ARG);
        boolean checked = requireArguments().getBoolean(CHECKED_ARG);
        binding = DialogAchieveBinding.inflate(inflater, container, false);
        binding.content.setText(item.getRemarks());
        // When checked, the dialog shows the achieved image and a title filled with the creation
        // date formatted by TimeFormatter. When unchecked, it shows the image from
        // getAchieveUrlUn() and a fixed title with no date.
        if (checked) {
            // 选中
            com.bumptech.glide.Glide.with(requireContext()).load(item.getAchieveUrl()).into(binding.cover);
            String date = TimeFormatter.formatDateString(requireContext(), item.getCreatedTime());
            binding.title.setText(getString(R.string.achieve_done, date));
        } else {
            // 未打卡
            com.bumptech.glide.Glide.with(requireContext()).load(item.getAchieveUrlUn()).into(binding.cover);
            binding.title.setText(R.string.achieve_undo);
        }
        return binding.getRoot();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(this::onDialogShow);
        return dialog;
    }

    public void setOnDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width comes from the activity's default display, so the dialog spans the full screen
        // width, while the height stays at the window's current attribute value.
        DisplayMetrics dm = new DisplayMetrics();
        if (getActivity() != null) {
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        }
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}

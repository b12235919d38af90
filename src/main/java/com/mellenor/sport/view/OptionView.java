package com.mellenor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import app.binding.ChooseViewBinding;

/**
 * A settings row (layout widget_choose_view): icon, title, a value text and a switch.
 */
public class OptionView extends FrameLayout {
    private final ChooseViewBinding binding;

    public OptionView(Context context) {
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        binding = ChooseViewBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void setChecked(boolean checked) {
        binding.chooseViewSwitch.setChecked(checked);
    }

    public void setInputText(String text) {
        binding.chooseViewInput.setText(text);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        binding.chooseViewSwitch.setOnCheckedChangeListener(listener);
    }
}

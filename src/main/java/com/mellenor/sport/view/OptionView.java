/*
 * A reusable settings row that inflates its layout into itself and reads two custom attributes
 * once, during construction. After that, the switch, the value text and the change listener are
 * changed only through the three setters.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.mellenor.sport.R;

import app.binding.ChooseViewBinding;

/**
 * A settings row (layout widget_choose_view): icon, title, a value text and a switch. The title
 * comes from app:optionTitle; app:optionSwitch="false" hides the switch of a row that opens a page.
 */
public class OptionView extends FrameLayout {
    private final ChooseViewBinding binding;

    public OptionView(Context context) {
        // The shorter constructors chain to the three-argument one, so inflation and attribute
        // reading happen exactly once, whichever constructor creates the view.
        this(context, null);
    }

    public OptionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot true places the row's views inside this FrameLayout.
        binding = ChooseViewBinding.inflate(LayoutInflater.from(context), this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OptionView, defStyleAttr, 0);
        // A missing optionTitle gives null, which leaves the title empty.
        binding.chooseViewTitle.setText(typedArray.getText(R.styleable.OptionView_optionTitle));
        // Defaults to true, so the switch shows unless the attribute turns it off.
        binding.chooseViewSwitch.setVisibility(typedArray.getBoolean(R.styleable.OptionView_optionSwitch, true) ? VISIBLE : GONE);
        // Recycling hands back the shared attribute buffer, so nothing may be read from it after
        // this line.
        typedArray.recycle();
    }

    public void setChecked(boolean checked) {
        // The checked-change listener also fires on this call when the state changes, so set the
        // state before attaching a listener that should not react to it.
        binding.chooseViewSwitch.setChecked(checked);
    }

    public void setInputText(String text) {
        binding.chooseViewInput.setText(text);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        binding.chooseViewSwitch.setOnCheckedChangeListener(listener);
    }
}

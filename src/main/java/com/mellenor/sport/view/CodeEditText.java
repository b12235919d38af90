/*
 * Turns its child EditText views into a row of code boxes: entering text in a box moves focus to
 * the next one, clearing a box moves focus back, and filling the last box hides the soft keyboard
 * and hands the joined text of all boxes to the OnFinishListener. The constructor defers listener
 * and background setup to initBoxes. Each box's TextWatcher reaches the instance handlers through
 * the static onBoxFilled and onBoxCleared. The shown flag, set by setActive, switches every box to
 * the focused background. The next time a box gains focus while the flag is set, the backgrounds
 * return to normal and all boxes are emptied.
 */
package com.mellenor.sport.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellenor.sport.R;

/**
 * 码框
 */
public class CodeEditText extends ConstraintLayout {

    /**
     * 正常状态背景
     */
    private final int normalBackground;
    /**
     * 焦点背景
     */
    private final int focusBackground;
    /**
     * Set by setActive; while true, focusing any box resets the backgrounds and clears every box.
     */
    private boolean shown;
    private OnFinishListener onFinishListener;

    public CodeEditText(Context context) {
        this(context, null);
    }

    public CodeEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Reads the normal and focused box backgrounds as drawable resource ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeEditText, defStyleAttr, defStyleRes);
        // -1 when an attribute is not set.
        normalBackground = typedArray.getResourceId(R.styleable.CodeEditText_codeBackground, -1);
        focusBackground = typedArray.getResourceId(R.styleable.CodeEditText_codeBackgroundFocused, -1);
        typedArray.recycle();
        // Deferred with post so that boxes added to this layout after the constructor returns, as
        // during inflation, are already present when initBoxes attaches listeners.
        post(this::initBoxes);
    }

    /**
     * Emptying each box fires its TextWatcher, so onBoxCleared runs and moves focus back for each
     * index above 0; focus is then put on the first box so entry starts over.
     */
    private void clearAllText() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) getChildAt(i);
            editText.setText("");
        }
        View childAt = getChildAt(0);
        childAt.requestFocus();
    }

    /**
     * Hides the soft keyboard for the window this layout is in, and does nothing if the input
     * method service is unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager = ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(), 2);
        }
    }

    private void initBoxes() {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            // Every child must be an EditText, because any other child makes this cast throw
            // ClassCastException.
            EditText editText = (EditText) getChildAt(i);
            System.out.println("EditText id : " + editText.getId());
            editText.setBackground(boxBackground(normalBackground));
            // Final copy of i, so each watcher knows which box it belongs to.
            final int index = i;
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Any non-empty text counts as filled, so nothing here limits a box to one
                    // character.
                    if (TextUtils.isEmpty(editable.toString())) {
                        CodeEditText.onBoxCleared(CodeEditText.this, index);
                    } else {
                        CodeEditText.onBoxFilled(CodeEditText.this, index);
                    }
                }
            });
            editText.setOnFocusChangeListener(this::onBoxFocusChanged);
        }
    }

    private void onBoxFocusChanged(View view, boolean focus) {
        // Gaining focus puts the cursor after the box's existing text.
        if (focus) {
            ((EditText) view).setSelection(((EditText) view).length());
        }
        if (focus && shown) {
            // shown is reset before clearing, so the focus moves that clearAllText causes do not
            // enter this branch again.
            setActive(false);
            clearAllText();
        }
    }

    /**
     * 填充框状态之后聚焦下一个
     * 当焦点是最后一个输入框完成后收起键盘
     *
     * @param childIndex 第几个文本框
     */
    private void onBoxFilled(int childIndex) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        View childAt = getChildAt(childIndex);
        childAt.clearFocus();
        // With 4 boxes the last index is 3. Filling index 2 focuses index 3, while filling index 3
        // hides the keyboard and reports getCode().
        childCount -= 1;
        if (childIndex < childCount) {
            View view = getChildAt(childIndex + 1);
            view.requestFocus();
        } else if (childIndex == childCount) {
            hideKeyboard();
            if (onFinishListener != null) {
                onFinishListener.onCodeEntered(getCode());
            }
        }
    }

    /**
     * 清除文字后聚焦上一个
     */
    private void onBoxCleared(int childIndex) {
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        // Clearing the first box leaves focus where it is, since there is no earlier box.
        if (childIndex > 0) {
            View childAt = getChildAt(childIndex);
            childAt.clearFocus();
            View prevChild = getChildAt(childIndex - 1);
            prevChild.requestFocus();
        }
    }


    /**
     * 根据游标显示隐藏背景颜色
     */
    public void setActive(boolean isShown) {
        // True gives every box the focused background and arms the clear-on-focus reset in
        // onBoxFocusChanged; false restores the normal background.
        this.shown = isShown;
        int childCount = getChildCount();
        if (childCount <= 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) getChildAt(i);
            editText.setBackground(boxBackground(isShown ? focusBackground : normalBackground));
        }
    }

    /**
     * An attribute left unset (-1) gives the box no background.
     */
    private Drawable boxBackground(int resId) {
        return resId == -1 ? null : AppCompatResources.getDrawable(getContext(), resId);
    }

    /**
     * 获取输入码
     */
    public String getCode() {
        // Joins the boxes' text in child order, and an empty box adds nothing, so boxes holding
        // "1", "" and "3" give "13"; with no children the result is "".
        int childCount = getChildCount();
        if (childCount <= 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < childCount; i++) {
            EditText editText = (EditText) getChildAt(i);
            stringBuilder.append(editText.getText().toString());
        }
        return stringBuilder.toString();
    }

    /**
     * 输入完成的监听
     */
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        this.onFinishListener = onFinishListener;
    }

    /**
     * Static bridges that the anonymous TextWatcher calls to reach the private instance handlers.
     */
    public static void onBoxCleared(CodeEditText codeEditText, int index) {
        codeEditText.onBoxCleared(index);
    }

    public static void onBoxFilled(CodeEditText codeEditText, int index) {
        codeEditText.onBoxFilled(index);
    }

    public interface OnFinishListener {
        void onCodeEntered(String code);
    }
}

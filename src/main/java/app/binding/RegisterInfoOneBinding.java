/*
 * Wraps the first register-step layout and exposes its seven views as typed final fields. Both
 * inflate overloads create the layout and pass its root to bind. bind resolves each id in a fixed
 * order and throws NullPointerException naming the first id it cannot find, so a built binding
 * never holds a null view. The password edit fields and their input layouts are held as separate
 * fields, so each can be reached without walking the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

/**
 * Holds the views of the first register step: avatar, nickname, the two password fields with their
 * input layouts, and the next button.
 */
public final class RegisterInfoOneBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final Button nextButton;

    /**
     * Declared as a plain EditText while the password fields are TextInputEditText, so bind
     * accepts any EditText under this id.
     */
    @NonNull
    public final EditText nickname;

    @NonNull
    public final TextInputEditText password;

    @NonNull
    public final TextInputEditText passwordConfirm;

    @NonNull
    public final TextInputLayout passwordConfirmLayout;

    @NonNull
    public final TextInputLayout passwordLayout;

    /**
     * Private, so instances come only from bind and the inflate overloads that call it.
     */
    private RegisterInfoOneBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleImageView avatar, @NonNull Button nextButton, @NonNull EditText nickname,
            @NonNull TextInputEditText password, @NonNull TextInputEditText passwordConfirm,
            @NonNull TextInputLayout passwordConfirmLayout, @NonNull TextInputLayout passwordLayout) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.nextButton = nextButton;
        this.nickname = nickname;
        this.password = password;
        this.passwordConfirm = passwordConfirm;
        this.passwordConfirmLayout = passwordConfirmLayout;
        this.passwordLayout = passwordLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent; the root comes back detached and without layout params from a
     * container.
     */
    @NonNull
    public static RegisterInfoOneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent with a null parent reaches parent.addView and throws
     * NullPointerException.
     */
    @NonNull
    public static RegisterInfoOneBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.fragment_register_info_one, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookups run avatar, next button, nickname, password, password confirm, then the two input
     * layouts. Each child's findViewById searches at any depth, so an edit field nested inside its
     * input layout is still found. Example: a layout missing only password_layout passes six
     * lookups, fails on the last, and that id appears in the message.
     */
    @NonNull
    public static RegisterInfoOneBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.avatar;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.next_button;
            Button nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.nickname;
            EditText nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.password;
            TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
            if (password == null) {
                break missingId;
            }

            id = R.id.password_confirm;
            TextInputEditText passwordConfirm = ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirm == null) {
                break missingId;
            }

            id = R.id.password_confirm_layout;
            // The variable's type fixes the cast, so a view under this id that is not a
            // TextInputLayout throws ClassCastException rather than the missing-view
            // NullPointerException.
            TextInputLayout passwordConfirmLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordConfirmLayout == null) {
                break missingId;
            }

            id = R.id.password_layout;
            TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
            if (passwordLayout == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new RegisterInfoOneBinding((ConstraintLayout) rootView, avatar, nextButton,
                    nickname, password, passwordConfirm, passwordConfirmLayout, passwordLayout);
        }
        // Reached only by a break, with id left at the lookup that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

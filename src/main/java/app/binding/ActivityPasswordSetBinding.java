/*
 * Binds the password-setting layout to typed fields. inflate builds the view tree and passes its
 * root to bind. bind looks up six child views by ID in a fixed order and either hands them all to
 * the private constructor or throws, naming the first one it could not find. Callers then use the
 * public final fields and getRoot; nothing is looked up again after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityPasswordSetBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button setActionNext;

    @NonNull
    public final TextInputLayout setPassword;

    @NonNull
    public final TextInputLayout setPasswordConfirm;

    @NonNull
    public final TextInputEditText setPasswordConfirmContent;

    @NonNull
    public final TextInputEditText setPasswordContent;

    @NonNull
    public final MaterialToolbar toolbar;

    private ActivityPasswordSetBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button setActionNext, @NonNull TextInputLayout setPassword,
            @NonNull TextInputLayout setPasswordConfirm,
            @NonNull TextInputEditText setPasswordConfirmContent,
            @NonNull TextInputEditText setPasswordContent, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.setActionNext = setActionNext;
        this.setPassword = setPassword;
        this.setPasswordConfirm = setPasswordConfirm;
        this.setPasswordConfirmContent = setPasswordConfirmContent;
        this.setPasswordContent = setPasswordContent;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPasswordSetBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is not
        // attached, so the caller must add getRoot() to a container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPasswordSetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false even when attachToParent is true. With false,
        // LayoutInflater returns the inflated root instead of parent, and bind needs that root. A
        // non-null parent still supplies its layout params.
        View root = inflater.inflate(R.layout.activity_password_set, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPasswordSetBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view so its ID can be reported.
        int id;
        missingId: {
            // Because the checks run in this order, the first absent view in the sequence is the
            // one reported: with both set_password and toolbar missing, the message names
            // set_password.
            id = R.id.set_action_next;
            // findChildViewById searches the views below rootView, so a match must sit inside the
            // inflated tree. The root's own ID does not count.
            Button setActionNext = ViewBindings.findChildViewById(rootView, id);
            if (setActionNext == null) {
                break missingId;
            }

            id = R.id.set_password;
            TextInputLayout setPassword = ViewBindings.findChildViewById(rootView, id);
            if (setPassword == null) {
                break missingId;
            }

            id = R.id.set_password_confirm;
            TextInputLayout setPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
            if (setPasswordConfirm == null) {
                break missingId;
            }

            id = R.id.set_password_confirm_content;
            TextInputEditText setPasswordConfirmContent = ViewBindings.findChildViewById(rootView, id);
            if (setPasswordConfirmContent == null) {
                break missingId;
            }

            id = R.id.set_password_content;
            TextInputEditText setPasswordContent = ViewBindings.findChildViewById(rootView, id);
            if (setPasswordContent == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast needs the layout root to be a ConstraintLayout; any other root type fails
            // here with a ClassCastException even after every child was found.
            return new ActivityPasswordSetBinding((ConstraintLayout) rootView, setActionNext,
                    setPassword, setPasswordConfirm, setPasswordConfirmContent, setPasswordContent,
                    toolbar);
        }
        // This line is reached only through a break, so id still holds the ID whose lookup failed.
        // getResourceName turns it into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the plan-task dialog layout, whose four required views are an action Button and the
 * number, remain and title TextViews. inflate hands the inflated root to bind. bind looks the
 * views up in that order and either builds the binding or throws a NullPointerException with the
 * resource name of the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogPlanTaskBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button action;

    @NonNull
    public final TextView number;

    @NonNull
    public final TextView remain;

    @NonNull
    public final TextView title;

    private DialogPlanTaskBinding(@NonNull ConstraintLayout rootView, @NonNull Button action,
            @NonNull TextView number, @NonNull TextView remain, @NonNull TextView title) {
        this.rootView = rootView;
        this.action = action;
        this.number = number;
        this.remain = remain;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPlanTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is passed, so the caller attaches getRoot() wherever the dialog content
        // belongs.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPlanTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the layout root that bind expects. When
        // attachToParent is true, parent must not be null, since the next step calls addView on
        // it.
        View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_plan_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPlanTaskBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view so its ID can be reported.
        int id;
        missingId: {
            // The action ID is read from the imported sport R, and the title ID from the same R
            // class. Only their integer values matter for the lookup.
            id = R.id.action;
            Button action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // With both number and title absent, the sequence stops here and reports number; title
            // is reported only once number exists.
            id = com.mellenor.sport.R.id.number;
            TextView number = ViewBindings.findChildViewById(rootView, id);
            if (number == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.remain;
            TextView remain = ViewBindings.findChildViewById(rootView, id);
            if (remain == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed; a different root class
            // throws a ClassCastException here.
            return new DialogPlanTaskBinding((ConstraintLayout) rootView, action, number, remain,
                    title);
        }
        // id holds whichever ID was assigned just before the break, and getResourceName turns it
        // into a package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds a layout whose only required child is a View with the ID item; bind throws a
 * NullPointerException naming item if that child is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListPlanDayEmptyBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View item;

    private ListPlanDayEmptyBinding(@NonNull ConstraintLayout rootView, @NonNull View item) {
        this.rootView = rootView;
        this.item = item;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListPlanDayEmptyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListPlanDayEmptyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the returned view is the layout's own root; a true attachToParent
        // also needs a non-null parent.
        View root = inflater.inflate(R.layout.list_plan_day_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListPlanDayEmptyBinding bind(@NonNull View rootView) {
        // id is declared outside the block so the code after it can report which lookup failed;
        // here that can only be item.
        int id;
        missingId: {
            id = R.id.item;
            // The field type is plain View, so any view class carrying this ID is accepted without
            // a cast failure.
            View item = ViewBindings.findChildViewById(rootView, id);
            if (item == null) {
                break missingId;
            }
            // The root itself must still be a ConstraintLayout, or this cast throws a
            // ClassCastException.
            return new ListPlanDayEmptyBinding((ConstraintLayout) rootView, item);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

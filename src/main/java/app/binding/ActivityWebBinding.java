/*
 * Binds the web page screen's layout to typed fields. inflate() builds the tree from
 * R.layout.activity_web and passes its root to bind(). bind() finds the frame and toolbar by id,
 * returning a binding or throwing with the name of the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;

/**
 * Holds the views of the web page screen: the toolbar and the frame that the web view is put in.
 */
public final class ActivityWebBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private; only bind() constructs this, after both lookups succeeded.
     */
    private ActivityWebBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout container,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root with its concrete ConstraintLayout type rather than plain View.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent, when given, only supplies layout params unless attachToParent is true.
     */
    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        // True here requires a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // Lookups run container, then toolbar; if both are absent, the message names container
            // only.
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivityWebBinding((ConstraintLayout) rootView, container, toolbar);
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

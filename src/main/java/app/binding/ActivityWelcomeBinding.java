/*
 * Wraps the welcome screen's layout root without looking up any children. inflate() builds the
 * tree from R.layout.activity_welcome, and bind() only casts its root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.mellenor.sport.R;

/**
 * Holds the welcome screen, which binds no child views: only its root is exposed.
 */
public final class ActivityWelcomeBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private ActivityWelcomeBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    /**
     * Narrows the return type to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent still shapes the root's layout params when not attaching.
     */
    @NonNull
    public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.activity_welcome, parent, false);
        // Requires a non-null parent when attaching, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWelcomeBinding bind(@NonNull View rootView) {
        // Nothing but the root is bound; a root of another type makes this cast throw.
        return new ActivityWelcomeBinding((ConstraintLayout) rootView);
    }
}

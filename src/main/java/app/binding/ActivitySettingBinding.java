/*
 * Binds the settings screen's inflated layout to typed fields. inflate() builds the tree from
 * R.layout.activity_setting and hands its root to bind(). bind() looks up each required child by
 * id and either returns a binding holding them or throws, naming the first id it could not find.
 * Instances come only from these static methods.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;

/**
 * Holds the views of the settings screen: the toolbar and the container of the settings navigation
 * host.
 */
public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FragmentContainerView settingFragmentContainer;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private, so every instance comes from bind(), which has already checked that each view is
     * present.
     */
    private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull FragmentContainerView settingFragmentContainer,
            @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.settingFragmentContainer = settingFragmentContainer;
        this.toolbar = toolbar;
    }

    /**
     * Narrows ViewBinding's View return type to the layout's root class.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while not attaching lets the inflater build the root's layout params from the
     * parent's type.
     */
    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // Attaching needs a non-null parent; with the one-argument overload's null parent, this
        // path would throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            // findChildViewById searches only below the root and returns null when the root is not
            // a ViewGroup. Its result is cast to the local's type on assignment, so a view of
            // another class under this id throws ClassCastException.
            id = R.id.setting_fragment_container;
            FragmentContainerView settingFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingFragmentContainer == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new ActivitySettingBinding((ConstraintLayout) rootView, settingFragmentContainer,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

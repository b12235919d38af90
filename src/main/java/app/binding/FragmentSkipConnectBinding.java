/*
 * Binds the skip-connect screen. inflate builds the layout and passes its root to bind, which
 * fetches six views in a fixed order and returns them together, or throws, naming the first ID it
 * could not find. The six views are an action TextView, left and right ImageViews, a
 * FrameAnimation, a Banner and a MaterialToolbar. The binding only stores references; it does not
 * start the FrameAnimation or set up the Banner.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;
import com.mellenor.sport.view.FrameAnimation;
import com.youth.banner.Banner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSkipConnectBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView action;

    @NonNull
    public final ImageView left;

    @NonNull
    public final FrameAnimation look;

    @NonNull
    public final ImageView right;

    @NonNull
    public final Banner sourceBanner;

    @NonNull
    public final MaterialToolbar toolbar;

    private FragmentSkipConnectBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action,
            @NonNull ImageView left, @NonNull FrameAnimation look, @NonNull ImageView right,
            @NonNull Banner sourceBanner, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.action = action;
        this.left = left;
        this.look = look;
        this.right = right;
        this.sourceBanner = sourceBanner;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSkipConnectBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the returned root is unattached and the caller decides where it
        // goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSkipConnectBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached makes inflate return the layout root that bind needs; attaching,
        // when asked, happens on the next lines.
        View root = inflater.inflate(com.mellenor.sport.R.layout.fragment_skip_connect, parent, false);
        // A true attachToParent must come with a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * IDs all come from the sport R class. Each lookup compares only the integer value, so the
     * layout must use the same numbers.
     */
    @NonNull
    public static FragmentSkipConnectBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view so its ID can be reported.
        int id;
        missingId: {
            id = R.id.action;
            // The action view is bound as a TextView here, so a Button-only assumption from other
            // layouts does not carry over.
            TextView action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The left and right IDs are read from the sport R class.
            id = com.mellenor.sport.R.id.left;
            ImageView left = ViewBindings.findChildViewById(rootView, id);
            if (left == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.look;
            // FrameAnimation and Banner are taken with the declared type, so a view with this ID
            // of another class throws a ClassCastException.
            FrameAnimation look = ViewBindings.findChildViewById(rootView, id);
            if (look == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.right;
            ImageView right = ViewBindings.findChildViewById(rootView, id);
            if (right == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.source_banner;
            Banner sourceBanner = ViewBindings.findChildViewById(rootView, id);
            if (sourceBanner == null) {
                break missingId;
            }

            id = com.mellenor.sport.R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast; any other root class throws a
            // ClassCastException even when all six children were found.
            return new FragmentSkipConnectBinding((ConstraintLayout) rootView, action, left, look,
                    right, sourceBanner, toolbar);
        }
        // id holds the ID that failed; with both left and toolbar missing, the message names left,
        // since it is checked earlier.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the dialog_progress layout to its text and animation views: inflate loads the layout, and
 * bind resolves each child by id or throws with the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellenor.sport.R;

public final class ProgressDialogBinding implements ViewBinding {

    /**
     * Root of the dialog layout; hint and progress are found beneath it.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final TextView hint;

    @NonNull public final LottieAnimationView progress;

    private ProgressDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView hint,
            @NonNull LottieAnimationView progress) {
        this.rootView = rootView;
        this.hint = hint;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only shapes the root's LayoutParams here; attaching is left to the check
        // below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDialogBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.hint;
            TextView hint = ViewBindings.findChildViewById(rootView, id);
            if (hint == null) {
                break missingId;
            }

            // The progress id is read from another module's R class; the lookup uses whatever
            // integer that constant holds.
            id = com.mellenor.crop.R.id.progress;
            LottieAnimationView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a LinearLayout, but only after both
            // lookups pass.
            return new ProgressDialogBinding((LinearLayout) rootView, hint, progress);
        }
        // id names whichever lookup broke out, so a missing hint is reported even when progress is
        // missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

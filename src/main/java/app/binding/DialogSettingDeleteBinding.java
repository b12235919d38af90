/*
 * Wraps an inflated dialog_setting_delete layout whose root is a LinearLayout and exposes only
 * that root, with no child view references. The inflate overloads create the layout and pass it to
 * bind, and callers holding an existing view can call bind directly.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mellenor.sport.R;

import java.util.Objects;

public final class DialogSettingDeleteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DialogSettingDeleteBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static DialogSettingDeleteBinding bind(@NonNull View rootView) {
        // A null view fails here with a NullPointerException naming "rootView". A non-null view
        // that is not a LinearLayout fails at the cast with a ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new DialogSettingDeleteBinding((LinearLayout) rootView);
    }

    @NonNull
    public static DialogSettingDeleteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSettingDeleteBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated detached, so the returned view is the layout root and not
        // the parent. With attachToParent true, parent must be non-null or addView throws.
        View view = inflater.inflate(R.layout.dialog_setting_delete, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }
}

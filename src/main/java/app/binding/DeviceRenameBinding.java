/*
 * Wraps the dialog_mine_device_rename layout, whose FrameLayout root must contain an EditText with
 * id input_name. inflate creates the layout and passes it to bind, and bind can also wrap a root
 * inflated elsewhere. When that view is absent, bind throws with its resource name instead of
 * returning an instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class DeviceRenameBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final EditText inputName;

    private DeviceRenameBinding(@NonNull FrameLayout rootView, @NonNull EditText inputName) {
        this.rootView = rootView;
        this.inputName = inputName;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceRenameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceRenameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is handled after inflation, so one path serves both values of attachToParent;
        // with attachToParent true, parent must not be null.
        View root = inflater.inflate(R.layout.dialog_mine_device_rename, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceRenameBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        missingId: {
            id = R.id.input_name;
            // The generic lookup casts to EditText at this assignment, so a view with this id but
            // of another class throws ClassCastException rather than yielding null.
            EditText inputName = ViewBindings.findChildViewById(rootView, id);
            if (inputName == null) {
                break missingId;
            }

            // A root that is not a FrameLayout throws ClassCastException here, after the child has
            // already been found.
            return new DeviceRenameBinding((FrameLayout) rootView, inputName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

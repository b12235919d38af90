package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

/**
 * A view binding class for the layout file dialog_skipping_finish.xml.
 */
public final class DialogSkippingFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with an ID of action.
   */
  @NonNull
  public final TextView action;

  /**
   * Holds only the root and the one action view, both fixed for the life of the binding.
   */
  private DialogSkippingFinishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSkippingFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by hand after inflating, so the returned binding is always built from the
   * inflated root. When attachToParent is true, parent must not be null.
   */
  @NonNull
  public static DialogSkippingFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is taken from the app's R class, and so is the view ID in bind.
    View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_skipping_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSkippingFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is read from the app's own R class, com.mellenor.sport.R.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      return new DialogSkippingFinishBinding((ConstraintLayout) rootView, action);
    }
    // Reached only when the action view is absent; the message carries that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

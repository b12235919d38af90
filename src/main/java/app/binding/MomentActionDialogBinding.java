/*
 * Wraps the dialog_moment_action layout, whose only required child is the action text view, in a
 * typed binding. inflate builds the view and passes its root to bind, which either returns the
 * binding or throws naming the missing id.
 */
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

public final class MomentActionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  private MomentActionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentActionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentActionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without being attached to it. It is added by hand only
    // when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_moment_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentActionDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The action id is read from the app's own R class, imported as R.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout. Any other root view fails this cast with a
      // ClassCastException, and this happens only after the action lookup has succeeded.
      return new MomentActionDialogBinding((ConstraintLayout) rootView, action);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

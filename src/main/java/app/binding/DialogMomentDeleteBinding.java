/*
 * Binds the dialog_moment_delete layout to a holder for its root ConstraintLayout and one
 * TextView, action. Either inflate method ends in bind, which throws if the action view cannot be
 * found.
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

public final class DialogMomentDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView action;

  private DialogMomentDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView action) {
    this.rootView = rootView;
    this.action = action;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMomentDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without container layout params and left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMomentDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the app's R, as does the child id below, read through the R class
    // imported in this file.
    View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_moment_delete, parent, false);
    // The inflater does not attach, so bind always receives the layout's own root rather than the
    // parent. A null parent with attachToParent true throws on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMomentDeleteBinding bind(@NonNull View rootView) {
    // With a single required view, no labelled block is needed: the lookup is checked directly.
    TextView action = ViewBindings.findChildViewById(rootView, R.id.action);
    if (action == null) {
      String missingId =
          rootView.getResources().getResourceName(R.id.action);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Fails with ClassCastException if the root is not a ConstraintLayout.
    return new DialogMomentDeleteBinding((ConstraintLayout) rootView, action);
  }
}

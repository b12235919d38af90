/*
 * Wraps the list_plan_day_count layout, exposing a view with the item id and a text view beneath a
 * ConstraintLayout root. The inflate overloads create this tree and delegate to bind, which
 * resolves both ids and refuses to build a binding if either is missing.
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

public final class ListPlanDayCountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * item is typed as a plain View, so whatever widget carries the item id in the layout is
   * accepted without a type check.
   */
  @NonNull
  public final View item;

  @NonNull
  public final TextView text;

  private ListPlanDayCountBinding(@NonNull ConstraintLayout rootView, @NonNull View item,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.item = item;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPlanDayCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPlanDayCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is done by addView below, so
    // attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.list_plan_day_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPlanDayCountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.item;
      View item = ViewBindings.findChildViewById(rootView, id);
      if (item == null) {
        break missingId;
      }

      // The text id is taken from the app's own R, so the layout must use that
      // id.
      id = com.mellenor.sport.R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ListPlanDayCountBinding((ConstraintLayout) rootView, item, text);
    }
    // The message names item if item is absent, and names text only when item was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

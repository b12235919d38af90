/*
 * Wraps one row of the list_plan_date layout, exposing its date text view and its check icon under
 * a ConstraintLayout root. Either inflate overload produces the row and passes it to bind, which
 * finds both children by id and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class ListPlanDateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView iconCheck;

  private ListPlanDateBinding(@NonNull ConstraintLayout rootView, @NonNull TextView date,
      @NonNull ImageView iconCheck) {
    this.rootView = rootView;
    this.date = date;
    this.iconCheck = iconCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPlanDateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListPlanDateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters during inflation; attaching is left to addView
    // below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_plan_date, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListPlanDateBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // date is checked before icon_check, so a row lacking both reports date. findChildViewById
    // searches the root's children, not the root itself, and a root that is not a ViewGroup makes
    // the first lookup fail.
    missingId: {
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon_check;
      ImageView iconCheck = ViewBindings.findChildViewById(rootView, id);
      if (iconCheck == null) {
        break missingId;
      }

      return new ListPlanDateBinding((ConstraintLayout) rootView, date, iconCheck);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

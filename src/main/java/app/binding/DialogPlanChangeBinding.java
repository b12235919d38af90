/*
 * Gives typed access to the two buttons and five text views of the dialog_plan_change layout,
 * rooted in a ConstraintLayout. Inflation through either inflate overload and binding of an
 * existing tree both funnel into bind. bind resolves every required id before constructing the
 * object, so callers never receive a binding with a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class DialogPlanChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionJoin;

  @NonNull
  public final Button actionQuit;

  @NonNull
  public final TextView days;

  @NonNull
  public final TextView daysTitle;

  @NonNull
  public final TextView goalTitle;

  @NonNull
  public final TextView targetNumber;

  @NonNull
  public final TextView title;

  private DialogPlanChangeBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionJoin,
      @NonNull Button actionQuit, @NonNull TextView days, @NonNull TextView daysTitle,
      @NonNull TextView goalTitle, @NonNull TextView targetNumber, @NonNull TextView title) {
    this.rootView = rootView;
    this.actionJoin = actionJoin;
    this.actionQuit = actionQuit;
    this.days = days;
    this.daysTitle = daysTitle;
    this.goalTitle = goalTitle;
    this.targetNumber = targetNumber;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPlanChangeBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form inflates without a parent and never attaches the result.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPlanChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed to the inflater as false, so attaching happens only through addView
    // below; calling with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_plan_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPlanChangeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Ids are checked in the order action_join, action_quit, days, days_title, goal_title,
    // target_number, title; when several are absent, only the first in this order is reported.
    missingId: {
      id = R.id.action_join;
      // If the view with this id is not a Button, this assignment throws ClassCastException
      // instead of reaching the missing-id message.
      Button actionJoin = ViewBindings.findChildViewById(rootView, id);
      if (actionJoin == null) {
        break missingId;
      }

      id = R.id.action_quit;
      Button actionQuit = ViewBindings.findChildViewById(rootView, id);
      if (actionQuit == null) {
        break missingId;
      }

      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.days_title;
      TextView daysTitle = ViewBindings.findChildViewById(rootView, id);
      if (daysTitle == null) {
        break missingId;
      }

      id = R.id.goal_title;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.target_number;
      TextView targetNumber = ViewBindings.findChildViewById(rootView, id);
      if (targetNumber == null) {
        break missingId;
      }

      // The title id comes from the app's own R, com.mellenor.sport.R, so a view with that id
      // from that class must exist in this layout.
      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new DialogPlanChangeBinding((ConstraintLayout) rootView, actionJoin, actionQuit, days,
          daysTitle, goalTitle, targetNumber, title);
    }
    // The exception carries the resource name of the absent id; for example, a missing days_title
    // view is reported by its full name ending in days_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

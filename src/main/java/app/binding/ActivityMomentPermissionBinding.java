/*
 * Wraps the activity_moment_permission layout, holding typed references to its permission_switch
 * option view and its toolbar under a ConstraintLayout root. Callers either inflate the layout
 * through one of the two inflate methods or pass an already inflated view to bind. Both paths end
 * in bind, which looks up each child by id and builds the holder only when every one is found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;
import com.mellenor.sport.view.OptionView;

public final class ActivityMomentPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OptionView permissionSwitch;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMomentPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionView permissionSwitch, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.permissionSwitch = permissionSwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater apply the parent's layout
    // parameters without adding the view. Adding happens below only when asked, so parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.activity_moment_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentPermissionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup leaves the block early on null, so id then names the first missing view;
    // permission_switch is checked before toolbar, so a layout lacking both reports
    // permission_switch.
    missingId: {
      id = R.id.permission_switch;
      OptionView permissionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (permissionSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMomentPermissionBinding((ConstraintLayout) rootView, permissionSwitch,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the widget_choose_view layout, or wraps a copy already inflated, and exposes its root
 * row and four child views as final fields. Both inflate overloads end in bind, which looks up
 * each child by resource ID below the root. It then either builds the binding or throws, naming
 * the first ID it could not find. The root fills two fields, so it must be a LinearLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mellenor.sport.R;

public final class ChooseViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, because bind passes the cast root for both.
   */
  @NonNull
  public final LinearLayout chooseViewBox;

  @NonNull
  public final ImageView chooseViewIcon;

  @NonNull
  public final TextView chooseViewInput;

  @NonNull
  public final SwitchMaterial chooseViewSwitch;

  @NonNull
  public final TextView chooseViewTitle;

  private ChooseViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout chooseViewBox,
      @NonNull ImageView chooseViewIcon, @NonNull TextView chooseViewInput,
      @NonNull SwitchMaterial chooseViewSwitch, @NonNull TextView chooseViewTitle) {
    this.rootView = rootView;
    this.chooseViewBox = chooseViewBox;
    this.chooseViewIcon = chooseViewIcon;
    this.chooseViewInput = chooseViewInput;
    this.chooseViewSwitch = chooseViewSwitch;
    this.chooseViewTitle = chooseViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout attributes from the XML get no parent to turn them
    // into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params. Attaching is
    // left to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_choose_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseViewBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a LinearLayout fails with
      // ClassCastException at once.
      LinearLayout chooseViewBox = (LinearLayout) rootView;

      // Each lookup first stores its ID in id, so after a break the code below the block knows
      // which view was missing.
      id = R.id.choose_view_icon;
      ImageView chooseViewIcon = ViewBindings.findChildViewById(rootView, id);
      if (chooseViewIcon == null) {
        break missingId;
      }

      id = R.id.choose_view_input;
      TextView chooseViewInput = ViewBindings.findChildViewById(rootView, id);
      if (chooseViewInput == null) {
        break missingId;
      }

      id = R.id.choose_view_switch;
      SwitchMaterial chooseViewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (chooseViewSwitch == null) {
        break missingId;
      }

      id = R.id.choose_view_title;
      TextView chooseViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (chooseViewTitle == null) {
        break missingId;
      }

      return new ChooseViewBinding((LinearLayout) rootView, chooseViewBox, chooseViewIcon,
          chooseViewInput, chooseViewSwitch, chooseViewTitle);
    }
    // Reached only through a break. For example, a layout without the switch fails at
    // choose_view_switch after icon and input were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

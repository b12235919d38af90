/*
 * Collects typed references to the fragment_setting_password layout, exposing three
 * TextInputLayout containers and three TextInputEditText fields as separate fields, next to a
 * button and a text view. The inflate overloads build the view tree and pass it to bind, and bind
 * also accepts a tree inflated elsewhere. bind resolves every id before construction and throws a
 * NullPointerException naming the first absent one, so a returned binding has no null fields.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellenor.sport.R;

public final class FragmentSettingPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionConfirm;

  @NonNull
  public final TextView forgetPassword;

  /**
   * newBox and newContent are separate fields: the box is a TextInputLayout and the content a
   * TextInputEditText, each found by its own id rather than derived from the other.
   */
  @NonNull
  public final TextInputLayout newBox;

  @NonNull
  public final TextInputLayout newConfirmBox;

  @NonNull
  public final TextInputEditText newConfirmContent;

  @NonNull
  public final TextInputEditText newContent;

  @NonNull
  public final TextInputLayout oldBox;

  @NonNull
  public final TextInputEditText oldContent;

  private FragmentSettingPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionConfirm, @NonNull TextView forgetPassword,
      @NonNull TextInputLayout newBox, @NonNull TextInputLayout newConfirmBox,
      @NonNull TextInputEditText newConfirmContent, @NonNull TextInputEditText newContent,
      @NonNull TextInputLayout oldBox, @NonNull TextInputEditText oldContent) {
    this.rootView = rootView;
    this.actionConfirm = actionConfirm;
    this.forgetPassword = forgetPassword;
    this.newBox = newBox;
    this.newConfirmBox = newConfirmBox;
    this.newConfirmContent = newConfirmContent;
    this.newContent = newContent;
    this.oldBox = oldBox;
    this.oldContent = oldContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added by addView below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingPasswordBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups follow alphabetical id order, so if both old_box and action_confirm were absent, the
    // message would name action_confirm.
    missingId: {
      id = R.id.action_confirm;
      Button actionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (actionConfirm == null) {
        break missingId;
      }

      id = R.id.forget_password;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.new_box;
      TextInputLayout newBox = ViewBindings.findChildViewById(rootView, id);
      if (newBox == null) {
        break missingId;
      }

      id = R.id.new_confirm_box;
      TextInputLayout newConfirmBox = ViewBindings.findChildViewById(rootView, id);
      if (newConfirmBox == null) {
        break missingId;
      }

      id = R.id.new_confirm_content;
      // new_confirm_content is looked up before new_content, and both are TextInputEditText, so if
      // their ids were swapped in the layout, bind would still succeed with the two fields
      // reversed.
      TextInputEditText newConfirmContent = ViewBindings.findChildViewById(rootView, id);
      if (newConfirmContent == null) {
        break missingId;
      }

      id = R.id.new_content;
      TextInputEditText newContent = ViewBindings.findChildViewById(rootView, id);
      if (newContent == null) {
        break missingId;
      }

      id = R.id.old_box;
      TextInputLayout oldBox = ViewBindings.findChildViewById(rootView, id);
      if (oldBox == null) {
        break missingId;
      }

      id = R.id.old_content;
      TextInputEditText oldContent = ViewBindings.findChildViewById(rootView, id);
      if (oldContent == null) {
        break missingId;
      }

      // The cast requires the root given to bind to be a ConstraintLayout; another root type
      // throws ClassCastException here.
      return new FragmentSettingPasswordBinding((ConstraintLayout) rootView, actionConfirm,
          forgetPassword, newBox, newConfirmBox, newConfirmContent, newContent, oldBox,
          oldContent);
    }
    // The numeric id is turned into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the reply input dialog layout. Only action and input are looked up by id; inputBox is the
 * LinearLayout root itself, so inputBox and getRoot refer to one view. inflate builds the layout
 * without attaching and passes its root to bind, which throws with the first missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class ReplyInputDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView action;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayout inputBox;

  private ReplyInputDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView action,
      @NonNull EditText input, @NonNull LinearLayout inputBox) {
    this.rootView = rootView;
    this.action = action;
    this.input = input;
    this.inputBox = inputBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReplyInputDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReplyInputDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below so that bind receives the dialog's root rather than the
    // parent; attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.mellenor.sport.R.layout.dialog_reply_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReplyInputDialogBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported in the exception.
    int id;
    missingId: {
      // action is looked up as a TextView, so a view under this id that is not a TextView fails
      // with ClassCastException rather than null.
      id = R.id.action;
      TextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // Not a lookup: a root that is not a LinearLayout throws ClassCastException here, after both
      // children were found.
      LinearLayout inputBox = (LinearLayout) rootView;

      // The root object fills both the private root and inputBox.
      return new ReplyInputDialogBinding((LinearLayout) rootView, action, input, inputBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the option picker dialog layout, exposing three option wheels, their optionspicker
 * container, a title, a hint and a confirm text. inflate creates the layout detached, attaches it
 * to a parent only on request, and passes the root to bind. bind resolves the seven children in
 * turn and either builds the binding or throws, naming the first absent one. Callers then work
 * with these fields instead of searching the view tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.contrarywind.view.WheelView;
import com.mellenor.sport.R;

public final class DialogPickerSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind requires all three wheels, so a layout lacking options2 or options3 fails to bind.
   */
  @NonNull
  public final WheelView options1;

  @NonNull
  public final WheelView options2;

  @NonNull
  public final WheelView options3;

  @NonNull
  public final LinearLayout optionspicker;

  @NonNull
  public final TextView pickerDialogActionConfirm;

  @NonNull
  public final TextView pickerDialogHint;

  @NonNull
  public final TextView pickerDialogTitle;

  private DialogPickerSingleBinding(@NonNull LinearLayout rootView, @NonNull WheelView options1,
      @NonNull WheelView options2, @NonNull WheelView options3,
      @NonNull LinearLayout optionspicker, @NonNull TextView pickerDialogActionConfirm,
      @NonNull TextView pickerDialogHint, @NonNull TextView pickerDialogTitle) {
    this.rootView = rootView;
    this.options1 = options1;
    this.options2 = options2;
    this.options3 = options3;
    this.optionspicker = optionspicker;
    this.pickerDialogActionConfirm = pickerDialogActionConfirm;
    this.pickerDialogHint = pickerDialogHint;
    this.pickerDialogTitle = pickerDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater) {
    // The root gets no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPickerSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns its own root only when attachToRoot is false. With true it would return
    // the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_picker_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPickerSingleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // The order is options1, options2, options3, optionspicker, then the three picker_dialog
      // ids. So if options3 and the title are both missing, only options3 is reported.
      id = R.id.options1;
      WheelView options1 = ViewBindings.findChildViewById(rootView, id);
      if (options1 == null) {
        break missingId;
      }

      id = R.id.options2;
      WheelView options2 = ViewBindings.findChildViewById(rootView, id);
      if (options2 == null) {
        break missingId;
      }

      id = R.id.options3;
      WheelView options3 = ViewBindings.findChildViewById(rootView, id);
      if (options3 == null) {
        break missingId;
      }

      id = R.id.optionspicker;
      LinearLayout optionspicker = ViewBindings.findChildViewById(rootView, id);
      if (optionspicker == null) {
        break missingId;
      }

      id = R.id.picker_dialog_action_confirm;
      TextView pickerDialogActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (pickerDialogActionConfirm == null) {
        break missingId;
      }

      id = R.id.picker_dialog_hint;
      TextView pickerDialogHint = ViewBindings.findChildViewById(rootView, id);
      if (pickerDialogHint == null) {
        break missingId;
      }

      id = R.id.picker_dialog_title;
      TextView pickerDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (pickerDialogTitle == null) {
        break missingId;
      }

      return new DialogPickerSingleBinding((LinearLayout) rootView, options1, options2, options3,
          optionspicker, pickerDialogActionConfirm, pickerDialogHint, pickerDialogTitle);
    }
    // The resource name is looked up only on failure, giving a message such as one ending in
    // ":id/picker_dialog_hint". The NullPointerException stops binding, so no partly built object
    // escapes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

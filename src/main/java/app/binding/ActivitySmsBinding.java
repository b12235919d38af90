/*
 * Holds typed references to the views of the activity_sms layout, so callers use fields instead of
 * repeated ID lookups. Callers get an instance from inflate, which inflates the layout and passes
 * its root to bind, or they call bind directly on a root that is already inflated. bind finds the
 * thirteen required children in a fixed order and throws a NullPointerException naming the first
 * one it cannot find, so a constructed binding never holds a missing view. Every field is final
 * and set once in the private constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;
import com.mellenor.sport.view.CodeEditText;
import com.mellenor.sport.view.CommonSpinner;

public final class ActivitySmsBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot; bind casts the given view to ConstraintLayout, so a root
   * of any other type throws ClassCastException before this is set.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button actionConfirm;

  @NonNull
  public final TextView actionHint;

  /**
   * code1 to code4 are EditText children separate from inputCode, and each one must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final EditText code1;

  @NonNull
  public final EditText code2;

  @NonNull
  public final EditText code3;

  @NonNull
  public final EditText code4;

  @NonNull
  public final TextView counter;

  @NonNull
  public final TextView errorHint;

  @NonNull
  public final TextView hint;

  @NonNull
  public final CodeEditText inputCode;

  @NonNull
  public final EditText inputPhone;

  @NonNull
  public final CommonSpinner inputPhoneType;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this, and only after every view has been found, so no argument is null here.
   */
  private ActivitySmsBinding(@NonNull ConstraintLayout rootView, @NonNull Button smsActionConfirm,
      @NonNull TextView smsActionHint, @NonNull EditText smsCode1, @NonNull EditText smsCode2,
      @NonNull EditText smsCode3, @NonNull EditText smsCode4, @NonNull TextView smsCounter,
      @NonNull TextView smsErrorHint, @NonNull TextView smsHint, @NonNull CodeEditText smsInputCode,
      @NonNull EditText smsInputPhone, @NonNull CommonSpinner smsInputPhoneType,
      @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.actionConfirm = smsActionConfirm;
    this.actionHint = smsActionHint;
    this.code1 = smsCode1;
    this.code2 = smsCode2;
    this.code3 = smsCode3;
    this.code4 = smsCode4;
    this.counter = smsCounter;
    this.errorHint = smsErrorHint;
    this.hint = smsHint;
    this.inputCode = smsInputCode;
    this.inputPhone = smsInputPhone;
    this.inputPhoneType = smsInputPhoneType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root, and
    // attaching is done by hand below so that bind receives the inflated root rather than the
    // parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(R.layout.activity_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // A break out of this labeled block skips the constructor and leaves id holding the ID just
    // searched for, which the throw below names. For example, if sms_code_3 is absent, the lookups
    // from sms_action_confirm through sms_code_2 succeed, id is left as R.id.sms_code_3, and the
    // message ends with that resource's full name.
    missingId: {
      id = R.id.sms_action_confirm;
      Button smsActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (smsActionConfirm == null) {
        break missingId;
      }

      id = R.id.sms_action_hint;
      TextView smsActionHint = ViewBindings.findChildViewById(rootView, id);
      if (smsActionHint == null) {
        break missingId;
      }

      id = R.id.sms_code_1;
      EditText smsCode1 = ViewBindings.findChildViewById(rootView, id);
      if (smsCode1 == null) {
        break missingId;
      }

      id = R.id.sms_code_2;
      EditText smsCode2 = ViewBindings.findChildViewById(rootView, id);
      if (smsCode2 == null) {
        break missingId;
      }

      id = R.id.sms_code_3;
      EditText smsCode3 = ViewBindings.findChildViewById(rootView, id);
      if (smsCode3 == null) {
        break missingId;
      }

      id = R.id.sms_code_4;
      EditText smsCode4 = ViewBindings.findChildViewById(rootView, id);
      if (smsCode4 == null) {
        break missingId;
      }

      id = R.id.sms_counter;
      TextView smsCounter = ViewBindings.findChildViewById(rootView, id);
      if (smsCounter == null) {
        break missingId;
      }

      id = R.id.sms_error_hint;
      TextView smsErrorHint = ViewBindings.findChildViewById(rootView, id);
      if (smsErrorHint == null) {
        break missingId;
      }

      id = R.id.sms_hint;
      TextView smsHint = ViewBindings.findChildViewById(rootView, id);
      if (smsHint == null) {
        break missingId;
      }

      id = R.id.sms_input_code;
      CodeEditText smsInputCode = ViewBindings.findChildViewById(rootView, id);
      if (smsInputCode == null) {
        break missingId;
      }

      id = R.id.sms_input_phone;
      EditText smsInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (smsInputPhone == null) {
        break missingId;
      }

      id = R.id.sms_input_phone_type;
      CommonSpinner smsInputPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (smsInputPhoneType == null) {
        break missingId;
      }

      // The toolbar is the only child here whose ID has no sms_ prefix, so the layout must use the
      // shared toolbar ID.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup found a view; the root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new ActivitySmsBinding((ConstraintLayout) rootView, smsActionConfirm, smsActionHint, smsCode1,
          smsCode2, smsCode3, smsCode4, smsCounter, smsErrorHint, smsHint, smsInputCode, smsInputPhone,
          smsInputPhoneType, toolbar);
    }
    // getResourceName gives the package-qualified name of the ID, so the message shows which
    // layout entry is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

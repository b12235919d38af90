/*
 * Binds the activity_login layout to a holder for its root ConstraintLayout and nineteen child
 * views. These are a Button and seven TextViews, a MaterialCheckBox and a LinearLayout, two plain
 * divider Views, a TextInputLayout and a TextInputEditText, an EditText with a CommonSpinner, two
 * ImageViews and a MaterialToolbar. Both inflate methods lead to bind, which resolves the nineteen
 * ids one by one and throws NullPointerException naming the first absent id, so a LoginBinding is
 * never partly filled. The class sets no listeners or values; it only holds references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mellenor.sport.R;
import com.mellenor.sport.view.CommonSpinner;

/**
 * Fields are public and final and set once in the private constructor, so a binding always refers
 * to the views it was built with.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button loginActionConfirm;

  @NonNull
  public final TextView loginActionForget;

  @NonNull
  public final TextView loginActionRegister;

  @NonNull
  public final TextView loginActionSms;

  @NonNull
  public final LinearLayout loginBoxTerms;

  @NonNull
  public final MaterialCheckBox loginCheckTerms;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View loginDividerLeft;

  @NonNull
  public final View loginDividerRight;

  @NonNull
  public final TextView loginDividerTitle;

  @NonNull
  public final TextInputLayout loginInputPassword;

  /**
   * Looked up by its own id like every other field, so it is found wherever it sits under the
   * root.
   */
  @NonNull
  public final TextInputEditText loginInputPasswordContent;

  @NonNull
  public final EditText loginInputPhone;

  /**
   * The view with login_input_phone_type must be a CommonSpinner or a subclass, or the lookup's
   * assignment throws.
   */
  @NonNull
  public final CommonSpinner loginInputPhoneType;

  @NonNull
  public final TextView loginLinkConditions;

  @NonNull
  public final TextView loginLinkTerms;

  @NonNull
  public final ImageView loginOtherQq;

  @NonNull
  public final ImageView loginOtherWechat;

  @NonNull
  public final TextView loginTitle;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Parameter order mirrors the field order and the lookup order in bind. Many parameters share a
   * type (seven TextViews, two ImageViews, two Views), so swapping two of them would still compile
   * but bind the wrong views.
   */
  private LoginBinding(@NonNull ConstraintLayout rootView, @NonNull Button loginActionConfirm,
      @NonNull TextView loginActionForget, @NonNull TextView loginActionRegister,
      @NonNull TextView loginActionSms, @NonNull LinearLayout loginBoxTerms,
      @NonNull MaterialCheckBox loginCheckTerms, @NonNull View loginDividerLeft,
      @NonNull View loginDividerRight, @NonNull TextView loginDividerTitle,
      @NonNull TextInputLayout loginInputPassword, @NonNull TextInputEditText loginInputPasswordContent,
      @NonNull EditText loginInputPhone, @NonNull CommonSpinner loginInputPhoneType,
      @NonNull TextView loginLinkConditions, @NonNull TextView loginLinkTerms,
      @NonNull ImageView loginOtherQq, @NonNull ImageView loginOtherWechat,
      @NonNull TextView loginTitle, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.loginActionConfirm = loginActionConfirm;
    this.loginActionForget = loginActionForget;
    this.loginActionRegister = loginActionRegister;
    this.loginActionSms = loginActionSms;
    this.loginBoxTerms = loginBoxTerms;
    this.loginCheckTerms = loginCheckTerms;
    this.loginDividerLeft = loginDividerLeft;
    this.loginDividerRight = loginDividerRight;
    this.loginDividerTitle = loginDividerTitle;
    this.loginInputPassword = loginInputPassword;
    this.loginInputPasswordContent = loginInputPasswordContent;
    this.loginInputPhone = loginInputPhone;
    this.loginInputPhoneType = loginInputPhoneType;
    this.loginLinkConditions = loginLinkConditions;
    this.loginLinkTerms = loginLinkTerms;
    this.loginOtherQq = loginOtherQq;
    this.loginOtherWechat = loginOtherWechat;
    this.loginTitle = loginTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching: the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout resource is activity_login. attachToRoot stays false so root is that layout's
    // root; when attachToParent is true the caller must give a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // The nineteen lookups run in the constructor's order. The first null breaks out before the
    // constructor, so with login_check_terms and toolbar both absent, only login_check_terms is
    // reported.
    missingId: {
      id = R.id.login_action_confirm;
      // The found view is cast to the declared type. A view of a different class under this id
      // throws ClassCastException at the assignment rather than yielding null.
      Button loginActionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (loginActionConfirm == null) {
        break missingId;
      }

      id = R.id.login_action_forget;
      TextView loginActionForget = ViewBindings.findChildViewById(rootView, id);
      if (loginActionForget == null) {
        break missingId;
      }

      id = R.id.login_action_register;
      TextView loginActionRegister = ViewBindings.findChildViewById(rootView, id);
      if (loginActionRegister == null) {
        break missingId;
      }

      id = R.id.login_action_sms;
      TextView loginActionSms = ViewBindings.findChildViewById(rootView, id);
      if (loginActionSms == null) {
        break missingId;
      }

      id = R.id.login_box_terms;
      LinearLayout loginBoxTerms = ViewBindings.findChildViewById(rootView, id);
      if (loginBoxTerms == null) {
        break missingId;
      }

      id = R.id.login_check_terms;
      MaterialCheckBox loginCheckTerms = ViewBindings.findChildViewById(rootView, id);
      if (loginCheckTerms == null) {
        break missingId;
      }

      id = R.id.login_divider_left;
      // A null here means the id is absent, not a type mismatch, since View accepts any view.
      View loginDividerLeft = ViewBindings.findChildViewById(rootView, id);
      if (loginDividerLeft == null) {
        break missingId;
      }

      id = R.id.login_divider_right;
      View loginDividerRight = ViewBindings.findChildViewById(rootView, id);
      if (loginDividerRight == null) {
        break missingId;
      }

      id = R.id.login_divider_title;
      TextView loginDividerTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginDividerTitle == null) {
        break missingId;
      }

      id = R.id.login_input_password;
      TextInputLayout loginInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPassword == null) {
        break missingId;
      }

      id = R.id.login_input_password_content;
      TextInputEditText loginInputPasswordContent = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPasswordContent == null) {
        break missingId;
      }

      id = R.id.login_input_phone;
      EditText loginInputPhone = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPhone == null) {
        break missingId;
      }

      id = R.id.login_input_phone_type;
      CommonSpinner loginInputPhoneType = ViewBindings.findChildViewById(rootView, id);
      if (loginInputPhoneType == null) {
        break missingId;
      }

      id = R.id.login_link_conditions;
      TextView loginLinkConditions = ViewBindings.findChildViewById(rootView, id);
      if (loginLinkConditions == null) {
        break missingId;
      }

      id = R.id.login_link_terms;
      TextView loginLinkTerms = ViewBindings.findChildViewById(rootView, id);
      if (loginLinkTerms == null) {
        break missingId;
      }

      id = R.id.login_other_qq;
      ImageView loginOtherQq = ViewBindings.findChildViewById(rootView, id);
      if (loginOtherQq == null) {
        break missingId;
      }

      id = R.id.login_other_wechat;
      ImageView loginOtherWechat = ViewBindings.findChildViewById(rootView, id);
      if (loginOtherWechat == null) {
        break missingId;
      }

      id = R.id.login_title;
      TextView loginTitle = ViewBindings.findChildViewById(rootView, id);
      if (loginTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar id is looked up last, so a missing toolbar is reported only once all eighteen
      // earlier views have been found.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only with all nineteen views non-null; the root must be a ConstraintLayout or the
      // cast throws.
      return new LoginBinding((ConstraintLayout) rootView, loginActionConfirm, loginActionForget,
          loginActionRegister, loginActionSms, loginBoxTerms, loginCheckTerms, loginDividerLeft,
          loginDividerRight, loginDividerTitle, loginInputPassword, loginInputPasswordContent,
          loginInputPhone, loginInputPhoneType, loginLinkConditions, loginLinkTerms, loginOtherQq,
          loginOtherWechat, loginTitle, toolbar);
    }
    // getResourceName gives the full package:id/name form for the message. It throws
    // Resources.NotFoundException if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_setting_account layout to a holder for its root ConstraintLayout and six
 * OptionView rows, held in public final fields settingAccountDelete through settingAccountWechat.
 * Inflating always passes through bind. Bind resolves the six ids in alphabetical field order and
 * throws NullPointerException naming the first id that is absent, so callers never see a partly
 * filled holder.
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

import com.mellenor.sport.R;
import com.mellenor.sport.view.OptionView;

public final class FragmentSettingAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OptionView settingAccountDelete;

  @NonNull
  public final OptionView settingAccountPassword;

  @NonNull
  public final OptionView settingAccountPhone;

  @NonNull
  public final OptionView settingAccountQq;

  @NonNull
  public final OptionView settingAccountRemember;

  @NonNull
  public final OptionView settingAccountWechat;

  private FragmentSettingAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionView settingAccountDelete, @NonNull OptionView settingAccountPassword,
      @NonNull OptionView settingAccountPhone, @NonNull OptionView settingAccountQq,
      @NonNull OptionView settingAccountRemember, @NonNull OptionView settingAccountWechat) {
    this.rootView = rootView;
    this.settingAccountDelete = settingAccountDelete;
    this.settingAccountPassword = settingAccountPassword;
    this.settingAccountPhone = settingAccountPhone;
    this.settingAccountQq = settingAccountQq;
    this.settingAccountRemember = settingAccountRemember;
    this.settingAccountWechat = settingAccountWechat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that root is this layout's own root view, which bind expects.
    // When attachToParent is true the caller must supply a parent, since addView is invoked on it.
    View root = inflater.inflate(R.layout.fragment_setting_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingAccountBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // A null result breaks out of the block past the return, so nothing is constructed. Only the
    // first absent view is reported, even if later ones are missing too.
    missingId: {
      id = R.id.setting_account_delete;
      // All six variables are OptionView, so each id must name an OptionView or subclass; another
      // view type fails with ClassCastException at the assignment.
      OptionView settingAccountDelete = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountDelete == null) {
        break missingId;
      }

      id = R.id.setting_account_password;
      OptionView settingAccountPassword = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountPassword == null) {
        break missingId;
      }

      id = R.id.setting_account_phone;
      OptionView settingAccountPhone = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountPhone == null) {
        break missingId;
      }

      id = R.id.setting_account_qq;
      OptionView settingAccountQq = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountQq == null) {
        break missingId;
      }

      id = R.id.setting_account_remember;
      OptionView settingAccountRemember = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountRemember == null) {
        break missingId;
      }

      id = R.id.setting_account_wechat;
      OptionView settingAccountWechat = ViewBindings.findChildViewById(rootView, id);
      if (settingAccountWechat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws.
      return new FragmentSettingAccountBinding((ConstraintLayout) rootView, settingAccountDelete,
          settingAccountPassword, settingAccountPhone, settingAccountQq, settingAccountRemember,
          settingAccountWechat);
    }
    // The id is turned into its full resource name, such as package:id/setting_account_qq, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

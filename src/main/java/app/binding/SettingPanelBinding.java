/*
 * Holds typed references to the settings panel views in the fragment_setting_panel layout: nine
 * OptionView entries and one Button, all under a ConstraintLayout root. Callers get a binding
 * either by inflating that layout through an inflate overload or by calling bind on a tree
 * inflated elsewhere, and both routes go through bind. bind resolves all ten ids before
 * constructing the object and otherwise throws a NullPointerException naming the first missing id,
 * so a returned binding never holds a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;
import com.mellenor.sport.view.OptionView;

public final class SettingPanelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OptionView settingPanelAbout;

  @NonNull
  public final OptionView settingPanelAccount;

  @NonNull
  public final OptionView settingPanelCover;

  @NonNull
  public final OptionView settingPanelEncourage;

  @NonNull
  public final OptionView settingPanelGeneral;

  @NonNull
  public final OptionView settingPanelHelp;

  /**
   * The logout entry is the only Button; every other entry is an OptionView.
   */
  @NonNull
  public final Button settingPanelLogout;

  @NonNull
  public final OptionView settingPanelNotification;

  @NonNull
  public final OptionView settingPanelProfile;

  @NonNull
  public final OptionView settingPanelStore;

  private SettingPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionView settingPanelAbout, @NonNull OptionView settingPanelAccount,
      @NonNull OptionView settingPanelCover, @NonNull OptionView settingPanelEncourage,
      @NonNull OptionView settingPanelGeneral, @NonNull OptionView settingPanelHelp,
      @NonNull Button settingPanelLogout, @NonNull OptionView settingPanelNotification,
      @NonNull OptionView settingPanelProfile, @NonNull OptionView settingPanelStore) {
    this.rootView = rootView;
    this.settingPanelAbout = settingPanelAbout;
    this.settingPanelAccount = settingPanelAccount;
    this.settingPanelCover = settingPanelCover;
    this.settingPanelEncourage = settingPanelEncourage;
    this.settingPanelGeneral = settingPanelGeneral;
    this.settingPanelHelp = settingPanelHelp;
    this.settingPanelLogout = settingPanelLogout;
    this.settingPanelNotification = settingPanelNotification;
    this.settingPanelProfile = settingPanelProfile;
    this.settingPanelStore = settingPanelStore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This binding inflates fragment_setting_panel, a name that differs from the class name.
    // attachToParent reaches the inflater as false and is carried out by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPanelBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Ids are checked alphabetically, so when several entries are missing, the message names the
    // earliest. For example, with both setting_panel_help and setting_panel_store absent, five
    // lookups succeed, help fails, store is never searched, and the message names
    // setting_panel_help.
    missingId: {
      id = R.id.setting_panel_about;
      OptionView settingPanelAbout = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelAbout == null) {
        break missingId;
      }

      id = R.id.setting_panel_account;
      OptionView settingPanelAccount = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelAccount == null) {
        break missingId;
      }

      id = R.id.setting_panel_cover;
      OptionView settingPanelCover = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelCover == null) {
        break missingId;
      }

      id = R.id.setting_panel_encourage;
      OptionView settingPanelEncourage = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelEncourage == null) {
        break missingId;
      }

      id = R.id.setting_panel_general;
      OptionView settingPanelGeneral = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelGeneral == null) {
        break missingId;
      }

      id = R.id.setting_panel_help;
      OptionView settingPanelHelp = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelHelp == null) {
        break missingId;
      }

      id = R.id.setting_panel_logout;
      // A view with this id that is not a Button causes a ClassCastException at this assignment
      // instead of the missing-id exception.
      Button settingPanelLogout = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelLogout == null) {
        break missingId;
      }

      id = R.id.setting_panel_notification;
      OptionView settingPanelNotification = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelNotification == null) {
        break missingId;
      }

      id = R.id.setting_panel_profile;
      OptionView settingPanelProfile = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelProfile == null) {
        break missingId;
      }

      id = R.id.setting_panel_store;
      OptionView settingPanelStore = ViewBindings.findChildViewById(rootView, id);
      if (settingPanelStore == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; the fields are final, so the
      // binding keeps these references for its whole lifetime.
      return new SettingPanelBinding((ConstraintLayout) rootView, settingPanelAbout,
          settingPanelAccount, settingPanelCover, settingPanelEncourage, settingPanelGeneral,
          settingPanelHelp, settingPanelLogout, settingPanelNotification, settingPanelProfile,
          settingPanelStore);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_setting_about layout to typed fields: two LinearLayout groups, four
 * OptionView rows and a TextView. inflate builds the view and passes its root to bind. bind looks
 * up the seven children in a fixed order and either builds the binding or throws with the resource
 * name of the first missing id. The layout and all ids come from the one imported R class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;
import com.mellenor.sport.view.OptionView;

public final class SettingAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout settingAboutBox1;

  /**
   * Typed as OptionView: the generic lookup's result is checked against this type at the
   * assignment in bind. A view with this id but of another class therefore fails with a
   * ClassCastException rather than returning null. The same holds for the privacy, terms and
   * update rows.
   */
  @NonNull
  public final OptionView settingAboutEncourage;

  @NonNull
  public final LinearLayout settingAboutInfo;

  @NonNull
  public final OptionView settingAboutPrivacy;

  @NonNull
  public final OptionView settingAboutTerms;

  @NonNull
  public final OptionView settingAboutUpdate;

  @NonNull
  public final TextView settingAboutVersion;

  private SettingAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout settingAboutBox1, @NonNull OptionView settingAboutEncourage,
      @NonNull LinearLayout settingAboutInfo, @NonNull OptionView settingAboutPrivacy,
      @NonNull OptionView settingAboutTerms, @NonNull OptionView settingAboutUpdate,
      @NonNull TextView settingAboutVersion) {
    this.rootView = rootView;
    this.settingAboutBox1 = settingAboutBox1;
    this.settingAboutEncourage = settingAboutEncourage;
    this.settingAboutInfo = settingAboutInfo;
    this.settingAboutPrivacy = settingAboutPrivacy;
    this.settingAboutTerms = settingAboutTerms;
    this.settingAboutUpdate = settingAboutUpdate;
    this.settingAboutVersion = settingAboutVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching. The root is added only when attachToParent is
    // true, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_setting_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingAboutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. If setting_about_box_1 and setting_about_encourage are found
      // but setting_about_info is not, id still holds the setting_about_info id when the break
      // leaves the block, and that is the id named in the exception.
      id = R.id.setting_about_box_1;
      LinearLayout settingAboutBox1 = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutBox1 == null) {
        break missingId;
      }

      id = R.id.setting_about_encourage;
      OptionView settingAboutEncourage = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutEncourage == null) {
        break missingId;
      }

      id = R.id.setting_about_info;
      LinearLayout settingAboutInfo = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutInfo == null) {
        break missingId;
      }

      id = R.id.setting_about_privacy;
      OptionView settingAboutPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutPrivacy == null) {
        break missingId;
      }

      id = R.id.setting_about_terms;
      OptionView settingAboutTerms = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutTerms == null) {
        break missingId;
      }

      id = R.id.setting_about_update;
      OptionView settingAboutUpdate = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutUpdate == null) {
        break missingId;
      }

      id = R.id.setting_about_version;
      TextView settingAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (settingAboutVersion == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, but this cast runs only after all seven lookups
      // succeed. A wrong root type is therefore reported only once the children themselves are all
      // present.
      return new SettingAboutBinding((ConstraintLayout) rootView, settingAboutBox1,
          settingAboutEncourage, settingAboutInfo, settingAboutPrivacy, settingAboutTerms,
          settingAboutUpdate, settingAboutVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

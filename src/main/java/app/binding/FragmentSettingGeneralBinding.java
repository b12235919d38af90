/*
 * Binds the fragment_setting_general layout to a holder for its root ConstraintLayout and two
 * OptionView rows, settingGeneralDownload and settingGeneralPlay. Inflation runs through bind,
 * which resolves both ids and throws if either view is absent.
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

public final class FragmentSettingGeneralBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final OptionView settingGeneralDownload;

  @NonNull
  public final OptionView settingGeneralPlay;

  private FragmentSettingGeneralBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionView settingGeneralDownload, @NonNull OptionView settingGeneralPlay) {
    this.rootView = rootView;
    this.settingGeneralDownload = settingGeneralDownload;
    this.settingGeneralPlay = settingGeneralPlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attaching: the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout's own root because attachToRoot is false. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_setting_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingGeneralBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // If download is missing, the play lookup never runs, so the message names download even when
    // both are absent.
    missingId: {
      id = R.id.setting_general_download;
      OptionView settingGeneralDownload = ViewBindings.findChildViewById(rootView, id);
      if (settingGeneralDownload == null) {
        break missingId;
      }

      id = R.id.setting_general_play;
      OptionView settingGeneralPlay = ViewBindings.findChildViewById(rootView, id);
      if (settingGeneralPlay == null) {
        break missingId;
      }

      // Reached only when both OptionViews were found; the root has to be a ConstraintLayout for
      // the cast.
      return new FragmentSettingGeneralBinding((ConstraintLayout) rootView, settingGeneralDownload,
          settingGeneralPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

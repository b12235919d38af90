/*
 * Binds the notification settings fragment layout and exposes its three OptionView children for
 * allow, like and reply. inflate creates the layout detached and attaches it only on request. bind
 * then finds each child and throws with the first missing id.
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

public final class FragmentSettingNotificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All three fields share the OptionView type. The lookup is generic, so a view of another type
   * under this id fails at assignment with ClassCastException.
   */
  @NonNull
  public final OptionView settingNotificationAllow;

  @NonNull
  public final OptionView settingNotificationLike;

  @NonNull
  public final OptionView settingNotificationReply;

  private FragmentSettingNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull OptionView settingNotificationAllow, @NonNull OptionView settingNotificationLike,
      @NonNull OptionView settingNotificationReply) {
    this.rootView = rootView;
    this.settingNotificationAllow = settingNotificationAllow;
    this.settingNotificationLike = settingNotificationLike;
    this.settingNotificationReply = settingNotificationReply;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value. The parent, if given, only supplies
    // layout parameters until addView runs.
    View root = inflater.inflate(R.layout.fragment_setting_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingNotificationBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // Allow is checked first, then like, then reply, and the id variable always names the lookup
      // in progress.
      id = R.id.setting_notification_allow;
      OptionView settingNotificationAllow = ViewBindings.findChildViewById(rootView, id);
      if (settingNotificationAllow == null) {
        break missingId;
      }

      id = R.id.setting_notification_like;
      OptionView settingNotificationLike = ViewBindings.findChildViewById(rootView, id);
      if (settingNotificationLike == null) {
        break missingId;
      }

      id = R.id.setting_notification_reply;
      OptionView settingNotificationReply = ViewBindings.findChildViewById(rootView, id);
      if (settingNotificationReply == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, and this cast runs only after all three children were
      // found.
      return new FragmentSettingNotificationBinding((ConstraintLayout) rootView,
          settingNotificationAllow, settingNotificationLike, settingNotificationReply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

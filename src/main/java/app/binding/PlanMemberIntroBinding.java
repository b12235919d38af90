/*
 * Wraps the member intro list row, whose only looked-up child is the avatar. Either inflate method
 * produces the row and hands it to bind, which checks that the avatar exists before casting the
 * root to ConstraintLayout and building the binding.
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

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

public final class PlanMemberIntroBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  private PlanMemberIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar) {
    this.rootView = rootView;
    this.avatar = avatar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanMemberIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanMemberIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so bind always gets the row root; the row is added to
    // the parent afterwards only on request, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.list_plan_member_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanMemberIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported in the exception.
    int id;
    missingId: {
      // If no avatar is found, the block breaks with id still holding the avatar id, and the
      // exception message names that resource.
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's top element is not a ConstraintLayout.
      return new PlanMemberIntroBinding((ConstraintLayout) rootView, avatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

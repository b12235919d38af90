/*
 * Gives typed access to the avatar, date and nickname views of the list_plan_member_list layout,
 * with the layout's root reused as container. Both inflate methods inflate the layout and then
 * call bind. bind looks up each child id in turn and throws on the first one it cannot find. Only
 * when every lookup succeeds does it build the binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

public final class PlanMemberListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView nickname;

  /**
   * Only bind calls this, after every view has been found. The root is passed twice, as rootView
   * and as container, so root and container always refer to the same object.
   */
  private PlanMemberListBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
      @NonNull ConstraintLayout container, @NonNull TextView date, @NonNull TextView nickname) {
    this.root = rootView;
    this.avatar = avatar;
    this.container = container;
    this.date = date;
    this.nickname = nickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlanMemberListBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no ViewGroup to build layout params from, so the root's
    // layout_ attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanMemberListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root rather than parent, so bind
    // receives the layout's own top view. When parent is given, its layout params are still
    // applied.
    View root = inflater.inflate(R.layout.list_plan_member_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so parent must be non-null in that case.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanMemberListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root view itself serves as the container.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // The cast above has already run by this point. A root that is not a ConstraintLayout fails
      // with ClassCastException before any missing date or nickname could be reported.
      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      return new PlanMemberListBinding((ConstraintLayout) rootView, avatar, container, date,
          nickname);
    }
    // id still holds the constant that failed. For example, a layout without a nickname view gives
    // a message ending in ":id/nickname", in getResourceName's "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

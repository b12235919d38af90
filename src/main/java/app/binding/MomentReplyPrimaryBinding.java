/*
 * Binds one row layout for a primary moment reply, giving direct access to its author, avatar,
 * content, nickname and time views, plus the row container. inflate creates the row detached, and
 * bind resolves each child, throwing with the missing id's name if one is absent. The container
 * field is the root itself rather than a looked-up child.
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

public final class MomentReplyPrimaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView author;

  @NonNull
  public final CircleImageView avatar;

  /**
   * This is the same object as rootView, exposed as a public field so callers can reach the row's
   * root without getRoot.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView time;

  private MomentReplyPrimaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView author,
      @NonNull CircleImageView avatar, @NonNull ConstraintLayout container,
      @NonNull TextView content, @NonNull TextView nickname, @NonNull TextView time) {
    this.rootView = rootView;
    this.author = author;
    this.avatar = avatar;
    this.container = container;
    this.content = content;
    this.nickname = nickname;
    this.time = time;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentReplyPrimaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentReplyPrimaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns this row's root, which bind casts. Here the
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.list_moment_reply_primary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentReplyPrimaryBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.author;
      TextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The root is used directly because the child lookup searches only below the root and would
      // not find it, so no id check is needed.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Written with the fully qualified R class, which is the same class as the imported R, so it
      // resolves to the same ids.
      id = com.mellenor.sport.R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // rootView and container both receive the same ConstraintLayout.
      return new MomentReplyPrimaryBinding((ConstraintLayout) rootView, author, avatar, container,
          content, nickname, time);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

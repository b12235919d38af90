/*
 * Wraps one row of the ranking list, with avatar, nickname, number, count, a top icon and a
 * divider. inflate builds the row and passes it to bind. bind checks each required child in order
 * and returns a holder that never changes, or throws naming the first missing id. The container
 * field is the root layout itself rather than a separate child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

/**
 * ViewBinding for list_ranking_item.xml
 */
public final class ListRankingItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  /**
   * The same object as rootView and getRoot, exposed under its own name.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView count;

  /**
   * Typed as plain View, so any view class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView number;

  @NonNull
  public final ImageView topIcon;

  /**
   * Private; only bind constructs rows, after every lookup has passed.
   */
  private ListRankingItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull ConstraintLayout container,
      @NonNull TextView count, @NonNull View divider, @NonNull TextView nickname,
      @NonNull TextView number, @NonNull ImageView topIcon) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.container = container;
    this.count = count;
    this.divider = divider;
    this.nickname = nickname;
    this.number = number;
    this.topIcon = topIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRankingItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; the three-argument form needs a non-null parent whenever
    // attachToParent is true, or addView throws NullPointerException.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRankingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the explicit addView below is the only attach.
    View root = inflater.inflate(R.layout.list_ranking_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRankingItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if nickname is absent, avatar, count and
    // divider are found, id is left as R.id.nickname, and the exception names it; number and
    // top_icon are never searched.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      // The container is the root itself, so it is taken by casting instead of lookup and never
      // triggers the missing-id path; a root that is not a ConstraintLayout throws
      // ClassCastException here, after only avatar has been searched.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      // divider uses the id from com.mellenor.sport.R; the row's divider view must carry that
      // id value or the bind fails here.
      id = com.mellenor.sport.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.top_icon;
      ImageView topIcon = ViewBindings.findChildViewById(rootView, id);
      if (topIcon == null) {
        break missingId;
      }

      // The root is cast again for the rootView field, the same object already held in container.
      return new ListRankingItemBinding((ConstraintLayout) rootView, avatar, container, count,
          divider, nickname, number, topIcon);
    }
    // The numeric id becomes its resource name for the message; an unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

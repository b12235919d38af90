/*
 * Wraps the ranking list header layout. Its FrameLayout root holds the mine-prefixed avatar,
 * count, nickname, number and top icon views. inflate builds the header and passes it to bind.
 * bind looks up those five children in order and returns a holder that never changes, or throws
 * with the name of the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

/**
 * ViewBinding for list_ranking_item_header.xml
 */
public final class ListRankingItemHeaderBinding implements ViewBinding {
  /**
   * Root of the header, obtained by casting rather than lookup; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView mineAvatar;

  @NonNull
  public final TextView mineCount;

  @NonNull
  public final TextView mineNickname;

  @NonNull
  public final TextView mineNumber;

  @NonNull
  public final ImageView mineTopIcon;

  /**
   * Private, so instances come only from bind once all five lookups have succeeded.
   */
  private ListRankingItemHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView mineAvatar, @NonNull TextView mineCount,
      @NonNull TextView mineNickname, @NonNull TextView mineNumber,
      @NonNull ImageView mineTopIcon) {
    this.rootView = rootView;
    this.mineAvatar = mineAvatar;
    this.mineCount = mineCount;
    this.mineNickname = mineNickname;
    this.mineNumber = mineNumber;
    this.mineTopIcon = mineTopIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListRankingItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the header has no parent-derived layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListRankingItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the addView below is the only attach; passing true for
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.list_ranking_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListRankingItemHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if mine_number is absent, the avatar, count and
    // nickname lookups succeed, id is left as R.id.mine_number, and the message names it;
    // mine_top_icon is never searched.
    missingId: {
      id = R.id.mine_avatar;
      // The result is cast to the declared type on assignment, so a view with this id but another
      // class throws ClassCastException rather than the missing-id path.
      CircleImageView mineAvatar = ViewBindings.findChildViewById(rootView, id);
      if (mineAvatar == null) {
        break missingId;
      }

      id = R.id.mine_count;
      TextView mineCount = ViewBindings.findChildViewById(rootView, id);
      if (mineCount == null) {
        break missingId;
      }

      id = R.id.mine_nickname;
      TextView mineNickname = ViewBindings.findChildViewById(rootView, id);
      if (mineNickname == null) {
        break missingId;
      }

      id = R.id.mine_number;
      TextView mineNumber = ViewBindings.findChildViewById(rootView, id);
      if (mineNumber == null) {
        break missingId;
      }

      id = R.id.mine_top_icon;
      ImageView mineTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (mineTopIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the header's root is not a FrameLayout.
      return new ListRankingItemHeaderBinding((FrameLayout) rootView, mineAvatar, mineCount,
          mineNickname, mineNumber, mineTopIcon);
    }
    // The numeric id becomes its resource name for the message; an id the resources do not know
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fragment_ranking layout, whose root is itself a SmartRefreshLayout, to a collapsing
 * toolbar layout, a RecyclerView, a toolbar and the avatar, cover, hint and nickname views at the
 * top. inflate loads the layout and passes the root to bind, which resolves seven children by id
 * in order and throws a NullPointerException naming the first one that is absent. The refresh
 * layout is not searched for but taken from the root itself, so the binding exposes the same
 * object twice.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentRankingBinding implements ViewBinding {
  @NonNull
  private final SmartRefreshLayout rootView;

  @NonNull
  public final CollapsingToolbarLayout collapsing;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Same object as rootView, so refreshLayout and getRoot() refer to one view.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The view carrying the top_avatar id must be a CircleImageView, otherwise assigning the lookup
   * result fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView topAvatar;

  @NonNull
  public final ImageView topCover;

  @NonNull
  public final TextView topHint;

  @NonNull
  public final TextView topNickname;

  private FragmentRankingBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull CollapsingToolbarLayout collapsing, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar,
      @NonNull CircleImageView topAvatar, @NonNull ImageView topCover, @NonNull TextView topHint,
      @NonNull TextView topNickname) {
    this.rootView = rootView;
    this.collapsing = collapsing;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.topAvatar = topAvatar;
    this.topCover = topCover;
    this.topHint = topHint;
    this.topNickname = topNickname;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ranking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRankingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      // recyclerView uses the base module's id, while every other child in this file uses the
      // sport module's R.
      id = com.mellenor.base.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh layout is not looked up; the root is cast directly. A root that is not a
      // SmartRefreshLayout therefore throws ClassCastException here, before toolbar and the top
      // views are checked.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_avatar;
      CircleImageView topAvatar = ViewBindings.findChildViewById(rootView, id);
      if (topAvatar == null) {
        break missingId;
      }

      id = R.id.top_cover;
      ImageView topCover = ViewBindings.findChildViewById(rootView, id);
      if (topCover == null) {
        break missingId;
      }

      id = R.id.top_hint;
      TextView topHint = ViewBindings.findChildViewById(rootView, id);
      if (topHint == null) {
        break missingId;
      }

      id = R.id.top_nickname;
      TextView topNickname = ViewBindings.findChildViewById(rootView, id);
      if (topNickname == null) {
        break missingId;
      }

      return new FragmentRankingBinding((SmartRefreshLayout) rootView, collapsing, recyclerView,
          refreshLayout, toolbar, topAvatar, topCover, topHint, topNickname);
    }
    // id is the last id assigned before the break. Because the refresh layout is never looked up,
    // the missing-view message can name collapsing, recycler_view, toolbar, top_avatar, top_cover,
    // top_hint or top_nickname, but never refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

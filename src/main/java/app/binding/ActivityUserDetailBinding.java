/*
 * Gives typed access to the views of the activity_user_detail layout, whose root is a
 * SmartRefreshLayout. inflate inflates the layout and hands its root to bind. bind finds the
 * avatar, collapsing toolbar, cover, nickname, list and toolbar, and throws a NullPointerException
 * naming the first one that is absent. The IDs are drawn from three R classes (the sport one,
 * com.mellenor.view and com.mellenor.base), so each child must carry the ID from the class used
 * for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

public final class ActivityUserDetailBinding implements ViewBinding {
  /**
   * root and refreshLayout refer to the same object, since bind uses the root view for both.
   */
  @NonNull
  private final SmartRefreshLayout root;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityUserDetailBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull CircleImageView avatar, @NonNull CollapsingToolbarLayout collapsing,
      @NonNull ImageView cover, @NonNull TextView nickname, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar) {
    this.root = rootView;
    this.avatar = avatar;
    this.collapsingToolbar = collapsing;
    this.cover = cover;
    this.nickname = nickname;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attaching is done by hand, so bind always
    // gets the inflated root; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out here with id set to that lookup's ID, and the throw after the
    // block reports it.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.collapsing;
      CollapsingToolbarLayout collapsing = ViewBindings.findChildViewById(rootView, id);
      if (collapsing == null) {
        break missingId;
      }

      // The cover's ID comes from the com.mellenor.view R class, not the sport one.
      id = com.mellenor.view.R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // The list's ID comes from the com.mellenor.base R class.
      id = com.mellenor.base.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh layout is the root itself rather than a child, so it needs no lookup and has
      // no missing-ID check; the cast throws ClassCastException if the root is another type.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after every child lookup has succeeded.
      return new ActivityUserDetailBinding((SmartRefreshLayout) rootView, avatar,
          collapsing, cover, nickname, recyclerView, refreshLayout, toolbar);
    }
    // id still holds the ID of the lookup that failed, so the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

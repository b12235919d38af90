/*
 * Holds references to the moment detail screen's views: an included sub-layout wrapped in its own
 * binding, an input action label and its container, a refresh layout, a reply list, a scroll view
 * and a toolbar. Callers inflate through either inflate overload or bind an existing root. inflate
 * inflates detached, attaches only on request, then delegates to bind. bind resolves all seven
 * children in a fixed order and either returns a fully populated binding or throws, naming the
 * first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.sport.R;

public final class ActivityMomentDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is not the raw included view but a binding built from it in bind, so its own children are
   * reached through this object.
   */
  @NonNull
  public final IncludedLayoutBinding include;

  @NonNull
  public final TextView inputAction;

  @NonNull
  public final FrameLayout inputContainer;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView replyList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityMomentDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludedLayoutBinding include, @NonNull TextView inputAction,
      @NonNull FrameLayout inputContainer, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView replyList, @NonNull NestedScrollView scrollView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.include = include;
    this.inputAction = inputAction;
    this.inputContainer = inputContainer;
    this.refreshLayout = refreshLayout;
    this.replyList = replyList;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root has none until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because with true the inflater returns the parent, not the new root.
    // Adding the root by hand afterwards keeps bind working on the layout root.
    View root = inflater.inflate(R.layout.activity_moment_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentDetailBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.include;
      // Only the presence of the view is checked here. Any failure inside
      // IncludedLayoutBinding.bind is not caught and propagates from this method.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      IncludedLayoutBinding binding_include = IncludedLayoutBinding.bind(include);

      id = R.id.input_action;
      TextView inputAction = ViewBindings.findChildViewById(rootView, id);
      if (inputAction == null) {
        break missingId;
      }

      id = R.id.input_container;
      FrameLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.reply_list;
      RecyclerView replyList = ViewBindings.findChildViewById(rootView, id);
      if (replyList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityMomentDetailBinding((ConstraintLayout) rootView, binding_include,
          inputAction, inputContainer, refreshLayout, replyList, scrollView, toolbar);
    }
    // getResourceName gives the "package:id/name" form, so a missing reply_list yields a message
    // ending in ":id/reply_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

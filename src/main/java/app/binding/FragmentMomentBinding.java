/*
 * Binds the fragment_moment layout, exposing its ConstraintLayout root plus a coordinator, two
 * RecyclerViews, a SmartRefreshLayout and a MaterialToolbar. inflate creates the view tree and
 * always delegates to bind, so both entry points apply the same checks. bind resolves each child
 * by id in a fixed order and aborts at the first absent one with a NullPointerException naming
 * that id. The binding is constructed only when all five children are found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentMomentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinator;

  /**
   * recyclerPlan and recyclerView are separate lists: the first is found by the sport module's
   * recycler_plan id, the second by the base module's recycler_view id.
   */
  @NonNull
  public final RecyclerView recyclerPlan;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final MaterialToolbar toolbar;

  private FragmentMomentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CoordinatorLayout coordinator, @NonNull RecyclerView recyclerPlan,
      @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.recyclerPlan = recyclerPlan;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only the layout is inflated here, and parent only supplies layout params. Attaching is left
    // to the check below, so the view is never added when attachToParent is false.
    View root = inflater.inflate(com.mellenor.sport.R.layout.fragment_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMomentBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // The ids come from the sport and base R classes; a lookup only succeeds if the view carries
      // that same resource id.
      id = R.id.coordinator;
      CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.recycler_plan;
      RecyclerView recyclerPlan = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPlan == null) {
        break missingId;
      }

      id = com.mellenor.base.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed. A root of another type
      // throws ClassCastException instead of the missing-view error.
      return new FragmentMomentBinding((ConstraintLayout) rootView, coordinator, recyclerPlan,
          recyclerView, refreshLayout, toolbar);
    }
    // This is reached only through a break, with id holding the last id looked up. For example, a
    // layout missing refresh_layout passes coordinator, recycler_plan and recycler_view, then
    // breaks with id set to refresh_layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the views of the activity_device_add layout to typed fields, so callers can reach them
 * without looking them up. inflate builds the view tree and hands its root to bind. bind finds
 * each required child by id in a fixed order and either returns a binding holding all of them or
 * throws, naming the first id it could not find. The layout and ids come from three different R
 * classes, so each must match the id the layout actually assigns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.crop.R;

public final class DeviceAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView titleBg;

  @NonNull
  public final MaterialToolbar toolbar;

  private DeviceAddBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView progress,
      @NonNull RecyclerView recyclerView, @NonNull ImageView titleBg,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.progress = progress;
    this.recyclerView = recyclerView;
    this.titleBg = titleBg;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without the view being added
    // to it. The view is added by hand below only when asked, so parent must be non-null in that
    // case.
    View root = inflater.inflate(com.mellenor.sport.R.layout.activity_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceAddBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id holding the first id not
    // found. The code after the block turns that id into its resource name for the exception.
    missingId: {
      id = R.id.progress;
      ImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = com.mellenor.base.R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.title_bg;
      ImageView titleBg = ViewBindings.findChildViewById(rootView, id);
      if (titleBg == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new DeviceAddBinding((ConstraintLayout) rootView, progress, recyclerView, titleBg,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

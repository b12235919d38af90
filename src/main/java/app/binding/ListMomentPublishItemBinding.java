/*
 * Binds the list_moment_publish_item layout, rooted at a SquareRelativeLayout, to a holder for two
 * ImageViews and a TextView. Inside bind, which every inflate path reaches, the fields frameImage,
 * deleteIcon and durationText are filled from the ids fiv, iv_del and tv_duration, in that order.
 * Bind throws if any of the three is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.luck.picture.lib.widget.SquareRelativeLayout;
import com.mellenor.sport.R;

public final class ListMomentPublishItemBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView frameImage;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView durationText;

  /**
   * Parameters fiv, ivDel and tvDuration go to frameImage, deleteIcon and durationText
   * respectively. The two ImageView parameters share a type, so their order must match the
   * arguments in bind.
   */
  private ListMomentPublishItemBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView fiv, @NonNull ImageView ivDel,
      @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.frameImage = fiv;
    this.deleteIcon = ivDel;
    this.durationText = tvDuration;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMomentPublishItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMomentPublishItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind sees this layout's root; with attachToParent true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.list_moment_publish_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMomentPublishItemBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // A break skips the constructor and falls to the error path. For example, a missing iv_del is
    // reported as iv_del and tv_duration is never looked up.
    missingId: {
      id = R.id.fiv;
      ImageView frameImage = ViewBindings.findChildViewById(rootView, id);
      if (frameImage == null) {
        break missingId;
      }

      id = R.id.iv_del;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The root must be a SquareRelativeLayout or the cast throws ClassCastException.
      return new ListMomentPublishItemBinding((SquareRelativeLayout) rootView, frameImage,
          deleteIcon, durationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

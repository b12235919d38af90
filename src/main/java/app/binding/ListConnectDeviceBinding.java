/*
 * Wraps the connect-device list item, whose root is a FrameLayout, and exposes its bluetooth, rope
 * and progress images, hint text and card container. inflate builds the item and passes it to
 * bind. bind looks up the five children in order and returns a holder that never changes, or
 * throws with the name of the first missing id. The lookups mix ids from several R classes.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

/**
 * ViewBinding for list_connect_device.xml
 */
public final class ListConnectDeviceBinding implements ViewBinding {
  /**
   * Root of the item, found by casting rather than by lookup; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bluetooth;

  @NonNull
  public final CardView container;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView progress;

  @NonNull
  public final ImageView rope;

  /**
   * Private, so instances come only from bind after all five lookups succeed.
   */
  private ListConnectDeviceBinding(@NonNull FrameLayout rootView, @NonNull ImageView bluetooth,
      @NonNull CardView container, @NonNull TextView hint, @NonNull ImageView progress,
      @NonNull ImageView rope) {
    this.rootView = rootView;
    this.bluetooth = bluetooth;
    this.container = container;
    this.hint = hint;
    this.progress = progress;
    this.rope = rope;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListConnectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the item has no parent-derived layout params until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListConnectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the addView below is the only attach; passing true for
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.list_connect_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListConnectDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if hint is absent, bluetooth and container are
    // found, id is left as R.id.hint, and the message names it; progress and rope are never
    // searched.
    missingId: {
      id = R.id.bluetooth;
      ImageView bluetooth = ViewBindings.findChildViewById(rootView, id);
      if (bluetooth == null) {
        break missingId;
      }

      // container's id comes from com.mellenor.base's R, not the app's; the card in
      // list_connect_device must use that id value.
      id = com.mellenor.base.R.id.container;
      CardView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // progress's id comes from com.mellenor.crop's R; the image view must resolve to that
      // value or binding fails.
      id = com.mellenor.crop.R.id.progress;
      ImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.rope;
      ImageView rope = ViewBindings.findChildViewById(rootView, id);
      if (rope == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the item's root is not a FrameLayout.
      return new ListConnectDeviceBinding((FrameLayout) rootView, bluetooth, container, hint,
          progress, rope);
    }
    // The numeric id becomes a full resource name for the message; an id unknown to the resources
    // throws Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the list_device_add layout, a ConstraintLayout holding an action button, a device image,
 * and mac and name text views. inflate builds the view from the layout and passes it to bind. bind
 * looks up the four children in order and throws a NullPointerException naming the first one
 * missing, and the returned binding exposes them as final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class ListDeviceAddBinding implements ViewBinding {
  /**
   * The root that bind cast to ConstraintLayout; a root of another type throws ClassCastException
   * before any binding exists.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button action;

  @NonNull
  public final ImageView deviceImage;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  /**
   * Called only from bind once all four children are found, so every argument is non-null.
   */
  private ListDeviceAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button action,
      @NonNull ImageView deviceImage, @NonNull TextView mac, @NonNull TextView name) {
    this.root = rootView;
    this.action = action;
    this.deviceImage = deviceImage;
    this.mac = mac;
    this.name = name;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListDeviceAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDeviceAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true it must be non-null,
    // because the root is then added to it by hand.
    View root = inflater.inflate(com.mellenor.sport.R.layout.list_device_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDeviceAddBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Any failed lookup breaks out of this block with id left at that lookup. For example, if name
    // is missing, the lookups for action, device_image and mac succeed, id stays at the name ID,
    // and the message names that resource.
    missingId: {
      // The action button's ID comes from the imported com.mellenor.sport.R, as do the others;
      // the layout must use an ID with that same value.
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // These IDs come from the same sport R class, referenced by its full name.
      id = com.mellenor.sport.R.id.device_image;
      ImageView deviceImage = ViewBindings.findChildViewById(rootView, id);
      if (deviceImage == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.mac;
      TextView mac = ViewBindings.findChildViewById(rootView, id);
      if (mac == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded.
      return new ListDeviceAddBinding((ConstraintLayout) rootView, action, deviceImage, mac, name);
    }
    // The package-qualified name of the last ID tried becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

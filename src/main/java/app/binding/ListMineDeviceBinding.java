/*
 * Binds the list_mine_device layout, a SwipeMenu row holding a content container, a device image,
 * a status dot, name and mac texts, and a right-hand menu with rename and delete boxes. inflate
 * creates the row and passes it to bind, which resolves eight children by id in a fixed order and
 * throws a NullPointerException naming the first missing one. The swipe menu is not looked up; it
 * is the root itself, so swipeMenu and getRoot() are the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.mellenor.base.R;
import com.mellenor.view.swipe.SwipeMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ListMineDeviceBinding implements ViewBinding {
  @NonNull
  private final SwipeMenu rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final LinearLayout deleteBox;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView mac;

  @NonNull
  public final TextView name;

  @NonNull
  public final LinearLayout renameBox;

  @NonNull
  public final LinearLayout rightMenu;

  @NonNull
  public final SwipeMenu swipeMenu;

  private ListMineDeviceBinding(@NonNull SwipeMenu rootView, @NonNull ConstraintLayout container,
      @NonNull LinearLayout deleteBox, @NonNull ImageView dot, @NonNull ImageView image,
      @NonNull TextView mac, @NonNull TextView name, @NonNull LinearLayout renameBox,
      @NonNull LinearLayout rightMenu, @NonNull SwipeMenu swipeMenu) {
    this.rootView = rootView;
    this.container = container;
    this.deleteBox = deleteBox;
    this.dot = dot;
    this.image = image;
    this.mac = mac;
    this.name = name;
    this.renameBox = renameBox;
    this.rightMenu = rightMenu;
    this.swipeMenu = swipeMenu;
  }

  @Override
  @NonNull
  public SwipeMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static ListMineDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListMineDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from the sport module while the ids below mix the base and sport R
    // classes.
    View root = inflater.inflate(com.mellenor.sport.R.layout.list_mine_device, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListMineDeviceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // This file imports the base module's R, so an unqualified R.id here means the base id.
      // container is the only child resolved that way; the other seven use the sport R explicitly.
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // deleteBox and renameBox are resolved independently of rightMenu. Each lookup searches the
      // tree under the root, so it does not matter which of these views contains the others.
      id = com.mellenor.sport.R.id.delete_box;
      LinearLayout deleteBox = ViewBindings.findChildViewById(rootView, id);
      if (deleteBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.dot;
      ImageView dot = ViewBindings.findChildViewById(rootView, id);
      if (dot == null) {
        break missingId;
      }

      // The image view is matched by an id from the sport R class, so the layout must use that
      // id.
      id = com.mellenor.sport.R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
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

      id = com.mellenor.sport.R.id.rename_box;
      LinearLayout renameBox = ViewBindings.findChildViewById(rootView, id);
      if (renameBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.right_menu;
      LinearLayout rightMenu = ViewBindings.findChildViewById(rootView, id);
      if (rightMenu == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so a root that is not a SwipeMenu throws
      // ClassCastException here, after all eight lookups have succeeded.
      SwipeMenu swipeMenu = (SwipeMenu) rootView;

      return new ListMineDeviceBinding((SwipeMenu) rootView, container, deleteBox, dot, image, mac,
          name, renameBox, rightMenu, swipeMenu);
    }
    // id holds whichever lookup came back null. For example, if container through mac are found
    // but name is not, the message names the sport module's name id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

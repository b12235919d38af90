/*
 * Holds typed references to eight views found by id inside the activity_moment_publish layout,
 * whose root must be a ConstraintLayout. Both inflate overloads create the view tree and hand it
 * to bind, and bind can also be used on a tree inflated elsewhere. Fields are final and set once,
 * so a binding always reflects the tree it was built from. A layout that lacks any required id
 * fails in bind with a NullPointerException naming that id, rather than returning a partial
 * binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class ActivityMomentPublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText content;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final TextView publish;

  @NonNull
  public final LinearLayout recordBox;

  @NonNull
  public final CheckBox recordCheckAction;

  @NonNull
  public final TextView recordCheckHint;

  /**
   * The toolbar here is a plain ConstraintLayout, not a toolbar widget, so only layout methods are
   * available on it.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  private ActivityMomentPublishBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull EditText content, @NonNull RecyclerView imageList,
      @NonNull TextView publish, @NonNull LinearLayout recordBox,
      @NonNull CheckBox recordCheckAction, @NonNull TextView recordCheckHint,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.content = content;
    this.imageList = imageList;
    this.publish = publish;
    this.recordBox = recordBox;
    this.recordCheckAction = recordCheckAction;
    this.recordCheckHint = recordCheckHint;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMomentPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMomentPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout parameters; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_moment_publish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMomentPublishBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still holding that view's
    // id, so later views are never searched. For example, if record_box is absent, cancel through
    // publish are found, the block exits at record_box, and the message names record_box.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The content id comes from com.mellenor.sport.R, so the EditText must carry the app's own
      // id.
      id = com.mellenor.sport.R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.image_list;
      RecyclerView imageList = ViewBindings.findChildViewById(rootView, id);
      if (imageList == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.record_box;
      LinearLayout recordBox = ViewBindings.findChildViewById(rootView, id);
      if (recordBox == null) {
        break missingId;
      }

      id = R.id.record_check_action;
      CheckBox recordCheckAction = ViewBindings.findChildViewById(rootView, id);
      if (recordCheckAction == null) {
        break missingId;
      }

      id = R.id.record_check_hint;
      TextView recordCheckHint = ViewBindings.findChildViewById(rootView, id);
      if (recordCheckHint == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the root passed to bind is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all children were found.
      return new ActivityMomentPublishBinding((ConstraintLayout) rootView, cancel, content,
          imageList, publish, recordBox, recordCheckAction, recordCheckHint, toolbar);
    }
    // getResourceName gives the full resource name of the numeric id, so the message shows which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

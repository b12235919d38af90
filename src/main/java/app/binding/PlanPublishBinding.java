/*
 * Gives typed access to the views of the activity_plan_publish layout: cancel and publish text
 * views, a content text field, two RecyclerViews and a toolbar container. Callers either inflate
 * the layout through one of the inflate methods, both of which end in bind, or hand an already
 * inflated root to bind. bind checks the six ids in a fixed order, from cancel to toolbar. It
 * jumps to a single throw that names the first id it cannot find. The constructor is reached only
 * after every lookup has returned a view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.sport.R;

public final class PlanPublishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final EditText content;

  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final RecyclerView imageList;

  @NonNull
  public final TextView publish;

  /**
   * This toolbar is a ConstraintLayout, not a toolbar widget, so the view carrying this id in the
   * layout must be a ConstraintLayout or a subclass of it.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * dayList and imageList share the RecyclerView type, and cancel and publish share TextView.
   * Swapping either pair here or in the call from bind would still compile, but the fields would
   * point at the wrong views.
   */
  private PlanPublishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel,
      @NonNull EditText content, @NonNull RecyclerView dayList, @NonNull RecyclerView imageList,
      @NonNull TextView publish, @NonNull ConstraintLayout toolbar) {
    this.root = rootView;
    this.cancel = cancel;
    this.content = content;
    this.dayList = dayList;
    this.imageList = imageList;
    this.publish = publish;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static PlanPublishBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are generated for the root from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanPublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the inflated root itself. Attaching
    // is done separately, below.
    View root = inflater.inflate(R.layout.activity_plan_publish, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true. parent must then be non-null, or addView is called
      // on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanPublishBinding bind(@NonNull View rootView) {
    int id;
    // A break jumps past the return to the throw, while id still holds the constant being looked
    // up. The first missing view in lookup order is the one reported.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // The content ID is resolved through the app's own R class. It has to be an EditText, or the
      // assignment throws ClassCastException rather than being reported as missing.
      id = com.mellenor.sport.R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.day_list;
      // Each lookup searches the views beneath rootView, and its result takes the type of the
      // variable it is assigned to. A view with this id that is not a RecyclerView fails with
      // ClassCastException, not with the missing-view message.
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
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

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast succeeds only if the layout's top view is a ConstraintLayout. Otherwise it
      // throws ClassCastException after all six child lookups have succeeded.
      return new PlanPublishBinding((ConstraintLayout) rootView, cancel, content, dayList,
          imageList, publish, toolbar);
    }
    // Example: if image_list is absent but cancel, content and day_list exist, the break comes
    // from the image_list check. The message then ends in ":id/image_list".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

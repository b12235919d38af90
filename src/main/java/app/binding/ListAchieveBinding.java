/*
 * Wraps the achievement list row layout and exposes its single circular cover image. inflate
 * builds the row and passes it to bind. bind requires the cover child and either returns a holder
 * that never changes or throws with the missing id's name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.view.R;

/**
 * ViewBinding for list_achieve.xml
 */
public final class ListAchieveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView cover;

  /**
   * Private, so the only way to get an instance is through bind, after the cover lookup has
   * succeeded.
   */
  private ListAchieveBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView cover) {
    this.rootView = rootView;
    this.cover = cover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListAchieveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent; passing true for attachToParent in the other form with a null
    // parent throws NullPointerException at addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListAchieveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout comes from com.mellenor.sport.R while the cover id comes from
    // com.mellenor.view.R; both must resolve to the ids used in list_achieve.
    View root = inflater.inflate(com.mellenor.sport.R.layout.list_achieve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListAchieveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so a missing cover is the only lookup failure bind can
      // report.
      id = R.id.cover;
      CircleImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a ConstraintLayout.
      return new ListAchieveBinding((ConstraintLayout) rootView, cover);
    }
    // Turns the numeric id into its resource name for the message; an unknown id throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

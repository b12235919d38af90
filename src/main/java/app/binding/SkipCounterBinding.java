/*
 * Binds the skip counter fragment layout, whose single looked-up child is the text view. inflate
 * builds the layout without attaching and passes its root to bind, which requires that child and a
 * ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.mellenor.sport.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SkipCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private SkipCounterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the fragment root; when attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(com.mellenor.sport.R.layout.fragment_skip_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipCounterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported in the exception.
    int id;
    missingId: {
      // A missing text view leaves id set to this value when the block breaks, so the exception
      // reports it by name.
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast requires the top element to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new SkipCounterBinding((ConstraintLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

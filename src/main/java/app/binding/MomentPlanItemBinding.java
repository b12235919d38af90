/*
 * Gives typed access to the six required children of the list_moment_plan item layout. inflate
 * creates the item and passes its root to bind, which looks up avatar, card, cover, nickname,
 * number and title in that order and stops at the first one that is absent. A complete set becomes
 * a binding whose final fields never change. A gap becomes a NullPointerException carrying the
 * resource name of the missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

/**
 * View binding for list_moment_plan. The cover id comes from the view module's R class, the title
 * id from the app's own, and they must equal the ids used in the layout.
 */
public final class MomentPlanItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final CardView card;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView title;

  private MomentPlanItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
      @NonNull CardView card, @NonNull ImageView cover, @NonNull TextView nickname,
      @NonNull TextView number, @NonNull TextView title) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.card = card;
    this.cover = cover;
    this.nickname = nickname;
    this.number = number;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentPlanItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentPlanItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflated root take its layout params from
    // parent. The root is attached below only if attachToParent is true, and parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.list_moment_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentPlanItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup exit to a single throw. Because id is updated
    // before each lookup, a layout with avatar and card but no cover exits with id equal to the
    // cover id. The message then reads Missing required view with ID: followed by that id's name,
    // ending in :id/cover.
    missingId: {
      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.card;
      CardView card = ViewBindings.findChildViewById(rootView, id);
      if (card == null) {
        break missingId;
      }

      id = com.mellenor.view.R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // The title id resolves via the app's own R class. Renaming the layout's title id would
      // make this lookup return null and throw.
      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MomentPlanItemBinding((ConstraintLayout) rootView, avatar, card, cover, nickname,
          number, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the skip session layout, which holds sixteen child views including a Lottie animation view
 * and a FrameAnimation. inflate builds the layout without attaching and passes its root to bind.
 * bind looks the children up in a fixed order and throws with the name of the first absent id;
 * when all are present, it casts the root to ConstraintLayout and fills the final fields. All
 * fields point into the tree returned by getRoot, and an instance never changes once built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.mellenor.sport.R;
import com.mellenor.sport.view.FrameAnimation;

public final class SkipSportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout actionBox;

  @NonNull
  public final TextView cal;

  @NonNull
  public final LinearLayout calBox;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView finish;

  @NonNull
  public final TextView goal;

  @NonNull
  public final LottieAnimationView goalAnim;

  @NonNull
  public final LinearLayout goalBox;

  @NonNull
  public final FrameAnimation look;

  @NonNull
  public final TextView resume;

  @NonNull
  public final TextView share;

  @NonNull
  public final TextView speed;

  @NonNull
  public final LinearLayout speedBox;

  @NonNull
  public final TextView stop;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeBox;

  private SkipSportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionBox, @NonNull TextView cal, @NonNull LinearLayout calBox,
      @NonNull TextView count, @NonNull TextView finish, @NonNull TextView goal,
      @NonNull LottieAnimationView goalAnim, @NonNull LinearLayout goalBox,
      @NonNull FrameAnimation look, @NonNull TextView resume, @NonNull TextView share,
      @NonNull TextView speed, @NonNull LinearLayout speedBox, @NonNull TextView stop,
      @NonNull TextView time, @NonNull LinearLayout timeBox) {
    this.rootView = rootView;
    this.actionBox = actionBox;
    this.cal = cal;
    this.calBox = calBox;
    this.count = count;
    this.finish = finish;
    this.goal = goal;
    this.goalAnim = goalAnim;
    this.goalBox = goalBox;
    this.look = look;
    this.resume = resume;
    this.share = share;
    this.speed = speed;
    this.speedBox = speedBox;
    this.stop = stop;
    this.time = time;
    this.timeBox = timeBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkipSportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkipSportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always receives the layout root; attachToParent true then
    // adds it to the parent and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_skip_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkipSportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported in the exception.
    int id;
    // A failed lookup leaves the block through a break with id set to the view that was not found;
    // the return at the end is the only normal exit.
    missingId: {
      // actionBox is a ConstraintLayout child found by id, separate from the ConstraintLayout
      // root.
      id = R.id.action_box;
      ConstraintLayout actionBox = ViewBindings.findChildViewById(rootView, id);
      if (actionBox == null) {
        break missingId;
      }

      id = R.id.cal;
      TextView cal = ViewBindings.findChildViewById(rootView, id);
      if (cal == null) {
        break missingId;
      }

      id = R.id.cal_box;
      LinearLayout calBox = ViewBindings.findChildViewById(rootView, id);
      if (calBox == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.finish;
      TextView finish = ViewBindings.findChildViewById(rootView, id);
      if (finish == null) {
        break missingId;
      }

      id = R.id.goal;
      TextView goal = ViewBindings.findChildViewById(rootView, id);
      if (goal == null) {
        break missingId;
      }

      id = R.id.goal_anim;
      // This step only locates the LottieAnimationView; a view of another class under this id
      // fails with ClassCastException from the generic lookup.
      LottieAnimationView goalAnim = ViewBindings.findChildViewById(rootView, id);
      if (goalAnim == null) {
        break missingId;
      }

      id = R.id.goal_box;
      LinearLayout goalBox = ViewBindings.findChildViewById(rootView, id);
      if (goalBox == null) {
        break missingId;
      }

      id = R.id.look;
      // FrameAnimation is found the same way as the other children; only its presence and class
      // are checked here.
      FrameAnimation look = ViewBindings.findChildViewById(rootView, id);
      if (look == null) {
        break missingId;
      }

      id = R.id.resume;
      TextView resume = ViewBindings.findChildViewById(rootView, id);
      if (resume == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_box;
      LinearLayout speedBox = ViewBindings.findChildViewById(rootView, id);
      if (speedBox == null) {
        break missingId;
      }

      // The fully qualified com.mellenor.sport.R is the same class as the imported R, so stop and
      // time use the same id set as the other lookups.
      id = com.mellenor.sport.R.id.stop;
      TextView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // Example: if only time_box is absent, fifteen lookups succeed, then the block breaks with
      // id holding the time_box id, and the exception names that resource.
      id = R.id.time_box;
      LinearLayout timeBox = ViewBindings.findChildViewById(rootView, id);
      if (timeBox == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order exactly; many share the
      // TextView or LinearLayout type, so a swap would still compile.
      return new SkipSportBinding((ConstraintLayout) rootView, actionBox, cal, calBox, count,
          finish, goal, goalAnim, goalBox, look, resume, share, speed, speedBox, stop, time,
          timeBox);
    }
    // Reached only through a break; getResourceName turns the numeric id into a package:type/name
    // string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding exists only when all sixteen children were found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

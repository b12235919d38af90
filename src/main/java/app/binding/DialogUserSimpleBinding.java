/*
 * Binds the dialog_user_simple layout: a ConstraintLayout holding an avatar, a nickname, two
 * RecyclerView lists with their boxes, and several groups of count, title and unit texts. inflate
 * turns the layout into views and hands the root to bind. bind looks up each child by resource ID
 * in a fixed order and either returns a binding with every field set or throws, naming the first
 * absent ID. The fields are public and final, so callers read and fill the views directly, and the
 * binding keeps no other state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

public final class DialogUserSimpleBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it as a ConstraintLayout so callers
   * need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout achieveBox;

  @NonNull
  public final RecyclerView achieveList;

  /**
   * Typed as CircleImageView, so the view carrying the avatar ID must be of that class, or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView calCount;

  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView calUnit;

  @NonNull
  public final TextView continuous;

  @NonNull
  public final TextView continuousTitle;

  @NonNull
  public final TextView continuousUnit;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final TextView countUnit;

  /**
   * Held as a plain View, so any view type carrying divider_achieve satisfies the lookup.
   */
  @NonNull
  public final View dividerAchieve;

  @NonNull
  public final TextView goHomepage;

  @NonNull
  public final ImageView look;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final LinearLayout planBox;

  /**
   * Both lists are bound as RecyclerView but get no adapter or layout manager here; callers must
   * set those before the lists show items.
   */
  @NonNull
  public final RecyclerView planList;

  @NonNull
  public final TextView skipCount;

  @NonNull
  public final TextView skipCountTitle;

  @NonNull
  public final TextView skipCountUnit;

  @NonNull
  public final TextView speed;

  @NonNull
  public final TextView speedTitle;

  @NonNull
  public final TextView speedUnit;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeTitle;

  /**
   * Only bind calls this constructor, and only after every lookup succeeded, so no argument is
   * null. A new field must be added here, in bind and in bind's return statement together.
   */
  private DialogUserSimpleBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout achieveBox, @NonNull RecyclerView achieveList,
      @NonNull CircleImageView avatar, @NonNull TextView calCount, @NonNull TextView calTitle,
      @NonNull TextView calUnit, @NonNull TextView continuous,
      @NonNull TextView continuousTitle, @NonNull TextView continuousUnit, @NonNull TextView count,
      @NonNull TextView countTitle, @NonNull TextView countUnit, @NonNull View dividerAchieve,
      @NonNull TextView goHomepage, @NonNull ImageView look, @NonNull TextView nickname,
      @NonNull LinearLayout planBox, @NonNull RecyclerView planList, @NonNull TextView skipCount,
      @NonNull TextView skipCountTitle, @NonNull TextView skipCountUnit, @NonNull TextView speed,
      @NonNull TextView speedTitle, @NonNull TextView speedUnit, @NonNull TextView time,
      @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.achieveBox = achieveBox;
    this.achieveList = achieveList;
    this.avatar = avatar;
    this.calCount = calCount;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.continuousUnit = continuousUnit;
    this.count = count;
    this.countTitle = countTitle;
    this.countUnit = countUnit;
    this.dividerAchieve = dividerAchieve;
    this.goHomepage = goHomepage;
    this.look = look;
    this.nickname = nickname;
    this.planBox = planBox;
    this.planList = planList;
    this.skipCount = skipCount;
    this.skipCountTitle = skipCountTitle;
    this.skipCountUnit = skipCountUnit;
    this.speed = speed;
    this.speedTitle = speedTitle;
    this.speedUnit = speedUnit;
    this.time = time;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUserSimpleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUserSimpleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only to build the root's layout params. Attaching is left to addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_user_simple, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so a missing child throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static DialogUserSimpleBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten before every lookup, so after a break it still holds the ID that failed,
      // which the code after the block turns into the message.
      id = R.id.achieve_box;
      // findChildViewById searches the views below the root, not the root itself, and returns null
      // rather than throwing when no child matches.
      LinearLayout achieveBox = ViewBindings.findChildViewById(rootView, id);
      if (achieveBox == null) {
        break missingId;
      }

      id = R.id.achieve_list;
      RecyclerView achieveList = ViewBindings.findChildViewById(rootView, id);
      if (achieveList == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cal_count;
      TextView calCount = ViewBindings.findChildViewById(rootView, id);
      if (calCount == null) {
        break missingId;
      }

      id = R.id.cal_title;
      TextView calTitle = ViewBindings.findChildViewById(rootView, id);
      if (calTitle == null) {
        break missingId;
      }

      id = R.id.cal_unit;
      TextView calUnit = ViewBindings.findChildViewById(rootView, id);
      // The block stops at the first gap. If cal_unit and look were both missing, only cal_unit
      // would appear in the message.
      if (calUnit == null) {
        break missingId;
      }

      id = R.id.continuous;
      TextView continuous = ViewBindings.findChildViewById(rootView, id);
      if (continuous == null) {
        break missingId;
      }

      id = R.id.continuous_title;
      TextView continuousTitle = ViewBindings.findChildViewById(rootView, id);
      if (continuousTitle == null) {
        break missingId;
      }

      id = R.id.continuous_unit;
      TextView continuousUnit = ViewBindings.findChildViewById(rootView, id);
      if (continuousUnit == null) {
        break missingId;
      }

      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.count_title;
      TextView countTitle = ViewBindings.findChildViewById(rootView, id);
      if (countTitle == null) {
        break missingId;
      }

      id = R.id.count_unit;
      TextView countUnit = ViewBindings.findChildViewById(rootView, id);
      if (countUnit == null) {
        break missingId;
      }

      id = R.id.divider_achieve;
      View dividerAchieve = ViewBindings.findChildViewById(rootView, id);
      if (dividerAchieve == null) {
        break missingId;
      }

      id = R.id.go_homepage;
      TextView goHomepage = ViewBindings.findChildViewById(rootView, id);
      if (goHomepage == null) {
        break missingId;
      }

      id = R.id.look;
      ImageView look = ViewBindings.findChildViewById(rootView, id);
      if (look == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.plan_box;
      LinearLayout planBox = ViewBindings.findChildViewById(rootView, id);
      if (planBox == null) {
        break missingId;
      }

      id = R.id.plan_list;
      RecyclerView planList = ViewBindings.findChildViewById(rootView, id);
      if (planList == null) {
        break missingId;
      }

      id = R.id.skip_count;
      TextView skipCount = ViewBindings.findChildViewById(rootView, id);
      if (skipCount == null) {
        break missingId;
      }

      id = R.id.skip_count_title;
      TextView skipCountTitle = ViewBindings.findChildViewById(rootView, id);
      if (skipCountTitle == null) {
        break missingId;
      }

      id = R.id.skip_count_unit;
      TextView skipCountUnit = ViewBindings.findChildViewById(rootView, id);
      if (skipCountUnit == null) {
        break missingId;
      }

      id = R.id.speed;
      TextView speed = ViewBindings.findChildViewById(rootView, id);
      if (speed == null) {
        break missingId;
      }

      id = R.id.speed_title;
      TextView speedTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedTitle == null) {
        break missingId;
      }

      id = R.id.speed_unit;
      TextView speedUnit = ViewBindings.findChildViewById(rootView, id);
      if (speedUnit == null) {
        break missingId;
      }

      // This ID comes from the app's own R class, com.mellenor.sport.R, so the view found
      // is whichever child carries that resource ID.
      id = com.mellenor.sport.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The root is cast last, so a root that is not a ConstraintLayout raises ClassCastException
      // only after every child was found.
      return new DialogUserSimpleBinding((ConstraintLayout) rootView, achieveBox, achieveList,
          avatar, calCount, calTitle, calUnit, continuous, continuousTitle, continuousUnit, count,
          countTitle, countUnit, dividerAchieve, goHomepage, look, nickname, planBox, planList,
          skipCount, skipCountTitle, skipCountUnit, speed, speedTitle, speedUnit, time, timeTitle);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form, so the message names the layout ID rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

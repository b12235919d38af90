/*
 * Holds typed references to the views of the fragment_sport layout so callers can use each one
 * without their own lookups. Callers either inflate the layout through one of the two inflate
 * methods, both of which end in bind, or pass an already inflated root to bind directly. bind
 * searches below the root for each required id in a fixed order and stops at the first one it
 * cannot find, throwing with that resource's name. Only when every lookup succeeds does it call
 * the private constructor, which stores each reference in a final field. The root must be a
 * ConstraintLayout, since bind casts it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.sport.R;
import com.mellenor.sport.view.FrameAnimation;

public final class SportBinding implements ViewBinding {
  /**
   * The object passed to bind as rootView and the parent of every view stored below. It stays
   * private and is reached only through getRoot, while the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout root;

  /**
   * Paired fields such as actionBox1 and actionBox2, bluetoothIcon1 and bluetoothIcon2, or
   * timeBox1 and timeBox2 belong to distinct ids. Each is looked up on its own, so the layout must
   * contain both members of every pair for bind to succeed.
   */
  @NonNull
  public final LinearLayout actionBox1;

  @NonNull
  public final LinearLayout actionBox2;

  @NonNull
  public final ImageView bluetoothIcon1;

  @NonNull
  public final ImageView bluetoothIcon2;

  /**
   * The break, cal, continuous and date groups each keep their value, title and unit text as
   * separate TextViews. A caller sets each one independently.
   */
  @NonNull
  public final TextView breakCount;

  @NonNull
  public final TextView breakTitle;

  @NonNull
  public final TextView breakUnit;

  @NonNull
  public final TextView cal;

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

  /**
   * Declared as a CardView, so the view with this id must be a CardView or a subclass. Any other
   * class makes bind throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final CardView dataBox;

  @NonNull
  public final TextView dateTitle;

  @NonNull
  public final TextView dateUnit;

  /**
   * Each divider field is typed as plain View, so any view class is accepted for these ids. Only
   * their presence is checked.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final View divider3;

  @NonNull
  public final View divider4;

  @NonNull
  public final View divider5;

  @NonNull
  public final View dividerEmpty;

  @NonNull
  public final View dividerSecond;

  @NonNull
  public final ImageView flower;

  @NonNull
  public final LinearLayout freeBox1;

  @NonNull
  public final LinearLayout freeBox2;

  @NonNull
  public final LinearLayout goalBox1;

  @NonNull
  public final LinearLayout goalBox2;

  @NonNull
  public final ConstraintLayout goalPanel;

  /**
   * Typed as a ScrollView, while noInfoBoard is a FrameLayout. Each id must be carried by a view
   * of exactly that class, or a subclass of it, in the layout.
   */
  @NonNull
  public final ScrollView infoBoard;

  /**
   * look and welcomeLook are both typed as FrameAnimation, so the views holding these ids must be
   * of that class for the assignments in bind to succeed.
   */
  @NonNull
  public final FrameAnimation look;

  @NonNull
  public final FrameLayout noInfoBoard;

  @NonNull
  public final TextView number;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeBox1;

  @NonNull
  public final LinearLayout timeBox2;

  @NonNull
  public final TextView timeTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView todayGoal;

  @NonNull
  public final TextView todayGoalDays;

  @NonNull
  public final TextView todayGoalDaysTitle;

  @NonNull
  public final TextView todayGoalFinishHint;

  @NonNull
  public final TextView todayGoalTitle;

  @NonNull
  public final TextView todayGoalUnit;

  /**
   * Typed as MaterialToolbar. A plain toolbar widget under this id would fail the typed assignment
   * in bind with ClassCastException.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final ConstraintLayout welcomeBox;

  @NonNull
  public final ImageView welcomeFlower;

  @NonNull
  public final TextView welcomeHint;

  @NonNull
  public final FrameAnimation welcomeLook;

  private SportBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionBox1,
      @NonNull LinearLayout actionBox2, @NonNull ImageView bluetoothIcon1,
      @NonNull ImageView bluetoothIcon2, @NonNull TextView breakCount,
      @NonNull TextView breakTitle, @NonNull TextView breakUnit, @NonNull TextView cal,
      @NonNull TextView calTitle, @NonNull TextView calUnit, @NonNull TextView continuous,
      @NonNull TextView continuousTitle, @NonNull TextView continuousUnit,
      @NonNull CardView dataBox, @NonNull TextView dateTitle, @NonNull TextView dateUnit,
      @NonNull View divider, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View divider4, @NonNull View divider5,
      @NonNull View dividerEmpty, @NonNull View dividerSecond, @NonNull ImageView flower,
      @NonNull LinearLayout freeBox1, @NonNull LinearLayout freeBox2,
      @NonNull LinearLayout goalBox1, @NonNull LinearLayout goalBox2,
      @NonNull ConstraintLayout goalPanel, @NonNull ScrollView infoBoard,
      @NonNull FrameAnimation look, @NonNull FrameLayout noInfoBoard, @NonNull TextView number,
      @NonNull TextView time, @NonNull LinearLayout timeBox1, @NonNull LinearLayout timeBox2,
      @NonNull TextView timeTitle, @NonNull TextView title, @NonNull TextView title1,
      @NonNull TextView todayGoal, @NonNull TextView todayGoalDays,
      @NonNull TextView todayGoalDaysTitle, @NonNull TextView todayGoalFinishHint,
      @NonNull TextView todayGoalTitle, @NonNull TextView todayGoalUnit,
      @NonNull MaterialToolbar toolbar, @NonNull ConstraintLayout welcomeBox,
      @NonNull ImageView welcomeFlower, @NonNull TextView welcomeHint,
      @NonNull FrameAnimation welcomeLook) {
    this.root = rootView;
    this.actionBox1 = actionBox1;
    this.actionBox2 = actionBox2;
    this.bluetoothIcon1 = bluetoothIcon1;
    this.bluetoothIcon2 = bluetoothIcon2;
    this.breakCount = breakCount;
    this.breakTitle = breakTitle;
    this.breakUnit = breakUnit;
    this.cal = cal;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.continuousUnit = continuousUnit;
    this.dataBox = dataBox;
    this.dateTitle = dateTitle;
    this.dateUnit = dateUnit;
    this.divider = divider;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.divider3 = divider3;
    this.divider4 = divider4;
    this.divider5 = divider5;
    this.dividerEmpty = dividerEmpty;
    this.dividerSecond = dividerSecond;
    this.flower = flower;
    this.freeBox1 = freeBox1;
    this.freeBox2 = freeBox2;
    this.goalBox1 = goalBox1;
    this.goalBox2 = goalBox2;
    this.goalPanel = goalPanel;
    this.infoBoard = infoBoard;
    this.look = look;
    this.noInfoBoard = noInfoBoard;
    this.number = number;
    this.time = time;
    this.timeBox1 = timeBox1;
    this.timeBox2 = timeBox2;
    this.timeTitle = timeTitle;
    this.title = title;
    this.title1 = title1;
    this.todayGoal = todayGoal;
    this.todayGoalDays = todayGoalDays;
    this.todayGoalDaysTitle = todayGoalDaysTitle;
    this.todayGoalFinishHint = todayGoalFinishHint;
    this.todayGoalTitle = todayGoalTitle;
    this.todayGoalUnit = todayGoalUnit;
    this.toolbar = toolbar;
    this.welcomeBox = welcomeBox;
    this.welcomeFlower = welcomeFlower;
    this.welcomeHint = welcomeHint;
    this.welcomeLook = welcomeLook;
  }

  /**
   * Returns the same ConstraintLayout that bind received. It is the top of the layout, and all
   * public fields are views beneath it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Passes a null parent, so no layout params are created for the root from its XML layout_
   * attributes. The caller attaches the returned root itself.
   */
  @NonNull
  public static SportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is then called on it.
   */
  @NonNull
  public static SportBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach. With a non-null parent it still builds the root's
    // layout params, and it returns the inflated root rather than parent, which is what bind
    // needs.
    View root = inflater.inflate(R.layout.fragment_sport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all the required ids, with a ConstraintLayout on top. It
   * does not inflate anything, so it can bind a root that was inflated elsewhere.
   */
  @NonNull
  public static SportBinding bind(@NonNull View rootView) {
    // Always set just before each lookup. After a break, it still holds the constant of the view
    // that was not found, which the throw uses for its message.
    int id;
    // Every failed check breaks out of this block to the shared throw, skipping the remaining
    // lookups and the return.
    missingId: {
      id = R.id.action_box_1;
      // Searches the views beneath rootView, not rootView itself. The result takes the type of the
      // variable it is assigned to, so a mismatch surfaces as ClassCastException here rather than
      // as a missing id.
      LinearLayout actionBox1 = ViewBindings.findChildViewById(rootView, id);
      if (actionBox1 == null) {
        break missingId;
      }

      id = R.id.action_box_2;
      LinearLayout actionBox2 = ViewBindings.findChildViewById(rootView, id);
      if (actionBox2 == null) {
        break missingId;
      }

      id = R.id.bluetooth_icon_1;
      ImageView bluetoothIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon1 == null) {
        break missingId;
      }

      id = R.id.bluetooth_icon_2;
      ImageView bluetoothIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (bluetoothIcon2 == null) {
        break missingId;
      }

      // The checks run in the order written, which is alphabetical by resource name. If both
      // break_count and welcome_hint are missing, break_count is reached first, and welcome_hint
      // is never checked.
      id = R.id.break_count;
      TextView breakCount = ViewBindings.findChildViewById(rootView, id);
      if (breakCount == null) {
        break missingId;
      }

      id = R.id.break_title;
      TextView breakTitle = ViewBindings.findChildViewById(rootView, id);
      if (breakTitle == null) {
        break missingId;
      }

      id = R.id.break_unit;
      TextView breakUnit = ViewBindings.findChildViewById(rootView, id);
      if (breakUnit == null) {
        break missingId;
      }

      id = R.id.cal;
      TextView cal = ViewBindings.findChildViewById(rootView, id);
      if (cal == null) {
        break missingId;
      }

      id = R.id.cal_title;
      TextView calTitle = ViewBindings.findChildViewById(rootView, id);
      if (calTitle == null) {
        break missingId;
      }

      id = R.id.cal_unit;
      TextView calUnit = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.data_box;
      // A view found under data_box that is not a CardView fails on this assignment, before the
      // null check can run.
      CardView dataBox = ViewBindings.findChildViewById(rootView, id);
      if (dataBox == null) {
        break missingId;
      }

      id = R.id.date_title;
      TextView dateTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateTitle == null) {
        break missingId;
      }

      id = R.id.date_unit;
      TextView dateUnit = ViewBindings.findChildViewById(rootView, id);
      if (dateUnit == null) {
        break missingId;
      }

      // This ID is the app's own, from com.mellenor.sport.R. Renaming the id in the
      // layout would break this lookup, and the throw below would report this resource's name.
      id = com.mellenor.sport.R.id.divider;
      // divider, divider_1 through divider_5, divider_empty and divider_second are separate ids.
      // Each needs its own view in the layout, and one view cannot satisfy two of them.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.divider_1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider_2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider_3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.divider_4;
      View divider4 = ViewBindings.findChildViewById(rootView, id);
      if (divider4 == null) {
        break missingId;
      }

      id = R.id.divider_5;
      View divider5 = ViewBindings.findChildViewById(rootView, id);
      if (divider5 == null) {
        break missingId;
      }

      id = R.id.divider_empty;
      View dividerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (dividerEmpty == null) {
        break missingId;
      }

      id = R.id.divider_second;
      View dividerSecond = ViewBindings.findChildViewById(rootView, id);
      if (dividerSecond == null) {
        break missingId;
      }

      id = R.id.flower;
      ImageView flower = ViewBindings.findChildViewById(rootView, id);
      if (flower == null) {
        break missingId;
      }

      id = R.id.free_box_1;
      LinearLayout freeBox1 = ViewBindings.findChildViewById(rootView, id);
      if (freeBox1 == null) {
        break missingId;
      }

      id = R.id.free_box_2;
      LinearLayout freeBox2 = ViewBindings.findChildViewById(rootView, id);
      if (freeBox2 == null) {
        break missingId;
      }

      id = R.id.goal_box_1;
      LinearLayout goalBox1 = ViewBindings.findChildViewById(rootView, id);
      if (goalBox1 == null) {
        break missingId;
      }

      id = R.id.goal_box_2;
      LinearLayout goalBox2 = ViewBindings.findChildViewById(rootView, id);
      if (goalBox2 == null) {
        break missingId;
      }

      id = R.id.goal_panel;
      ConstraintLayout goalPanel = ViewBindings.findChildViewById(rootView, id);
      if (goalPanel == null) {
        break missingId;
      }

      id = R.id.info_board;
      ScrollView infoBoard = ViewBindings.findChildViewById(rootView, id);
      if (infoBoard == null) {
        break missingId;
      }

      id = R.id.look;
      // The look lookup only succeeds with a FrameAnimation under this id. Reusing the id on
      // another view class ends in ClassCastException.
      FrameAnimation look = ViewBindings.findChildViewById(rootView, id);
      if (look == null) {
        break missingId;
      }

      id = R.id.no_info_board;
      FrameLayout noInfoBoard = ViewBindings.findChildViewById(rootView, id);
      if (noInfoBoard == null) {
        break missingId;
      }

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      // Like divider and title, this ID is taken from the app's own R class. The layout has to use
      // that same resource name for the lookup to succeed.
      id = com.mellenor.sport.R.id.time;
      // time and time_title are separate ids, as are the other value and caption pairs here.
      // Removing only the caption view still makes bind fail.
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_box_1;
      LinearLayout timeBox1 = ViewBindings.findChildViewById(rootView, id);
      if (timeBox1 == null) {
        break missingId;
      }

      id = R.id.time_box_2;
      LinearLayout timeBox2 = ViewBindings.findChildViewById(rootView, id);
      if (timeBox2 == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // The package-qualified name here refers to the same class as the import at the top, so this
      // lookup behaves like every other one in bind.
      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.today_goal;
      TextView todayGoal = ViewBindings.findChildViewById(rootView, id);
      if (todayGoal == null) {
        break missingId;
      }

      id = R.id.today_goal_days;
      TextView todayGoalDays = ViewBindings.findChildViewById(rootView, id);
      if (todayGoalDays == null) {
        break missingId;
      }

      id = R.id.today_goal_days_title;
      TextView todayGoalDaysTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayGoalDaysTitle == null) {
        break missingId;
      }

      id = R.id.today_goal_finish_hint;
      TextView todayGoalFinishHint = ViewBindings.findChildViewById(rootView, id);
      if (todayGoalFinishHint == null) {
        break missingId;
      }

      id = R.id.today_goal_title;
      TextView todayGoalTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayGoalTitle == null) {
        break missingId;
      }

      id = R.id.today_goal_unit;
      TextView todayGoalUnit = ViewBindings.findChildViewById(rootView, id);
      if (todayGoalUnit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Unlike the ConstraintLayout toolbar in other bindings of this package, this toolbar must
      // be a MaterialToolbar.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.welcome_box;
      ConstraintLayout welcomeBox = ViewBindings.findChildViewById(rootView, id);
      if (welcomeBox == null) {
        break missingId;
      }

      id = R.id.welcome_flower;
      ImageView welcomeFlower = ViewBindings.findChildViewById(rootView, id);
      if (welcomeFlower == null) {
        break missingId;
      }

      id = R.id.welcome_hint;
      TextView welcomeHint = ViewBindings.findChildViewById(rootView, id);
      if (welcomeHint == null) {
        break missingId;
      }

      id = R.id.welcome_look;
      FrameAnimation welcomeLook = ViewBindings.findChildViewById(rootView, id);
      if (welcomeLook == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view. The root cast is the last check, so
      // a root that is not a ConstraintLayout throws ClassCastException only after all child views
      // have been found.
      return new SportBinding((ConstraintLayout) rootView, actionBox1, actionBox2, bluetoothIcon1,
          bluetoothIcon2, breakCount, breakTitle, breakUnit, cal, calTitle, calUnit, continuous,
          continuousTitle, continuousUnit, dataBox, dateTitle, dateUnit, divider, divider1,
          divider2, divider3, divider4, divider5, dividerEmpty, dividerSecond, flower, freeBox1,
          freeBox2, goalBox1, goalBox2, goalPanel, infoBoard, look, noInfoBoard, number, time,
          timeBox1, timeBox2, timeTitle, title, title1, todayGoal, todayGoalDays,
          todayGoalDaysTitle, todayGoalFinishHint, todayGoalTitle, todayGoalUnit, toolbar,
          welcomeBox, welcomeFlower, welcomeHint, welcomeLook);
    }
    // getResourceName returns "package:type/entry". For example, a missing welcome_look view gives
    // a message ending in ":id/welcome_look".
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so a caller can tell a missing view apart from other
    // null errors only by this message prefix and the resource name after it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

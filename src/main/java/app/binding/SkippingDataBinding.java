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

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.sport.R;
import com.mellenor.sport.view.CommonSpinner;
import com.mellenor.view.MonthPickView;

/**
 * A view binding class for the layout file activity_skipping_data.xml.
 */
public final class SkippingDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The layout with an ID of action_box.
   */
  @NonNull
  public final LinearLayout actionBox;

  /**
   * The view with an ID of cal.
   */
  @NonNull
  public final TextView cal;

  /**
   * The view with an ID of cal_title.
   */
  @NonNull
  public final TextView calTitle;

  /**
   * The view with an ID of cal_unit.
   */
  @NonNull
  public final TextView calUnit;

  /**
   * The view with an ID of chart_day.
   */
  @NonNull
  public final TextView chartDay;

  /**
   * The view with an ID of chart_month.
   */
  @NonNull
  public final TextView chartMonth;

  /**
   * The view with an ID of chart_week.
   */
  @NonNull
  public final TextView chartWeek;

  /**
   * The view with an ID of chart_year.
   */
  @NonNull
  public final TextView chartYear;

  /**
   * The view with an ID of continuous.
   */
  @NonNull
  public final TextView continuous;

  /**
   * The view with an ID of continuous_title.
   */
  @NonNull
  public final TextView continuousTitle;

  /**
   * The view with an ID of count.
   */
  @NonNull
  public final TextView count;

  /**
   * The view with an ID of count_title.
   */
  @NonNull
  public final TextView countTitle;

  /**
   * The view with an ID of count_unit.
   */
  @NonNull
  public final TextView countUnit;

  /**
   * The view with an ID of day_list.
   */
  @NonNull
  public final RecyclerView dayList;

  /**
   * The view with an ID of done.
   */
  @NonNull
  public final TextView done;

  /**
   * The view with an ID of done_title.
   */
  @NonNull
  public final TextView doneTitle;

  /**
   * The view with an ID of done_unit.
   */
  @NonNull
  public final TextView doneUnit;

  /**
   * The view with an ID of flower.
   */
  @NonNull
  public final ImageView flower;

  /**
   * The layout with an ID of free_box.
   */
  @NonNull
  public final LinearLayout freeBox;

  /**
   * The view with an ID of goal.
   */
  @NonNull
  public final TextView goal;

  /**
   * The layout with an ID of goal_box.
   */
  @NonNull
  public final LinearLayout goalBox;

  /**
   * The layout with an ID of goal_panel.
   */
  @NonNull
  public final ConstraintLayout goalPanel;

  /**
   * The view with an ID of goal_title.
   */
  @NonNull
  public final TextView goalTitle;

  /**
   * The view with an ID of goal_unit.
   */
  @NonNull
  public final TextView goalUnit;

  /**
   * The layout with an ID of info_board.
   */
  @NonNull
  public final ConstraintLayout infoBoard;

  /**
   * The view with an ID of look.
   */
  @NonNull
  public final ImageView look;

  /**
   * The view with an ID of month_picker.
   */
  @NonNull
  public final MonthPickView monthPicker;

  /**
   * The view with an ID of record_list.
   */
  @NonNull
  public final RecyclerView recordList;

  /**
   * The view with an ID of refresh_layout.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * The view with an ID of remain.
   */
  @NonNull
  public final TextView remain;

  /**
   * The view with an ID of remain_title.
   */
  @NonNull
  public final TextView remainTitle;

  /**
   * The view with an ID of remain_unit.
   */
  @NonNull
  public final TextView remainUnit;

  /**
   * The view with an ID of skip_count.
   */
  @NonNull
  public final TextView skipCount;

  /**
   * The view with an ID of skip_count_title.
   */
  @NonNull
  public final TextView skipCountTitle;

  /**
   * The view with an ID of speed.
   */
  @NonNull
  public final TextView speed;

  /**
   * The view with an ID of speed_title.
   */
  @NonNull
  public final TextView speedTitle;

  /**
   * The view with an ID of time.
   */
  @NonNull
  public final TextView time;

  /**
   * The layout with an ID of time_box.
   */
  @NonNull
  public final LinearLayout timeBox;

  /**
   * The layout with an ID of time_switch.
   */
  @NonNull
  public final LinearLayout timeSwitch;

  /**
   * The view with an ID of time_title.
   */
  @NonNull
  public final TextView timeTitle;

  /**
   * The view with an ID of today_goal.
   */
  @NonNull
  public final TextView todayGoal;

  /**
   * The view with an ID of today_title.
   */
  @NonNull
  public final TextView todayTitle;

  /**
   * The view with an ID of today_unit.
   */
  @NonNull
  public final TextView todayUnit;

  /**
   * The view with an ID of toolbar.
   */
  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * The view with an ID of year_spinner.
   */
  @NonNull
  public final CommonSpinner yearSpinner;

  /**
   * Receives every view already looked up by bind, so each field is set once here and never
   * reassigned; the argument order must match the field order exactly, since most arguments share
   * the TextView type and a swap would still compile.
   */
  private SkippingDataBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionBox,
      @NonNull TextView cal, @NonNull TextView calTitle, @NonNull TextView calUnit,
      @NonNull TextView chartDay, @NonNull TextView chartMonth, @NonNull TextView chartWeek,
      @NonNull TextView chartYear, @NonNull TextView continuous, @NonNull TextView continuousTitle,
      @NonNull TextView count, @NonNull TextView countTitle, @NonNull TextView countUnit,
      @NonNull RecyclerView dayList, @NonNull TextView done, @NonNull TextView doneTitle,
      @NonNull TextView doneUnit, @NonNull ImageView flower, @NonNull LinearLayout freeBox,
      @NonNull TextView goal, @NonNull LinearLayout goalBox, @NonNull ConstraintLayout goalPanel,
      @NonNull TextView goalTitle, @NonNull TextView goalUnit, @NonNull ConstraintLayout infoBoard,
      @NonNull ImageView look, @NonNull MonthPickView monthPicker,
      @NonNull RecyclerView recordList, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull TextView remain, @NonNull TextView remainTitle, @NonNull TextView remainUnit,
      @NonNull TextView skipCount, @NonNull TextView skipCountTitle, @NonNull TextView speed,
      @NonNull TextView speedTitle, @NonNull TextView time, @NonNull LinearLayout timeBox,
      @NonNull LinearLayout timeSwitch, @NonNull TextView timeTitle, @NonNull TextView todayGoal,
      @NonNull TextView todayTitle, @NonNull TextView todayUnit, @NonNull MaterialToolbar toolbar,
      @NonNull CommonSpinner yearSpinner) {
    this.rootView = rootView;
    this.actionBox = actionBox;
    this.cal = cal;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.chartDay = chartDay;
    this.chartMonth = chartMonth;
    this.chartWeek = chartWeek;
    this.chartYear = chartYear;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.count = count;
    this.countTitle = countTitle;
    this.countUnit = countUnit;
    this.dayList = dayList;
    this.done = done;
    this.doneTitle = doneTitle;
    this.doneUnit = doneUnit;
    this.flower = flower;
    this.freeBox = freeBox;
    this.goal = goal;
    this.goalBox = goalBox;
    this.goalPanel = goalPanel;
    this.goalTitle = goalTitle;
    this.goalUnit = goalUnit;
    this.infoBoard = infoBoard;
    this.look = look;
    this.monthPicker = monthPicker;
    this.recordList = recordList;
    this.refreshLayout = refreshLayout;
    this.remain = remain;
    this.remainTitle = remainTitle;
    this.remainUnit = remainUnit;
    this.skipCount = skipCount;
    this.skipCountTitle = skipCountTitle;
    this.speed = speed;
    this.speedTitle = speedTitle;
    this.time = time;
    this.timeBox = timeBox;
    this.timeSwitch = timeSwitch;
    this.timeTitle = timeTitle;
    this.todayGoal = todayGoal;
    this.todayTitle = todayTitle;
    this.todayUnit = todayUnit;
    this.toolbar = toolbar;
    this.yearSpinner = yearSpinner;
  }

  /**
   * Returns the layout root that bind cast to ConstraintLayout; callers pass this view to
   * setContentView or return it from a fragment's onCreateView.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so layout parameters declared on the root
   * element are not resolved against any container.
   */
  @NonNull
  public static SkippingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attaching is done by hand afterwards, so the
   * root handed to bind is the inflated layout itself rather than the parent. When attachToParent
   * is true, parent must not be null or addView throws.
   */
  @NonNull
  public static SkippingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_skipping_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one that is absent, so
   * the exception names only that first missing ID even if several are missing. The root must
   * itself be a ConstraintLayout or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static SkippingDataBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every failed lookup jump to a single error path, while id keeps the
    // value of the lookup that failed.
    missingId: {
      id = R.id.action_box;
      LinearLayout actionBox = ViewBindings.findChildViewById(rootView, id);
      if (actionBox == null) {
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

      id = R.id.chart_day;
      TextView chartDay = ViewBindings.findChildViewById(rootView, id);
      if (chartDay == null) {
        break missingId;
      }

      id = R.id.chart_month;
      TextView chartMonth = ViewBindings.findChildViewById(rootView, id);
      if (chartMonth == null) {
        break missingId;
      }

      id = R.id.chart_week;
      TextView chartWeek = ViewBindings.findChildViewById(rootView, id);
      if (chartWeek == null) {
        break missingId;
      }

      id = R.id.chart_year;
      TextView chartYear = ViewBindings.findChildViewById(rootView, id);
      if (chartYear == null) {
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

      id = R.id.day_list;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = R.id.done;
      TextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.done_title;
      TextView doneTitle = ViewBindings.findChildViewById(rootView, id);
      if (doneTitle == null) {
        break missingId;
      }

      id = R.id.done_unit;
      TextView doneUnit = ViewBindings.findChildViewById(rootView, id);
      if (doneUnit == null) {
        break missingId;
      }

      id = R.id.flower;
      ImageView flower = ViewBindings.findChildViewById(rootView, id);
      if (flower == null) {
        break missingId;
      }

      id = R.id.free_box;
      LinearLayout freeBox = ViewBindings.findChildViewById(rootView, id);
      if (freeBox == null) {
        break missingId;
      }

      id = R.id.goal;
      TextView goal = ViewBindings.findChildViewById(rootView, id);
      if (goal == null) {
        break missingId;
      }

      id = R.id.goal_box;
      LinearLayout goalBox = ViewBindings.findChildViewById(rootView, id);
      if (goalBox == null) {
        break missingId;
      }

      id = R.id.goal_panel;
      ConstraintLayout goalPanel = ViewBindings.findChildViewById(rootView, id);
      if (goalPanel == null) {
        break missingId;
      }

      id = R.id.goal_title;
      TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
      if (goalTitle == null) {
        break missingId;
      }

      id = R.id.goal_unit;
      TextView goalUnit = ViewBindings.findChildViewById(rootView, id);
      if (goalUnit == null) {
        break missingId;
      }

      id = R.id.info_board;
      ConstraintLayout infoBoard = ViewBindings.findChildViewById(rootView, id);
      if (infoBoard == null) {
        break missingId;
      }

      id = R.id.look;
      ImageView look = ViewBindings.findChildViewById(rootView, id);
      if (look == null) {
        break missingId;
      }

      id = R.id.month_picker;
      MonthPickView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = R.id.record_list;
      RecyclerView recordList = ViewBindings.findChildViewById(rootView, id);
      if (recordList == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.remain;
      TextView remain = ViewBindings.findChildViewById(rootView, id);
      if (remain == null) {
        break missingId;
      }

      id = R.id.remain_title;
      TextView remainTitle = ViewBindings.findChildViewById(rootView, id);
      if (remainTitle == null) {
        break missingId;
      }

      id = R.id.remain_unit;
      TextView remainUnit = ViewBindings.findChildViewById(rootView, id);
      if (remainUnit == null) {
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

      // This ID comes from the app's own R class, com.mellenor.sport.R.
      id = com.mellenor.sport.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_box;
      LinearLayout timeBox = ViewBindings.findChildViewById(rootView, id);
      if (timeBox == null) {
        break missingId;
      }

      id = R.id.time_switch;
      LinearLayout timeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timeSwitch == null) {
        break missingId;
      }

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      id = R.id.today_goal;
      TextView todayGoal = ViewBindings.findChildViewById(rootView, id);
      if (todayGoal == null) {
        break missingId;
      }

      id = R.id.today_title;
      TextView todayTitle = ViewBindings.findChildViewById(rootView, id);
      if (todayTitle == null) {
        break missingId;
      }

      id = R.id.today_unit;
      TextView todayUnit = ViewBindings.findChildViewById(rootView, id);
      if (todayUnit == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.year_spinner;
      CommonSpinner yearSpinner = ViewBindings.findChildViewById(rootView, id);
      if (yearSpinner == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument here is non-null, which keeps
      // the NonNull contract on each field.
      return new SkippingDataBinding((ConstraintLayout) rootView, actionBox, cal, calTitle,
          calUnit, chartDay, chartMonth, chartWeek, chartYear, continuous, continuousTitle, count,
          countTitle, countUnit, dayList, done, doneTitle, doneUnit, flower, freeBox, goal, goalBox,
          goalPanel, goalTitle, goalUnit, infoBoard, look, monthPicker, recordList, refreshLayout,
          remain, remainTitle, remainUnit, skipCount, skipCountTitle, speed, speedTitle, time,
          timeBox, timeSwitch, timeTitle, todayGoal, todayTitle, todayUnit, toolbar, yearSpinner);
    }
    // The resource name of the failed ID is looked up only on this failure path, so a successful
    // bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException to mark a required view that is absent from the inflated
    // hierarchy.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

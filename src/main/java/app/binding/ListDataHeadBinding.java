/*
 * Wraps the list_data_head layout, a header holding a bar chart and several value, title and unit
 * text groups, and gives callers typed references to those views. Either inflate overload builds
 * the tree and hands the root to bind. bind resolves all 21 required children by id and constructs
 * the binding only if each one is present. If one is absent, the first missing id in lookup order
 * is reported through a NullPointerException. The binding keeps these references in final fields
 * and does not re-query the tree.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.mikephil.charting.charts.BarChart;
import com.mellenor.sport.R;

/**
 * Instances exist only through bind, so every public field refers to a view that was found under
 * the root at bind time.
 */
public final class ListDataHeadBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind's cast requires the layout's top-level view to be a
   * ConstraintLayout, otherwise ClassCastException is thrown.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView breakCount;

  @NonNull
  public final TextView breakTitle;

  @NonNull
  public final TextView breakUnit;

  /**
   * Typed as BarChart, so the view under this id must be that class or a subclass; any other type
   * makes bind throw ClassCastException instead of reporting a missing view.
   */
  @NonNull
  public final BarChart chart;

  @NonNull
  public final TextView continuous;

  @NonNull
  public final TextView continuousTitle;

  @NonNull
  public final TextView continuousUnit;

  @NonNull
  public final TextView count;

  /**
   * A nested ConstraintLayout inside the header rather than the root. It is looked up like the
   * text views and held separately from rootView.
   */
  @NonNull
  public final ConstraintLayout countBoard;

  @NonNull
  public final TextView countTitle;

  @NonNull
  public final TextView countUnit;

  @NonNull
  public final TextView dataCount;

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
  public final TextView subtitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeTitle;

  /**
   * Private constructor; bind is its only caller and supplies arguments already checked for null.
   */
  private ListDataHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView breakCount,
      @NonNull TextView breakTitle, @NonNull TextView breakUnit, @NonNull BarChart chart,
      @NonNull TextView continuous, @NonNull TextView continuousTitle,
      @NonNull TextView continuousUnit, @NonNull TextView count,
      @NonNull ConstraintLayout countBoard, @NonNull TextView countTitle,
      @NonNull TextView countUnit, @NonNull TextView dataCount, @NonNull TextView skipCount,
      @NonNull TextView skipCountTitle, @NonNull TextView skipCountUnit, @NonNull TextView speed,
      @NonNull TextView speedTitle, @NonNull TextView speedUnit, @NonNull TextView subtitle,
      @NonNull TextView time, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.breakCount = breakCount;
    this.breakTitle = breakTitle;
    this.breakUnit = breakUnit;
    this.chart = chart;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.continuousUnit = continuousUnit;
    this.count = count;
    this.countBoard = countBoard;
    this.countTitle = countTitle;
    this.countUnit = countUnit;
    this.dataCount = dataCount;
    this.skipCount = skipCount;
    this.skipCountTitle = skipCountTitle;
    this.skipCountUnit = skipCountUnit;
    this.speed = speed;
    this.speedTitle = speedTitle;
    this.speedUnit = speedUnit;
    this.subtitle = subtitle;
    this.time = time;
    this.timeTitle = timeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the header root is detached and has no container-derived layout
   * params.
   */
  @NonNull
  public static ListDataHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListDataHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and then adds the root manually. A given parent still
    // lets the inflater produce matching layout params.
    View root = inflater.inflate(R.layout.list_data_head, parent, false);
    // attachToParent true with a null parent makes parent.addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListDataHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // Each lookup that returns null breaks out of this block, leaving id set to the id that failed
    // and skipping the constructor. For example, if chart is missing, id holds R.id.chart and the
    // lookups for continuous onward never run.
    missingId: {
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

      id = R.id.chart;
      BarChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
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

      id = R.id.count_board;
      ConstraintLayout countBoard = ViewBindings.findChildViewById(rootView, id);
      if (countBoard == null) {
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

      id = R.id.data_count;
      TextView dataCount = ViewBindings.findChildViewById(rootView, id);
      if (dataCount == null) {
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

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // This id is read from the app's own R class; the layout's time view must resolve to this
      // same id.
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

      // Reached only after all 21 lookups succeed.
      return new ListDataHeadBinding((ConstraintLayout) rootView, breakCount, breakTitle, breakUnit,
          chart, continuous, continuousTitle, continuousUnit, count, countBoard, countTitle,
          countUnit, dataCount, skipCount, skipCountTitle, skipCountUnit, speed, speedTitle,
          speedUnit, subtitle, time, timeTitle);
    }
    // Converts the failed id to a name of the form package:id/entry for the exception message.
    // Only the first missing view is named, even when more are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

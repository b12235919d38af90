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

import com.mellenor.sport.R;

/**
 * A view binding class for the layout file list_data_record.xml.
 */
public final class ListDataRecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
   * The view with an ID of divider.
   */
  @NonNull
  public final View divider;

  /**
   * The view with an ID of speed_avg.
   */
  @NonNull
  public final TextView speedAvg;

  /**
   * The view with an ID of speed_avg_title.
   */
  @NonNull
  public final TextView speedAvgTitle;

  /**
   * The view with an ID of speed_max.
   */
  @NonNull
  public final TextView speedMax;

  /**
   * The view with an ID of speed_max_title.
   */
  @NonNull
  public final TextView speedMaxTitle;

  /**
   * The view with an ID of subtitle.
   */
  @NonNull
  public final TextView subtitle;

  /**
   * The view with an ID of time.
   */
  @NonNull
  public final TextView time;

  /**
   * The view with an ID of time_title.
   */
  @NonNull
  public final TextView timeTitle;

  /**
   * The view with an ID of title.
   */
  @NonNull
  public final TextView title;

  /**
   * Assigns each looked-up view once. Fifteen arguments follow the root, and most share a type, so
   * their order must match the fields exactly.
   */
  private ListDataRecordBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cal,
      @NonNull TextView calTitle, @NonNull TextView calUnit, @NonNull TextView count,
      @NonNull TextView countTitle, @NonNull TextView countUnit, @NonNull View divider,
      @NonNull TextView speedAvg, @NonNull TextView speedAvgTitle, @NonNull TextView speedMax,
      @NonNull TextView speedMaxTitle, @NonNull TextView subtitle, @NonNull TextView time,
      @NonNull TextView timeTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.cal = cal;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.count = count;
    this.countTitle = countTitle;
    this.countUnit = countUnit;
    this.divider = divider;
    this.speedAvg = speedAvg;
    this.speedAvgTitle = speedAvgTitle;
    this.speedMax = speedMax;
    this.speedMaxTitle = speedMaxTitle;
    this.subtitle = subtitle;
    this.time = time;
    this.timeTitle = timeTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListDataRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never told to attach, and addView is called explicitly, so bind always
   * receives the row root. This matters when the binding serves as a list item inflated against a
   * parent. Passing attachToParent as true with a null parent throws.
   */
  @NonNull
  public static ListDataRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_data_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent child in declaration order. The root must be a ConstraintLayout for
   * the final cast to succeed.
   */
  @NonNull
  public static ListDataRecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // Bound as a plain View, so any view type carrying this ID is accepted. The ID is taken from
      // the app's own R class, com.mellenor.sport.R.
      id = com.mellenor.sport.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.speed_avg;
      TextView speedAvg = ViewBindings.findChildViewById(rootView, id);
      if (speedAvg == null) {
        break missingId;
      }

      id = R.id.speed_avg_title;
      TextView speedAvgTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedAvgTitle == null) {
        break missingId;
      }

      id = R.id.speed_max;
      TextView speedMax = ViewBindings.findChildViewById(rootView, id);
      if (speedMax == null) {
        break missingId;
      }

      id = R.id.speed_max_title;
      TextView speedMaxTitle = ViewBindings.findChildViewById(rootView, id);
      if (speedMaxTitle == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // Both this ID and title below come from the app's own R class, com.mellenor.sport.R.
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

      id = com.mellenor.sport.R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Every reference passed here was checked non-null above.
      return new ListDataRecordBinding((ConstraintLayout) rootView, cal, calTitle, calUnit, count,
          countTitle, countUnit, divider, speedAvg, speedAvgTitle, speedMax, speedMaxTitle, subtitle,
          time, timeTitle, title);
    }
    // Only the first missing ID is reported, using the id value left from the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

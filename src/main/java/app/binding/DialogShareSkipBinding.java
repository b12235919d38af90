/*
 * Wraps the dialog_share_view_skip layout and gives callers typed references to its views. Both
 * inflate overloads build the view tree and pass its root to bind. bind looks up each required
 * child by id, stops at the first one it cannot find, and throws with that id's resource name. A
 * binding holds the root and the looked-up views in final fields, so it reflects the tree as it
 * stood when bind ran. If an edit to the layout drops or renames one of these views, bind fails
 * instead of returning partial references.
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
 * Every view field is non-null after construction, because bind calls the constructor only once
 * all 24 lookups have found a view.
 */
public final class DialogShareSkipBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. bind casts the incoming root to ConstraintLayout, so
   * a layout whose top-level view is another class fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView breakCount;

  @NonNull
  public final TextView breakTitle;

  @NonNull
  public final TextView cal;

  @NonNull
  public final TextView calTitle;

  /**
   * Typed only as View, so whatever the layout places under this id is accepted, and any
   * chart-specific call needs a cast by the caller.
   */
  @NonNull
  public final View chart;

  @NonNull
  public final CardView contentBox;

  @NonNull
  public final TextView continuous;

  @NonNull
  public final TextView continuousTitle;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView date;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView look;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView planClock;

  @NonNull
  public final ImageView scanCode;

  @NonNull
  public final TextView scanDownload;

  @NonNull
  public final TextView slogan;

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
   * Private, so instances come only from bind, after every argument has been checked non-null.
   */
  private DialogShareSkipBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
      @NonNull TextView breakCount, @NonNull TextView breakTitle, @NonNull TextView cal,
      @NonNull TextView calTitle, @NonNull View chart, @NonNull CardView contentBox,
      @NonNull TextView continuous, @NonNull TextView continuousTitle, @NonNull TextView count,
      @NonNull TextView date, @NonNull View divider, @NonNull ImageView logo,
      @NonNull ImageView look, @NonNull TextView nickname, @NonNull TextView planClock,
      @NonNull ImageView scanCode, @NonNull TextView scanDownload, @NonNull TextView slogan,
      @NonNull TextView speed, @NonNull TextView speedTitle, @NonNull TextView speedUnit,
      @NonNull TextView time, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.breakCount = breakCount;
    this.breakTitle = breakTitle;
    this.cal = cal;
    this.calTitle = calTitle;
    this.chart = chart;
    this.contentBox = contentBox;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.count = count;
    this.date = date;
    this.divider = divider;
    this.logo = logo;
    this.look = look;
    this.nickname = nickname;
    this.planClock = planClock;
    this.scanCode = scanCode;
    this.scanDownload = scanDownload;
    this.slogan = slogan;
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

  /**
   * Passes a null parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static DialogShareSkipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareSkipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and attaches by hand below. When parent is given,
    // the inflater can still build layout params suited to that container.
    View root = inflater.inflate(R.layout.dialog_share_view_skip, parent, false);
    // With attachToParent true and a null parent, the addView call below throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareSkipBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name below.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id it searched for,
    // which skips the remaining lookups and the constructor. For example, if avatar is found but
    // break_count is not, the block exits with id equal to R.id.break_count.
    missingId: {
      id = R.id.avatar;
      // findChildViewById searches below rootView. A view that has the id but is of another class
      // is not returned as null; it fails with ClassCastException at this assignment.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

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

      id = R.id.chart;
      View chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.content_box;
      CardView contentBox = ViewBindings.findChildViewById(rootView, id);
      if (contentBox == null) {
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

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      // This id is taken from the app's own R, com.mellenor.sport.R; it resolves only if the
      // layout's divider carries that id, so renaming the view in the layout alone
      // breaks this lookup.
      id = com.mellenor.sport.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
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

      id = R.id.plan_clock;
      TextView planClock = ViewBindings.findChildViewById(rootView, id);
      if (planClock == null) {
        break missingId;
      }

      id = R.id.scan_code;
      ImageView scanCode = ViewBindings.findChildViewById(rootView, id);
      if (scanCode == null) {
        break missingId;
      }

      id = R.id.scan_download;
      TextView scanDownload = ViewBindings.findChildViewById(rootView, id);
      if (scanDownload == null) {
        break missingId;
      }

      id = R.id.slogan;
      TextView slogan = ViewBindings.findChildViewById(rootView, id);
      if (slogan == null) {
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

      // The time id comes from the app's own R class; as with divider, the layout view must
      // resolve to this same id.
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

      // Reached only when none of the lookups broke out of the block. The root cast needs the
      // layout's top-level view to be a ConstraintLayout.
      return new DialogShareSkipBinding((ConstraintLayout) rootView, avatar, breakCount, breakTitle,
          cal, calTitle, chart, contentBox, continuous, continuousTitle, count, date, divider, logo,
          look, nickname, planClock, scanCode, scanDownload, slogan, speed, speedTitle, speedUnit,
          time, timeTitle);
    }
    // Turns the id left by the failed lookup into its full resource name, in the form
    // package:id/entry, so the message names the absent view. When several views are missing, only
    // the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives the plan editing screen typed fields for its views, so callers read fields instead of
 * searching the view tree. Either inflate method builds the layout and hands its root to bind, or
 * a caller passes an already inflated root straight to bind. bind looks up twenty children by id
 * in a fixed order and stops at the first one that is absent, throwing with that id's resource
 * name. Otherwise it casts the root to ConstraintLayout and stores every view in final fields, all
 * pointing into the same tree that getRoot returns.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mellenor.sport.R;
import com.mellenor.view.MonthPickView;

public final class PlanEditBinding implements ViewBinding {
  /**
   * The root is kept private and exposed only through getRoot; it is typed as ConstraintLayout
   * because bind casts the root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button action;

  @NonNull
  public final NestedScrollView contentContainer;

  /**
   * bind resolves this view with the cover id from com.mellenor.view.R, unlike the other views
   * here, which use ids from com.mellenor.sport.R.
   */
  @NonNull
  public final ImageView cover;

  @NonNull
  public final CardView coverBox;

  @NonNull
  public final TextView coverHint;

  @NonNull
  public final RecyclerView dayList;

  @NonNull
  public final TextView days;

  @NonNull
  public final LinearLayout daysBox;

  @NonNull
  public final EditText description;

  @NonNull
  public final TextView goal;

  @NonNull
  public final LinearLayout goalBox;

  @NonNull
  public final MonthPickView monthPicker;

  @NonNull
  public final LinearLayout openBox;

  @NonNull
  public final LinearLayout openContentBox;

  @NonNull
  public final SwitchMaterial openSwitch;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeBox;

  @NonNull
  public final EditText title;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView year;

  /**
   * Private, so only bind can build an instance, and it does so only after every lookup has
   * returned a non-null view.
   */
  private PlanEditBinding(@NonNull ConstraintLayout rootView, @NonNull Button action,
      @NonNull NestedScrollView contentContainer, @NonNull ImageView cover,
      @NonNull CardView coverBox, @NonNull TextView coverHint, @NonNull RecyclerView dayList,
      @NonNull TextView days, @NonNull LinearLayout daysBox, @NonNull EditText description,
      @NonNull TextView goal, @NonNull LinearLayout goalBox, @NonNull MonthPickView monthPicker,
      @NonNull LinearLayout openBox, @NonNull LinearLayout openContentBox,
      @NonNull SwitchMaterial openSwitch, @NonNull TextView time, @NonNull LinearLayout timeBox,
      @NonNull EditText title, @NonNull MaterialToolbar toolbar, @NonNull TextView year) {
    this.rootView = rootView;
    this.action = action;
    this.contentContainer = contentContainer;
    this.cover = cover;
    this.coverBox = coverBox;
    this.coverHint = coverHint;
    this.dayList = dayList;
    this.days = days;
    this.daysBox = daysBox;
    this.description = description;
    this.goal = goal;
    this.goalBox = goalBox;
    this.monthPicker = monthPicker;
    this.openBox = openBox;
    this.openContentBox = openContentBox;
    this.openSwitch = openSwitch;
    this.time = time;
    this.timeBox = timeBox;
    this.title = title;
    this.toolbar = toolbar;
    this.year = year;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlanEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root has no parent, and the inflater has
    // no container to derive the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlanEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, because attaching there would make it return the
    // parent instead of the layout root that bind needs; a non-null parent still supplies layout
    // params.
    View root = inflater.inflate(com.mellenor.sport.R.layout.activity_plan_edit, parent, false);
    // The root is added as the parent's last child, so a non-null parent is required whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlanEditBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, which is reported in the exception.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the failing id;
    // the return inside the block is the only normal exit.
    missingId: {
      id = R.id.action;
      Button action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.content_container;
      NestedScrollView contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = com.mellenor.view.R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.cover_box;
      CardView coverBox = ViewBindings.findChildViewById(rootView, id);
      if (coverBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.cover_hint;
      TextView coverHint = ViewBindings.findChildViewById(rootView, id);
      if (coverHint == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.day_list;
      RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
      if (dayList == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.days_box;
      LinearLayout daysBox = ViewBindings.findChildViewById(rootView, id);
      if (daysBox == null) {
        break missingId;
      }

      // Example: if the layout lacks the description field, every lookup through days_box
      // succeeds, and then id holds the description id when the block breaks, so the exception
      // names that resource and no later one.
      id = com.mellenor.sport.R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.goal;
      TextView goal = ViewBindings.findChildViewById(rootView, id);
      if (goal == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.goal_box;
      LinearLayout goalBox = ViewBindings.findChildViewById(rootView, id);
      if (goalBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.month_picker;
      // The generic lookup takes its type from this variable, so a view of another class under
      // this id fails with ClassCastException here rather than yielding null.
      MonthPickView monthPicker = ViewBindings.findChildViewById(rootView, id);
      if (monthPicker == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.open_box;
      LinearLayout openBox = ViewBindings.findChildViewById(rootView, id);
      if (openBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.open_content_box;
      LinearLayout openContentBox = ViewBindings.findChildViewById(rootView, id);
      if (openContentBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.open_switch;
      SwitchMaterial openSwitch = ViewBindings.findChildViewById(rootView, id);
      if (openSwitch == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.time_box;
      LinearLayout timeBox = ViewBindings.findChildViewById(rootView, id);
      if (timeBox == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.title;
      EditText title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = com.mellenor.sport.R.id.year;
      TextView year = ViewBindings.findChildViewById(rootView, id);
      if (year == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout, and the
      // arguments must follow the constructor's parameter order exactly, since many of them share
      // a type.
      return new PlanEditBinding((ConstraintLayout) rootView, action, contentContainer, cover,
          coverBox, coverHint, dayList, days, daysBox, description, goal, goalBox, monthPicker,
          openBox, openContentBox, openSwitch, time, timeBox, title, toolbar, year);
    }
    // This line is reached only through a break; getResourceName turns the numeric id into a
    // package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers either get a fully populated binding
    // or fail at bind time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

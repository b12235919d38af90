/*
 * Wraps the data card layout shown for sharing. It exposes the avatar and nickname, the cal,
 * speed, time and continuous figures with their title and unit labels, branding images, a slogan
 * and scan views. inflate builds the view tree from dialog_share_view_data and passes it to bind.
 * bind looks up twenty-two child views in alphabetical order and returns a holder only when all of
 * them are present. Otherwise it throws with the name of the first view that is missing. The
 * holder is never changed after construction; getRoot returns the ConstraintLayout that was
 * searched.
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
 * ViewBinding for dialog_share_view_data.xml
 */
public final class DialogShareViewDataBinding implements ViewBinding {
  /**
   * Root of the card layout; it is cast, not looked up, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as CircleImageView, so the layout's avatar must be that class or its subclass, or
   * bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView cal;

  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView calUnit;

  /**
   * contentBox and dataBoard are containers nested under the root; the lookups search every
   * descendant of the root, so views inside them are found without going through these fields.
   */
  @NonNull
  public final CardView contentBox;

  @NonNull
  public final TextView continuous;

  @NonNull
  public final TextView continuousTitle;

  @NonNull
  public final TextView count;

  @NonNull
  public final ConstraintLayout dataBoard;

  /**
   * Typed as plain View, so any view class carrying the divider id satisfies the lookup.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView flower;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView look;

  @NonNull
  public final TextView nickname;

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
   * Private and reached only from bind, which passes each view only after its null check has
   * passed; the parameters must stay in the same order as the new-expression in bind.
   */
  private DialogShareViewDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatar, @NonNull TextView cal, @NonNull TextView calTitle,
      @NonNull TextView calUnit, @NonNull CardView contentBox, @NonNull TextView continuous,
      @NonNull TextView continuousTitle, @NonNull TextView count,
      @NonNull ConstraintLayout dataBoard, @NonNull View divider, @NonNull ImageView flower,
      @NonNull ImageView logo, @NonNull ImageView look, @NonNull TextView nickname,
      @NonNull ImageView scanCode, @NonNull TextView scanDownload, @NonNull TextView slogan,
      @NonNull TextView speed, @NonNull TextView speedTitle, @NonNull TextView speedUnit,
      @NonNull TextView time, @NonNull TextView timeTitle) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.cal = cal;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.contentBox = contentBox;
    this.continuous = continuous;
    this.continuousTitle = continuousTitle;
    this.count = count;
    this.dataBoard = dataBoard;
    this.divider = divider;
    this.flower = flower;
    this.logo = logo;
    this.look = look;
    this.nickname = nickname;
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

  @NonNull
  public static DialogShareViewDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params until the caller
    // adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogShareViewDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that the explicit addView below is the only attach; passing true for
    // attachToParent with a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.dialog_share_view_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogShareViewDataBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if scan_code is absent, avatar through nickname
    // are found, the break leaves id set to R.id.scan_code, and the exception names it;
    // scan_download and every later id are never searched.
    missingId: {
      id = R.id.avatar;
      // Each assignment casts the generic result to the declared type, so a view found under this
      // id but of another class throws ClassCastException instead of taking the missing-id path.
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      id = R.id.data_board;
      ConstraintLayout dataBoard = ViewBindings.findChildViewById(rootView, id);
      if (dataBoard == null) {
        break missingId;
      }

      // divider takes its id from the app's own R, com.mellenor.sport.R; the layout's
      // divider must resolve to that value.
      id = com.mellenor.sport.R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.flower;
      ImageView flower = ViewBindings.findChildViewById(rootView, id);
      if (flower == null) {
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

      // time takes its id from the app's own R; the layout's time view must share that id value
      // or this lookup returns null.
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

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new DialogShareViewDataBinding((ConstraintLayout) rootView, avatar, cal, calTitle,
          calUnit, contentBox, continuous, continuousTitle, count, dataBoard, divider, flower, logo,
          look, nickname, scanCode, scanDownload, slogan, speed, speedTitle, speedUnit, time,
          timeTitle);
    }
    // The numeric id is turned into its full resource name for the message; an id unknown to the
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

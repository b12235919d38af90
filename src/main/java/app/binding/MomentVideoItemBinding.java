/*
 * Binds the list_moment_item_video layout to thirty-three public view fields plus a private root,
 * so a list item can fill its texts, icons and video player without repeated lookups. inflate
 * creates the item and passes its root to bind. bind runs thirty-two lookups in alphabetical id
 * order and stops at the first view that is absent, throwing with that id's resource name. One
 * field, container, is not looked up at all but is the root itself. Callers get a usable binding
 * only when every lookup succeeds; there is no partial result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;
import com.mellenor.sport.view.CoverVideoView;

public final class MomentVideoItemBinding implements ViewBinding {
  /**
   * Root of the inflated item. bind stores this same object again as container.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout actionBox;

  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView cal;

  @NonNull
  public final RelativeLayout calBox;

  @NonNull
  public final TextView calTitle;

  @NonNull
  public final TextView calUnit;

  @NonNull
  public final TextView comment;

  @NonNull
  public final LinearLayout commentBox;

  /**
   * Same object as the root view. bind fills it by casting rootView rather than by a lookup, so
   * getRoot() and container always return one instance.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView content;

  @NonNull
  public final ConstraintLayout dataBox;

  @NonNull
  public final View dataBoxDivider;

  @NonNull
  public final TextView days;

  @NonNull
  public final View indicator;

  @NonNull
  public final TextView likeCount;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView look;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView number;

  @NonNull
  public final RelativeLayout numberBox;

  @NonNull
  public final TextView numberTitle;

  @NonNull
  public final TextView numberUnit;

  @NonNull
  public final TextView publishTime;

  @NonNull
  public final TextView replyCount;

  @NonNull
  public final ImageView replyIcon;

  @NonNull
  public final TextView speedAvg;

  @NonNull
  public final TextView speedAvgTitle;

  @NonNull
  public final TextView speedMax;

  @NonNull
  public final TextView speedMaxTitle;

  @NonNull
  public final TextView time;

  @NonNull
  public final LinearLayout timeBox;

  @NonNull
  public final TextView timeTitle;

  /**
   * Typed as CoverVideoView, so the view with the video_player id must be that class or a
   * subclass. Another class fails with a ClassCastException at the assignment in bind rather than
   * yielding null.
   */
  @NonNull
  public final CoverVideoView videoPlayer;

  /**
   * Parameters follow the field order exactly, and many share the TextView type, so two swapped
   * arguments would still compile. bind's call is the only caller of this private constructor and
   * must keep its argument order in step with this list.
   */
  private MomentVideoItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout actionBox, @NonNull CircleImageView avatar, @NonNull TextView cal,
      @NonNull RelativeLayout calBox, @NonNull TextView calTitle, @NonNull TextView calUnit,
      @NonNull TextView comment, @NonNull LinearLayout commentBox,
      @NonNull ConstraintLayout container, @NonNull TextView content,
      @NonNull ConstraintLayout dataBox, @NonNull View dataBoxDivider, @NonNull TextView days,
      @NonNull View indicator, @NonNull TextView likeCount, @NonNull ImageView likeIcon,
      @NonNull ImageView look, @NonNull TextView nickname, @NonNull TextView number,
      @NonNull RelativeLayout numberBox, @NonNull TextView numberTitle, @NonNull TextView numberUnit,
      @NonNull TextView publishTime, @NonNull TextView replyCount, @NonNull ImageView replyIcon,
      @NonNull TextView speedAvg, @NonNull TextView speedAvgTitle, @NonNull TextView speedMax,
      @NonNull TextView speedMaxTitle, @NonNull TextView time, @NonNull LinearLayout timeBox,
      @NonNull TextView timeTitle, @NonNull CoverVideoView videoPlayer) {
    this.rootView = rootView;
    this.actionBox = actionBox;
    this.avatar = avatar;
    this.cal = cal;
    this.calBox = calBox;
    this.calTitle = calTitle;
    this.calUnit = calUnit;
    this.comment = comment;
    this.commentBox = commentBox;
    this.container = container;
    this.content = content;
    this.dataBox = dataBox;
    this.dataBoxDivider = dataBoxDivider;
    this.days = days;
    this.indicator = indicator;
    this.likeCount = likeCount;
    this.likeIcon = likeIcon;
    this.look = look;
    this.nickname = nickname;
    this.number = number;
    this.numberBox = numberBox;
    this.numberTitle = numberTitle;
    this.numberUnit = numberUnit;
    this.publishTime = publishTime;
    this.replyCount = replyCount;
    this.replyIcon = replyIcon;
    this.speedAvg = speedAvg;
    this.speedAvgTitle = speedAvgTitle;
    this.speedMax = speedMax;
    this.speedMaxTitle = speedMaxTitle;
    this.time = time;
    this.timeBox = timeBox;
    this.timeTitle = timeTitle;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params and the view
   * stays detached until a caller adds it.
   */
  @NonNull
  public static MomentVideoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MomentVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated with parent for layout params but is not attached. When attachToParent
    // is true it is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.list_moment_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentVideoItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so any break reports exactly the view that
    // failed. With thirty-two lookups, only the first missing view is reported, even if several
    // are absent.
    int id;
    missingId: {
      id = R.id.action_box;
      LinearLayout actionBox = ViewBindings.findChildViewById(rootView, id);
      if (actionBox == null) {
        break missingId;
      }

      id = R.id.avatar;
      CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.cal;
      TextView cal = ViewBindings.findChildViewById(rootView, id);
      if (cal == null) {
        break missingId;
      }

      id = R.id.cal_box;
      RelativeLayout calBox = ViewBindings.findChildViewById(rootView, id);
      if (calBox == null) {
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

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_box;
      LinearLayout commentBox = ViewBindings.findChildViewById(rootView, id);
      if (commentBox == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the root can never be found by its
      // own id; the root itself therefore serves as container. A root that is not a
      // ConstraintLayout fails here with a ClassCastException, before any of the lookups after
      // this point run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // This id comes from the app's own R class, com.mellenor.sport.R. If the layout's view id
      // changes, this reference must still resolve to the same value.
      id = com.mellenor.sport.R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.data_box;
      ConstraintLayout dataBox = ViewBindings.findChildViewById(rootView, id);
      if (dataBox == null) {
        break missingId;
      }

      // dataBoxDivider and indicator are taken as plain View, so a view of any class with these
      // ids satisfies the lookup. Callers get only View methods on them unless they cast.
      id = R.id.data_box_divider;
      View dataBoxDivider = ViewBindings.findChildViewById(rootView, id);
      if (dataBoxDivider == null) {
        break missingId;
      }

      id = R.id.days;
      TextView days = ViewBindings.findChildViewById(rootView, id);
      if (days == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.like_count;
      TextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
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

      id = R.id.number;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.number_box;
      RelativeLayout numberBox = ViewBindings.findChildViewById(rootView, id);
      if (numberBox == null) {
        break missingId;
      }

      id = R.id.number_title;
      TextView numberTitle = ViewBindings.findChildViewById(rootView, id);
      if (numberTitle == null) {
        break missingId;
      }

      id = R.id.number_unit;
      TextView numberUnit = ViewBindings.findChildViewById(rootView, id);
      if (numberUnit == null) {
        break missingId;
      }

      id = R.id.publish_time;
      TextView publishTime = ViewBindings.findChildViewById(rootView, id);
      if (publishTime == null) {
        break missingId;
      }

      id = R.id.reply_count;
      TextView replyCount = ViewBindings.findChildViewById(rootView, id);
      if (replyCount == null) {
        break missingId;
      }

      id = R.id.reply_icon;
      ImageView replyIcon = ViewBindings.findChildViewById(rootView, id);
      if (replyIcon == null) {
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

      // The time id also resolves through the app's own R class. As with content, the lookup
      // depends on the id value.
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

      id = R.id.time_title;
      TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
      if (timeTitle == null) {
        break missingId;
      }

      // videoPlayer is the last lookup, so an item missing only the player still runs all
      // thirty-one earlier lookups before failing.
      id = R.id.video_player;
      CoverVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      // On success the root is cast again for rootView, giving the same object already stored as
      // container.
      return new MomentVideoItemBinding((ConstraintLayout) rootView, actionBox, avatar, cal,
          calBox, calTitle, calUnit, comment, commentBox, container, content, dataBox,
          dataBoxDivider, days, indicator, likeCount, likeIcon, look, nickname, number, numberBox,
          numberTitle, numberUnit, publishTime, replyCount, replyIcon, speedAvg, speedAvgTitle,
          speedMax, speedMaxTitle, time, timeBox, timeTitle, videoPlayer);
    }
    // getResourceName turns the int id into package:type/name form. A missing like_icon, for
    // example, yields a message ending in :id/like_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to every named view of the list_moment_item_image layout, so code that fills
 * one item can set its texts, images and grid directly. Both inflate methods end in bind, which
 * checks thirty-two child ids in a fixed order and stops at the first absent one, throwing with
 * that id's resource name. The container field is not looked up: it is the root itself, so
 * container and getRoot() return the same object. All references are final and set once in the
 * private constructor, so an instance exists only when every required view was found.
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
import com.mellenor.view.moment.NineGridView;

public final class MomentItemImageBinding implements ViewBinding {
    /**
     * The inflated layout root; bind casts it to ConstraintLayout, and the container field refers
     * to this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout actionBox;

    /**
     * Typed as CircleImageView, so the view under the avatar id must be that class or a subclass,
     * or the lookup throws ClassCastException.
     */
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
     * Not found by id: bind fills it with the root view cast to ConstraintLayout, so it is
     * identical to rootView and to getRoot().
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextView content;

    @NonNull
    public final ConstraintLayout dataBox;

    /**
     * Typed as plain View, so the lookup accepts any view class the layout uses under this id, and
     * callers get only the View API.
     */
    @NonNull
    public final View dataBoxDivider;

    @NonNull
    public final TextView days;

    /**
     * Also a plain View; as with dataBoxDivider, any view class under this id is accepted.
     */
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

    /**
     * Typed as NineGridView, so the layout must declare that class or a subclass under nine_image.
     */
    @NonNull
    public final NineGridView nineImage;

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
     * Private so instances come only from bind, after every reference has passed its null check;
     * many parameters share the TextView type, so arguments in a different order would still
     * compile but store the wrong views.
     */
    private MomentItemImageBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout actionBox,
            @NonNull CircleImageView avatar, @NonNull TextView cal, @NonNull RelativeLayout calBox,
            @NonNull TextView calTitle, @NonNull TextView calUnit, @NonNull TextView comment,
            @NonNull LinearLayout commentBox, @NonNull ConstraintLayout container, @NonNull TextView content,
            @NonNull ConstraintLayout dataBox, @NonNull View dataBoxDivider, @NonNull TextView days,
            @NonNull View indicator, @NonNull TextView likeCount, @NonNull ImageView likeIcon,
            @NonNull ImageView look, @NonNull TextView nickname, @NonNull NineGridView nineImage,
            @NonNull TextView number, @NonNull RelativeLayout numberBox, @NonNull TextView numberTitle,
            @NonNull TextView numberUnit, @NonNull TextView publishTime, @NonNull TextView replyCount,
            @NonNull ImageView replyIcon, @NonNull TextView speedAvg, @NonNull TextView speedAvgTitle,
            @NonNull TextView speedMax, @NonNull TextView speedMaxTitle, @NonNull TextView time,
            @NonNull LinearLayout timeBox, @NonNull TextView timeTitle) {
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
        this.nineImage = nineImage;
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
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MomentItemImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the item root gets no layout params from a parent
        // until it is added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MomentItemImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; with attachToParent true, parent must be
        // non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.list_moment_item_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MomentItemImageBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // tried, so the code after it names the right view; reaching the return means all
        // thirty-two lookups succeeded.
        missingId: {
            id = R.id.action_box;
            // Each lookup searches the children of rootView and their descendants, not rootView
            // itself, and the generic result is cast to the declared type at the assignment.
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

            // The root is taken as the container without a lookup; this cast comes after the first
            // eight lookups, so if one of those ids is absent the missing-view exception is thrown
            // before a wrong root type could throw ClassCastException here.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // This id comes from this app's own R, com.mellenor.sport.R. The
            // layout's content view must carry that same id to be found.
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

            id = R.id.data_box_divider;
            // The target type is View, so only the null check can fail for this id; no class
            // mismatch is possible.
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

            id = R.id.nine_image;
            // A view under nine_image of another class throws ClassCastException at this
            // assignment instead of taking the missing-view path.
            NineGridView nineImage = ViewBindings.findChildViewById(rootView, id);
            if (nineImage == null) {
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

            // This id comes from the app's own resource class, so the layout's time view must
            // use that same id.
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

            // The root is cast again for rootView; container holds the result of the earlier cast,
            // so both arguments are the same object.
            return new MomentItemImageBinding((ConstraintLayout) rootView, actionBox, avatar, cal, calBox,
                    calTitle, calUnit, comment, commentBox, container, content, dataBox, dataBoxDivider,
                    days, indicator, likeCount, likeIcon, look, nickname, nineImage, number, numberBox,
                    numberTitle, numberUnit, publishTime, replyCount, replyIcon, speedAvg, speedAvgTitle,
                    speedMax, speedMaxTitle, time, timeBox, timeTitle);
        }
        // Only the first absent id is reported; for example, if both cal and days were absent, the
        // message would name cal, since it is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

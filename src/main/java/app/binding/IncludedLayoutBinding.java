/*
 * Wraps one inflated moment-card layout and hands out its child views as typed final fields, found
 * once so callers never search the tree themselves. Callers either inflate a fresh copy through
 * one of the inflate overloads, both of which end in bind, or call bind on a view they already
 * have. bind looks up the nineteen child ids in a fixed order. If any id is absent it aborts with
 * a NullPointerException naming the first gap, so a binding that gets built always holds every
 * view non-null.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;
import com.mellenor.view.moment.NineGridView;

/**
 * Holds the views of the moment card that the moment detail screen includes: author, text, images,
 * the sport figures and the like and comment counts.
 */
public final class IncludedLayoutBinding implements ViewBinding {
    /**
     * The layout's outermost view, kept private and exposed through getRoot; bind obtains it by
     * casting the view it was given, not by an id lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final TextView averageBpm;

    @NonNull
    public final TextView calorie;

    @NonNull
    public final TextView calorieUnit;

    @NonNull
    public final ImageView cartoon;

    @NonNull
    public final TextView commentCount;

    @NonNull
    public final TextView content;

    @NonNull
    public final TextView goal;

    @NonNull
    public final LinearLayout healthLayout;

    @NonNull
    public final TextView highBpm;

    @NonNull
    public final NineGridView imageGrid;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final ImageView likeIcon;

    /**
     * Declared as a plain View, so bind accepts a view of any class under this id.
     */
    @NonNull
    public final View listOnlyView;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final TextView number;

    @NonNull
    public final TextView numberUnit;

    @NonNull
    public final TextView sportTime;

    @NonNull
    public final TextView time;

    /**
     * Only bind calls this, after every lookup succeeded, so each argument is already known to be
     * non-null and the constructor just stores them.
     */
    private IncludedLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull CircleImageView avatar, @NonNull TextView averageBpm,
            @NonNull TextView calorie, @NonNull TextView calorieUnit, @NonNull ImageView cartoon,
            @NonNull TextView commentCount, @NonNull TextView content, @NonNull TextView goal,
            @NonNull LinearLayout healthLayout, @NonNull TextView highBpm,
            @NonNull NineGridView imageGrid, @NonNull TextView likeCount,
            @NonNull ImageView likeIcon, @NonNull View listOnlyView, @NonNull TextView nickname,
            @NonNull TextView number, @NonNull TextView numberUnit, @NonNull TextView sportTime,
            @NonNull TextView time) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.averageBpm = averageBpm;
        this.calorie = calorie;
        this.calorieUnit = calorieUnit;
        this.cartoon = cartoon;
        this.commentCount = commentCount;
        this.content = content;
        this.goal = goal;
        this.healthLayout = healthLayout;
        this.highBpm = highBpm;
        this.imageGrid = imageGrid;
        this.likeCount = likeCount;
        this.likeIcon = likeIcon;
        this.listOnlyView = listOnlyView;
        this.nickname = nickname;
        this.number = number;
        this.numberUnit = numberUnit;
        this.sportTime = sportTime;
        this.time = time;
    }

    /**
     * Returns the same ConstraintLayout that bind received, which is the view a caller puts on
     * screen.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached card with no parent, so the root's layout attributes from the XML are not
     * turned into layout params until someone adds it to a container.
     */
    @NonNull
    public static IncludedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent, because the root is then handed to
     * parent.addView, which throws NullPointerException on a null parent. Passing a parent with
     * attach false still lets the inflater build layout params for the root from that parent.
     */
    @NonNull
    public static IncludedLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.included_layout, parent, false);
        // addView with no index appends the card after the parent's current children and keeps the
        // layout params the inflater built from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view whose children contain the card's ids, but the view itself must be the
     * ConstraintLayout root. Example: if both like_count and time are absent, the lookups stop at
     * like_count, so the message names like_count and time is never searched.
     */
    @NonNull
    public static IncludedLayoutBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // The labelled block lets every failed lookup jump to the single error path after it, with
        // id still holding the id that failed. Control leaves the block only through a break,
        // because its last statement returns.
        missingId: {
            id = R.id.avatar;
            // findChildViewById searches below rootView, not rootView itself. Its generic result
            // is cast to the variable's type, so a view of the wrong class under this id throws
            // ClassCastException here instead of being reported as missing.
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.average_bpm;
            TextView averageBpm = ViewBindings.findChildViewById(rootView, id);
            if (averageBpm == null) {
                break missingId;
            }

            id = R.id.calorie;
            TextView calorie = ViewBindings.findChildViewById(rootView, id);
            if (calorie == null) {
                break missingId;
            }

            id = R.id.calorie_unit;
            TextView calorieUnit = ViewBindings.findChildViewById(rootView, id);
            if (calorieUnit == null) {
                break missingId;
            }

            id = R.id.cartoon;
            ImageView cartoon = ViewBindings.findChildViewById(rootView, id);
            if (cartoon == null) {
                break missingId;
            }

            id = R.id.comment_count;
            TextView commentCount = ViewBindings.findChildViewById(rootView, id);
            if (commentCount == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.goal;
            TextView goal = ViewBindings.findChildViewById(rootView, id);
            if (goal == null) {
                break missingId;
            }

            id = R.id.health_layout;
            LinearLayout healthLayout = ViewBindings.findChildViewById(rootView, id);
            if (healthLayout == null) {
                break missingId;
            }

            id = R.id.high_bpm;
            TextView highBpm = ViewBindings.findChildViewById(rootView, id);
            if (highBpm == null) {
                break missingId;
            }

            id = R.id.image_grid;
            NineGridView imageGrid = ViewBindings.findChildViewById(rootView, id);
            if (imageGrid == null) {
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

            id = R.id.list_only_view;
            View listOnlyView = ViewBindings.findChildViewById(rootView, id);
            if (listOnlyView == null) {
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

            id = R.id.number_unit;
            TextView numberUnit = ViewBindings.findChildViewById(rootView, id);
            if (numberUnit == null) {
                break missingId;
            }

            id = R.id.sport_time;
            TextView sportTime = ViewBindings.findChildViewById(rootView, id);
            if (sportTime == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new IncludedLayoutBinding((ConstraintLayout) rootView, avatar, averageBpm,
                    calorie, calorieUnit, cartoon, commentCount, content, goal, healthLayout,
                    highBpm, imageGrid, likeCount, likeIcon, listOnlyView, nickname, number,
                    numberUnit, sportTime, time);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so the inflate overloads pass it on without a throws clause.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

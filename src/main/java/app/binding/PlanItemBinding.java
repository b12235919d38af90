/*
 * Binds the list_plan_item layout to typed fields: inflate loads it, and bind looks up each
 * required child by id in a fixed order, failing with the first missing id. PlanDetailBinding also
 * calls bind on subtrees that include this layout, and every lookup here searches only beneath the
 * view passed in. Unlike the detail binding, the root itself is also stored, as the container
 * field. Once built, the object only holds references and does no further work.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.horizontal.SmartRefreshHorizontal;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;

public final class PlanItemBinding implements ViewBinding {

    /**
     * Root ConstraintLayout given to bind; the same object is also stored in container.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final CircleImageView avatar;

    /**
     * Filled from the view with id cal, so the field and id names differ; an error for it reports
     * id/cal.
     */
    @NonNull public final TextView calorie;

    @NonNull public final RelativeLayout calBox;

    @NonNull public final TextView calTitle;

    @NonNull public final TextView calUnit;

    /**
     * Not a child but the root itself, so it always equals getRoot().
     */
    @NonNull public final ConstraintLayout container;

    @NonNull public final ConstraintLayout dataBox;

    @NonNull public final View dataBoxDivider;

    @NonNull public final RecyclerView dayList;

    @NonNull public final SmartRefreshHorizontal dayListBox;

    @NonNull public final TextView days;

    @NonNull public final View indicator;

    @NonNull public final ImageView look;

    @NonNull public final RecyclerView mediaList;

    @NonNull public final SmartRefreshHorizontal mediaListBox;

    @NonNull public final TextView nickname;

    @NonNull public final TextView number;

    @NonNull public final RelativeLayout numberBox;

    @NonNull public final TextView numberTitle;

    @NonNull public final TextView numberUnit;

    @NonNull public final TextView publishTime;

    @NonNull public final TextView speedAvg;

    @NonNull public final TextView speedAvgTitle;

    @NonNull public final TextView speedMax;

    @NonNull public final TextView speedMaxTitle;

    @NonNull public final TextView time;

    @NonNull public final LinearLayout timeBox;

    @NonNull public final TextView timeTitle;

    /**
     * Parameter cal is stored as calorie; every other parameter is stored under its own name.
     */
    private PlanItemBinding(@NonNull ConstraintLayout rootView, @NonNull CircleImageView avatar,
            @NonNull TextView cal, @NonNull RelativeLayout calBox, @NonNull TextView calTitle,
            @NonNull TextView calUnit, @NonNull ConstraintLayout container,
            @NonNull ConstraintLayout dataBox, @NonNull View dataBoxDivider,
            @NonNull RecyclerView dayList, @NonNull SmartRefreshHorizontal dayListBox,
            @NonNull TextView days, @NonNull View indicator, @NonNull ImageView look,
            @NonNull RecyclerView mediaList, @NonNull SmartRefreshHorizontal mediaListBox,
            @NonNull TextView nickname, @NonNull TextView number, @NonNull RelativeLayout numberBox,
            @NonNull TextView numberTitle, @NonNull TextView numberUnit,
            @NonNull TextView publishTime, @NonNull TextView speedAvg,
            @NonNull TextView speedAvgTitle, @NonNull TextView speedMax,
            @NonNull TextView speedMaxTitle, @NonNull TextView time, @NonNull LinearLayout timeBox,
            @NonNull TextView timeTitle) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.calorie = cal;
        this.calBox = calBox;
        this.calTitle = calTitle;
        this.calUnit = calUnit;
        this.container = container;
        this.dataBox = dataBox;
        this.dataBoxDivider = dataBoxDivider;
        this.dayList = dayList;
        this.dayListBox = dayListBox;
        this.days = days;
        this.indicator = indicator;
        this.look = look;
        this.mediaList = mediaList;
        this.mediaListBox = mediaListBox;
        this.nickname = nickname;
        this.number = number;
        this.numberBox = numberBox;
        this.numberTitle = numberTitle;
        this.numberUnit = numberUnit;
        this.publishTime = publishTime;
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
        // Returns the view bind received; when this binding came from PlanDetailBinding, it is the
        // included box inside the detail layout rather than a standalone item.
        return rootView;
    }

    @NonNull
    public static PlanItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no LayoutParams from a container and is not
        // attached; the caller must add it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's LayoutParams from it;
        // attachToRoot stays false, and attachment, if asked for, happens below.
        View root = inflater.inflate(R.layout.list_plan_item, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlanItemBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // The block ends in a return, so control reaches the code after it only through a break
        // from a failed lookup.
        missingId: {
            // The first lookup; if nothing is found here, the message reports id/avatar even if
            // later views are missing too.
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

            // Lookups run in the order the fields are declared, so cal is reported before cal_box
            // when both are missing.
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

            // findChildViewById searches the root's children, not the root itself, so the root is
            // taken directly. If the root is not a ConstraintLayout, the cast throws
            // ClassCastException here, before data_box and later ids are checked.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.data_box;
            ConstraintLayout dataBox = ViewBindings.findChildViewById(rootView, id);
            if (dataBox == null) {
                break missingId;
            }

            id = R.id.data_box_divider;
            View dataBoxDivider = ViewBindings.findChildViewById(rootView, id);
            if (dataBoxDivider == null) {
                break missingId;
            }

            id = R.id.day_list;
            RecyclerView dayList = ViewBindings.findChildViewById(rootView, id);
            if (dayList == null) {
                break missingId;
            }

            id = R.id.day_list_box;
            SmartRefreshHorizontal dayListBox = ViewBindings.findChildViewById(rootView, id);
            if (dayListBox == null) {
                break missingId;
            }

            // PlanDetailBinding searches R.id.days from a higher root, and that search can reach
            // this view; here the search is limited to the box passed in.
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

            id = R.id.look;
            ImageView look = ViewBindings.findChildViewById(rootView, id);
            if (look == null) {
                break missingId;
            }

            id = R.id.media_list;
            RecyclerView mediaList = ViewBindings.findChildViewById(rootView, id);
            if (mediaList == null) {
                break missingId;
            }

            id = R.id.media_list_box;
            SmartRefreshHorizontal mediaListBox = ViewBindings.findChildViewById(rootView, id);
            if (mediaListBox == null) {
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

            // This id comes from the app's own R, com.mellenor.sport.R. The
            // lookup matches whatever integer that constant holds.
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
            // timeTitle is checked last, so a layout missing only it runs every other search
            // first.
            TextView timeTitle = ViewBindings.findChildViewById(rootView, id);
            if (timeTitle == null) {
                break missingId;
            }

            // This cast repeats the one made for container and cannot fail here, since that one
            // already succeeded.
            return new PlanItemBinding((ConstraintLayout) rootView, avatar, cal, calBox, calTitle,
                    calUnit, container, dataBox, dataBoxDivider, dayList, dayListBox, days,
                    indicator, look, mediaList, mediaListBox, nickname, number, numberBox,
                    numberTitle, numberUnit, publishTime, speedAvg, speedAvgTitle, speedMax,
                    speedMaxTitle, time, timeBox, timeTitle);
        }
        // id is the value set right before the failing lookup. For example, with look and speedMax
        // both missing, the break after look leaves id at R.id.look, and only look is named.
        String missingId = rootView.getResources().getResourceName(id);
        // The message carries a name of the form package:id/entry. Throwing keeps a half-built
        // binding from ever reaching a caller, including the detail binding that nests this one.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

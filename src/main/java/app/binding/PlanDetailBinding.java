/*
 * Wraps the inflated activity_plan_detail layout in typed view references. inflate loads the
 * layout and passes the root to bind, which looks up each required child by id in a fixed order
 * and stores it in a final field. The two boxes that reuse the item layout are bound again through
 * PlanItemBinding.bind, so they are exposed as nested bindings rather than plain views. bind
 * either returns a fully populated object or throws with the first id it could not find, so no
 * field is ever null afterwards. Apart from these references the object holds no state.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.sport.R;

public final class PlanDetailBinding implements ViewBinding {

    /**
     * Root of the layout passed to bind, kept private and exposed only through getRoot; every
     * public field below is a descendant found under it.
     */
    @NonNull private final LinearLayout rootView;

    @NonNull public final Button action;

    @NonNull public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull public final ImageView cover;

    /**
     * A nested binding over the included item subtree rather than a plain view, so its inner views
     * are reached through it, such as creatorBox.days.
     */
    @NonNull public final PlanItemBinding creatorBox;

    @NonNull public final TextView creatorTitle;

    @NonNull public final TextView days;

    @NonNull public final TextView daysTitle;

    @NonNull public final TextView description;

    @NonNull public final View descriptionDivider;

    @NonNull public final TextView goalTitle;

    @NonNull public final ConstraintLayout infoBox;

    @NonNull public final RecyclerView joinList;

    @NonNull public final TextView joinTitle;

    @NonNull public final TextView memberCount;

    @NonNull public final RecyclerView memberGrid;

    @NonNull public final TextView memberTitle;

    /**
     * Second nested binding over another copy of the same item layout; it is bound from the view
     * found under its own id, separately from creatorBox.
     */
    @NonNull public final PlanItemBinding mineBox;

    @NonNull public final LinearLayout mineBoxTitle;

    @NonNull public final TextView mineTitle;

    @NonNull public final ConstraintLayout peopleBox;

    @NonNull public final SmartRefreshLayout refreshLayout;

    @NonNull public final TextView targetNumber;

    @NonNull public final TextView todayGoalHint;

    @NonNull public final MaterialToolbar toolbar;

    private PlanDetailBinding(@NonNull LinearLayout rootView, @NonNull Button action,
            @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull ImageView cover,
            @NonNull PlanItemBinding creatorBox, @NonNull TextView creatorTitle,
            @NonNull TextView days, @NonNull TextView daysTitle, @NonNull TextView description,
            @NonNull View descriptionDivider, @NonNull TextView goalTitle,
            @NonNull ConstraintLayout infoBox, @NonNull RecyclerView joinList,
            @NonNull TextView joinTitle, @NonNull TextView memberCount,
            @NonNull RecyclerView memberGrid, @NonNull TextView memberTitle,
            @NonNull PlanItemBinding mineBox, @NonNull LinearLayout mineBoxTitle,
            @NonNull TextView mineTitle, @NonNull ConstraintLayout peopleBox,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView targetNumber,
            @NonNull TextView todayGoalHint, @NonNull MaterialToolbar toolbar) {
        // Only bind calls this, after every lookup has succeeded, so no argument reaches here as
        // null.
        this.rootView = rootView;
        this.action = action;
        this.collapsingToolbar = collapsingToolbar;
        this.cover = cover;
        this.creatorBox = creatorBox;
        this.creatorTitle = creatorTitle;
        this.days = days;
        this.daysTitle = daysTitle;
        this.description = description;
        this.descriptionDivider = descriptionDivider;
        this.goalTitle = goalTitle;
        this.infoBox = infoBox;
        this.joinList = joinList;
        this.joinTitle = joinTitle;
        this.memberCount = memberCount;
        this.memberGrid = memberGrid;
        this.memberTitle = memberTitle;
        this.mineBox = mineBox;
        this.mineBoxTitle = mineBoxTitle;
        this.mineTitle = mineTitle;
        this.peopleBox = peopleBox;
        this.refreshLayout = refreshLayout;
        this.targetNumber = targetNumber;
        this.todayGoalHint = todayGoalHint;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same view that bind received, so showing it shows the very views these
        // fields point at.
        return rootView;
    }

    @NonNull
    public static PlanDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes have nothing to build LayoutParams from,
        // and the view is left detached for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlanDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater build the root's
        // LayoutParams for that parent type without attaching it; attachment is done separately
        // below.
        View root = inflater.inflate(R.layout.activity_plan_detail, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must not be null, or this call throws before
            // bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlanDetailBinding bind(@NonNull View rootView) {
        // Each lookup records its id so the first missing view can be reported by name.
        int id;
        // The block's last statement returns, so control only gets past it through a break from a
        // failed lookup, which lands on the throw below.
        missingId: {
            // The action id is read from the sport R and the cover id from the view module's R
            // class. Only the integer value matters for the lookup.
            id = com.mellenor.sport.R.id.action;
            Button action = ViewBindings.findChildViewById(rootView, id);
            if (action == null) {
                break missingId;
            }

            // The field is collapsingToolbar but the id is collapsing, so an error for this view
            // reports id/collapsing.
            id = R.id.collapsing;
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = com.mellenor.view.R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.creator_box;
            View creatorBox = ViewBindings.findChildViewById(rootView, id);
            if (creatorBox == null) {
                break missingId;
            }
            // Binding the included item here runs its own lookups first; a view missing inside it
            // throws from PlanItemBinding.bind with that inner id, and the remaining outer lookups
            // never run. It also needs the included root to be a ConstraintLayout.
            PlanItemBinding creatorBinding = PlanItemBinding.bind(creatorBox);

            id = R.id.creator_title;
            TextView creatorTitle = ViewBindings.findChildViewById(rootView, id);
            if (creatorTitle == null) {
                break missingId;
            }

            id = R.id.days;
            // R.id.days is also looked up inside each item subtree; this search returns the first
            // view with that id in the layout's child order, so which days view lands here depends
            // on where each sits in the tree.
            TextView days = ViewBindings.findChildViewById(rootView, id);
            if (days == null) {
                break missingId;
            }

            id = R.id.days_title;
            TextView daysTitle = ViewBindings.findChildViewById(rootView, id);
            if (daysTitle == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.description_divider;
            View descriptionDivider = ViewBindings.findChildViewById(rootView, id);
            if (descriptionDivider == null) {
                break missingId;
            }

            id = R.id.goal_title;
            TextView goalTitle = ViewBindings.findChildViewById(rootView, id);
            if (goalTitle == null) {
                break missingId;
            }

            id = R.id.info_box;
            ConstraintLayout infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }

            id = R.id.join_list;
            RecyclerView joinList = ViewBindings.findChildViewById(rootView, id);
            if (joinList == null) {
                break missingId;
            }

            id = R.id.join_title;
            TextView joinTitle = ViewBindings.findChildViewById(rootView, id);
            if (joinTitle == null) {
                break missingId;
            }

            id = R.id.member_count;
            TextView memberCount = ViewBindings.findChildViewById(rootView, id);
            if (memberCount == null) {
                break missingId;
            }

            id = R.id.member_grid;
            RecyclerView memberGrid = ViewBindings.findChildViewById(rootView, id);
            if (memberGrid == null) {
                break missingId;
            }

            id = R.id.member_title;
            TextView memberTitle = ViewBindings.findChildViewById(rootView, id);
            if (memberTitle == null) {
                break missingId;
            }

            id = R.id.mine_box;
            View mineBox = ViewBindings.findChildViewById(rootView, id);
            if (mineBox == null) {
                break missingId;
            }
            // Same nested bind as for the creator box, applied to the mine_box subtree, with the
            // same early failure if an inner view is missing.
            PlanItemBinding mineBinding = PlanItemBinding.bind(mineBox);

            id = R.id.mine_box_title;
            LinearLayout mineBoxTitle = ViewBindings.findChildViewById(rootView, id);
            if (mineBoxTitle == null) {
                break missingId;
            }

            id = R.id.mine_title;
            TextView mineTitle = ViewBindings.findChildViewById(rootView, id);
            if (mineTitle == null) {
                break missingId;
            }

            id = R.id.people_box;
            ConstraintLayout peopleBox = ViewBindings.findChildViewById(rootView, id);
            if (peopleBox == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.target_number;
            TextView targetNumber = ViewBindings.findChildViewById(rootView, id);
            if (targetNumber == null) {
                break missingId;
            }

            id = R.id.today_goal_hint;
            TextView todayGoalHint = ViewBindings.findChildViewById(rootView, id);
            if (todayGoalHint == null) {
                break missingId;
            }

            // The last lookup; a layout missing only this view still runs every earlier search
            // before failing here.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast assumes the inflated root is a LinearLayout and throws ClassCastException
            // otherwise, which can happen only after every lookup has passed.
            return new PlanDetailBinding((LinearLayout) rootView, action, collapsingToolbar, cover,
                    creatorBinding, creatorTitle, days, daysTitle, description, descriptionDivider,
                    goalTitle, infoBox, joinList, joinTitle, memberCount, memberGrid, memberTitle,
                    mineBinding, mineBoxTitle, mineTitle, peopleBox, refreshLayout, targetNumber,
                    todayGoalHint, toolbar);
        }
        // id still holds the value set just before the failed lookup, since each break directly
        // follows its own assignment. For example, if days and memberGrid were both absent, the
        // break after days leaves id equal to R.id.days, so only days is named.
        String missingId = rootView.getResources().getResourceName(id);
        // getResourceName gives a name of the form package:id/entry, so the message ends with
        // something like :id/days. Throwing instead of returning null means no caller ever holds a
        // partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

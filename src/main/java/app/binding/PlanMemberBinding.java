/*
 * Holds typed references to every view of the plan-member screen so callers skip repeated id
 * lookups. inflate builds the layout detached, optionally adds it to a parent, and hands it to
 * bind. bind finds each required child by id and wraps the two box views in nested
 * PlanMemberListBinding objects. It builds the binding only when all nine lookups succeed;
 * otherwise it throws an exception that names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.mellenor.base.view.LoadLayout;
import com.mellenor.sport.R;

/**
 * View binding for the {@code activity_plan_member} layout.
 */
public final class PlanMemberBinding implements ViewBinding {
    /**
     * creatorBox and mineBox are nested bindings built from the views with ids creator_box and
     * mine_box, not raw views.
     */
    @NonNull
    public final PlanMemberListBinding creatorBox;
    @NonNull
    public final TextView creatorTitle;
    @NonNull
    public final TextView memberTitle;
    @NonNull
    public final PlanMemberListBinding mineBox;
    @NonNull
    public final TextView mineTitle;
    @NonNull
    public final LoadLayout loadLayout;
    /**
     * The root is private and is reached only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final SmartRefreshLayout refreshLayout;
    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * The constructor only stores references, and all lookups and null checks happen in bind. Its
     * parameter order differs from the field order, so arguments must be matched by name when
     * changing it.
     */
    private PlanMemberBinding(@NonNull ConstraintLayout rootView, @NonNull PlanMemberListBinding creatorBox, @NonNull TextView creatorTitle,
                              @NonNull LoadLayout loadLayout, @NonNull TextView memberTitle, @NonNull PlanMemberListBinding mineBox, @NonNull TextView mineTitle,
                              @NonNull RecyclerView recyclerView, @NonNull SmartRefreshLayout refreshLayout, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.creatorBox = creatorBox;
        this.creatorTitle = creatorTitle;
        this.loadLayout = loadLayout;
        this.memberTitle = memberTitle;
        this.mineBox = mineBox;
        this.mineTitle = mineTitle;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static PlanMemberBinding bind(@NonNull View rootView) {

        // Holds the resource id of the first required view found missing. Every break out of the
        // labelled block sets it before the message is built.
        int id;
        // Lookups run in a fixed order: creator_box, creator_title, load_layout, member_title,
        // mine_box, mine_title, recycler_view, refresh_layout, toolbar. Each failure jumps to the
        // shared error path, so only the first missing view is reported. The block is left
        // normally only through the return inside it.
        missingId: {
            View creatorBox = ViewBindings.findChildViewById(rootView, R.id.creator_box);
            if (creatorBox != null) {
                // The nested binding is made as soon as the box is found. If a later lookup fails,
                // it is discarded along with the exception.
                PlanMemberListBinding creatorBoxBinding = PlanMemberListBinding.bind(creatorBox);
                TextView creatorTitle = ViewBindings.findChildViewById(rootView, R.id.creator_title);
                if (creatorTitle != null) {
                    LoadLayout loadLayout = ViewBindings.findChildViewById(rootView, R.id.load_layout);
                    if (loadLayout == null) {
                        id = R.id.load_layout;
                        break missingId;
                    }
                    TextView memberTitle = ViewBindings.findChildViewById(rootView, R.id.member_title);
                    if (memberTitle == null) {
                        id = R.id.member_title;
                        break missingId;
                    }
                    View mineBox = ViewBindings.findChildViewById(rootView, R.id.mine_box);
                    if (mineBox != null) {
                        PlanMemberListBinding mineBoxBinding = PlanMemberListBinding.bind(mineBox);
                        TextView mineTitle = ViewBindings.findChildViewById(rootView, R.id.mine_title);
                        if (mineTitle == null) {
                            id = R.id.mine_title;
                            break missingId;
                        }
                        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView,
                                com.mellenor.base.R.id.recycler_view);
                        if (recyclerView == null) {
                            id = com.mellenor.base.R.id.recycler_view;
                            break missingId;
                        }
                        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, R.id.refresh_layout);
                        if (refreshLayout == null) {
                            id = R.id.refresh_layout;
                            break missingId;
                        }
                        MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
                        if (toolbar == null) {
                            id = R.id.toolbar;
                            break missingId;
                        }
                        // The cast assumes a ConstraintLayout root; any other root type throws a
                        // ClassCastException here.
                        return new PlanMemberBinding((ConstraintLayout) rootView, creatorBoxBinding, creatorTitle,
                                loadLayout, memberTitle, mineBoxBinding, mineTitle,
                                recyclerView, refreshLayout, toolbar);
                    }
                    // Reached only when the mine_box lookup returned null, since the branch above
                    // always returns or breaks.
                    id = R.id.mine_box;
                    break missingId;
                }
                // Reached only when creator_title was not found.
                id = R.id.creator_title;
                break missingId;
            }
            // Reached only when creator_box was not found; the block then ends with id set.
            id = R.id.creator_box;
        }
        // getResourceName turns the numeric id into its full package:type/entry name, so the
        // message shows a readable name instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlanMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlanMemberBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other binding, the view is inflated detached and added manually, and a true
        // attachToParent needs a non-null parent.
        View rootView = inflater.inflate(R.layout.activity_plan_member, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}

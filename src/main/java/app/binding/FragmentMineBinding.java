/*
 * Binds the mine tab layout R.layout.fragment_mine to twenty typed views. inflate() builds the
 * tree and passes the root to bind(). bind() resolves every id below the root in a fixed order,
 * stopping at the first one that returns null and throwing with its resource name. When all are
 * found, it hands them to the private constructor along with the root cast to ConstraintLayout. No
 * state is shared beyond the final fields, which are set once and never reassigned.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Holds the views of the mine tab: the profile header, the four message boxes with their counts,
 * and the achievement, device and plan lists inside a refresh layout.
 */
public final class FragmentMineBinding implements ViewBinding {
    /**
     * The layout root; every public field is a descendant found beneath it, never the root itself.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * One of three RecyclerViews held here, with deviceRecycler and planRecycler; this class sets
     * no adapter or layout manager on any of them.
     */
    @NonNull
    public final RecyclerView achieveList;

    @NonNull
    public final LinearLayout achievementBox;

    /**
     * bind() requires the view under the avatar id to be a CircleImageView; any other class fails
     * the assignment with ClassCastException.
     */
    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final ImageView cover;

    @NonNull
    public final ImageView deviceAdd;

    @NonNull
    public final RecyclerView deviceRecycler;

    /**
     * Each of the four boxes pairs with a count text of the same stem (like, liked, publish,
     * reply); bind() checks both of each pair separately.
     */
    @NonNull
    public final LinearLayout likeBox;

    @NonNull
    public final TextView likeCount;

    @NonNull
    public final LinearLayout likedBox;

    @NonNull
    public final TextView likedCount;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final RecyclerView planRecycler;

    @NonNull
    public final LinearLayout publishBox;

    @NonNull
    public final TextView publishCount;

    /**
     * Here the refresh layout is a descendant found by id, not the root, which stays a
     * ConstraintLayout; the message-page bindings take theirs from the root instead.
     */
    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final LinearLayout replyBox;

    @NonNull
    public final TextView replyCount;

    /**
     * Typed as plain View, so whatever view class sits under reply_dot passes the lookup.
     */
    @NonNull
    public final View replyDot;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final MaterialToolbar toolbar;

    /**
     * Private and called only from bind(), with the arguments in the same order as the lookups
     * there; swapping two same-typed arguments would compile but bind the wrong views.
     */
    private FragmentMineBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView achieveList, @NonNull LinearLayout achievementBox,
            @NonNull CircleImageView avatar, @NonNull ImageView cover, @NonNull ImageView deviceAdd,
            @NonNull RecyclerView deviceRecycler, @NonNull LinearLayout likeBox,
            @NonNull TextView likeCount, @NonNull LinearLayout likedBox,
            @NonNull TextView likedCount, @NonNull TextView nickname,
            @NonNull RecyclerView planRecycler, @NonNull LinearLayout publishBox,
            @NonNull TextView publishCount, @NonNull SmartRefreshLayout refreshLayout,
            @NonNull LinearLayout replyBox, @NonNull TextView replyCount, @NonNull View replyDot,
            @NonNull ImageView setting, @NonNull MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.achieveList = achieveList;
        this.achievementBox = achievementBox;
        this.avatar = avatar;
        this.cover = cover;
        this.deviceAdd = deviceAdd;
        this.deviceRecycler = deviceRecycler;
        this.likeBox = likeBox;
        this.likeCount = likeCount;
        this.likedBox = likedBox;
        this.likedCount = likedCount;
        this.nickname = nickname;
        this.planRecycler = planRecycler;
        this.publishBox = publishBox;
        this.publishCount = publishCount;
        this.refreshLayout = refreshLayout;
        this.replyBox = replyBox;
        this.replyCount = replyCount;
        this.replyDot = replyDot;
        this.setting = setting;
        this.toolbar = toolbar;
    }

    /**
     * Returns the root narrowed to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the parent, if any, only provides layout params for the root.
     */
    @NonNull
    public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the root by hand if asked, so bind() sees this layout's root.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        // Attaching requires a non-null parent; the one-argument overload passes null with false,
        // so it never reaches this call.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMineBinding bind(@NonNull View rootView) {
        // Stops at the first missing view and reports its id.
        int id;
        // Lookups run in alphabetical order of the ids, achieve_list first and toolbar last. With
        // avatar and toolbar both missing, the message names avatar, and the toolbar gap shows
        // only after avatar is fixed.
        missingId: {
            id = R.id.achieve_list;
            // findChildViewById calls findViewById on each child of the root, so views nested at
            // any depth are found, but it returns null for every id if the root is not a
            // ViewGroup.
            RecyclerView achieveList = ViewBindings.findChildViewById(rootView, id);
            if (achieveList == null) {
                break missingId;
            }

            id = R.id.achievement_box;
            LinearLayout achievementBox = ViewBindings.findChildViewById(rootView, id);
            if (achievementBox == null) {
                break missingId;
            }

            id = R.id.avatar;
            CircleImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            id = R.id.device_add;
            ImageView deviceAdd = ViewBindings.findChildViewById(rootView, id);
            if (deviceAdd == null) {
                break missingId;
            }

            id = R.id.device_recycler;
            RecyclerView deviceRecycler = ViewBindings.findChildViewById(rootView, id);
            if (deviceRecycler == null) {
                break missingId;
            }

            id = R.id.like_box;
            LinearLayout likeBox = ViewBindings.findChildViewById(rootView, id);
            if (likeBox == null) {
                break missingId;
            }

            id = R.id.like_count;
            TextView likeCount = ViewBindings.findChildViewById(rootView, id);
            if (likeCount == null) {
                break missingId;
            }

            id = R.id.liked_box;
            LinearLayout likedBox = ViewBindings.findChildViewById(rootView, id);
            if (likedBox == null) {
                break missingId;
            }

            id = R.id.liked_count;
            TextView likedCount = ViewBindings.findChildViewById(rootView, id);
            if (likedCount == null) {
                break missingId;
            }

            id = R.id.nickname;
            TextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = R.id.plan_recycler;
            RecyclerView planRecycler = ViewBindings.findChildViewById(rootView, id);
            if (planRecycler == null) {
                break missingId;
            }

            id = R.id.publish_box;
            LinearLayout publishBox = ViewBindings.findChildViewById(rootView, id);
            if (publishBox == null) {
                break missingId;
            }

            id = R.id.publish_count;
            TextView publishCount = ViewBindings.findChildViewById(rootView, id);
            if (publishCount == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            // The generic lookup casts to SmartRefreshLayout on assignment, so a differently typed
            // view under refresh_layout throws rather than returning null.
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.reply_box;
            LinearLayout replyBox = ViewBindings.findChildViewById(rootView, id);
            if (replyBox == null) {
                break missingId;
            }

            id = R.id.reply_count;
            TextView replyCount = ViewBindings.findChildViewById(rootView, id);
            if (replyCount == null) {
                break missingId;
            }

            id = R.id.reply_dot;
            // The declared type is View, so this check fails only when no view under the root
            // carries the id.
            View replyDot = ViewBindings.findChildViewById(rootView, id);
            if (replyDot == null) {
                break missingId;
            }

            id = R.id.setting;
            ImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
            return new FragmentMineBinding((ConstraintLayout) rootView, achieveList, achievementBox,
                    avatar, cover, deviceAdd, deviceRecycler, likeBox, likeCount, likedBox,
                    likedCount, nickname, planRecycler, publishBox, publishCount, refreshLayout,
                    replyBox, replyCount, replyDot, setting, toolbar);
        }
        // Reached only through a break, when id holds the failing lookup's id; getResourceName
        // expands it to package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Full-screen share dialog with three actions and an optional panel for a content view supplied by
 * the caller. Each action button forwards the dialog to its own listener, and showPlan decides
 * whether the goal action and its subtitle appear. The content view can be set before or after the
 * view is created. Each onStart() reloads the stored user from the local database to fill an
 * avatar and a nickname inside that content view when it has them.
 */
package com.mellenor.sport.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.mellenor.base.view.CircleImageView;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.WebObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import rx.RxSchedulers;

import app.binding.DialogShareBinding;

import fragment.BaseDialogFragment;

public class ShareSheetDialog extends BaseDialogFragment {
    private DialogShareBinding binding;
    private View contentView;
    private ShareActionListener weChatListener;
    private ShareActionListener momentListener;
    private ShareActionListener goalListener;
    /**
     * showPlan is kept only in a field, so an instance recreated through the no-argument
     * constructor gets true.
     */
    private final boolean showPlan;

    public ShareSheetDialog() {
        this(true);
    }

    public ShareSheetDialog(boolean showPlan) {
        this.showPlan = showPlan;
    }

    private void onWeChatClick(View view) {
        if (weChatListener != null) {
            weChatListener.onAction(this);
        }
    }

    private void onMomentClick(View view) {
        if (momentListener != null) {
            momentListener.onAction(this);
        }
    }

    private void onGoalClick(View view) {
        if (goalListener != null) {
            goalListener.onAction(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogShareBinding.inflate(inflater, container, false);
        binding.weChat.setOnClickListener(this::onWeChatClick);
        binding.moment.setOnClickListener(this::onMomentClick);
        binding.goal.setOnClickListener(this::onGoalClick);
        // The goal views use GONE rather than INVISIBLE, so the hidden goal action takes no space.
        if (showPlan) {
            binding.goal.setVisibility(View.VISIBLE);
            binding.planSubtitle.setVisibility(View.VISIBLE);
        } else {
            binding.goal.setVisibility(View.GONE);
            binding.planSubtitle.setVisibility(View.GONE);
        }
        // Handles a content view set before onCreateView(). The view is first detached from any
        // old parent, because a view already in one parent cannot be added to another. Any earlier
        // panel children are then cleared, so only this view remains.
        if (contentView != null) {
            if (contentView.getParent() instanceof ViewGroup) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
            }
            if (binding.viewPanel.getChildCount() > 0) {
                binding.viewPanel.removeViews(0, binding.viewPanel.getChildCount());
            }
            binding.viewPanel.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // 设置全屏
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window fills the whole screen with a transparent background, so only the
            // layout's own backgrounds are visible.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // This runs on every start, so returning to the dialog refreshes the user fields.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Without a content view there is nowhere to show the user, so no query is made.
        if (contentView == null) {
            return;
        }
        DatabaseUtils.userDao().getUser()
                .compose(bindLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {
                    @Override
                    public void onSuccess(@NonNull User user) {
                        // Both lookups search inside the content view and skip a view that is
                        // missing, so any layout may be passed. The avatar shows the resource from
                        // DefaultImagePicker.randomAvatarRes() as a placeholder until the load
                        // finishes.
                        CircleImageView avatar = contentView.findViewById(R.id.avatar);
                        if (avatar != null) {
                            com.bumptech.glide.Glide.with(ShareSheetDialog.this.requireActivity())
                                    .load(user.getAvatar())
                                    .placeholder(DefaultImagePicker.randomAvatarRes())
                                    .into(avatar);
                        }
                        TextView nickname = contentView.findViewById(R.id.nickname);
                        if (nickname != null) {
                            nickname.setText(user.getNickname());
                        }
                    }
                });
    }

    /**
     * Called after onCreateView(), this replaces the panel's children at once. Called earlier, it
     * only stores the view for onCreateView() to add.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        if (binding != null) {
            if (binding.viewPanel.getChildCount() > 0) {
                binding.viewPanel.removeViews(0, binding.viewPanel.getChildCount());
            }
            binding.viewPanel.addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setWeChatListener(ShareActionListener weChatListener) {
        this.weChatListener = weChatListener;
    }

    public void setMomentListener(ShareActionListener momentListener) {
        this.momentListener = momentListener;
    }

    public void setGoalListener(ShareActionListener goalListener) {
        this.goalListener = goalListener;
    }

    /**
     * Each listener receives the dialog itself, for example to dismiss it.
     */
    public interface ShareActionListener {
        void onAction(DialogFragment dialog);
    }
}

package com.mellenor.sport.ui.ranking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.adapter.AchieveAdapter;
import com.mellenor.sport.adapter.MomentPlanAdapter;
import com.mellenor.sport.bean.response.AchieveVO;
import com.mellenor.sport.bean.response.PlanSimpleVO;
import com.mellenor.sport.bean.response.UserSimpleVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.trello.rxlifecycle4.components.support.RxDialogFragment;

import java.util.Collections;
import java.util.Date;

import app.api.AchieveApi;
import app.api.DeviceApi;
import app.binding.DialogUserSimpleBinding;
import rx.RxSchedulers;

/**
 * Card of another user: skipping totals, current plan and earned achievements, with a link to the
 * user's homepage.
 */
public class UserSimpleDialog extends RxDialogFragment {
    private static final String USER_ID_ARG = "userId";
    private long userId;
    private DialogUserSimpleBinding binding;
    private AchieveAdapter achieveAdapter;
    private MomentPlanAdapter planAdapter;

    /**
     * The system recreates the card through this constructor; the user id comes back from the
     * arguments.
     */
    public UserSimpleDialog() {
    }

    public UserSimpleDialog(long userId) {
        Bundle args = new Bundle();
        args.putLong(USER_ID_ARG, userId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        userId = requireArguments().getLong(USER_ID_ARG);
        binding = DialogUserSimpleBinding.inflate(inflater, container, false);
        achieveAdapter = new AchieveAdapter(true);
        binding.achieveList.setAdapter(achieveAdapter);
        binding.achieveList.setLayoutManager(new GridLayoutManager(requireContext(), 6));
        planAdapter = new MomentPlanAdapter(false, false);
        binding.planList.setAdapter(planAdapter);
        binding.planList.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.goHomepage.setOnClickListener(v -> {
            UserDetailActivity.start(requireContext(), userId);
            dismiss();
        });
        loadUser();
        loadAchieve();
        return binding.getRoot();
    }

    private void loadUser() {
        ApiClient.getInstance().create(DeviceApi.class).getUserRanking(userId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<UserSimpleVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(UserSimpleVO user, Date time) {
                        if (user == null) {
                            return;
                        }
                        Glide.with(requireContext())
                                .load(user.getHead())
                                .placeholder(DefaultImagePicker.randomAvatarRes())
                                .into(binding.avatar);
                        Glide.with(requireContext()).load(user.getCartoonUrl()).into(binding.look);
                        binding.nickname.setText(user.getNick());
                        binding.skipCount.setText(String.valueOf(user.getNumber()));
                        binding.count.setText(String.valueOf(user.getFrequency()));
                        binding.time.setText(TimeFormatter.formatDuration(user.getSportTime()));
                        binding.calCount.setText(String.valueOf(user.getCalorie()));
                        binding.speed.setText(String.valueOf(user.getAverageBpm()));
                        binding.continuous.setText(String.valueOf(user.getMaxJump()));
                        // A plan id of 0 means the user is in no plan.
                        if (user.getPlanId() != 0) {
                            PlanSimpleVO plan = new PlanSimpleVO();
                            plan.setId(user.getPlanId());
                            plan.setTitle(user.getTitle());
                            plan.setCover(user.getCover());
                            plan.setMemberNumber(user.getMemberNumber());
                            planAdapter.setList(Collections.singletonList(plan));
                            binding.planBox.setVisibility(View.VISIBLE);
                        } else {
                            binding.planBox.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void loadAchieve() {
        ApiClient.getInstance().create(AchieveApi.class).getOtherAchievement(userId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<AchieveVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(AchieveVO achieveVO, Date time) {
                        if (achieveVO != null && achieveVO.getAchieve() != null && achieveVO.getAchieve().size() > 0) {
                            achieveAdapter.setList(achieveVO.getAchieve());
                            binding.achieveBox.setVisibility(View.VISIBLE);
                        } else {
                            binding.achieveBox.setVisibility(View.GONE);
                        }
                    }
                });
    }
}

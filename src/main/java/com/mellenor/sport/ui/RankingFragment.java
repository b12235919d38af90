/*
 * Shows the ranking board: a header row with the current user's avatar, nickname, rank and total,
 * the ranked list beneath it, and a top area for the rank-1 user with that user's moment
 * background. initView creates the API clients and builds the list with its header. initData posts
 * loadRanking, which pull-to-refresh also reruns, and when a rank-1 entry exists loadRanking
 * chains into loadUserMomentBackground. Tapping a row opens UserSimpleDialog for that row's user.
 */
package com.mellenor.sport.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.RankingAdapter;
import com.mellenor.sport.bean.response.RankingItemVO;
import com.mellenor.sport.bean.response.RankingVO;
import com.mellenor.sport.bean.response.UserMomentInfoVO;
import com.mellenor.sport.ui.ranking.UserSimpleDialog;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.binding.FragmentRankingBinding;
import app.binding.ListRankingItemHeaderBinding;

import app.api.AchieveApi;
import app.api.DeviceApi;

/**
 * @desc 排行榜
 */
public class RankingFragment extends BaseRefreshFragment<FragmentRankingBinding> {

    /**
     * Static, so one random background resource is picked when the class loads; it shows while the
     * top user's background image loads.
     */
    private static final int placeholder = DefaultImagePicker.randomBackgroundRes();

    private DeviceApi rankingApi;
    private AchieveApi momentApi;

    /**
     * Inflated once in initRankingList and added as the adapter header, so loadRanking writes the
     * user's own rank straight into it.
     */
    private ListRankingItemHeaderBinding headerBinding;
    private RankingAdapter rankingAdapter;

    @Override
    public void onReady() {
        com.gyf.immersionbar.ImmersionBar.with(this).
                titleBar(getBinding().toolbar).
                statusBarDarkFont(true, 0.2f).
                init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBinding().toolbar.setTitle(R.string.navigation_ranking);
        rankingApi = ApiClient.getInstance().create(DeviceApi.class);
        momentApi = ApiClient.getInstance().create(AchieveApi.class);

        initRankingList();
    }

    @Override
    public void initData() {
        getBinding().getRoot().post(this::loadRanking);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no paging, so load-more is closed at once.
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 加载排行
        loadRanking();
    }

    private void loadRanking() {
        // doFinally stops the refresh indicator on success and failure alike; a null response
        // changes nothing on screen.
        rankingApi.getRanking()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::stopRefresh)
                .subscribe(new ResultObserver<RankingVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(RankingVO rankingVO, Date time) {
                        if (rankingVO == null) {
                            return;
                        }

                        if (rankingVO.getRankingDetail() != null) {
                            Glide.with(requireContext())
                                    .load(rankingVO.getRankingDetail().getHead())
                                    .placeholder(DefaultImagePicker.randomAvatarRes())
                                    .into(headerBinding.mineAvatar);
                            headerBinding.mineNickname.setText(rankingVO.getRankingDetail().getNick());

                            // 名次
                            if (rankingVO.getRankingDetail().getRanking() != null) {
                                headerBinding.mineNumber.setText(String.valueOf(rankingVO.getRankingDetail().getRanking()));
                            } else {
                                headerBinding.mineNumber.setText(R.string.ranking_no_rank);
                            }

                            if (rankingVO.getRankingDetail().getTotalNumber() != null) {
                                headerBinding.mineCount.setText(String.valueOf(rankingVO.getRankingDetail().getTotalNumber()));
                            } else {
                                headerBinding.mineCount.setText("--");
                            }
                        }

                        if (rankingVO.getRanking() != null) {
                            // Sorts ascending by rank on an in-memory list, so blockingGet returns
                            // without waiting on I/O; ranks 3, 1, 2 become 1, 2, 3.
                            List<RankingItemVO> list = Observable.fromIterable(rankingVO.getRanking())
                                    .sorted(Comparator.comparingInt(RankingItemVO::getRanking))
                                    .toList()
                                    .blockingGet();
                            rankingAdapter.setList(list);

                            RankingItemVO top1 = null;
                            // Scans the original, unsorted list for rank 1. If no entry has rank
                            // 1, the top area keeps whatever it showed before and no background is
                            // fetched.
                            for (RankingItemVO item : rankingVO.getRanking()) {
                                if (item.getRanking() == 1) {
                                    top1 = item;
                                    break;
                                }
                            }

                            if (top1 != null) {
                                Glide.with(requireContext())
                                        .load(top1.getHead())
                                        .placeholder(DefaultImagePicker.randomAvatarRes())
                                        .into(getBinding().topAvatar);
                                getBinding().topNickname.setText(top1.getNick());
                                getBinding().topHint.setText(R.string.ranking_top_1_hint);
                                getBinding().topAvatar.setVisibility(View.VISIBLE);

                                // 加载时光机背景
                                loadUserMomentBackground(top1.getUserId());
                            }
                        }
                    }
                });
    }

    private void loadUserMomentBackground(long userId) {
        // Fetches the rank-1 user's moment info only for its background image; a failure shows the
        // server message as a toast.
        momentApi.getUserMoment(userId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<UserMomentInfoVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(UserMomentInfoVO entity, Date time) {
                        Glide.with(requireContext())
                                .load(entity.getMomentBackground())
                                .placeholder(placeholder)
                                .into(getBinding().topCover);
                    }
                });
    }

    private void initRankingList() {
        // The header is built before loadRanking can run, so headerBinding is set by the time the
        // first response arrives.
        headerBinding = ListRankingItemHeaderBinding.inflate(getLayoutInflater());
        rankingAdapter = new RankingAdapter();
        rankingAdapter.addChildClickViewIds(R.id.container);
        rankingAdapter.setOnItemChildClickListener(this::onRankingItemClick);
        rankingAdapter.addHeaderView(headerBinding.getRoot());

        getBinding().recyclerView.setAdapter(rankingAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rankingAdapter.setEmptyView(R.layout.list_empty);
    }

    private void onRankingItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Only taps on the container view are registered; the dialog is opened for that row's user
        // id under the tag "UserSimple".
        if (view.getId() == R.id.container) {
            RankingItemVO itemVO = rankingAdapter.getItem(i);
            new UserSimpleDialog(itemVO.getUserId()).show(getChildFragmentManager(), "UserSimple");
        }
    }
}

package com.mellenor.sport.ui.moment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.PlanApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MomentAdapter;
import com.mellenor.sport.adapter.MomentPlanAdapter;
import com.mellenor.sport.bean.request.LikeRO;
import com.mellenor.sport.bean.response.AttachmentVO;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.PlanSimpleVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.ui.plan.PlanDetailActivity;
import com.mellenor.sport.ui.ranking.UserDetailActivity;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.util.VideoPlayerHelper;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import androidx.annotation.NonNull;

import app.binding.FragmentMomentBinding;

import event.MomentDeletedEvent;
import event.ConfigEvent;
import event.MomentPublishedEvent;
import event.MomentUpdatedEvent;

import io.reactivex.rxjava3.core.g0_2;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.RxSchedulers;

public class MomentFragment extends BaseRefreshFragment<FragmentMomentBinding> {

    private PlanApi planApi;
    private ApiService momentApi;

    private MomentPlanAdapter planAdapter;
    private MomentAdapter momentAdapter;

    // 视频播放器帮助类对象
    private VideoPlayerHelper videoHelper;

    @Override
    public void onReady() {
        com.gyf.immersionbar.h_2.e3(this).M2(getBinding().toolbar)
                .D2(true, 0.2f).P0();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        getBinding().toolbar.setTitle(R.string.navigation_moment);
        getBinding().toolbar.x(R.menu.menu_publish);
        getBinding().toolbar.setOnMenuItemClickListener(this::onMenuItemClick);

        planApi = ApiClient.getInstance().create(PlanApi.class);
        momentApi = ApiClient.getInstance().create(ApiService.class);

        initPlanList();
        initMomentList();
    }

    @Override
    public void initData() {
        // Posted so the refresh indicator is stopped after the view has been laid out.
        getBinding().a().post(this::stopRefreshing);
    }

    @Override
    public void g(h3.f_2 refreshLayout) {
        // Load-more pages by the creation time of the last loaded moment, so the server returns
        // entries older than it. This assumes the list is not empty; with no items, k0(-1) has
        // nothing to return.
        long time = momentAdapter.k0(momentAdapter.getItemCount() - 1).getCreatedTime();
        loadMoments(time);
    }

    @Override
    public void h(h3.f_2 refreshLayout) {
        loadPlans();
        // A time of 0 means refresh: the first page replaces the list, and loadMoments uses it to
        // pick replace versus append.
        loadMoments(0);
    }

    /**
     * Unregister from EventBus here because initView registers. Release the shared video player so
     * it does not outlive the fragment.
     */
    @Override
    public void g1() {
        super.g1();
        EventBus.getDefault().unregister(this);
        com.shuyu.gsyvideoplayer.f_2.I();
    }

    @Override
    public void p1() {
        super.p1();
        com.shuyu.gsyvideoplayer.f_2.F();
    }

    @Override
    public void u1() {
        super.u1();
        com.shuyu.gsyvideoplayer.f_2.G();
    }

    private void initPlanList() {
        planAdapter = new MomentPlanAdapter();
        planAdapter.r(R.id.cover);
        planAdapter.f(this::onPlanItemClick);
        getBinding().planList.setAdapter(planAdapter);
        getBinding().planList.setLayoutManager(new LinearLayoutManager(F(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    private void initMomentList() {
        momentAdapter = new MomentAdapter();
        momentAdapter.d1(R.layout.list_empty);
        momentAdapter.r(R.id.container, R.id.avatar, R.id.nickname,
                R.id.like_icon, R.id.like_count, R.id.reply_icon, R.id.reply_count, R.id.comment_box);
        momentAdapter.f(this::onMomentItemClick);
        momentAdapter.setOnReplyClickListener(this::onReplyClick);
        momentAdapter.setOnMediaClickListener(this::onAttachmentClick);
        getBinding().momentList.setAdapter(momentAdapter);
        // No item animator, so in-place updates such as like counts redraw without a change
        // animation.
        getBinding().momentList.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(g2(),
                RecyclerView.VERTICAL, false);
        getBinding().momentList.setLayoutManager(layoutManager);

        // 加载空布局
        momentAdapter.d1(R.layout.list_empty);
        // 屏幕中线上下各 180dp 的位置
        int topLimit = CommonUtil.getScreenHeight(g2()) / 2 - CommonUtil.dip2px(g2(), 180.0F);
        int bottomLimit = CommonUtil.getScreenHeight(g2()) / 2 + CommonUtil.dip2px(g2(), 180.0F);
        videoHelper = new VideoPlayerHelper(R.id.video_player, topLimit, bottomLimit);

        getBinding().momentList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            public int firstVisible;
            public int lastVisible;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                videoHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisible = layoutManager.findFirstVisibleItemPosition();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // The visible count is inclusive of both ends. First 2 and last 5 give 4 items.
                videoHelper.onScroll(recyclerView, firstVisible, lastVisible,
                        lastVisible - firstVisible + 1);
            }
        });
    }

    private void stopRefreshing() {
        getBinding().refreshLayout.F();
    }

    /**
     * Ends whichever gesture started the request. Time 0 came from pull-to-refresh, any other time
     * from load-more.
     */
    private void updateLoadingState(long time) throws Throwable {
        if (time == 0) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
    }

    private void updatePlanVisibility() throws Throwable {
        if (planAdapter.getItemCount() > 0) {
            getBinding().planList.setVisibility(View.VISIBLE);
        } else {
            getBinding().planList.setVisibility(View.GONE);
        }
    }

    private void loadPlans() {
        // Visibility is updated when the stream ends, so the row is hidden if the plan list stays
        // empty after a failed or empty response.
        planApi.getPlans().p0(Q()).p0(RxSchedulers.ioToMain()).S1(this::updatePlanVisibility)
                .a(new ResultObserver<List<PlanSimpleVO>>() {
                    @Override
                    public void onSuccess(List<PlanSimpleVO> data, Date serverTime) {
                        planAdapter.w1(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void loadMoments(final long time) {
        // The loading indicator is stopped when the stream ends, whether the call succeeded or
        // failed.
        momentApi.getMoments(time).p0(Q()).p0(RxSchedulers.ioToMain())
                .S1(() -> updateLoadingState(time))
                .a(new ResultObserver<List<MomentVO>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(F(), msg);
                    }

                    @Override
                    public void onSuccess(List<MomentVO> data, Date serverTime) {
                        // An empty or null page leaves the list and the load-more state unchanged.
                        if (null != data && data.size() > 0) {
                            if (time == 0) { // 下拉刷新加载的数据
                                momentAdapter.w1(data);
                            } else { // 上拉加载更多的数据
                                momentAdapter.w(data);
                            }
                            // Re-enables load-more only after a non-empty page arrives.
                            getBinding().refreshLayout.x0(true);
                        }
                    }
                });
    }

    private void onMomentItemClick(BaseQuickAdapter adapter, View view, int position) {
        MomentVO moment = (MomentVO) adapter.k0(position);
        // A negative id skips all click handling for that item.
        if (moment.getId() < 0) {
            return;
        }

        if (view.getId() == R.id.container) {
            MomentDetailActivity.launch(F(), moment);
        } else if (view.getId() == R.id.avatar || view.getId() == R.id.nickname) {
            UserDetailActivity.start(F(), moment.getUserId());
        } else if (view.getId() == R.id.like_icon || view.getId() == R.id.like_count) {
            toggleLike(moment, position);
        } else if (view.getId() == R.id.reply_icon || view.getId() == R.id.reply_count) {
            ReplyDialog.showDialog(g2(), moment);
        }
    }

    private void onReplyClick(MomentVO moment, ReplyVO reply) {
        ReplyDialog.showReplyDialog(g2(), moment, reply);
    }

    private void onAttachmentClick(MomentVO moment, int position) {
        if ((moment.getAttachment() != null) && (moment.getAttachment().size() != 0)) {
            // Type 1 previews every image starting at the tapped index. Type 2 plays only the
            // first attachment.
            if (moment.getAttachmentType() == 1) {
                List<String> images = g0_2.V2(moment.getAttachment())
                        .O3(AttachmentVO::getAttachmentUrl).u7().i();
                MediaPreviewUtil.previewImages(null, this, images,
                        position, moment.getUserId());
            } else if (moment.getAttachmentType() == 2) {
                String video = moment.getAttachment().get(0).getAttachmentUrl();
                MediaPreviewUtil.previewVideo(null, this, video, moment.getUserId());
            }
        }
    }


    private void onPlanItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            PlanSimpleVO data = planAdapter.k0(position);
            PlanDetailActivity.startPlanDetail(F(), data.getId());
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_publish) {
            PublishActivity.start(F());
            return true;
        }
        return false;
    }

    private void scrollToTop() {
        getBinding().momentList.smoothScrollToPosition(0);
    }

    private void toggleLike(MomentVO moment, int position) {
        // With no like record the moment counts as liked, so the first toggle sends "unlike".
        boolean liked = moment.getLike() == null || moment.getLike().getIsLike();
        liked = !liked;
        LikeRO request = new LikeRO(moment.getId(), liked);

        // Effectively final copy for use inside the observer.
        boolean finalLiked = liked;
        momentApi.like(request).p0(Q()).p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(F(), msg);
                    }

                    @Override
                    public void onSuccess(Boolean data, Date serverTime) {
                        // The counter changes only when the server confirms. Without a like record
                        // the count still moves, but the liked flag is not stored.
                        if (data) {
                            if (moment.getLike() != null) {
                                moment.getLike().setIsLike(finalLiked);
                            }
                            if (finalLiked) {
                                moment.setLikesNumber(moment.getLikesNumber() + 1);
                            } else {
                                moment.setLikesNumber(moment.getLikesNumber() - 1);
                            }
                            // Rebinds just this row. If the list changed meanwhile, the position
                            // may no longer match the moment.
                            momentAdapter.X0(position, moment);
                        } else {
                            ToastHelper.showToast(F(), q0(R.string.network_failed));
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread because each branch touches the adapter or views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigEvent event) {
        if (event.getCode() == 301) {
            this.momentAdapter.onMomentPublished((MomentPublishedEvent) event.getData());
            // Posted so the scroll runs after the adapter has laid out the newly inserted moment.
            getBinding().momentList.post(this::scrollToTop);
        } else if (event.getCode() == 300) {
            this.momentAdapter.onMomentCommentUpdated((MomentUpdatedEvent) event.getData());
        } else if (event.getCode() == 302) {
            this.momentAdapter.onMomentDeleted((MomentDeletedEvent) event.getData());
        } else if (event.getCode() == 303) {
            this.momentAdapter.addReply((Long) event.getData());
        }
    }
}

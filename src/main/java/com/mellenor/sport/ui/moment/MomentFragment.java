/*
 * Shows a horizontal strip of plans above a vertical feed of moments, with pull-to-refresh and
 * load-more driven by the base refresh fragment. A refresh loads both lists. Load-more sends the
 * last moment's creation time, and that time value (zero or not) decides whether the results
 * replace or extend the feed and which loading indicator stops. Taps on parts of a moment row open
 * its detail, open the author's profile, toggle a like or open the reply dialog. The like counters
 * change locally only after the server confirms. EventBus ConfigEvent messages, received between
 * initView and onDestroyView, patch the feed after moments are published, updated or deleted
 * elsewhere, while list videos follow scroll callbacks and the fragment lifecycle.
 */
package com.mellenor.sport.ui.moment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiService;
import app.api.PlanApi;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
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

import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.RxSchedulers;

public class MomentFragment extends BaseRefreshFragment<FragmentMomentBinding> {

    /**
     * Both APIs are created in initView and used by loadPlans, loadMoments and toggleLike, so none
     * of those may run before initView.
     */
    private PlanApi planApi;
    private ApiService momentApi;

    private MomentPlanAdapter planAdapter;
    private MomentAdapter momentAdapter;

    // 视频播放器帮助类对象
    private VideoPlayerHelper videoHelper;

    @Override
    public void onReady() {
        // Pads the toolbar for the status bar and asks for dark status-bar text so it stays
        // readable on a light toolbar.
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // This registration is what lets onMessageEvent receive ConfigEvent; it is undone in
        // onDestroyView so the destroyed view is not updated.
        EventBus.getDefault().register(this);
        getBinding().toolbar.setTitle(R.string.navigation_moment);
        getBinding().toolbar.inflateMenu(R.menu.menu_publish);
        getBinding().toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
        MenuItem publish = getBinding().toolbar.getMenu().findItem(R.id.menu_action_publish);
        // A menu item with an action view does not pass its clicks to the toolbar's menu listener,
        // so the action view forwards them to the same handler.
        publish.getActionView().setOnClickListener(v -> onMenuItemClick(publish));

        planApi = ApiClient.getInstance().create(PlanApi.class);
        momentApi = ApiClient.getInstance().create(ApiService.class);

        initPlanList();
        initMomentList();
    }

    @Override
    public void initData() {
        // Posting defers autoRefresh until the view is attached; autoRefresh then calls onRefresh,
        // which performs the first load of both lists.
        getBinding().getRoot().post(this::stopRefreshing);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more pages by the creation time of the last loaded moment, so the server returns
        // entries older than it. This assumes the list is not empty; with no items, getItem(-1) has
        // nothing to return.
        long time = momentAdapter.getItem(momentAdapter.getItemCount() - 1).getCreatedTime();
        // A non-zero time makes loadMoments append the page and stop the load-more indicator.
        loadMoments(time);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Time 0 asks for the newest page, whose result replaces the whole feed and ends the
        // pull-to-refresh indicator.
        loadPlans();
        loadMoments(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Releases any list video still held so playback does not outlive the view.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video player along with the fragment; onResume resumes it.
        com.shuyu.gsyvideoplayer.GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        com.shuyu.gsyvideoplayer.GSYVideoManager.onResume();
    }

    private void initPlanList() {
        planAdapter = new MomentPlanAdapter();
        // Only taps on a plan's cover reach onPlanItemClick.
        planAdapter.addChildClickViewIds(R.id.cover);
        planAdapter.setOnItemChildClickListener(this::onPlanItemClick);
        getBinding().recyclerPlan.setAdapter(planAdapter);
        getBinding().recyclerPlan.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    private void initMomentList() {
        momentAdapter = new MomentAdapter();
        momentAdapter.setEmptyView(R.layout.list_empty);
        // Only taps on these child ids reach onMomentItemClick, which chooses its action from the
        // tapped view's id.
        momentAdapter.addChildClickViewIds(R.id.container, R.id.avatar, R.id.nickname,
                R.id.like_icon, R.id.like_count, R.id.reply_icon, R.id.reply_count, R.id.comment_box);
        momentAdapter.setOnItemChildClickListener(this::onMomentItemClick);
        momentAdapter.setOnReplyClickListener(this::onReplyClick);
        momentAdapter.setOnMediaClickListener(this::onAttachmentClick);
        getBinding().recyclerView.setAdapter(momentAdapter);
        // With no item animator, the setData call in toggleLike redraws the row without the
        // default change animation.
        getBinding().recyclerView.setItemAnimator(null);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext(),
                RecyclerView.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);

        // 加载空布局
        momentAdapter.setEmptyView(R.layout.list_empty);
        // 屏幕中线上下各 180dp 的位置
        int topLimit = CommonUtil.getScreenHeight(requireContext()) / 2 - CommonUtil.dip2px(requireContext(), 180.0F);
        // For example, on a screen 1920 px tall at density 3, 180 dp is about 540 px, so topLimit
        // is 960 - 540 = 420 and bottomLimit is 960 + 540 = 1500, the band passed to
        // VideoPlayerHelper.
        int bottomLimit = CommonUtil.getScreenHeight(requireContext()) / 2 + CommonUtil.dip2px(requireContext(), 180.0F);
        videoHelper = new VideoPlayerHelper(R.id.video_player, topLimit, bottomLimit);

        getBinding().recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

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
                // The visible count is inclusive, so positions 3 to 6 give 6 - 3 + 1 = 4 items.
                videoHelper.onScroll(recyclerView, firstVisible, lastVisible,
                        lastVisible - firstVisible + 1);
            }
        });
    }

    private void stopRefreshing() {
        // autoRefresh shows the refresh header and triggers onRefresh, as a pull would.
        getBinding().refreshLayout.autoRefresh();
    }

    /**
     * Called from doFinally, so it runs after success, failure or disposal alike; time 0 can only
     * come from onRefresh, so it picks which indicator to stop.
     */
    private void updateLoadingState(long time) throws Throwable {
        if (time == 0) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
    }

    private void updatePlanVisibility() throws Throwable {
        // The strip is hidden whenever the plan adapter is empty, including after a failed first
        // load.
        if (planAdapter.getItemCount() > 0) {
            getBinding().recyclerPlan.setVisibility(View.VISIBLE);
        } else {
            getBinding().recyclerPlan.setVisibility(View.GONE);
        }
    }

    private void loadPlans() {
        // bindToLifecycle ties the request to the fragment's lifecycle, and ioToMain delivers the
        // callbacks on the main thread where the adapter is touched.
        planApi.getPlanList().compose(bindToLifecycle()).compose(RxSchedulers.ioToMain()).doFinally(this::updatePlanVisibility)
                .subscribe(new ResultObserver<List<PlanSimpleVO>>() {
                    @Override
                    public void onSuccess(List<PlanSimpleVO> data, Date serverTime) {
                        planAdapter.setList(data);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
    }

    private void loadMoments(final long time) {
        momentApi.getMomentList(time).compose(bindToLifecycle()).compose(RxSchedulers.ioToMain())
                .doFinally(() -> updateLoadingState(time))
                .subscribe(new ResultObserver<List<MomentVO>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(List<MomentVO> data, Date serverTime) {
                        // A null or empty page leaves the feed and the load-more setting
                        // untouched.
                        if (null != data && data.size() > 0) {
                            if (time == 0) { // 下拉刷新加载的数据
                                momentAdapter.setList(data);
                            } else { // 上拉加载更多的数据
                                momentAdapter.addData(data);
                            }
                            // Load-more is switched on only once a non-empty page has arrived.
                            getBinding().refreshLayout.setEnableLoadMore(true);
                        }
                    }
                });
    }

    private void onMomentItemClick(BaseQuickAdapter adapter, View view, int position) {
        MomentVO moment = (MomentVO) adapter.getItem(position);
        // A negative id makes every tap on that row do nothing.
        if (moment.getId() < 0) {
            return;
        }

        if (view.getId() == R.id.container) {
            MomentDetailActivity.launch(getContext(), moment);
        } else if (view.getId() == R.id.avatar || view.getId() == R.id.nickname) {
            UserDetailActivity.start(getContext(), moment.getUserId());
        } else if (view.getId() == R.id.like_icon || view.getId() == R.id.like_count) {
            toggleLike(moment, position);
        } else if (view.getId() == R.id.reply_icon || view.getId() == R.id.reply_count) {
            ReplyDialog.showDialog(requireContext(), moment);
        }
    }

    private void onReplyClick(MomentVO moment, ReplyVO reply) {
        ReplyDialog.showReplyDialog(requireContext(), moment, reply);
    }

    private void onAttachmentClick(MomentVO moment, int position) {
        // With no attachments nothing is previewed.
        if ((moment.getAttachment() != null) && (moment.getAttachment().size() != 0)) {
            if (moment.getAttachmentType() == MomentVO.TYPE_IMAGE) {
                List<String> images = Observable.fromIterable(moment.getAttachment())
                        .map(AttachmentVO::getAttachmentUrl).toList().blockingGet();
                MediaPreviewUtil.previewImageUrlsWithUser(null, this, images,
                        position, moment.getUserId());
            } else if (moment.getAttachmentType() == MomentVO.TYPE_VIDEO) {
                // Only the first attachment is played for a video moment.
                String video = moment.getAttachment().get(0).getAttachmentUrl();
                MediaPreviewUtil.previewVideoWithUser(null, this, video, moment.getUserId());
            }
        }
    }


    private void onPlanItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            PlanSimpleVO data = planAdapter.getItem(position);
            PlanDetailActivity.startPlanDetail(getContext(), data.getId());
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_publish) {
            // Returning true marks the menu click as handled.
            PublishActivity.start(getContext());
            return true;
        }
        return false;
    }

    private void scrollToTop() {
        // Called through post from onMessageEvent, so the scroll runs after the adapter has
        // inserted the new moment.
        getBinding().recyclerView.smoothScrollToPosition(0);
    }

    private void toggleLike(MomentVO moment, int position) {
        // With no like record the moment counts as not liked, so the first toggle sends "like".
        boolean liked = moment.getLike() != null && moment.getLike().getIsLike();
        // The request carries the desired new state, not the current one.
        liked = !liked;
        LikeRO request = new LikeRO(moment.getId(), liked);

        // The anonymous observer can capture only an effectively final copy of the flipped value.
        boolean finalLiked = liked;
        momentApi.setLike(request).compose(bindToLifecycle()).compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(Boolean data, Date serverTime) {
                        // The local change is applied only when the server returns true; false
                        // shows the network-failed message and leaves the row as it was.
                        if (data) {
                            // With no like record only the count changes, so a later toggle again
                            // reads "not liked". For example, 5 likes and not liked send true and
                            // become 6.
                            if (moment.getLike() != null) {
                                moment.getLike().setIsLike(finalLiked);
                            }
                            if (finalLiked) {
                                moment.setLikesNumber(moment.getLikesNumber() + 1);
                            } else {
                                moment.setLikesNumber(moment.getLikesNumber() - 1);
                            }
                            // Replacing the item at its position rebinds that row with the new
                            // like state and count.
                            momentAdapter.setData(position, moment);
                        } else {
                            ToastHelper.showToast(getContext(), getString(R.string.network_failed));
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigEvent event) {
        // Code 301 adds a published moment and scrolls to the top; 300 applies a comment update;
        // 302 handles a deleted moment; 303 carries a bare Long id to remove. Any other code is
        // ignored, and MAIN delivery keeps adapter changes on the UI thread.
        if (event.getCode() == 301) {
            this.momentAdapter.onMomentPublished((MomentPublishedEvent) event.getData());
            getBinding().recyclerView.post(this::scrollToTop);
        } else if (event.getCode() == 300) {
            this.momentAdapter.onMomentCommentUpdated((MomentUpdatedEvent) event.getData());
        } else if (event.getCode() == 302) {
            this.momentAdapter.onMomentDeleted((MomentDeletedEvent) event.getData());
        } else if (event.getCode() == 303) {
            this.momentAdapter.removeMomentById((Long) event.getData());
        }
    }
}

/*
 * Bottom sheet, 70% of the screen height, that lists replies to one moment with pull-to-refresh
 * and load-more paging, and opens ReplyInputDialog to reply to the moment or to a tapped reply.
 * onCreate binds the views, sets the title from the moment's comment count and registers on
 * EventBus. onShow then posts the first load, and if the dialog was built through showReplyDialog
 * it also opens the input aimed at the given reply. New replies arrive as bus events and are put
 * at the top when they belong to this moment; onDestroy unregisters.
 */
package com.mellenor.sport.ui.moment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MomentReplyAdapter;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.ReplyVO;
import com.mellenor.sport.dialog.ReplyInputDialog;
import com.mellenor.sport.ui.ranking.UserDetailActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import java.util.Date;
import java.util.Objects;

import app.binding.DialogMomentReplyBinding;

import event.ConfigEvent;

import app.api.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ViewConstructor")
public class ReplyDialog extends BottomPopupView {
    private DialogMomentReplyBinding binding;
    private MomentReplyAdapter replyAdapter;
    private final MomentVO moment;
    private final ReplyVO replyTo;
    private final ApiService api;

    /**
     * Leaves replyTo null, so openPendingReply only loads and opens no input.
     */
    private ReplyDialog(@NonNull Context context, MomentVO moment) {
        super(context);
        this.moment = moment;
        this.replyTo = null;
        this.api = ApiClient.getInstance().create(ApiService.class);
    }

    /**
     * A refresh, or an adapter with no current page yet, starts from page number 0, so page 1 is
     * requested. Otherwise the page after the adapter's current one is requested; for example, a
     * current pageNum of 2 asks for page 3, with 30 items per page. doFinally stops the matching
     * refresh or load-more indicator after both success and failure.
     */
    private void loadReplies(boolean refresh) {
        Page<ReplyVO> page = refresh ? null : replyAdapter.getCurrentPage();
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        api.getCommentList(moment.getId(), page.getPageNum() + 1, 30)
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> setRefreshing(refresh))
                .subscribe(new ResultObserver<Page<ReplyVO>>() {
                    @Override
                    public void onFailure(int errCode, String errMessage) {
                        ToastHelper.showToast(getContext(), getContext().getString(R.string.network_failed));
                    }

                    @Override
                    public void onSuccess(Page<ReplyVO> replyVOPage, Date serverTime) {
                        // The title uses the server's total once a page arrives, replacing the
                        // comment count that was set first in onCreate().
                        replyAdapter.appendPage(replyVOPage);
                        if (replyVOPage != null) {
                            String title = String.format(getContext().getString(R.string.moment_reply_title),
                                    replyVOPage.getTotal());
                            binding.title.setText(title);
                        }
                    }
                });
    }

    /**
     * Declared to throw Throwable so that it fits RxJava's Action used by doFinally.
     */
    private void setRefreshing(boolean refreshing) throws Throwable {
        if (refreshing) {
            binding.refreshLayout.finishRefresh();
        } else {
            binding.refreshLayout.finishLoadMore();
        }
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void onInputClick(View v) {
        ReplyInputDialog.show(getContext(), moment, null);
    }

    /**
     * A tap on the container opens the input aimed at that reply. A tap on the avatar or nickname
     * opens the page of the reply's author. These three ids are the ones registered as clickable
     * in onCreate.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        ReplyVO replyVO = replyAdapter.getItem(position);
        if (view.getId() == R.id.container) {
            ReplyInputDialog.show(getContext(), moment, replyVO);
        } else if (view.getId() == R.id.avatar || view.getId() == R.id.nickname) {
            UserDetailActivity.start(getContext(), replyVO.getCommentUserId());
        }
    }

    private void onRefresh(RefreshLayout layout) {
        loadReplies(true);
    }

    private void onLoadMore(RefreshLayout layout) {
        loadReplies(false);
    }

    private void scrollToTop() {
        binding.list.smoothScrollToPosition(0);
    }

    private void openPendingReply() {
        loadReplies(true);
        if (replyTo != null) {
            ReplyInputDialog.show(getContext(), moment, replyTo);
        }
    }

    /**
     * isDestroyOnDismiss makes closing the sheet run onDestroy, which releases the EventBus
     * registration.
     */
    public static void showDialog(@NonNull Context context, MomentVO moment) {
        new XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(new ReplyDialog(context, moment))
                .show();
    }

    /**
     * Same popup setup as showDialog, but the dialog carries replyTo, so the input is opened for
     * that reply once the sheet is shown.
     */
    public static void showReplyDialog(@NonNull Context context, MomentVO moment, ReplyVO replyTo) {
        new XPopup.Builder(context)
                .moveUpToKeyboard(false)
                .enableDrag(true)
                .isDestroyOnDismiss(true)
                .asCustom(new ReplyDialog(context, moment, replyTo))
                .show();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_moment_reply;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
        binding = DialogMomentReplyBinding.bind(getPopupImplView());
        String title = String.format(getContext().getString(R.string.moment_reply_title),
                moment.getCommentNumber());
        binding.title.setText(title);
        binding.close.setOnClickListener(v -> onCloseClick(v));
        binding.inputAction.setOnClickListener(v -> onInputClick(v));

        // The adapter is given the moment author's id.
        replyAdapter = new MomentReplyAdapter(moment.getUserId());
        replyAdapter.addChildClickViewIds(R.id.container, R.id.avatar, R.id.nickname);
        replyAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
        binding.list.setAdapter(replyAdapter);
        binding.list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        replyAdapter.setEmptyView(R.layout.list_empty);

        binding.refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
        binding.refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    }

    @Override
    public void onShow() {
        // Posting to the refresh layout runs the first load in a later main-thread pass instead of
        // inside onShow itself.
        binding.refreshLayout.post(() -> openPendingReply());
    }

    @Override
    public int getPopupHeight() {
        return (int) (XPopupUtils.getScreenHeight(getContext()) * 0.7f);
    }

    /**
     * Reacts only to code 310 and only to replies whose moment id equals this moment's id. The
     * reply is put at index 0, and the scroll is posted so that it runs after the list has taken
     * in the insert.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReplyAdded(ConfigEvent event) {
        if (event.getCode() == 310) {
            ReplyVO reply = (ReplyVO) event.getData();
            if (reply != null && Objects.equals(moment.getId(), reply.getMomentId())) {
                replyAdapter.addData(0, reply);
                binding.list.post(() -> scrollToTop());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate(). Without it the bus keeps a reference to the
        // closed dialog and still sends it events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used by showReplyDialog; identical to the other constructor except that it keeps replyTo.
     */
    private ReplyDialog(@NonNull Context context, MomentVO moment, ReplyVO replyTo) {
        super(context);
        this.moment = moment;
        this.replyTo = replyTo;
        this.api = ApiClient.getInstance().create(ApiService.class);
    }
}

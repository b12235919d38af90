/*
 * Lists replies to the user as a paged list with pull-to-refresh and load-more, and opens the
 * related moment by id when a row is tapped. A refresh requests page 1, and a load-more requests
 * the page after the one the adapter holds, 30 items per page. The adapter takes each result
 * through loadPage. When each request ends, success or failure, the matching refresh or load-more
 * indicator stops, and after a refresh the layout shows content or the empty view by item count.
 */
package com.mellenor.sport.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MsgReplyAdapter;
import com.mellenor.sport.bean.response.MsgReplyVO;
import com.mellenor.sport.ui.moment.MomentDetailActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import app.binding.FragmentMineMessageBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import java.util.Date;

import app.api.ApiService;

public class MsgReplyFragment extends BaseRefreshFragment<FragmentMineMessageBinding> {
    private MsgReplyAdapter replyAdapter;
    private ApiService replyApi;

    /**
     * The page number sent is one past the stored one. A refresh, or a load-more with no stored
     * page yet, starts from 0 and requests page 1; if the adapter holds page 2, load-more requests
     * page 3.
     */
    private void loadReplies(final boolean refresh) {
        Page<MsgReplyVO> page = null;
        if (!refresh) page = replyAdapter.getPage();
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        replyApi.getMyReplyMessages(page.getPageNum() + 1, 30)
            .compose(bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .doFinally(() -> finishLoading(refresh))
            .subscribe(new ResultObserver<Page<MsgReplyVO>>() {
                @Override
                public void onFailure(int code, String msg) {
                    // The server's message is ignored and a fixed network-failure text is shown
                    // instead.
                    ToastHelper.showToast(getContext(), getString(R.string.network_failed));
                }

                @Override
                public void onSuccess(Page<MsgReplyVO> data, Date header) {
                    replyAdapter.loadPage(data);
                }
            });
    }

    private void refreshReplies() {
        loadReplies(true);
    }

    private void finishLoading(final boolean refresh) throws Throwable {
        if (refresh) stopRefresh();
        else stopLoadMore();
        // The empty-or-content switch runs only after a refresh; a load-more leaves the layout
        // state as it was.
        if (refresh) {
            if (replyAdapter.getItemCount() > 0) getBinding().loadLayout.showContent();
            else getBinding().loadLayout.showEmpty();
        }
    }

    private void onReplyItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.container) {
            // The cast relies on the adapter holding MsgReplyVO rows.
            MsgReplyVO vo = (MsgReplyVO) adapter.getItem(position);
            MomentDetailActivity.launchById(getContext(), vo.getMomentId());
        }
    }

    private void onEmptyImageClick(View view) {
        loadReplies(true);
    }

    public static MsgReplyFragment newInstance() {
        Bundle args = new Bundle();
        MsgReplyFragment fragment = new MsgReplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        replyApi = ApiClient.getInstance().create(ApiService.class);
        replyAdapter = new MsgReplyAdapter();
        replyAdapter.addChildClickViewIds(R.id.container);
        replyAdapter.setOnItemChildClickListener((adapter, view, i) -> onReplyItemClick(adapter, view, i));
        getBinding().recyclerView.setAdapter(replyAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        View empty = getBinding().loadLayout.getEmptyView();
        // The tap hook is added only when the empty view is a ViewGroup holding empty_image;
        // tapping the image retries with a refresh.
        if (empty instanceof ViewGroup) {
            View emptyImage = empty.findViewById(R.id.empty_image);
            if (emptyImage != null) emptyImage.setOnClickListener(view -> onEmptyImageClick(view));
        }
    }

    @Override
    public void initData() {
        // Posted so the first refresh runs on a later main-thread pass, after initView has wired
        // the adapter and API.
        getBinding().getRoot().post(this::refreshReplies);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadReplies(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadReplies(true);
    }
}

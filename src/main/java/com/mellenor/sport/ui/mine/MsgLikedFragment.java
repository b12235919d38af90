/*
 * Lists the user's like messages in a vertical list that pages through
 * ApiService.getMyLikeMessages. initView sets up the adapter, the linear layout and a retry tap on
 * the empty image; initData then posts the first load. Refresh, load-more and the empty-image tap
 * all call loadPage, whose completion step ends the matching indicator. A success hands the page
 * to the adapter, a failure shows a toast. Tapping an item's container opens the moment detail
 * screen.
 */
package com.mellenor.sport.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.binding.FragmentMineMessageBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MsgLikedAdapter;
import com.mellenor.sport.bean.response.MsgLikeVO;
import com.mellenor.sport.ui.moment.MomentDetailActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import java.util.Date;

import app.api.ApiService;

public class MsgLikedFragment extends BaseRefreshFragment<FragmentMineMessageBinding> {
    /**
     * Keeps the shown items and the most recent Page, from which load-more computes the next page
     * number.
     */
    private MsgLikedAdapter adapter;
    private ApiService api;

    @Override
    public void initView(Bundle savedInstanceState) {
        api = ApiClient.getInstance().create(ApiService.class);
        adapter = new MsgLikedAdapter();
        // Registering R.id.container here is what lets its taps reach onItemChildClick; other
        // child views of a row are not reported.
        adapter.addChildClickViewIds(R.id.container);
        adapter.setOnItemChildClickListener((adp, view, position) -> {
            onItemChildClick(adp, view, position);
        });
        getBinding().recyclerView.setAdapter(adapter);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        getBinding().recyclerView.setLayoutManager(layoutManager);

        // A tap on the empty image reloads from page 1; no retry tap is set up if the empty view
        // is not a ViewGroup or lacks R.id.empty_image.
        final View emptyView = getBinding().loadLayout.getEmptyView();
        if (emptyView instanceof ViewGroup)  {
            final View emptyImage = emptyView.findViewById(R.id.empty_image);
            if (emptyImage != null) {
                emptyImage.setOnClickListener(v -> {
                    onEmptyImageClick(v);
                });
            }
        }
    }

    @Override
    public void initData() {
        // Posting defers the first load until the main thread's queue reaches it, after initView
        // has returned.
        getBinding().getRoot().post(() -> {
            retryLoad();
        });
    }

    private void retryLoad() {
        loadPage(true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPage(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadPage(false);
    }

    public void loadPage(boolean resetData) {
        // With resetData true the adapter's page is skipped, so a refresh always restarts from
        // page 1. Example: after loading pages 1 and 2, load-more sends 3 and a refresh sends 1,
        // each with 30 as the second argument. An adapter with no page yet also yields 1.
        Page<MsgLikeVO> page = !resetData ? adapter.getPage() : null;
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        // Results arrive on the main thread through ioToMain; doFinally runs onRequestFinished
        // after success, failure or disposal, so the indicator is stopped in every case.
        api.getMyLikeMessages(page.getPageNum() + 1, 30)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> {
                    onRequestFinished(resetData);
                })
                .subscribe(new ResultObserver<Page<MsgLikeVO>>() {
                    @Override
                    public void onFailure(int status, String message) {
                        // The status and message are not shown; every failure gives the same
                        // network toast and leaves the list as it was.
                        ToastHelper.showToast(getContext(), getString(R.string.network_failed));
                    }

                    @Override
                    public void onSuccess(Page<MsgLikeVO> page, Date date) {
                        adapter.loadPage(page);
                    }
                });
    }

    /**
     * A refresh stops the refresh indicator and a load-more stops load-more. Only a refresh switches between
     * content and empty view, based on the adapter's item count.
     */
    private void onRequestFinished(boolean resetData) throws Throwable {
        if (resetData) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
        if (resetData) {
            // onSuccess has already run by now, so a refresh that returned items switches to
            // content, and one that failed keeps content only if older items remain.
            if (adapter.getItemCount() > 0) {
                getBinding().loadLayout.showContent();
            } else {
                getBinding().loadLayout.showEmpty();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.container) {
            // The listener passes the row's adapter position, and the MsgLikeVO found there
            // supplies the id MomentDetailActivity opens.
            final MsgLikeVO item = (MsgLikeVO) adapter.getItem(position);
            MomentDetailActivity.launchById(getContext(), item.getId());
        }
    }

    private void onEmptyImageClick(View v) {
        loadPage(true);
    }

    public static MsgLikedFragment newInstance() {
        // No arguments are put into the Bundle; loading needs none.
        Bundle args = new Bundle();
        MsgLikedFragment fragment = new MsgLikedFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

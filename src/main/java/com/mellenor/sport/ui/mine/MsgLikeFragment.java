/*
 * Shows the user's like messages as a two-column grid that loads page by page from
 * ApiService.getMomentLikes. initView builds the adapter, grid and empty-view tap handler, then
 * initData starts the first load. Pull-to-refresh, load-more and a tap on the empty image all go
 * through loadPage. Each request fills the adapter on success or shows a toast on failure, and
 * onRequestFinished then stops whichever indicator started it. Tapping an item's cover opens that
 * moment's detail screen.
 */
package com.mellenor.sport.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.FragmentMineMessageLikeBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MsgLikeAdapter;
import com.mellenor.sport.bean.response.MsgLikeVO;
import com.mellenor.sport.ui.moment.MomentDetailActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import java.util.Date;

import app.api.ApiService;

import com.mellenor.base.view.SpaceItemDecoration;

public class MsgLikeFragment extends BaseRefreshFragment<FragmentMineMessageLikeBinding> {
    /**
     * Holds the loaded items and the last Page, which loadPage reads back to work out the next
     * page number.
     */
    private MsgLikeAdapter adapter;
    private ApiService api;

    @Override
    public void initView(Bundle savedInstanceState) {
        api = ApiClient.getInstance().create(ApiService.class);
        adapter = new MsgLikeAdapter();
        // Only views registered here reach the child-click listener, so onItemChildClick receives
        // clicks on R.id.cover alone.
        adapter.addChildClickViewIds(R.id.cover);
        adapter.setOnItemChildClickListener((adp, view, position) -> {
            onItemChildClick(adp, view, position);
        });
        getBinding().recyclerView.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        getBinding().recyclerView.setLayoutManager(layoutManager);
        getBinding().recyclerView.addItemDecoration(new SpaceItemDecoration(getContext(), 2, 8));

        // The retry tap goes on the empty layout's image, so a user looking at an empty list can
        // start a fresh load; if that layout is not a ViewGroup or has no R.id.empty_image, no
        // retry tap is set up.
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
        // Posting to the root view runs the first load on a later turn of the main thread's queue,
        // after initView has returned, rather than inside this call.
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
        // A refresh ignores the adapter's page and a load-more continues from it; a missing page
        // falls back to one numbered 0, so the request asks for page 1. Example: if the adapter
        // last held page 3, load-more asks for page 4, passing 30 as the second argument.
        Page<MsgLikeVO> page = !resetData ? adapter.getPage() : null;
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        // bindToLifecycle ties the request to the fragment's lifecycle, ioToMain runs it off the
        // main thread and delivers results on it, and doFinally calls onRequestFinished whether
        // the call succeeds, fails or is disposed.
        api.getMomentLikes(page.getPageNum() + 1, 30)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> {
                    onRequestFinished(resetData);
                })
                .subscribe(new ResultObserver<Page<MsgLikeVO>>() {
                    @Override
                    public void onFailure(int status, String message) {
                        // The adapter is not touched here, so a failed load-more keeps the items
                        // already shown.
                        ToastHelper.showToast(getContext(), getString(R.string.network_failed));
                    }

                    @Override
                    public void onSuccess(Page<MsgLikeVO> page, Date date) {
                        adapter.loadPage(page);
                    }
                });
    }

    /**
     * A refresh stops the refresh indicator and a load-more stops load-more. Empty or content state is only
     * re-evaluated after a refresh.
     */
    private void onRequestFinished(boolean resetData) throws Throwable {
        if (resetData) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
        if (resetData) {
            // This runs after onSuccess or onFailure, so the count includes any items just loaded;
            // a failed refresh on a list that already had items still shows content.
            if (adapter.getItemCount() > 0) {
                getBinding().loadLayout.showContent();
            } else {
                getBinding().loadLayout.showEmpty();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            // position comes from the listener, so the item is the tapped row's MsgLikeVO and its
            // id picks the moment to open.
            final MsgLikeVO item = (MsgLikeVO) adapter.getItem(position);
            MomentDetailActivity.launchById(getContext(), item.getId());
        }
    }

    private void onEmptyImageClick(View v) {
        loadPage(true);
    }

    public static MsgLikeFragment newInstance() {
        // The arguments Bundle is empty; the fragment fetches all its data itself.
        Bundle args = new Bundle();
        MsgLikeFragment fragment = new MsgLikeFragment();
        fragment.setArguments(args);
        return fragment;
    }

}

/*
 * Shows the user's works as a three-column grid paged from ApiService.getMyWorks, in which rows of
 * view type 0 span the full width. Refresh, load-more, the empty image and the first posted load
 * all call loadPage. When a request ends, the matching indicator stops, and after a refresh the
 * content or empty state is chosen. Tapping a cover opens the moment detail screen. ConfigEvent
 * messages delivered on the main thread can drop single items from the adapter between loads.
 */
package com.mellenor.sport.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import app.binding.FragmentMineMessageWorkBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MsgWorkAdapter;
import com.mellenor.sport.bean.response.MineWorkVO;
import com.mellenor.sport.bean.response.MsgWorkVO;
import com.mellenor.sport.ui.moment.MomentDetailActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import rx.RxSchedulers;

import java.util.Date;

import event.ConfigEvent;

import app.api.ApiService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged grid of work messages. Registers with EventBus in initView and unregisters in onDestroyView, so the
 * two must stay paired.
 */
public class MsgWorkFragment extends BaseRefreshFragment<FragmentMineMessageWorkBinding> {
    /**
     * Holds the grid items and the last Page; both loadPage and onConfigEvent work on it.
     */
    private MsgWorkAdapter adapter;
    private ApiService api;

    @Override
    public void initView(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, which is why this call must be
        // undone in onDestroyView before initView could run again on this instance.
        EventBus.getDefault().register(this);
        api = ApiClient.getInstance().create(ApiService.class);
        adapter = new MsgWorkAdapter();
        // Only R.id.cover is registered, so onItemChildClick sees taps on covers alone.
        adapter.addChildClickViewIds(R.id.cover);
        adapter.setOnItemChildClickListener((adp, view, position) -> {
            onItemChildClick(adp, view, position);
        });
        getBinding().recyclerView.setAdapter(adapter);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        // The lookup asks the adapter for each position's view type whenever the layout needs a
        // span, so it follows the current items rather than a snapshot.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // items of view type 0 take the whole row
                if(adapter.getItemViewType(position) == 0) {
                    // With a span count of 3, a type-0 item gets span 3 and fills its row alone,
                    // while every other item gets 1, so three of them share a row.
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        getBinding().recyclerView.setLayoutManager(layoutManager);

        // A tap on the empty image reloads from page 1; this is skipped when the empty view is not
        // a ViewGroup or has no R.id.empty_image.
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
        // The post defers the first load to a later turn of the main thread's queue, after
        // initView has returned.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Besides pairing with the register call, this stops onConfigEvent from reaching the
        // adapter once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    private void loadPage(boolean resetData) {
        // A refresh starts from a page numbered 0 and so requests page 1; a load-more continues
        // from the adapter's page. Example: if the adapter holds page 2, load-more requests page
        // 3, with 10 as the second argument.
        Page<MineWorkVO> page = !resetData ? adapter.getPage() : null;
        if (page == null) {
            page = new Page<>();
            page.setPageNum(0);
        }
        // ioToMain delivers results on the main thread, bindToLifecycle ties the call to the
        // fragment's lifecycle, and doFinally calls onRequestFinished after success, failure or
        // disposal.
        api.getMyWorks(page.getPageNum() + 1, 10)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> {
                    onRequestFinished(resetData);
                })
                .subscribe(new ResultObserver<Page<MineWorkVO>>() {
                    @Override
                    public void onFailure(int status, String message) {
                        // A failure leaves the adapter as it was and shows the same toast whatever
                        // status comes back.
                        ToastHelper.showToast(getContext(), getString(R.string.network_failed));
                    }

                    @Override
                    public void onSuccess(Page<MineWorkVO> page, Date date) {
                        adapter.loadPage(page);
                    }
                });
    }

    /**
     * A refresh ends the refresh indicator and a load-more ends load-more.
     */
    private void onRequestFinished(boolean resetData) throws Throwable {
        if (resetData) {
            stopRefresh();
        } else {
            stopLoadMore();
        }
        // Only a refresh chooses between content and empty view; after a load-more the current
        // state stays, even if the adapter is empty.
        if (resetData) {
            if (adapter.getItemCount() > 0) {
                getBinding().loadLayout.showContent();
            } else {
                getBinding().loadLayout.showEmpty();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            // The tapped item's id selects which moment MomentDetailActivity opens.
            final MsgWorkVO item = (MsgWorkVO) adapter.getItem(position);
            MomentDetailActivity.launchById(getContext(), item.getId());
        }
    }

    private void onEmptyImageClick(View v) {
        loadPage(true);
    }

    public static MsgWorkFragment newInstance() {
        // The Bundle stays empty; the fragment loads everything itself.
        Bundle args = new Bundle();
        MsgWorkFragment fragment = new MsgWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ThreadMode.MAIN delivers events on the main thread, the same thread that applies the loads'
     * results to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        // event code 303 carries the id of a work to drop from the list
        if (event.getCode() == 303) {
            // The event data must be a Long or this cast throws. removeById changes the adapter
            // without a request, and onRequestFinished does not run, so the empty state is not
            // re-checked after a removal.
            adapter.removeById((Long) event.getData());
        }
    }
}

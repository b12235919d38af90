/*
 * Wires the binding's refresh layout to the fragment and adds a one-time onReady hook for each
 * view. onViewCreated finds the layout and resets the ready flag before the base class runs
 * initView and initData. The first onResume after that sets the flag and calls onReady.
 */
package com.mellenor.base.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Binding fragment whose binding holds a {@code refreshLayout} wired to {@link #onRefresh} and
 * {@link #onLoadMore}. {@link #onReady()} runs the first time the fragment is resumed, so a tab
 * loads when it is first shown.
 */
public abstract class BaseRefreshFragment<VB extends ViewBinding> extends BaseBindingFragment<VB>
        implements OnRefreshLoadMoreListener {
    private RefreshLayout refreshLayout;
    private boolean ready;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Done before super, so the listener is attached before initView and initData run.
        refreshLayout = BindingInflater.findField(getBinding(), "refreshLayout", RefreshLayout.class);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
        // Reset for every new view, so a fragment whose view is destroyed and recreated calls
        // onReady again on its next resume. Example: first show, onResume calls onReady; pause and
        // resume, the flag is true and nothing runs; view recreated, the flag is false and onReady
        // runs again.
        ready = false;
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ready) {
            ready = true;
            onReady();
        }
    }

    /**
     * Empty by default; subclasses override it to start their first load.
     */
    public void onReady() {
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void stopLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
        }
    }
}

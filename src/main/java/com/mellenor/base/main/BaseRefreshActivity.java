/*
 * Ties a binding's refresh layout to the activity, which acts as its listener. BaseBindingActivity
 * calls setContentView right after storing the binding, so the lookup here sees the binding and
 * the wiring happens before initView.
 */
package com.mellenor.base.main;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Binding activity whose binding holds a {@code refreshLayout}: pull-to-refresh and load-more
 * call {@link #onRefresh} and {@link #onLoadMore}, and {@link #stopRefresh()} /
 * {@link #stopLoadMore()} end the indicators.
 */
public abstract class BaseRefreshActivity<VB extends ViewBinding> extends BaseBindingActivity<VB>
        implements OnRefreshLoadMoreListener {
    private RefreshLayout refreshLayout;

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Found by public field name through reflection. A binding without refreshLayout leaves
        // this null, and every method here then skips the layout.
        refreshLayout = BindingInflater.findField(getBinding(), "refreshLayout", RefreshLayout.class);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(this);
        }
    }

    public RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Does nothing when no refresh layout was found.
     */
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

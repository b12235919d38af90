/*
 * Shows the user's achievements as two four-column grids, one for earned and one for not yet
 * earned items, fetched from the server after the layout has been posted. initView must run before
 * initData because it creates the API client and both adapters that the load callback writes into.
 * The load layout switches between error, empty and content states based on the server result.
 * Each grid and its title are hidden when their list is null or empty. A tap on an item's cover
 * view opens a dialog fragment for that item, flagged by which list it came from.
 */
package com.mellenor.sport.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.AchieveAdapter;
import com.mellenor.sport.bean.response.AchieveVO;
import com.mellenor.sport.dialog.AchieveFragment;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import app.binding.AchieveBinding;

import rx.RxSchedulers;

import java.util.Date;

import app.api.AchieveApi;

import com.mellenor.base.view.SpaceItemDecoration;

public class AchieveActivity extends BaseBindingActivity<AchieveBinding> {
    /**
     * Created in initView; loadAchieves dereferences it, so a load started before initView would
     * throw.
     */
    private AchieveApi achieveApi;
    /**
     * The boolean each adapter is built with matches the one passed to AchieveFragment for the
     * same list: true for the earned grid, false for the other.
     */
    private AchieveAdapter doneAdapter;
    private AchieveAdapter undoAdapter;

    public static void start(Context context) {
        Intent starter = new Intent(context, AchieveActivity.class);
        context.startActivity(starter);
    }

    /**
     * bindToLifecycle ties the subscription to this activity's lifecycle. ioToMain runs the
     * request off the main thread and delivers the callbacks on it, so they may touch views.
     */
    private void loadAchieves() {
        achieveApi.getAchievement()
            .compose(bindToLifecycle())
            .compose(RxSchedulers.ioToMain())
            .subscribe(new ResultObserver<AchieveVO>() {
                @Override
                public void onFailure(int code, String msg) {
                    getBinding().loadLayout.showError();
                    ToastHelper.showToast(AchieveActivity.this, msg);
                }

                @Override
                public void onSuccess(AchieveVO data, Date header) {
                    // A null body counts as empty. A non-null body with both lists empty still
                    // shows content, with both sections hidden.
                    if (data == null) {
                        getBinding().loadLayout.showEmpty();
                        return;
                    }
                    getBinding().loadLayout.showContent();
                    // Example: three earned items and a null achieveUn show the earned title with
                    // a 3-cell grid and hide the second title and grid.
                    if (data.getAchieve() != null && data.getAchieve().size() > 0) {
                        doneAdapter.setList(data.getAchieve());
                        getBinding().doneTitle.setVisibility(View.VISIBLE);
                        getBinding().doneList.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().doneTitle.setVisibility(View.GONE);
                        getBinding().doneList.setVisibility(View.GONE);
                    }
                    if (data.getAchieveUn() != null && data.getAchieveUn().size() > 0) {
                        undoAdapter.setList(data.getAchieveUn());
                        getBinding().undoTitle.setVisibility(View.VISIBLE);
                        getBinding().undoList.setVisibility(View.VISIBLE);
                    } else {
                        getBinding().undoTitle.setVisibility(View.GONE);
                        getBinding().undoList.setVisibility(View.GONE);
                    }
                }
            });
    }

    private void initAdapters() {
        doneAdapter = new AchieveAdapter(true);
        // Only clicks on the cover child view are routed to the listener; the id check in the
        // handler repeats that filter.
        doneAdapter.addChildClickViewIds(R.id.cover);
        doneAdapter.setOnItemChildClickListener((adapter, view, i) -> onDoneItemChildClick(adapter, view, i));
        getBinding().doneList.setAdapter(doneAdapter);
        getBinding().doneList.setLayoutManager(new GridLayoutManager(this, 4));
        getBinding().doneList.addItemDecoration(new SpaceItemDecoration(this, 4, 8));

        undoAdapter = new AchieveAdapter(false);
        undoAdapter.addChildClickViewIds(R.id.cover);
        undoAdapter.setOnItemChildClickListener((adapter, view, i) -> onUndoItemChildClick(adapter, view, i));
        getBinding().undoList.setAdapter(undoAdapter);
        getBinding().undoList.setLayoutManager(new GridLayoutManager(this, 4));
        getBinding().undoList.addItemDecoration(new SpaceItemDecoration(this, 4, 8));
    }

    private void onDoneItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            // The position is relative to the adapter the click arrived on, so reading doneAdapter
            // here yields the matching item.
            AchieveVO.Item item = doneAdapter.getItem(position);
            showDoneDialog(item);
        }
    }

    private void onUndoItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            // Same lookup as the earned handler, but against undoAdapter, whose positions these
            // are.
            AchieveVO.Item item = undoAdapter.getItem(position);
            showUndoDialog(item);
        }
    }

    private void showDoneDialog(AchieveVO.Item item) {
        // true marks the item as earned in the dialog, matching the flag of the adapter it came
        // from.
        AchieveFragment fragment = new AchieveFragment(item, true);
        fragment.show(getSupportFragmentManager(), "AchieveDone");
    }

    private void showUndoDialog(AchieveVO.Item item) {
        AchieveFragment fragment = new AchieveFragment(item, false);
        fragment.show(getSupportFragmentManager(), "AchieveUndo");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(getString(R.string.achieve_title), true);
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        achieveApi = ApiClient.getInstance().create(AchieveApi.class);
        initAdapters();
        // The title's string resource takes a format argument, filled here with a fixed literal
        // rather than with anything from the response.
        getBinding().doneTitle.setText(getString(R.string.achieve_done, "已"));
    }

    @Override
    public void initData() {
        // Posting to the root view defers the request to the next main-thread pass, after initView
        // has set up the adapters the callbacks fill.
        getBinding().getRoot().post(this::loadAchieves);
    }
}

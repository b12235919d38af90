/*
 * Lists a plan's members page by page from PlanApi. Page 1 resets the screen: the first member
 * goes into the creator box, the current user's entry into the mine box, and the rest into the
 * adapter. Later pages are only appended. pageNum holds the page number the server last reported,
 * so load-more asks for the next one, and every load, whether it succeeds or fails, ends by
 * stopping both spinners.
 */
package com.mellenor.sport.ui.plan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.mellenor.base.main.BaseRefreshActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.PlanMemberVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Page;
import com.mellenor.sport.web.ResultObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Date;
import java.util.List;

import app.api.PlanApi;
import app.binding.PlanMemberBinding;
import app.binding.PlanMemberListBinding;
import rx.RxSchedulers;

/**
 * All members of a plan, paged: the creator (the first member of page 1) and my own entry in their
 * boxes, everyone else in the list.
 */
public class PlanMemberActivity extends BaseRefreshActivity<PlanMemberBinding> {

    /**
     * The extra that start writes and initView reads, carrying the plan id.
     */
    private static final String ENTRY_ID = "entry_id";
    private static final int PAGE_SIZE = 20;

    private PlanApi planApi;
    /**
     * This is 0 when the starting intent lacks the extra.
     */
    private long planId;
    /**
     * Set from the server's reply, not from the requested page, and left unchanged when a load
     * fails.
     */
    private int pageNum;
    private final MemberAdapter adapter = new MemberAdapter();

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(null, true);
        planId = getIntent().getLongExtra(ENTRY_ID, 0);
        planApi = ApiClient.getInstance().create(PlanApi.class);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this));
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        loadMembers(1);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // A refresh always starts over at page 1, so the boxes and the list are rebuilt.
        loadMembers(1);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // After a failed load pageNum has not moved, so the next load-more asks for the same page
        // again.
        loadMembers(pageNum + 1);
    }

    private void loadMembers(int page) {
        // doFinally runs after success, error or disposal, so the spinners never stay on.
        planApi.getPlanMembers(planId, page, PAGE_SIZE)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::onLoadFinished)
                .subscribe(new ResultObserver<Page<PlanMemberVO>>() {
                    @Override
                    public void onSuccess(Page<PlanMemberVO> data, Date time) {
                        // A reply without a page or a list changes nothing, and the content view
                        // is not shown.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        pageNum = data.getPageNum();
                        List<PlanMemberVO> list = data.getData();
                        // Any reported page up to 1, including 0, is treated as the first page.
                        if (pageNum <= 1) {
                            getSupportActionBar().setTitle(getString(R.string.plan_detail_member_count, data.getTotal()));
                            // remove(0) takes the creator out of the server's list, so the creator
                            // does not appear again below; an empty list hides the creator box.
                            showMember(getBinding().creatorBox, list.isEmpty() ? null : list.remove(0));
                            PlanMemberVO mine = null;
                            // The creator is already removed, so a user who created the plan gets
                            // no mine box. The loop does not stop early, so with several matches
                            // the last one wins.
                            for (PlanMemberVO vo : list) {
                                if (vo.getUserId() == UserSession.getUserId()) {
                                    mine = vo;
                                }
                            }
                            // When nothing matches, mine stays null, no member is removed, and
                            // showMember hides the mine box.
                            list.remove(mine);
                            showMember(getBinding().mineBox, mine);
                            adapter.setList(list);
                        } else {
                            // Later pages skip this sorting, so the current user's entry appears
                            // in the list if it arrives on a page after the first.
                            adapter.addData(list);
                        }
                        getBinding().loadLayout.showContent();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The toast is the only reaction; whatever was shown before stays.
                        ToastHelper.showToast(PlanMemberActivity.this, msg);
                    }
                });
    }

    private void onLoadFinished() {
        stopRefresh();
        stopLoadMore();
    }

    private void showMember(PlanMemberListBinding box, PlanMemberVO vo) {
        int visibility = vo == null ? View.GONE : View.VISIBLE;
        box.getRoot().setVisibility(visibility);
        // Any box other than creatorBox is treated as the mine box when its title is toggled.
        if (box == getBinding().creatorBox) {
            getBinding().creatorTitle.setVisibility(visibility);
        } else {
            getBinding().mineTitle.setVisibility(visibility);
        }
        if (vo != null) {
            bindMember(box, vo);
        }
    }

    private static void bindMember(PlanMemberListBinding binding, PlanMemberVO vo) {
        Context context = binding.getRoot().getContext();
        Glide.with(context).load(vo.getHead()).apply(DefaultImagePicker.avatarOptions()).into(binding.avatar);
        binding.nickname.setText(vo.getNick());
        // The line shows the member's dates from start time to over time.
        binding.date.setText(TimeFormatter.formatDateRange(context, vo.getStartTime(), vo.getOverTime()));
    }

    /**
     * Rows use the same bindMember as the two boxes, so every member looks the same.
     */
    private static class MemberAdapter extends BaseQuickAdapter<PlanMemberVO, MemberHolder> {
        MemberAdapter() {
            super(R.layout.list_plan_member_list);
        }

        @NonNull
        @Override
        protected MemberHolder onCreateDefViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MemberHolder(PlanMemberListBinding.inflate(LayoutInflater.from(getContext()), parent, false));
        }

        @Override
        protected void convert(@NonNull MemberHolder holder, PlanMemberVO item) {
            bindMember(holder.binding, item);
        }
    }

    private static class MemberHolder extends BaseViewHolder {
        final PlanMemberListBinding binding;

        MemberHolder(PlanMemberListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * The only entry point; it puts the plan id under ENTRY_ID.
     */
    public static void start(Context context, long planId) {
        Intent intent = new Intent(context, PlanMemberActivity.class);
        intent.putExtra(ENTRY_ID, planId);
        context.startActivity(intent);
    }
}

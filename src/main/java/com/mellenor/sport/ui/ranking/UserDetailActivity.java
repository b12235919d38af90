package com.mellenor.sport.ui.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.mellenor.base.main.BaseRefreshActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MomentAdapter;
import com.mellenor.sport.bean.response.MomentVO;
import com.mellenor.sport.bean.response.UserMomentInfoVO;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.Date;
import java.util.List;

import app.api.AchieveApi;
import app.api.ApiService;
import app.binding.ActivityUserDetailBinding;
import rx.RxSchedulers;

/**
 * A user's homepage: cover, avatar and nickname over the user's moments, paged by the creation
 * time of the last one shown. For another user the menu opens the reply permission screen.
 */
public class UserDetailActivity extends BaseRefreshActivity<ActivityUserDetailBinding> {
    public static final String EXTRA_USER_ID = "user_id";

    private long userId;
    private MomentAdapter momentAdapter;

    public static void start(Context context, long userId) {
        Intent starter = new Intent(context, UserDetailActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(starter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        setupToolbar("", true);
        momentAdapter = new MomentAdapter();
        getBinding().recyclerView.setAdapter(momentAdapter);
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        momentAdapter.setEmptyView(R.layout.list_empty);
    }

    @Override
    public void initData() {
        loadUser();
        loadMoments(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (userId != UserSession.getUserId()) {
            getMenuInflater().inflate(R.menu.menu_more, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.menu_action_more) {
            MomentPermissionActivity.start(this, userId);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadUser();
        loadMoments(0);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (momentAdapter.getData().isEmpty()) {
            stopLoadMore();
            return;
        }
        loadMoments(momentAdapter.getItem(momentAdapter.getItemCount() - 1).getCreatedTime());
    }

    private void loadUser() {
        ApiClient.getInstance().create(AchieveApi.class).getUserMoment(userId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<UserMomentInfoVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(UserDetailActivity.this, message);
                    }

                    @Override
                    public void onSuccess(UserMomentInfoVO user, Date time) {
                        if (user == null) {
                            return;
                        }
                        getBinding().nickname.setText(user.getNick());
                        Glide.with(UserDetailActivity.this)
                                .load(user.getHead())
                                .placeholder(DefaultImagePicker.randomAvatarRes())
                                .into(getBinding().avatar);
                        Glide.with(UserDetailActivity.this)
                                .load(user.getMomentBackground())
                                .placeholder(DefaultImagePicker.randomBackgroundRes())
                                .into(getBinding().cover);
                    }
                });
    }

    /**
     * A time of 0 loads the newest moments and replaces the list; otherwise older ones are
     * appended.
     */
    private void loadMoments(long time) {
        ApiClient.getInstance().create(ApiService.class).getUserMoments(userId, time)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> {
                    stopRefresh();
                    stopLoadMore();
                })
                .subscribe(new ResultObserver<List<MomentVO>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(UserDetailActivity.this, message);
                    }

                    @Override
                    public void onSuccess(List<MomentVO> moments, Date date) {
                        if (time == 0) {
                            momentAdapter.setList(moments);
                        } else if (moments != null) {
                            momentAdapter.addData(moments);
                        }
                    }
                });
    }
}

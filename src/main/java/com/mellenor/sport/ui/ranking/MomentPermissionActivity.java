package com.mellenor.sport.ui.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.ReplyPermissionRO;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import java.util.Date;

import app.api.ApiService;
import app.binding.ActivityMomentPermissionBinding;
import rx.RxSchedulers;

/**
 * One switch: when on, the user may not reply to my moments.
 */
public class MomentPermissionActivity extends BaseBindingActivity<ActivityMomentPermissionBinding> {
    public static final String EXTRA_USER_ID = "user_id";

    private long userId;
    private ApiService api;

    public static void start(Context context, long userId) {
        Intent starter = new Intent(context, MomentPermissionActivity.class);
        starter.putExtra(EXTRA_USER_ID, userId);
        context.startActivity(starter);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userId = getIntent().getLongExtra(EXTRA_USER_ID, 0);
        setupToolbar(getString(R.string.moment_permission_title), true);
        getBinding().permissionSwitch.setInputText(getString(R.string.moment_permission_forbid));
        api = ApiClient.getInstance().create(ApiService.class);
    }

    @Override
    public void initData() {
        api.checkUserBlocked(userId)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(MomentPermissionActivity.this, message);
                    }

                    @Override
                    public void onSuccess(Boolean blocked, Date time) {
                        // The listener is set after the first value so showing it sends nothing.
                        getBinding().permissionSwitch.setChecked(Boolean.TRUE.equals(blocked));
                        getBinding().permissionSwitch.setOnCheckedListener((button, checked) -> setBlocked(checked));
                    }
                });
    }

    private void setBlocked(boolean blocked) {
        ReplyPermissionRO request = new ReplyPermissionRO(userId);
        (blocked ? api.addToBlacklist(request) : api.removeFromBlacklist(request))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(MomentPermissionActivity.this, message);
                    }

                    @Override
                    public void onSuccess(Boolean success, Date time) {
                    }
                });
    }
}

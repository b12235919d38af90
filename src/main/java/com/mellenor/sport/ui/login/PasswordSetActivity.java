/*
 * Lets the user set a new password, sent with a mobile number and verification code taken from the
 * launching intent. Both password fields share one text watcher, which enables the submit button
 * only while the two texts match. Tapping the button posts a reset request and closes the screen
 * once the server reports success.
 */
package com.mellenor.sport.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.ForgetPasswordRO;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.util.Date;

import app.binding.ActivityPasswordSetBinding;

import app.api.AccountApi;

/**
 * 修改密码
 * start 直接启动
 * startWithEntry 找回密码逻辑, 手机号码需要从外部传入
 **/

public class PasswordSetActivity extends BaseBindingActivity<ActivityPasswordSetBinding> {

    /**
     * Launches with no extras, so the mobile and code read in initView stay null and the reset
     * request carries nulls for them.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, PasswordSetActivity.class));
    }


    private static final String ENTRY_AREA_CODE = "entry_area_code";
    private static final String ENTRY_MOBILE = "entry_mobile";
    private static final String ENTRY_CODE = "entry_code";

    /**
     * Passes the verified number and code as extras; initView reads the mobile and code back under
     * the same keys.
     */
    public static void startWithEntry(Context context, String areaCode, String mobile, String code) {
        Intent intent = new Intent(context, PasswordSetActivity.class);
        intent.putExtra(ENTRY_AREA_CODE, areaCode);
        intent.putExtra(ENTRY_MOBILE, mobile);
        intent.putExtra(ENTRY_CODE, code);
        context.startActivity(intent);
    }

    /**
     * Filled from the intent in initView and sent unchanged by submitPassword.
     */
    private String mobile;
    private String code;
    // 用户信息接口
    private AccountApi accountApi;

    @Override
    public void initView(Bundle savedInstanceState) {
        // setup the toolbar
        setupToolbar(getString(R.string.password_title), true);
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // These must be read before the first submit, because submitPassword builds the request
        // from these fields rather than from the intent.
        mobile = getIntent().getStringExtra(ENTRY_MOBILE);
        code = getIntent().getStringExtra(ENTRY_CODE);

        getBinding().setActionNext.setOnClickListener(this::onSubmitClick);

        accountApi = ApiClient.getInstance().create(AccountApi.class);
    }

    @Override
    public void initData() {
        // One watcher instance is attached to both fields, so editing either one re-runs the same
        // comparison of both current texts; the Editable argument is not used.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String passwordString = getBinding().setPasswordContent.getText().toString();
                String passwordConfirmString = getBinding().setPasswordConfirmContent.getText().toString();
                // Two empty fields compare equal, so the button is enabled before anything is
                // typed.
                if (TextUtils.equals(passwordString, passwordConfirmString)) {
                    getBinding().setPasswordConfirm.setError("");
                    getBinding().setActionNext.setEnabled(true);
                } else {
                    // The mismatch error appears only once the confirm field has text, so typing
                    // the first password alone does not flag the confirm field, though the button
                    // is still disabled.
                    if (!TextUtils.isEmpty(passwordConfirmString)) {
                        String error = getString(R.string.password_not_match);
                        getBinding().setPasswordConfirm.setError(error);
                    }
                    getBinding().setActionNext.setEnabled(false);
                }
            }
        };

        getBinding().setPasswordContent.addTextChangedListener(textWatcher);
        getBinding().setPasswordConfirmContent.addTextChangedListener(textWatcher);
    }

    private void onSubmitClick(View view) {
        submitPassword();
    }

    private void submitPassword() {
        Editable passwordText = getBinding().setPasswordContent.getText();
        String password = passwordText.toString();
        // bindToLifecycle ties the request to the activity's lifecycle, so a closed screen does
        // not receive the callbacks below.
        accountApi.resetPassword(new ForgetPasswordRO(mobile, password, code))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(PasswordSetActivity.this, message);
                    }

                    @Override
                    public void onSuccess(Boolean data, Date serverTime) {
                        // A true result shows a success toast and closes the screen; false keeps
                        // the screen open with a network-failure toast so the user can try again.
                        if (data) {
                            ToastHelper.showToast(PasswordSetActivity.this, getString(R.string.edit_success));
                            finish();
                        } else {
                            ToastHelper.showToast(PasswordSetActivity.this, getString(R.string.network_failed));
                        }
                    }
                });
    }
}

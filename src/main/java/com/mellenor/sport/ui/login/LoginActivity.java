/*
 * Drives the login screen: password login, QQ and WeChat login through the UMeng SDK, and entry to
 * the SMS-based register, login and password flows. Every successful login ends by posting a
 * ConfigEvent on EventBus, which onLoginEvent handles on the main thread. It stores the uid and
 * tokens in UserSession, writes a User row, then calls fetchUserInfo, which downloads the profile,
 * saves it and starts MainActivity. Third-party accounts that are not bound keep their tokens in
 * memory only and are sent to SmsActivity instead. Actions that need consent check loginCheckTerms
 * first, and otherwise show the agreement dialog, which runs the action once the user agrees.
 */
package com.mellenor.sport.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.LoginPasswordRO;
import com.mellenor.sport.bean.request.ThirdLoginRO;
import com.mellenor.sport.bean.response.AuthVO;
import com.mellenor.sport.bean.response.ThirdLoginVO;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.database.entity.UserMain;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.ui.MainActivity;
import com.mellenor.sport.ui.other.WebActivity;
import com.mellenor.sport.util.AppInitializer;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Result;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebObserver;

import binding.DialogAgreementBinding;
import app.binding.LoginBinding;

import androidx.annotation.Nullable;

import io.reactivex.rxjava3.annotations.NonNull;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableSource;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import event.ConfigEvent;
import event.LoginData;

import app.api.AccountApi;
import app.api.AchieveApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import watcher.TextWatcherAdapter;

public class LoginActivity extends BaseBindingActivity<LoginBinding> implements View.OnClickListener {
    /**
     * Service for password and third-party login requests; created in initView, so it is null
     * before that runs.
     */
    private AccountApi loginApi;
    /**
     * Service used only for getUserInfo in fetchUserInfo; also created in initView.
     */
    private AchieveApi accountApi;
    /**
     * Shared by every login flow and dismissed by whichever callback ends it; created lazily,
     * except that login() always replaces it with a new one.
     */
    private LoadingDialog loadingDialog;

    /**
     * Downloads the profile once the tokens are stored. The chain first saves the mobile number,
     * then the full user, and only then completes. saveMobile passes the same Result along so
     * saveUserFromResult can inspect it. A result that is not a success becomes an error in
     * saveUserFromResult, so the user sees a toast and stays on this screen.
     */
    private void fetchUserInfo() {
        // Reuses a dialog created by an earlier flow, so showing it again does not stack a second
        // dialog.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        // 获取用户信息
        accountApi.getUserInfo()
                .switchMap(LoginActivity::saveMobile)
                .switchMapCompletable(this::saveUserFromResult)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(() -> {
                    // 用户信息下载完成
                    loadingDialog.dismiss();
                    // Reached only after both database writes complete, because the Completable
                    // signals completion only at that point.
                    MainActivity.startNewTask(LoginActivity.this);
                }, throwable -> {
                    // 用户信息下载失败
                    loadingDialog.dismiss();
                    // For a failed or empty result the message is the network_failed string built
                    // in saveUserFromResult; otherwise it is the error from the request or the
                    // database.
                    ToastHelper.showToast(LoginActivity.this, throwable.getMessage());
                });
    }

    /**
     * Writes the profile's mobile number to the local user row, then re-emits the same Result.
     * andThen holds the re-emission until the update completes. Results that failed or have no
     * data skip the write and pass through unchanged, so saveUserFromResult can turn them into an
     * error.
     */
    private static ObservableSource<Result> saveMobile(Result result) throws Throwable {
        if (result.getCode() == 200 && result.getData() != null) {
            // The cast assumes getUserInfo carries a UserInfoVO as its data.
            UserInfoVO vo = (UserInfoVO) result.getData();
            String mobile = vo.getMobile();
            return DatabaseUtils.userDao().updateMobile(mobile).andThen(Observable.just(result));
        }
        return Observable.just(result);
    }

    /**
     * Converts a successful profile into a UserMain, records its uid in UserSession and returns
     * the database update as the completion signal. Any other result, such as a code other than
     * 200 or null data, becomes an error whose message is the network_failed string.
     */
    private CompletableSource saveUserFromResult(Result result) throws Throwable {
        if (result.getCode() == 200 && result.getData() != null) {
            UserInfoVO vo = (UserInfoVO) result.getData();
            UserMain user = UserMain.from(vo);
            // The session uid is set here, before the update runs, and it is not undone if the
            // update fails.
            UserSession.setUserId(user.getUid());
            return DatabaseUtils.userDao().updateUser(user);
        } else {
            return Completable.error(new Exception(getString(R.string.network_failed)));
        }
    }

    /**
     * Exchanges a QQ access token for app tokens. A bound account follows the same ConfigEvent
     * path as password login. An unbound account keeps its tokens only in memory and goes to
     * SmsActivity to bind a phone number.
     */
    private void loginWithQq(String accessToken) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
        loginApi.loginByQq(new ThirdLoginRO(accessToken))
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<ThirdLoginVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        loadingDialog.dismiss();
                        // 显示登录失败
                        ToastHelper.showToast(LoginActivity.this, message);
                    }

                    @Override
                    public void onSuccess(ThirdLoginVO vo, Date signature) {
                        if (vo == null) {
                            return;
                        }

                        // On this branch the loading dialog stays up; fetchUserInfo dismisses it
                        // after onLoginEvent has stored the session.
                        if (vo.isBind()) {
                            // 已绑定，请求登录
                            LoginData data = new LoginData(vo.getId(), vo.getAccessToken(), vo.getRefreshToken());
                            // onLoginEvent receives this through the EventBus registration made in
                            // initView.
                            EventBus.getDefault().post(new ConfigEvent(200, data));
                        } else {
                            // 未绑定，请求绑定
                            UserSession.setAccessTokenInMemory(vo.getAccessToken());
                            UserSession.setRefreshTokenInMemory(vo.getRefreshToken());

                            // 请求绑定手机号
                            loadingDialog.dismiss();
                            SmsActivity.start(LoginActivity.this, SmsActivity.Action.QQ);
                        }
                    }
                });
    }

    /**
     * Same flow as loginWithQq, except that the request also carries the openId and the bind
     * screen is started with the WECHAT action.
     */
    private void loginWithWechat(String accessToken, String openId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();

        loginApi.loginByWeChat(new ThirdLoginRO(accessToken, openId))
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<ThirdLoginVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        loadingDialog.dismiss();
                        ToastHelper.showToast(LoginActivity.this, message);
                    }

                    @Override
                    public void onSuccess(ThirdLoginVO vo, Date signature) {
                        if (vo == null) {
                            return;
                        }

                        if (vo.isBind()) {
                            // 已绑定，请求登录
                            LoginData data = new LoginData(vo.getId(), vo.getAccessToken(), vo.getRefreshToken());
                            EventBus.getDefault().post(new ConfigEvent(200, data));
                        } else {
                            // 未绑定，请求绑定
                            UserSession.setAccessTokenInMemory(vo.getAccessToken());
                            UserSession.setRefreshTokenInMemory(vo.getRefreshToken());

                            // 请求绑定手机号
                            loadingDialog.dismiss();
                            SmsActivity.start(LoginActivity.this, SmsActivity.Action.WECHAT);
                        }
                    }
                });
    }

    /**
     * Password login. If the terms box is unticked it only shows the agreement dialog with no
     * follow-up action, so after agreeing the user must tap login again. On success the area code,
     * phone and password as typed are attached to the LoginData, so onLoginEvent can store them
     * for loadSavedUser to refill later.
     */
    private void login() {
        if (!getBinding().loginCheckTerms.isChecked()) {
            showTermsDialog(null);
            return;
        }
        // Always a new dialog here, replacing any earlier one held in the field.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();

        // Only the phone and password are sent; the selected area code is added to LoginData on
        // success, not to this request.
        LoginPasswordRO ro = new LoginPasswordRO(
                getBinding().loginInputPhone.getText().toString(),
                getBinding().loginInputPasswordContent.getText().toString()
        );
        loginApi.loginByPassword(ro)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<AuthVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        // The error shows on the password field; either text watcher clears it on
                        // the next edit.
                        loadingDialog.dismiss();

                        // 登录失败，显示错误提示信息
                        getBinding().loginInputPassword.setError(message);
                    }

                    @Override
                    public void onSuccess(AuthVO authVO, Date signature) {
                        // 登录成功
                        LoginData data = new LoginData(
                                authVO.getUserId(),
                                authVO.getAccessToken(), authVO.getRefreshToken()
                        );
                        // getSelectedItem is cast to String, which assumes the spinner holds the
                        // login_phone_area strings that loadSavedUser looks up.
                        data.setAreaCode((String) getBinding().loginInputPhoneType.getSelectedItem());
                        data.setMobile(getBinding().loginInputPhone.getText().toString());
                        data.setPassword(getBinding().loginInputPasswordContent.getText().toString());
                        EventBus.getDefault().post(new ConfigEvent(200, data));
                    }
                });
    }

    /**
     * Refills the form from the stored user only when UserSession.isLoginRemember is true. The
     * area code is matched against the login_phone_area array by exact string. An unmatched code,
     * such as the empty string onLoginEvent stores for third-party logins, gives -1 and leaves the
     * spinner unchanged.
     */
    private void loadSavedUser() {
        DatabaseUtils.userDao().getUser()
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {
                    @Override
                    public void onSuccess(@NonNull User user) {
                        if (UserSession.isLoginRemember()) {
                            int index = Arrays.asList(getResources().getStringArray(R.array.login_phone_area)).indexOf(user.getAreaCode());
                            if (index != -1) {
                                getBinding().loginInputPhoneType.setSelection(index);
                            }
                            // Setting both texts fires both watchers, which enable the confirm
                            // button once both fields are non-empty.
                            getBinding().loginInputPhone.setText(user.getMobile());
                            getBinding().loginInputPasswordContent.setText(user.getPassword());
                        }
                    }
                });
    }

    private void openTerms() {
        WebActivity.startAgreement(this);
    }

    private void openConditions() {
        WebActivity.startPrivacy(this);
    }

    /**
     * Shows the agreement dialog with the default button texts and cancelable set to true.
     * agreeListener runs after the user agrees; when it is null, agreeing only ticks the terms
     * box.
     */
    private void showTermsDialog(View.OnClickListener agreeListener) {
        showAgreementDialog(
                null, null, true, agreeListener, null
        );
    }

    /**
     * Builds the consent dialog. Null or empty button texts keep the layout defaults. agreeBox
     * enables or disables the agree button. Agreeing always ticks loginCheckTerms, dismisses the
     * dialog and then runs agreeListener. Cancelling dismisses the dialog and then runs
     * cancelListener. Passing false for cancelable, as on first launch, is meant to leave the two
     * buttons as the only way out.
     */
    private void showAgreementDialog(String agreeStr, String cancelStr, boolean cancelable, View.OnClickListener agreeListener, View.OnClickListener cancelListener) {
        // The button lambdas below capture this builder, so it is created before they are set.
        ConfirmDialogBuilder dialog = ConfirmDialogBuilder.create(this, null, null);
        DialogAgreementBinding binding = DialogAgreementBinding.inflate(getLayoutInflater());

        // 设置确定、取消按钮
        if (!TextUtils.isEmpty(agreeStr)) {
            binding.agreeButton.setText(agreeStr);
        }
        if (!TextUtils.isEmpty(cancelStr)) {
            binding.cancelButton.setText(cancelStr);
        }

        // 设置协议内容
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.login_terms_description));
        // The span ranges are fixed character offsets into login_terms_description, 66 to 72 and
        // 73 to 79, with the end exclusive. If that text or a translation changes length, the
        // links fall on the wrong characters, and setSpan throws if the text is shorter than 79.
        ssb.setSpan(new TermsSpan(this, getResources().getColor(R.color.colorPrimary)), 66, 72, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ConditionsSpan(this, getResources().getColor(R.color.colorPrimary)), 73, 79, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.agreementText.setText(ssb);
        // Without a LinkMovementMethod the ClickableSpans would still draw but would not receive
        // taps.
        binding.agreementText.setMovementMethod(new LinkMovementMethod());
        binding.agreeBox.setOnCheckedChangeListener((buttonView, isChecked) -> binding.agreeButton.setEnabled(isChecked));
        // Tapping the label flips agreeBox, which fires the listener above and so updates the
        // agree button.
        binding.agreeToggle.setOnClickListener(v -> binding.agreeBox.setChecked(!binding.agreeBox.isChecked()));
        binding.termsLink.setOnClickListener(v -> openTerms());
        binding.conditionsLink.setOnClickListener(v -> openConditions());
        binding.cancelButton.setOnClickListener(v -> {
            // 不同意，退出对话框
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(v);
            }
        });
        binding.agreeButton.setOnClickListener((v -> {
            // 同意，勾选条款并退出对话框
            getBinding().loginCheckTerms.setChecked(true);
            dialog.dismiss();
            if (agreeListener != null) {
                agreeListener.onClick(v);
            }
        }));

        dialog.setCustomView(binding.getRoot());
        dialog.setCancelable(cancelable);
        dialog.build().show();
    }

    /**
     * Plain start that keeps the existing back stack, unlike startNewTask.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    // 启动登录界面，清除所有任务
    public static void startNewTask(Context context) {
        Intent i = new Intent(context, LoginActivity.class);
        // CLEAR_TASK takes effect only together with NEW_TASK; the pair finishes every activity in
        // the task and makes this screen its root.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Starts QQ authorization through UMShareAPI, calling AppInitializer.init first on every
     * attempt. If QQ is not installed it only shows a toast. The result arrives in onComplete;
     * these callbacks rely on onActivityResult forwarding to UMShareAPI.
     */
    private void authorizeQq() {
        AppInitializer.init(this);

        UMShareAPI shareApi = UMShareAPI.get(this);
        if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
            ToastHelper.showToast(this, getString(R.string.login_qq_not_installed));
            return;
        }

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.logDebug("QQ onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Only the key names of the returned map are logged, not their values.
                LogUtils.logDebug("QQ omComplete " + i + " | " + map.keySet());
                String identifier = map.get("accessToken");
                // A missing or empty accessToken ends the attempt silently, with no toast and no
                // dialog.
                if (TextUtils.isEmpty(identifier)) {
                    return;
                }
                loginWithQq(identifier);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The toast shows a generic string; the error code and message go only to the
                // debug log.
                ToastHelper.showToast(LoginActivity.this, getString(R.string.login_qq_failed));
                LogUtils.logDebugWithTag("QQ onError", i + " | " + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.logDebug("QQ onCancel");
            }
        });
    }

    /**
     * WeChat version of authorizeQq. Both accessToken and openid must be present, because
     * loginWithWechat sends them as a pair.
     */
    private void authorizeWechat() {
        AppInitializer.init(this);

        UMShareAPI shareApi = UMShareAPI.get(this);
        if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
            ToastHelper.showToast(this, getString(R.string.login_wechat_not_installed));
            return;
        }

        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.logDebug("WeChat onStart");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtils.logDebug("WeChat omComplete " + i + " | " + map.keySet());
                String token = map.get("accessToken");
                // If either value is missing the callback returns silently.
                if (TextUtils.isEmpty(token)) {
                    return;
                }

                String identifier = map.get("openid");
                if (TextUtils.isEmpty(identifier)) {
                    return;
                }
                loginWithWechat(token, identifier);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastHelper.showToast(LoginActivity.this, getString(R.string.login_wechat_failed));
                LogUtils.logDebugWithTag("WeChat onError ", i + " | " + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.logDebug("WeChat onCancel");
            }
        });
    }

    // 供协议链接的点击区域调用
    public static void showTerms(LoginActivity activity) {
        // openTerms is private, so TermsSpan reaches it through this static member of the same
        // class.
        activity.openTerms();
    }

    public static void showConditions(LoginActivity activity) {
        // Same bridge for ConditionsSpan and the private openConditions.
        activity.openConditions();
    }

    /**
     * Common end of every login path, run on the main thread for each ConfigEvent; codes other
     * than 200 are ignored. It stores the uid and tokens in UserSession, writes a fresh User row,
     * and then calls fetchUserInfo through doFinally, so the profile download starts whenever
     * initUser terminates, whether it succeeds or fails.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(ConfigEvent event) {
        if (event.getCode() != 200) {
            return;
        }

        LoginData data = (LoginData) event.getData();
        // A null payload becomes an empty LoginData, so the steps below still run instead of
        // throwing.
        if (data == null) {
            data = new LoginData();
        }

        UserSession.setUserId(data.getUid());
        UserSession.setAccessToken(data.getAccessToken());
        UserSession.setRefreshToken(data.getRefreshToken());

        User user = new User();
        user.setUid(data.getUid());
        // Absent values are stored as empty strings, never null. The third-party paths never call
        // these setters, so their rows keep empty area code, mobile and password.
        user.setAreaCode(TextUtils.isEmpty(data.getAreaCode()) ? "" : data.getAreaCode());
        user.setMobile(TextUtils.isEmpty(data.getMobile()) ? "" : data.getMobile());
        user.setPassword(!TextUtils.isEmpty(data.getPassword()) ? data.getPassword() : "");

        DatabaseUtils.userDao().initUser(user)
                .compose(this.bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::fetchUserInfo)
                .subscribe();
    }

    @Override
    public void initView(Bundle savedState) {
        setupToolbar(getString(R.string.app_name), false);
        ImmersionBar.with(this).titleBar(getBinding().toolbar).statusBarDarkFont(true, 0.2f).init();
        // Registered here and unregistered in onDestroy; onLoginEvent receives events only while
        // the activity is between those two calls.
        EventBus.getDefault().register(this);

        getBinding().loginActionConfirm.setOnClickListener(this);
        getBinding().loginActionRegister.setOnClickListener(this);
        getBinding().loginActionSms.setOnClickListener(this);
        getBinding().loginActionForget.setOnClickListener(this);

        getBinding().loginOtherQq.setOnClickListener(this);
        getBinding().loginOtherWechat.setOnClickListener(this);

        getBinding().loginBoxTerms.setOnClickListener(this);
        getBinding().loginLinkTerms.setOnClickListener(this);
        getBinding().loginLinkConditions.setOnClickListener(this);

        // Both services must exist before any click can start a request, which holds because
        // initView sets them up when the screen is built.
        loginApi = ApiClient.getInstance().create(AccountApi.class);
        accountApi = ApiClient.getInstance().create(AchieveApi.class);

        // 手机号和密码都不为空时才可登录
        getBinding().loginInputPhone.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                // Confirm is enabled only when both fields are non-empty; each watcher reads the
                // other field directly, so either edit re-evaluates the pair.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(getBinding().loginInputPasswordContent.getText())) {
                    getBinding().loginActionConfirm.setEnabled(false);
                } else {
                    getBinding().loginActionConfirm.setEnabled(true);
                }
                // Clears any error left by a failed login as soon as either field changes.
                getBinding().loginInputPassword.setError("");
            }
        });
        getBinding().loginInputPasswordContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                if (TextUtils.isEmpty(getBinding().loginInputPhone.getText()) || TextUtils.isEmpty(s)) {
                    getBinding().loginActionConfirm.setEnabled(false);
                } else {
                    getBinding().loginActionConfirm.setEnabled(true);
                }
                getBinding().loginInputPassword.setError("");
            }
        });
    }

    /**
     * Fills in the saved credentials, then on first launch shows a non-cancelable agreement
     * dialog. Agreeing marks the launch as done. The quit button finishes the activity without
     * marking it, so the dialog appears again on the next start.
     */
    @Override
    public void initData() {
        // 预加载本地用户信息
        loadSavedUser();

        // 首次启动，弹出服务条款和隐私政策
        if (AppUpdateHelper.isFirstLaunch()) {
            showAgreementDialog(null, getString(R.string.quit), false, view -> AppUpdateHelper.markNotFirstLaunch(), view -> finish());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which the QQ and WeChat authorization callbacks rely on.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Routes every view registered in initView. Register, SMS login, QQ and WeChat first need
     * loginCheckTerms ticked. If it is not, each shows the agreement dialog with the same action
     * as agreeListener, so agreeing continues straight into it. The confirm button leaves this
     * check to login(), which does not continue after agreeing. Forgot password passes the typed
     * phone number and needs no consent.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (v.getId() == R.id.login_action_confirm) {
            // 登录逻辑
            login();
        } else if (id == R.id.login_action_register) {
            if (!getBinding().loginCheckTerms.isChecked()) {
                showTermsDialog(view -> SmsActivity.start(LoginActivity.this, SmsActivity.Action.REGISTER));
                return;
            }
            // 启动注册界面
            SmsActivity.start(this, SmsActivity.Action.REGISTER);
        } else if (id == R.id.login_action_sms) {
            if (!getBinding().loginCheckTerms.isChecked()) {
                showTermsDialog(view -> SmsActivity.start(LoginActivity.this, SmsActivity.Action.LOGIN));
                return;
            }
            // 启动登录界面
            SmsActivity.start(this, SmsActivity.Action.LOGIN);
        } else if (id == R.id.login_action_forget) {
            // 启动找回密码界面
            SmsActivity.startWithExtras(
                    this, SmsActivity.Action.PASSWORD, true,
                    getBinding().loginInputPhone.getText().toString(), null);
        } else if (id == R.id.login_other_qq) {
            if (!getBinding().loginCheckTerms.isChecked()) {
                showTermsDialog(view -> authorizeQq());
                return;
            }
            authorizeQq();
        } else if (id == R.id.login_other_wechat) {
            if (!getBinding().loginCheckTerms.isChecked()) {
                showTermsDialog(view -> authorizeWechat());
                return;
            }
            authorizeWechat();
        } else if (id == R.id.login_box_terms) {
            // The whole terms row toggles the checkbox, not just the box itself.
            boolean val = getBinding().loginCheckTerms.isChecked();
            getBinding().loginCheckTerms.setChecked(!val);
        } else if (id == R.id.login_link_terms) {
            openTerms();
        } else if (id == R.id.login_link_conditions) {
            openConditions();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops ConfigEvents from reaching a destroyed activity; the UMShareAPI
        // resources are released afterwards.
        EventBus.getDefault().unregister(this);
        // 解除友盟资源
        UMShareAPI.get(this).release();
    }

    /**
     * Base for the agreement link spans. Being a non-static inner class, every subclass must
     * supply a LoginActivity as its enclosing instance. updateDrawState does not call super, so
     * the paint gets only this color and none of ClickableSpan's default link styling.
     */
    public abstract class ColoredClickableSpan extends ClickableSpan {
        private final int color;

        public ColoredClickableSpan(int color) {
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(color);
        }
    }
}

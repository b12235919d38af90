/*
 * Runs the SMS code screen for six flows: registration, SMS login, QQ and WeChat binding, password
 * reset and account deletion. The launching intent picks one Action, and that Action sets the
 * toolbar title. It also chooses the send-code call made by the confirm button, the check-code
 * call made when the code input finishes, and the screen opened after a good code. Every request
 * is bound to the activity lifecycle and composed with ioToMain, and a sent code starts a 60-step
 * countdown that locks the send button. The action field can change mid-flow: a login send
 * answered with failure code 1007 turns the screen into the register flow. Deletion ends in a
 * dialog that clears the local session, database and paired devices, then opens the login screen.
 */
package com.mellenor.sport.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.base.util.LogUtils;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.SmsCheckRO;
import com.mellenor.sport.bean.request.SmsRequestRO;
import com.mellenor.sport.bean.response.AuthVO;
import com.mellenor.sport.bean.response.ThirdLoginVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.ui.MainActivity;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.WebObserver;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;

import app.binding.ActivitySmsBinding;
import app.binding.DialogDeleteSuccessBinding;

import androidx.annotation.NonNull;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import event.ConfigEvent;
import event.LoginData;

import app.api.AccountApi;
import app.api.AchieveApi;

import org.greenrobot.eventbus.EventBus;

/**
 * 短信验证
 */
public class SmsActivity extends BaseBindingActivity<ActivitySmsBinding> {

    /**
     * Intent extra keys written by startWithExtras and read back in initView and initData; both
     * sides must use the same keys.
     */
    private static final String ENTRY_ACTION_KEY = "entry_action";

    private static final String ENTRY_SHOW_MOBILE_KEY = "entry_show_mobile";

    private static final String ENTRY_HINT_KEY = "entry_hint";

    private static final String ENTRY_MOBILE_KEY = "entry_mobile";

    /**
     * Read from the intent in initView and read again by every dispatch switch. requestLoginCode
     * may overwrite it with REGISTER, and later verify and navigation steps then follow the new
     * value.
     */
    private Action action;

    /**
     * Serves the send and check calls for register, bind, login and password; the delete flow uses
     * accountApi instead.
     */
    private AccountApi smsApi;

    private AchieveApi accountApi;

    /**
     * When true, initData pre-fills the phone field, either from mobile or from the stored user.
     */
    private boolean showMobile;

    /**
     * Optional number to pre-fill; if it is null or empty and showMobile is set, the stored user's
     * number is used.
     */
    private String mobile;

    @Override
    public void initView(Bundle savedInstanceState) {
        // Pads the status bar for the toolbar and uses dark status icons; keyboardEnable lets the
        // layout follow the soft keyboard.
        ImmersionBar.with(this).titleBar(getBinding().toolbar).statusBarDarkFont(true, 0.2f).keyboardEnable(true).init();

        // The extra is cast to Action. REGISTER, QQ and WECHAT share the register title because an
        // unbound QQ or WeChat number continues to registration in goNextAfterCode.
        action = (Action) getIntent().getSerializableExtra(ENTRY_ACTION_KEY);
        switch (action) {
            case REGISTER:
            case QQ:
            case WECHAT:
                setupToolbar(getString(R.string.register), true);
                break;
            case LOGIN:
                setupToolbar(getString(R.string.sms_title_login), true);
                break;
            case PASSWORD:
                setupToolbar(getString(R.string.sms_title_forget), true);
                break;
            case DELETE:
                setupToolbar(getString(R.string.sms_title_delete), true);
                break;
        }

        mobile = getIntent().getStringExtra(ENTRY_MOBILE_KEY);
        showMobile = getIntent().getBooleanExtra(ENTRY_SHOW_MOBILE_KEY, false);
        String hint = getIntent().getStringExtra(ENTRY_HINT_KEY);
        // The hint view is made visible only for a non-empty hint; otherwise it keeps the
        // visibility set by its layout.
        if (!TextUtils.isEmpty(hint)) {
            getBinding().actionHint.setText(hint);
            getBinding().actionHint.setVisibility(View.VISIBLE);
        }

        // Both API proxies are built once here, before initData wires up the listeners that use
        // them.
        smsApi = ApiClient.getInstance().create(AccountApi.class);
        accountApi = ApiClient.getInstance().create(AchieveApi.class);
    }

    @Override
    public void initData() {
        // A finished code input triggers verification, while the confirm button only sends a code.
        getBinding().inputCode.setOnFinishListener(this::onCodeSubmitted);
        getBinding().actionConfirm.setOnClickListener(this::onSendClicked);

        if (showMobile) {
            // With no number passed, the stored user is loaded asynchronously and its number is
            // written into the field when it arrives, replacing anything typed in the meantime.
            if (TextUtils.isEmpty(mobile)) {
                DatabaseUtils.userDao().getUser()
                        .compose(bindToLifecycle())
                        .compose(RxSchedulers.ioToMain())
                        .subscribe(new WebObserver<User>() {
                            @Override
                            public void onSuccess(@NonNull User user) {
                                getBinding().inputPhone.setText(user.getMobile());
                            }
                        });
            } else {
                getBinding().inputPhone.setText(mobile);
            }
            // For deletion the field is made read-only and unfocusable; this sits inside the
            // showMobile branch, so DELETE started without showMobile leaves the field editable.
            if (action == Action.DELETE) {
                getBinding().inputPhone.setEnabled(false);
                getBinding().inputPhone.setFocusable(false);
                getBinding().inputPhone.setFocusableInTouchMode(false);
            }
        }
    }

    private void onCodeSubmitted(String code) {
        // The spinner item is a dial code string such as "+86"; removing "+" sends "86" to the
        // server.
        String phoneCode = ((String) getBinding().inputPhoneType.getSelectedItem()).replace("+", "");
        String phone = getBinding().inputPhone.getText().toString();
        // Each action has its own check call; DELETE passes only the code, because deleteUser
        // takes no phone data.
        switch (action) {
            case REGISTER:
                verifyRegisterCode(phoneCode, phone, code);
                break;
            case QQ:
            case WECHAT:
                verifyThirdPartyCode(phoneCode, phone, code);
                break;
            case LOGIN:
                verifyLoginCode(phoneCode, phone, code);
                break;
            case PASSWORD:
                verifyPasswordCode(phoneCode, phone, code);
                break;
            case DELETE:
                verifyDeleteCode(code);
                break;
        }
    }

    private void onSendClicked(View view) {
        // Only sending is guarded against an empty phone field: a toast asks for a number and
        // focus moves to the field.
        if (TextUtils.isEmpty(getBinding().inputPhone.getText())) {
            ToastHelper.showToast(this, getString(R.string.sms_remind_phone));
            getBinding().inputPhone.requestFocus();
            return;
        }

        // Strips "+" the same way as onCodeSubmitted, so send and check requests carry the same
        // dial code.
        String phoneCode = ((String) getBinding().inputPhoneType.getSelectedItem()).replace("+", "");
        String phone = getBinding().inputPhone.getText().toString();
        switch (action) {
            case REGISTER:
                requestRegisterCode(phoneCode, phone);
                break;
            case QQ:
            case WECHAT:
                requestThirdPartyCode(phoneCode, phone);
                break;
            case LOGIN:
                requestLoginCode(phoneCode, phone);
                break;
            case PASSWORD:
                requestPasswordCode(phoneCode, phone);
                break;
            case DELETE:
                requestDeleteCode(phoneCode, phone);
                break;
        }
    }

    /**
     * Sends the registration code. A true result starts the countdown, false shows the generic
     * network-failure toast, and a server error shows its own message. The other senders follow
     * this pattern apart from the API call.
     */
    private void requestRegisterCode(String phoneCode, String phone) {
        smsApi.sendRegisterSms(new SmsRequestRO(phoneCode, phone))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            startCountdown();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Sends the code used to bind a QQ or WeChat login to this number.
     */
    private void requestThirdPartyCode(String phoneCode, String phone) {
        smsApi.sendBindSms(new SmsRequestRO(phoneCode, phone))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            startCountdown();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Same send pattern as requestRegisterCode, except that failure code 1007 is handled in place
     * rather than shown.
     */
    private void requestLoginCode(String phoneCode, String phone) {
        smsApi.sendLoginSms(new SmsRequestRO(phoneCode, phone))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        // After the switch the title changes and the countdown starts without a
                        // toast. The next finished code then goes through verifyRegisterCode and
                        // on to RegisterActivity, not through loginBySms.
                        if (code == 1007) { // 切换为注册流程
                            action = Action.REGISTER;
                            getBinding().toolbar.setTitle(R.string.register);
                            startCountdown();
                        } else {
                            ToastHelper.showToast(SmsActivity.this, error);
                        }
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            startCountdown();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Sends the password-reset code; its result handling matches requestRegisterCode.
     */
    private void requestPasswordCode(String phoneCode, String phone) {
        smsApi.sendForgetPasswordSms(new SmsRequestRO(phoneCode, phone))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            startCountdown();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    private void requestDeleteCode(String phoneCode, String phone) {
        // The delete code is requested with no phone data; the countdown handling is the same as
        // in the other senders.
        accountApi.requestUserSms()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            startCountdown();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * A rejected code shows the server message and sets the error state, while a false result only
     * shows a toast and leaves that state alone. On success the checked code is handed on through
     * goNextAfterCode.
     */
    private void verifyRegisterCode(String phoneCode, String phone, String code) {
        smsApi.checkRegisterSms(new SmsCheckRO(phoneCode, phone, code))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                        setVerifyState(true);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            goNextAfterCode(code);
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * The answer tells whether the number is already bound to a third-party account, which decides
     * between logging in and registering.
     */
    private void verifyThirdPartyCode(String phoneCode, String phone, String code) {
        smsApi.checkBindThirdAccount(new SmsCheckRO(phoneCode, phone, code))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<ThirdLoginVO>() {
                    @Override
                    public void onFailure(int errno, String errorMessage) {
                        ToastHelper.showToast(SmsActivity.this, errorMessage);
                        setVerifyState(true);
                    }

                    @Override
                    public void onSuccess(ThirdLoginVO thirdLogin, Date timestamp) {
                        // A null body is treated as a network failure.
                        if (thirdLogin != null) {
                            if (thirdLogin.isBind()) { // 已注册, 登录
                                // Already bound: the tokens go out as a ConfigEvent with code 200
                                // and the "+"-free area code. This class neither navigates nor
                                // finishes afterwards.
                                LoginData loginInfo = new LoginData(thirdLogin.getId(), thirdLogin.getAccessToken(), thirdLogin.getRefreshToken());
                                loginInfo.setAreaCode(phoneCode);
                                loginInfo.setMobile(phone);
                                EventBus.getDefault().post(new ConfigEvent(200, loginInfo));
                            } else { // 去注册
                                // Not bound: goNextAfterCode opens QQ or WeChat registration with
                                // the checked code.
                                goNextAfterCode(code);
                            }
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Logs in with the code directly; a failure sets the error state like the other checks.
     */
    private void verifyLoginCode(String phoneCode, String phone, String code) {
        smsApi.loginBySms(new SmsCheckRO(phoneCode, phone, code))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<AuthVO>() {
                    @Override
                    public void onFailure(int errno, String errorMessage) {
                        ToastHelper.showToast(SmsActivity.this, errorMessage);
                        setVerifyState(true);
                    }

                    @Override
                    public void onSuccess(AuthVO auth, Date timestamp) {
                        LoginData loginInfo = new LoginData(auth.getUserId(), auth.getAccessToken(), auth.getRefreshToken());
                        // The area code here is the spinner text as shown, still with any "+",
                        // unlike the third-party branch, which sends the stripped value.
                        loginInfo.setAreaCode((String) getBinding().inputPhoneType.getSelectedItem());
                        loginInfo.setMobile(getBinding().inputPhone.getText().toString());
                        // Login data leaves through the event bus, and no navigation happens here.
                        EventBus.getDefault().post(new ConfigEvent(200, loginInfo));
                    }
                });
    }

    /**
     * A passing code moves on to PasswordSetActivity via goNextAfterCode, carrying the code for
     * the reset.
     */
    private void verifyPasswordCode(String phoneCode, String phone, String code) {
        smsApi.checkForgetPassword(new SmsCheckRO(phoneCode, phone, code))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                        setVerifyState(true);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            goNextAfterCode(code);
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * deleteUser gets only the code; a true result opens the dialog that clears local data.
     */
    private void verifyDeleteCode(String code) {
        accountApi.deleteUser(code)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String error) {
                        ToastHelper.showToast(SmsActivity.this, error);
                        setVerifyState(true);
                    }

                    @Override
                    public void onSuccess(Boolean result, Date timestamp) {
                        if (result) {
                            showDeleteConfirmDialog();
                        } else {
                            ToastHelper.showToastRes(SmsActivity.this, R.string.network_failed);
                        }
                    }
                });
    }

    private void startCountdown() {
        // Emits 1 through 60, the first after 500 ms and the rest 1000 ms apart, so the wait is
        // about 59.5 seconds. The counter shows 60 minus the value: 59 on the first tick, down to
        // 0 on the last.
        Observable.intervalRange(1, 60, 500, 1000, TimeUnit.MILLISECONDS)
                .compose(RxSchedulers.ioToMain())
                .compose(bindToLifecycle())
                .subscribe(new io.reactivex.rxjava3.observers.DisposableObserver<Long>() {
            @Override
            public void onStart() {
                getBinding().actionConfirm.setEnabled(false);
                getBinding().actionConfirm.setText(R.string.sms_send);
                getBinding().counter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onNext(@NonNull Long continuation) {
                getBinding().counter.setText(String.valueOf(60 - continuation));
            }

            @Override
            public void onComplete() {
                getBinding().actionConfirm.setEnabled(true);
                getBinding().actionConfirm.setText(R.string.sms_get);
                getBinding().counter.setVisibility(View.GONE);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                // On error the button is unlocked and the counter hidden, but the label stays as
                // onStart set it.
                getBinding().actionConfirm.setEnabled(true);
                getBinding().counter.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The argument sets both the input's active state and the error hint, which is shown when true
     * and made invisible (keeping its space) when false. The general hint is shown either way, and
     * every call shown passes true after a rejected code.
     */
    private void setVerifyState(boolean error) {
        getBinding().inputCode.setActive(error);
        getBinding().errorHint.setVisibility(error ? View.VISIBLE : View.INVISIBLE);
        getBinding().hint.setVisibility(View.VISIBLE);
    }

    /**
     * The dial code here is the spinner text with its "+" intact, unlike the stripped value used
     * in requests. Each navigating branch finishes this screen, removing it from the back stack.
     * DELETE falls to default and stays.
     */
    private void goNextAfterCode(String code) {
        String phoneCode = (String) getBinding().inputPhoneType.getSelectedItem();
        String phone = getBinding().inputPhone.getText().toString();
        switch (action) {
            case REGISTER:
                RegisterActivity.startMobilePassword(this, phoneCode, phone, code);
                finish();
                break;
            case QQ:
                RegisterActivity.startQq(this, phoneCode, phone, code);
                finish();
                break;
            case WECHAT:
                RegisterActivity.startWechat(this, phoneCode, phone, code);
                finish();
                break;
            case LOGIN:
                MainActivity.startNewTask(this);
                finish();
                break;
            case PASSWORD:
                PasswordSetActivity.startWithEntry(this, phoneCode, phone, code);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 注销账号
     * 确认后清除本地数据并退出到登录页
     */
    private void showDeleteConfirmDialog() {
        // The inflated custom view carries the dialog content; the builder gets no title or
        // message.
        DialogDeleteSuccessBinding dialogBinding = DialogDeleteSuccessBinding.inflate(getLayoutInflater());
        ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(this, null, null);
        builder.setRightButton(getString(R.string.sms_delete_dialog_action), this::performDelete);
        builder.setCustomView(dialogBinding.getRoot());
        // Not cancelable, so once deleteUser has returned true the right button, which runs
        // performDelete, is the only way out.
        builder.setCancelable(false);
        builder.build().show();
    }

    private void performDelete(ConfirmDialogBuilder dialogBuilder) {
        // The dialog is closed before the cleanup starts.
        dialogBuilder.dismiss();
        // Cleanup runs inside fromAction, so it executes on the scheduler ioToMain sets rather
        // than in the click handler. doFinally opens the login screen whether the cleanup
        // completes or fails.
        Observable.fromAction(() -> {
                    UserSession.clear();

                    // 清空数据库
                    DatabaseUtils.getDatabase().clearAllTables();

                    // 移除所有已绑定设备
                    while (!TextUtils.isEmpty(BluetoothDeviceManager.getLastDevice())) {
                        // The loop ends only once removeDevice2 makes getLastDevice return empty;
                        // each pass removes the current last device and logs the result.
                        BluetoothDeviceManager.removeDevice2(BluetoothDeviceManager.getLastDevice(), SmsActivity::logDeviceRemoved);
                    }
                })
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::goToLogin).subscribe();
    }

    /**
     * Removal callback that only writes the device MAC and result code to the debug log.
     */
    private static void logDeviceRemoved(ICDevice device, ICConstant.ICRemoveDeviceCallBackCode code) {
        LogUtils.logDebug("deleteDevice onCallback " + device.getMacAddr() + " | " + code);
    }

    /**
     * Opens login through its startNewTask helper; this method does not call finish.
     */
    private void goToLogin() {
        LoginActivity.startNewTask(this);
    }

    /**
     * Chooses the flow; it travels as a Serializable intent extra, which enum constants support.
     */
    public enum Action {
        REGISTER, // 用户注册
        LOGIN, // 用户登陆
        QQ, // QQ注册
        WECHAT, // 微信注册
        PASSWORD, // 重置密码
        DELETE // 注销用户

    }

    public static void start(Context context, Action action) {
        // Only LOGIN pre-fills the phone, from the stored user since mobile is null; no hint is
        // shown.
        startWithExtras(context, action, action == Action.LOGIN, null, null);
    }

    /**
     * showMobile turns on pre-filling, mobile gives the number to use instead of the stored one,
     * and hint is optional text for the hint view; null mobile or hint is allowed.
     */
    public static void startWithExtras(Context context, Action action, boolean showMobile, String mobile, String hint) {
        Intent intent = new Intent(context, SmsActivity.class);
        intent.putExtra(ENTRY_ACTION_KEY, action);
        intent.putExtra(ENTRY_SHOW_MOBILE_KEY, showMobile);
        intent.putExtra(ENTRY_MOBILE_KEY, mobile);
        intent.putExtra(ENTRY_HINT_KEY, hint);
        context.startActivity(intent);
    }

}

/*
 * Lets the user change their password: three fields hold the old password, the new one and its
 * confirmation. Every edit to any field re-runs updateSubmitState, which enables the confirm
 * button only when all three are filled and the two new entries match, and flags a mismatch on the
 * confirmation box. Tapping confirm sends the old and new passwords through the user API while a
 * loading dialog is shown. On success the screen navigates up. The forgotten-password link opens
 * SMS verification instead.
 */
package com.mellenor.sport.ui.setting;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.navigation.Navigation;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.SetPasswordRO;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.ui.login.SmsActivity;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import androidx.annotation.NonNull;

import rx.RxSchedulers;

import java.util.Date;
import java.util.Objects;

import app.binding.FragmentSettingPasswordBinding;

import app.api.AchieveApi;

import watcher.TextWatcherAdapter;

public class SettingPasswordFragment extends BaseBindingFragment<FragmentSettingPasswordBinding> {
    /**
     * Created in initView; submitNewPassword depends on it being set before the confirm button can
     * be tapped.
     */
    private AchieveApi userApi;

    /**
     * Runs after every text change, so the button state always reflects the current contents. For
     * example, old "a", new "abc" and confirm "ab" leaves empty false, so the button is first
     * enabled, then disabled again by the mismatch branch.
     */
    private void updateSubmitState() {
        boolean empty = TextUtils.isEmpty(getBinding().oldContent.getText())
                || TextUtils.isEmpty(getBinding().newContent.getText())
                || TextUtils.isEmpty(getBinding().newConfirmContent.getText());
        getBinding().actionConfirm.setEnabled(!empty);
        // Compares the two new entries only when both are non-empty, so no mismatch is flagged
        // while the user is still typing the first of them.
        if (TextUtils.isEmpty(getBinding().newContent.getText())
                || TextUtils.isEmpty(getBinding().newConfirmContent.getText())
                || Objects.equals(getBinding().newContent.getText().toString(), getBinding().newConfirmContent.getText().toString())) {
            getBinding().newConfirmBox.setError("");
        } else {
            getBinding().newConfirmBox.setError(getString(R.string.register_remind_password_dismatch));
            // Overrides the enable from the emptiness check above, so a filled form with differing
            // new passwords still cannot be submitted.
            getBinding().actionConfirm.setEnabled(false);
        }
    }

    private void openSmsVerify(View v) {
        SmsActivity.startWithExtras(requireContext(), SmsActivity.Action.PASSWORD, true, null, null);
    }

    private void submitNewPassword() {
        // Sends the raw field text; no trimming or length check happens here beyond what
        // updateSubmitState enforced.
        SetPasswordRO ro = new SetPasswordRO(getBinding().oldContent.getText().toString(), getBinding().newContent.getText().toString());
        LoadingDialog dialog = new LoadingDialog(requireContext());
        dialog.show();
        // doFinally dismisses the dialog on success, failure or disposal alike, so it never
        // outlives the request.
        userApi.setPassword(ro).compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(dialog::dismiss)
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(requireContext(), msg);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean, Date now) {
                        // A false result from the server is reported as a network failure, and the
                        // screen stays open.
                        if (aBoolean) {
                            ToastHelper.showToast(requireContext(), getString(R.string.edit_success));
                            Navigation.findNavController(getBinding().actionConfirm).navigateUp();
                        } else {
                            ToastHelper.showToast(requireContext(), getString(R.string.network_failed));
                        }
                    }
                });
    }

    private void onSubmitClicked(View v) {
        submitNewPassword();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        userApi = ApiClient.getInstance().create(AchieveApi.class);
    }

    @Override
    public void initData() {
        // The three watchers below all share updateSubmitState, so the field order does not
        // matter.
        getBinding().forgetPassword.setOnClickListener(this::openSmsVerify);
        getBinding().oldContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                updateSubmitState();
            }
        });
        getBinding().newContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                updateSubmitState();
            }
        });
        getBinding().newConfirmContent.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(@NonNull Editable s) {
                updateSubmitState();
            }
        });
        getBinding().actionConfirm.setOnClickListener(this::onSubmitClicked);
    }
}

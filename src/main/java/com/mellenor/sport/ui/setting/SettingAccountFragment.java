/*
 * Shows account settings: the phone number and QQ or WeChat binding state of the user read from
 * userDao, a remember-login switch kept in UserSession, and entries for changing the password or
 * deleting the account. initData posts restoreSwitchState to the root view, which sets the switch
 * from UserSession and then starts the user query. The query result is cached in the user field
 * and drawn by updateUserViews. Deleting first asks for confirmation, then starts SmsActivity with
 * the DELETE action.
 */
package com.mellenor.sport.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import androidx.navigation.Navigation;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.sport.R;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.ui.login.SmsActivity;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.WebObserver;

import io.reactivex.rxjava3.annotations.NonNull;

import rx.RxSchedulers;

import java.util.Objects;

import app.binding.DialogSettingDeleteBinding;
import app.binding.FragmentSettingAccountBinding;

/**
 * 设置账号界面.
 */
public class SettingAccountFragment extends BaseBindingFragment<FragmentSettingAccountBinding> {

    /**
     * Null until the user query succeeds; updateUserViews returns early while it is null.
     */
    private User user;

    private void loadUser() {
        // 从数据库获取用户信息
        DatabaseUtils.userDao().getUser()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {
                    // Only success is handled here, so if the query fails the cached user stays
                    // null and this class never writes to the rows.
                    @Override
                    public void onSuccess(@NonNull User user) {
                        // Qualified because the parameter of the same name shadows the field.
                        SettingAccountFragment.this.user = user;
                        updateUserViews();
                    }
                });
    }

    private void showDeleteDialog(View v) {
        DialogSettingDeleteBinding dialogBinding = DialogSettingDeleteBinding.inflate(getLayoutInflater());
        // Title and message are null, so the inflated DialogSettingDeleteBinding layout is the
        // dialog body. Confirm dismisses before starting SmsActivity; cancel only dismisses.
        ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(requireContext(), null, null);
        builder.setLeftButton(getString(R.string.setting_account_delete_confirm), dialog -> {
            dialog.dismiss();
            SmsActivity.startWithExtras(requireContext(),
                    SmsActivity.Action.DELETE,
                    true,
                    null,
                    getString(R.string.setting_account_delete_hint_1));
        });
        builder.setRightButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
        builder.setCustomView(dialogBinding.getRoot());
        builder.build().show();
    }

    private void navigateToPassword(View v) {
        Navigation.findNavController(v).navigate(R.id.action_settingAccountFragment_to_settingPasswordFragment);
    }

    private void saveSwitchState(boolean isChecked) {
        UserSession.setLoginRemember(isChecked);
    }

    private void restoreSwitchState() {
        // The switch is set from the stored flag before the query starts, so it shows the right
        // state even if the user row never arrives.
        boolean isChecked = UserSession.isLoginRemember();
        getBinding().settingAccountRemember.setChecked(isChecked);
        loadUser();
    }

    private void onSwitchChanged(CompoundButton btn, boolean isChecked) {
        saveSwitchState(isChecked);
    }

    private void updateUserViews() {
        if (user == null) return;
        if (!TextUtils.isEmpty(user.getMobile())) getBinding().settingAccountPhone.setInputText(user.getMobile());
        // Only one row is marked, chosen by registerType. For example, isBind true with "wechat"
        // marks just the WeChat row; any other type, including null (Objects.equals tolerates it),
        // marks neither.
        if (user.getIsBind()) {
            if (Objects.equals(user.getRegisterType(), "qq")) getBinding().settingAccountQq.setInputText(getString(R.string.setting_account_bind));
            else if (Objects.equals(user.getRegisterType(),"wechat")) getBinding().settingAccountWechat.setInputText(getString(R.string.setting_account_bind));
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 修改密码
        getBinding().settingAccountPassword.setOnClickListener(v -> navigateToPassword(v));
        getBinding().settingAccountRemember.setOnCheckedListener((btn, isChecked) -> onSwitchChanged(btn, isChecked));
        // 删除账号
        getBinding().settingAccountDelete.setOnClickListener(v -> showDeleteDialog(v));
    }

    @Override
    public void initData() {
        getBinding().getRoot().post(() -> restoreSwitchState());
    }

}

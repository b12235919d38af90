/*
 * Edits the like and reply notification flags, which live in the same SetGeneralVO fetched by
 * getGeneralSetting. initData posts loadSettings; on success both switches reflect likesNotice and
 * replyNotice and the listeners are bound. Each toggle writes its field into the cached object and
 * sends the whole object back through updateGeneralSetting, whose response replaces the cache.
 */
package com.mellenor.sport.ui.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.bean.response.SetGeneralVO;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.util.Date;

import app.binding.FragmentSettingNotificationBinding;

import app.api.AchieveApi;

/**
 * 设置消息通知界面.
 */
public class SettingNotificationFragment extends BaseBindingFragment<FragmentSettingNotificationBinding> {

    private AchieveApi settingApi;
    /**
     * Null until a load returns a non-null object; both toggle handlers drop changes while it is
     * null.
     */
    private SetGeneralVO settings;

    private void loadSettings() {
        settingApi.getGeneralSetting()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SetGeneralVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(SetGeneralVO result, Date date) {
                        settings = result;
                        if (settings != null) {
                            // A null flag counts as off, the same as false.
                            if (settings.getLikesNotice() != null && settings.getLikesNotice()) {
                                getBinding().settingNotificationLike.setChecked(true);
                            } else {
                                getBinding().settingNotificationLike.setChecked(false);
                            }

                            if (settings.getReplyNotice() != null && settings.getReplyNotice()) {
                                getBinding().settingNotificationReply.setChecked(true);
                            } else {
                                getBinding().settingNotificationReply.setChecked(false);
                            }
                            // Listeners are bound again here only when the result is non-null.
                            bindListeners();
                        }
                    }
                });
    }

    private void bindListeners() {
        getBinding().settingNotificationReply.setOnCheckedListener((v, isChecked) -> onReplyNoticeChanged(v, isChecked));
        getBinding().settingNotificationLike.setOnCheckedListener((v, isChecked) -> onLikesNoticeChanged(v, isChecked));
    }

    private void onReplyNoticeChanged(CompoundButton btn, boolean isChecked) {
        if (settings == null) return;
        settings.setReplyNotice(isChecked);
        saveSettings();
    }

    /**
     * 监听点赞通知开关.
     */
    private void onLikesNoticeChanged(CompoundButton btn, boolean isChecked) {
        if (settings == null) return;
        settings.setLikesNotice(isChecked);
        saveSettings();
    }

    /**
     * 修改设置.
     */
    private void saveSettings() {
        if (settings == null) return;
        settingApi.updateGeneralSetting(settings)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<SetGeneralVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        // Failure only shows the message. The switch is not moved back, and the
                        // cache keeps the edited value, which the next toggle sends again.
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(SetGeneralVO result, Date date) {
                        // The server's copy becomes the cache; the switches are not redrawn from
                        // it.
                        settings = result;
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        settingApi = ApiClient.getInstance().create(AchieveApi.class);
        // Listeners are bound here, before any load, and again after it. Toggles made before the
        // load succeeds return early because settings is still null.
        bindListeners();
    }

    @Override
    public void initData() {
        getBinding().getRoot().post(() -> loadSettings());
    }

}

/*
 * Edits two server-held general settings, Wi-Fi autoplay and video download, through AchieveApi.
 * initData posts initSwitches, which shows the cached autoplay flag and then fetches the settings.
 * The response sets both switches, and only after that are their listeners attached. Each toggle
 * edits the shared settings object and sends it back through saveSettings.
 */
package com.mellenor.sport.ui.setting;

import android.os.Bundle;
import android.widget.CompoundButton;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.bean.response.SetGeneralVO;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.util.Date;

import app.binding.FragmentSettingGeneralBinding;

import app.api.AchieveApi;

/**
 * 设置通用界面.
 */
public class SettingGeneralFragment extends BaseBindingFragment<FragmentSettingGeneralBinding> {

    private AchieveApi settingApi;
    /**
     * Last settings object from the server. It is null until a load or save returns one, and both
     * toggle handlers ignore changes while it is null.
     */
    private SetGeneralVO settings;

    /**
     * 拉取设置，获取无线自动播放和下载视频设置.
     */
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
                            // Null and false both count as off: a null wifiAutoplay unchecks the
                            // switch and caches false in UserSession.
                            if (settings.getWifiAutoplay() != null && settings.getWifiAutoplay()) {
                                getBinding().settingGeneralPlay.setChecked(true);
                                UserSession.setSetWifiAuto(true);
                            } else {
                                getBinding().settingGeneralPlay.setChecked(false);
                                UserSession.setSetWifiAuto(false);
                            }
                            // 下载开关与设置值相反
                            if (settings.getDownloadVideo() != null && settings.getDownloadVideo()) {
                                // For example, a downloadVideo of true leaves the switch
                                // unchecked, while false or null checks it. onDownloadVideoChanged
                                // reverses this by saving !isChecked.
                                getBinding().settingGeneralDownload.setChecked(false);
                            } else {
                                getBinding().settingGeneralDownload.setChecked(true);
                            }
                        }
                        // Listeners go on only after the initial states are set, so those
                        // setChecked calls run before this class has attached any listener. This
                        // also runs when the result is null; toggles then return early.
                        bindListeners();
                    }
                });
    }

    private void bindListeners() {
        getBinding().settingGeneralPlay.setOnCheckedListener((v, isChecked) -> onWifiAutoplayChanged(v, isChecked));
        getBinding().settingGeneralDownload.setOnCheckedListener((v, isChecked) -> onDownloadVideoChanged(v, isChecked));
    }

    private void initSwitches() {
        // The cached autoplay flag shows at once while the request is in flight. The download
        // switch has no cached value and waits for the server.
        getBinding().settingGeneralPlay.setChecked(UserSession.getSetWifiAuto());
        loadSettings();
    }

    /**
     * 监听wifi自动播放开关.
     */
    private void onWifiAutoplayChanged(CompoundButton btn, boolean isChecked) {
        if (settings == null) return;
        settings.setWifiAutoplay(isChecked);
        saveSettings();
    }

    /**
     * 监听下载视频开关.
     */
    private void onDownloadVideoChanged(CompoundButton btn, boolean isChecked) {
        if (settings == null) return;
        // Checked means downloads are off, so checking the switch stores false.
        settings.setDownloadVideo(!isChecked);
        saveSettings();
    }

    /**
     * 修改设置.
     */
    private void saveSettings() {
        // Sends the whole cached object, so both fields are written on every toggle. On success
        // the server's copy replaces the cache and refreshes the autoplay flag in UserSession. On
        // failure the switch stays where the user put it, and the cache keeps the edited value.
        if (settings == null) return;
        settingApi.updateGeneralSetting(settings)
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
                            if (settings.getWifiAutoplay() != null && settings.getWifiAutoplay()) {
                                UserSession.setSetWifiAuto(true);
                            } else {
                                UserSession.setSetWifiAuto(false);
                            }
                        }
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        settingApi = ApiClient.getInstance().create(AchieveApi.class);
    }

    @Override
    public void initData() {
        getBinding().getRoot().post(() -> initSwitches());
    }

}

/*
 * Root settings menu. Each row opens a sub-screen in the settings graph, calls a WebActivity
 * starter, AppUpdateHelper.openMarket or an external intent, starts the cover picker, or asks the
 * user to confirm logout. For a cover change, the picker result goes to uploadCover, which sends
 * the file through FileApi. saveCover then stores the returned URL through AchieveApi, posts a
 * ConfigEvent and saves the URL in the config table; one loading dialog spans both upload and
 * save. Logout calls AccountApi, clears UserSession data, removes devices through
 * BluetoothDeviceManager, empties the config and device tables, and then starts LoginActivity.
 */
package com.mellenor.sport.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.Navigation;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.MomentCoverRO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.ui.login.LoginActivity;
import com.mellenor.sport.ui.other.WebActivity;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.binding.SettingPanelBinding;

import event.ConfigEvent;

import app.api.AccountApi;
import app.api.AchieveApi;
import app.api.FileApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import com.mellenor.sport.web.ApiClient;

/**
 * 设置面板.
 */
public class SettingPanelFragment extends BaseBindingFragment<SettingPanelBinding> implements View.OnClickListener {
    /**
     * Created in initView from ApiClient. profileApi uploads the file, settingApi saves the cover
     * URL, and accountApi logs out.
     */
    private FileApi profileApi;
    private AccountApi accountApi;
    private AchieveApi settingApi;
    /**
     * Registered in initView and handed to MediaPreviewUtil.pickCover, so the picker's result
     * comes back to onPictureResult. It is unregistered in onDestroyView.
     */
    private ActivityResultLauncher<Intent> pickImageLauncher;
    /**
     * Created anew by each upload. It stays open from the start of the upload until saveCover
     * finishes, or is closed at once if the upload fails.
     */
    private LoadingDialog loadingDialog;

    private ActivityResultLauncher<Intent> registerPicker() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onPictureResult(result));
    }

    private void onPictureResult(ActivityResult result) {
        // Cancelled picks and empty selections do nothing; only the first picked item is used.
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<LocalMedia> medias = PictureSelector.obtainMultipleResult(result.getData());
            if (medias.size() > 0) {
                LocalMedia media = medias.get(0);
                String file = null;
                // Paths are tried in order: the compressed file, then the cropped file, then the
                // AndroidQToPath copy. For example, an empty compress path with a crop path
                // present uploads the cropped file. If all three are empty, nothing is uploaded.
                if (!TextUtils.isEmpty(media.getCompressPath())) file = media.getCompressPath();
                else if (!TextUtils.isEmpty(media.getCutPath())) file = media.getCutPath();
                else if (!TextUtils.isEmpty(media.getAndroidQToPath())) file = media.getAndroidQToPath();
                if (!TextUtils.isEmpty(file)) {
                    uploadCover(file);
                }
            }
        }
    }

    private void confirmLogout(ConfirmDialogBuilder dialog) {
        // The dialog closes before the request starts, so a failed logout leaves only a toast on
        // this screen.
        dialog.dismiss();
        logout();
    }

    private void dismissLoading() {
        // Tolerates the case where no upload has created a dialog yet.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void navigateToLogin() {
        ToastHelper.showToast(getContext(), getString(R.string.setting_panel_logout_success));
        LoginActivity.start(getContext());
    }

    private void logout() {
        // Local data is cleared only after the server call reaches onSuccess. On failure the
        // session stays and the message is shown.
        accountApi.logout()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(Boolean ret, Date time) {
                        // The cleanup is wrapped in a Completable so it runs in one chain with the
                        // table clears under RxSchedulers.ioToMain. After it, the config table and
                        // then the device table are emptied, each after the previous step
                        // completes. doFinally starts the login screen after completion, error or
                        // disposal, so it still appears if a clear step fails.
                        io.reactivex.rxjava3.core.Completable.fromAction(() -> {
                            UserSession.clearSession();
                            UserSession.clearAccount();
                            UserSession.clearSettings();
                            // 逐个移除已绑定的设备
                            while (true) {
                                if (TextUtils.isEmpty(BluetoothDeviceManager.getLastDevice())) {
                                    break;
                                }
                                BluetoothDeviceManager.removeDevice2(BluetoothDeviceManager.getLastDevice(), (device, code) -> {
                                    LogUtils.logDebug("deleteDevice onCallback " + device.getMacAddr() + " | " + code);
                                });
                            }
                        })
                                .andThen(DatabaseUtils.configDao().clean())
                                .andThen(DatabaseUtils.deviceDao().clean())
                                .compose(bindToLifecycle())
                                .compose(RxSchedulers.ioToMain())
                                .doFinally(() -> navigateToLogin())
                                .subscribe();
                    }
                });
    }

    /**
     * 调接口图片地址更新为新封面地址.
     */
    private void saveCover(String url) {
        // MomentCoverRO carries the uploaded URL. doFinally closes the loading dialog whether the
        // save succeeds or fails.
        settingApi.updateMomentBackground(new MomentCoverRO(url))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(() -> dismissLoading())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(String avatar, Date time) {
                        ToastHelper.showToast(getContext(), getString(R.string.save_success));
                        // Subscribers receive the new URL with event code 251, and the URL is
                        // stored under the config key "background". The outcome of the local save
                        // is not observed.
                        EventBus.getDefault().post(new ConfigEvent(251, avatar));
                        DatabaseUtils.getDatabase().configDao().saveConfig(new Config("background", avatar))
                                .compose(bindToLifecycle())
                                .compose(RxSchedulers.ioToMain())
                                .subscribe();

                    }
                });
    }

    private void uploadCover(String path) {
        // Each call replaces the previous dialog reference. On failure the dialog is closed here;
        // on success it stays open through saveCover.
        loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.show();
        File file = new File(path);
        // The file goes up as multipart field "file" with its own name and media type image/jpg,
        // whatever its real format.
        RequestBody requestFile = RequestBody.create(file, MediaType.parse("image/jpg"));
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        profileApi.uploadMoment(body)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        loadingDialog.dismiss();
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(String avatar, Date time) {
                        // The returned URL is passed straight to saveCover while the loading
                        // dialog is still showing.
                        saveCover(avatar);
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        profileApi = ApiClient.getInstance().create(FileApi.class);
        accountApi = ApiClient.getInstance().create(AccountApi.class);
        settingApi = ApiClient.getInstance().create(AchieveApi.class);
        pickImageLauncher = registerPicker();
    }

    @Override
    public void initData() {
        // Every row shares this fragment as its click listener, and onClick tells them apart by
        // id.
        getBinding().settingPanelProfile.setOnClickListener(this);
        getBinding().settingPanelCover.setOnClickListener(this);
        getBinding().settingPanelAccount.setOnClickListener(this);
        getBinding().settingPanelNotification.setOnClickListener(this);
        getBinding().settingPanelGeneral.setOnClickListener(this);
        getBinding().settingPanelStore.setOnClickListener(this);
        getBinding().settingPanelLogout.setOnClickListener(this);
        getBinding().settingPanelEncourage.setOnClickListener(this);
        getBinding().settingPanelAbout.setOnClickListener(this);
        getBinding().settingPanelHelp.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pickImageLauncher != null) pickImageLauncher.unregister();
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by id in turn; a view with any other id does nothing.
        if (v.getId() == R.id.setting_panel_profile) {
            // 用户信息
            Navigation.findNavController(v).navigate(R.id.action_settingPanelFragment_to_settingProfileFragment);
        } else if (v.getId() == R.id.setting_panel_cover) {
            // 背景图片
            MediaPreviewUtil.pickCover(null, this, pickImageLauncher);
        } else if (v.getId() == R.id.setting_panel_account) {
            // 账号
            Navigation.findNavController(v).navigate(R.id.action_settingPanelFragment_to_settingAccountFragment);
        } else if (v.getId() == R.id.setting_panel_notification) {
            // 消息通知
            Navigation.findNavController(v).navigate(R.id.action_settingPanelFragment_to_settingNotificationFragment);
        } else if (v.getId() == R.id.setting_panel_general) {
            // 通用
            Navigation.findNavController(v).navigate(R.id.action_settingPanelFragment_to_settingGeneralFragment);
        } else if (v.getId() == R.id.setting_panel_store) {
            // 官方商城
            try {
                // Tries the store app through its own URI scheme first. If no activity can handle
                // it, startActivity throws, and the catch opens WebActivity.startStore instead.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("taobao://shop.m.taobao.com/shop/shop_index.htm?shop_id=123456789"));
                // NEW_TASK makes the external app start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                WebActivity.startStore(requireContext());
            }
        } else if (v.getId() == R.id.setting_panel_help) {
            // 帮助
            WebActivity.startHelp(requireContext());
        } else if (v.getId() == R.id.setting_panel_encourage) {
            // 鼓励我们
            AppUpdateHelper.openMarket(requireContext());
        } else if (v.getId() == R.id.setting_panel_about) {
            // 关于
            Navigation.findNavController(v).navigate(R.id.action_settingPanelFragment_to_settingAboutFragment);
        } else if (v.getId() == R.id.setting_panel_logout) {
            // 登出
            ConfirmDialogBuilder builder = ConfirmDialogBuilder.create(requireContext(), null, getString(R.string.setting_panel_logout_hint));
            // Cancel only closes the dialog; confirm goes through confirmLogout.
            builder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
            builder.setRightButton(getString(R.string.confirm), dialog -> confirmLogout(dialog));
            builder.build().show();
        }
    }

}

/*
 * Shows the signed-in user's profile page: avatar and nickname from the local user table, a moment
 * background cached under the "background" config key, the user's plans, up to six achievements,
 * message counters and the bound device list. initView creates the API clients, click handlers and
 * the three lists. initData then posts refreshAll, which runs the onRefresh loaders and
 * loadDeviceList; the device list in turn chains into a server sync that updates both the adapter
 * and the local device table. Device rename and delete go through confirm dialogs and change the
 * adapter and database only after the server answers true. ConfigEvents, received while the view
 * exists, reload devices or plans or swap in a new background, avatar and nickname.
 */
package com.mellenor.sport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mellenor.base.main.BaseRefreshFragment;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.AchieveAdapter;
import com.mellenor.sport.adapter.MineDeviceAdapter;
import com.mellenor.sport.adapter.MomentPlanAdapter;
import com.mellenor.sport.bean.request.DeviceRO;
import com.mellenor.sport.bean.response.AchieveVO;
import com.mellenor.sport.bean.response.DeviceVO;
import com.mellenor.sport.bean.response.MineMessageVO;
import com.mellenor.sport.bean.response.PlanSimpleVO;
import com.mellenor.sport.bean.response.UserDeviceVO;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.bean.response.UserMomentInfoVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Config;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.ui.mine.AchieveActivity;
import com.mellenor.sport.ui.mine.DeviceAddActivity;
import com.mellenor.sport.ui.mine.MessageActivity;
import com.mellenor.sport.ui.plan.PlanDetailActivity;
import com.mellenor.sport.ui.setting.SettingActivity;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebObserver;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import io.reactivex.rxjava3.core.Observable;
import rx.RxSchedulers;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.binding.DeviceRenameBinding;
import app.binding.FragmentMineBinding;

import event.ConfigEvent;

import app.api.AchieveApi;
import app.api.ApiService;
import app.api.DeviceApi;
import app.api.PlanApi;

import com.mellenor.base.view.SpaceItemDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 个人中心
 */
public class MineFragment extends BaseRefreshFragment<FragmentMineBinding> {

    /**
     * Static, so the random background resource is picked once when the class loads and shared by
     * every instance; it is the error image for the cover in loadMomentBackground and
     * onMessageEvent.
     */
    private static final int placeholder = DefaultImagePicker.randomBackgroundRes();

    private PlanApi planApi;
    private DeviceApi deviceApi;
    private ApiService messageApi;
    private AchieveApi achieveApi;
    private MomentPlanAdapter momentPlanAdapter;
    private AchieveAdapter achieveAdapter;
    private MineDeviceAdapter mineDeviceAdapter;

    /**
     * Builds the vertical device list; rename and delete taps arrive as a DeviceVO and open the
     * dialogs below, and list_empty shows while the adapter holds no items.
     */
    private void initDeviceList() {
        mineDeviceAdapter = new MineDeviceAdapter();
        mineDeviceAdapter.setOnRenameListener(this::onRenameDeviceClick);
        mineDeviceAdapter.setOnDeleteListener(this::onDeleteDeviceClick);

        getBinding().deviceRecycler.setAdapter(mineDeviceAdapter);
        getBinding().deviceRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        mineDeviceAdapter.setEmptyView(R.layout.list_empty);
    }

    /**
     * Builds the horizontal plan strip; only taps on the cover child view are registered, so
     * onPlanClick only ever receives that id.
     */
    private void initMomentPlanList() {
        momentPlanAdapter = new MomentPlanAdapter(false, true);
        momentPlanAdapter.addChildClickViewIds(R.id.cover);
        momentPlanAdapter.setOnItemChildClickListener(this::onPlanClick);

        getBinding().planRecycler.setAdapter(momentPlanAdapter);
        getBinding().planRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        momentPlanAdapter.setEmptyView(R.layout.list_empty);
    }

    @Override
    public void onReady() {
        // Places the toolbar below the status bar and switches the status bar to dark icons.
        com.gyf.immersionbar.ImmersionBar.with(this).titleBar(getBinding().toolbar).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView; without the unregister, the bus would keep
        // delivering ConfigEvent to a destroyed view binding.
        EventBus.getDefault().register(this);

        planApi = ApiClient.getInstance().create(PlanApi.class);
        deviceApi = ApiClient.getInstance().create(DeviceApi.class);
        messageApi = ApiClient.getInstance().create(ApiService.class);
        achieveApi = ApiClient.getInstance().create(AchieveApi.class);

        getBinding().setting.setOnClickListener(this::onSettingClick);
        getBinding().deviceAdd.setOnClickListener(this::onAddDeviceClick);
        getBinding().achievementBox.setOnClickListener(this::onAchieveClick);
        getBinding().likeBox.setOnClickListener(this::onLikeMessageClick);
        getBinding().replyBox.setOnClickListener(this::onCommentMessageClick);
        getBinding().likedBox.setOnClickListener(this::onLikedByMeMessageClick);
        getBinding().publishBox.setOnClickListener(this::onMomentMessageClick);

        initMomentPlanList();
        initAchieveList();
        initDeviceList();
    }

    @Override
    public void initData() {
        // Posted to the root view's queue, so the loads start on the main thread after initView
        // has returned and all three adapters exist.
        getBinding().getRoot().post(this::refreshAll);
    }

    private void refreshAll() {
        // Runs the same loaders as a pull-to-refresh; the device list is loaded separately because
        // it is not part of onRefresh.
        onRefresh(getBinding().refreshLayout);

        // 加载设备列表
        loadDeviceList();
    }

    /**
     * Reconciles the device list with the server: the adapter is first synced to the server's
     * devices, then each device is looked up by MAC in the local table so the cache follows the
     * server's names and ids.
     */
    private void fetchUserDevices() {
        deviceApi.getDeviceList()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<UserDeviceVO>>() {

                    @Override
                    public void onSuccess(List<UserDeviceVO> userDeviceVOS, Date time) {
                        mineDeviceAdapter.syncUserDevices(userDeviceVOS);

                        if (userDeviceVOS != null && userDeviceVOS.size() > 0) {
                            for (UserDeviceVO userDevice : userDeviceVOS) {
                                // One independent lookup per device; with three devices, three
                                // lookups and three saves or updates run, in no fixed order.
                                DatabaseUtils.deviceDao()
                                        .getDevice(userDevice.getDeviceMac())
                                        .compose(MineFragment.this.bindToLifecycle())
                                        .compose(RxSchedulers.ioToMain())
                                        .subscribe(new WebObserver<Device>() {
                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                // Reached when the lookup by MAC fails, which is the
                                                // path for a device with no cached row; a new row is
                                                // built from the server's MAC, name and id and tied
                                                // to the current user.
                                                Device device = new Device(userDevice.getDeviceMac());
                                                device.setMac(userDevice.getDeviceMac());
                                                device.setName(userDevice.getDeviceName());
                                                device.setId(userDevice.getId());
                                                device.setUserId(UserSession.getUserId());
                                                DatabaseUtils.deviceDao()
                                                        .saveDevice(device)
                                                        .compose(MineFragment.this.bindToLifecycle())
                                                        .compose(RxSchedulers.ioToMain())
                                                        .subscribe();
                                            }

                                            @Override
                                            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Device device) {
                                                // The row already exists, so only its name and
                                                // server id are overwritten and any other locally
                                                // kept fields stay as they were.
                                                DatabaseUtils.deviceDao().updateDeviceNameAndId(
                                                                device.getMac(),
                                                                userDevice.getDeviceName(),
                                                                userDevice.getId()
                                                        ).compose(MineFragment.this.bindToLifecycle())
                                                        .compose(RxSchedulers.ioToMain())
                                                        .subscribe();
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void initAchieveList() {
        achieveAdapter = new AchieveAdapter(true);
        getBinding().achieveList.setAdapter(achieveAdapter);
        // Six columns match the six-item cap in loadAchieve, so the preview fills at most one row;
        // the decoration spaces items for a six-column grid.
        getBinding().achieveList.setLayoutManager(new GridLayoutManager(requireContext(), 6));
        getBinding().achieveList.addItemDecoration(new SpaceItemDecoration(requireContext(), 6, 8));
    }

    /**
     * Runs five independent requests in parallel. Only loadMineMessage stops the refresh
     * indicator, so the indicator ends when the message counters return, whatever the other
     * requests are doing. The device list is not reloaded here.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadUser();
        loadMomentBackground();
        loadPlans();
        loadAchieve();
        loadMineMessage();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // There is no paging, so load-more is closed at once.
        refreshLayout.finishLoadMore();
    }

    private void onDeleteDeviceClick(DeviceVO deviceVO) {
        // 展示一个删除指定设备的确认窗
        showDeleteDeviceDialog(deviceVO.getMac(), deviceVO.getId());
    }

    private void onRenameDeviceClick(DeviceVO deviceVO) {
        showRenameDeviceDialog(deviceVO.getMac());
    }

    private void onPlanClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cover) {
            PlanSimpleVO entity = momentPlanAdapter.getItem(position);
            PlanDetailActivity.startPlanDetail(getContext(), entity.getId());
        }
    }

    private void onSettingClick(View view) {
        SettingActivity.start(getContext());
    }

    private void onAddDeviceClick(View view) {
        DeviceAddActivity.start(requireContext());
    }

    private void onAchieveClick(View view) {
        AchieveActivity.start(requireContext());
    }

    /**
     * MessageActivity opens on the tab at the given index: 0 for likes, 1 for likes by me, 2 for
     * comments and 3 for moments, as passed by the four handlers here.
     */
    private void onLikeMessageClick(View view) {
        MessageActivity.startAtPosition(getContext(), 0);
    }

    private void onLikedByMeMessageClick(View view) {
        MessageActivity.startAtPosition(getContext(), 1);
    }

    private void onCommentMessageClick(View view) {
        MessageActivity.startAtPosition(getContext(), 2);
    }

    private void onMomentMessageClick(View view) {
        MessageActivity.startAtPosition(getContext(), 3);
    }

    /**
     * Dismisses at once; the server call carries on, and its outcome shows only through the device
     * list or a toast.
     */
    private void deleteDeviceConfirmed(String mac, Long id, ConfirmDialogBuilder dialogBuilder) {
        unbindDevice(mac, id);
        dialogBuilder.dismiss();
    }

    /**
     * Validates before anything is sent: empty input, or a name already used by another device,
     * shows a toast and returns while the dialog stays open for correction.
     */
    private void renameDeviceConfirmed(DeviceRenameBinding dialogBinding, String mac, ConfirmDialogBuilder dialogBuilder) {
        if (TextUtils.isEmpty(dialogBinding.inputName.getText())) {
            ToastHelper.showToastRes(requireContext(), R.string.mine_device_rename_hint);
            return;
        }

        String name = dialogBinding.inputName.getText().toString();
        // 判断是否有重名设备
        for (DeviceVO deviceVO : mineDeviceAdapter.getData()) {
            // The device being renamed is skipped by MAC, so keeping its own current name passes.
            // For example, with mac1 named "Bike" and mac2 named "Rower", renaming mac1 to "Rower"
            // is rejected but renaming it to "Bike" is accepted. Matching is exact and
            // case-sensitive.
            if (!Objects.equals(deviceVO.getMac(), mac) && Objects.equals(deviceVO.getName(), name)) {
                ToastHelper.showToastRes(requireContext(), R.string.mine_device_remind_duplicate);
                return;
            }
        }

        renameDevice(mac, name);
        dialogBuilder.dismiss();
    }

    /**
     * Server first: the adapter and the local row change only when the server answers true, so the
     * list never shows a name the server refused. A false answer shows network_failed, and request
     * errors show the server's message.
     */
    private void renameDevice(String mac, String name) {
        deviceApi.updateDevice(new DeviceRO(mac, name))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean, Date time) {
                        if (aBoolean) {
                            mineDeviceAdapter.updateDeviceName(mac, name);
                            DatabaseUtils.deviceDao().updateDeviceName(mac, name)
                                    .compose(bindToLifecycle())
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe();
                        } else {
                            ToastHelper.showToast(requireContext(), getString(R.string.network_failed));
                        }
                    }
                });
    }

    /**
     * Confirm passes both the MAC and the server id on to deleteDeviceConfirmed; cancel only
     * dismisses.
     */
    private void showDeleteDeviceDialog(String mac, Long id) {
        ConfirmDialogBuilder dialogBuilder = ConfirmDialogBuilder.create(requireContext(), null, getString(R.string.mine_device_delete_hint));
        dialogBuilder.setRightButton(getString(R.string.confirm), dialog -> deleteDeviceConfirmed(mac, id, dialog));
        dialogBuilder.setLeftButton(getString(R.string.cancel), ConfirmDialogBuilder::dismiss);
        dialogBuilder.build().show();
    }

    private void showRenameDeviceDialog(String mac) {
        // A fresh binding is inflated per dialog, so the input starts empty each time and is read
        // back in renameDeviceConfirmed.
        DeviceRenameBinding dialogBinding = DeviceRenameBinding.inflate(getLayoutInflater());
        ConfirmDialogBuilder dialogBuilder = ConfirmDialogBuilder.create(requireContext(), getString(R.string.mine_device_rename), null);
        dialogBuilder.setRightButton(getString(R.string.confirm), dialog -> renameDeviceConfirmed(dialogBinding, mac, dialog));
        dialogBuilder.setCustomView(dialogBinding.getRoot());
        dialogBuilder.build().show();
    }

    /**
     * Deletes by server id. On true it removes the device from the adapter, has
     * BluetoothDeviceManager forget and drop it by MAC, then deletes the cached row, so the list,
     * Bluetooth state and database all lose the device together. On false nothing local changes.
     */
    private void unbindDevice(String mac, Long id) {
        deviceApi.deleteDevice(id)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<Boolean>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean, Date time) {
                        if (aBoolean) {
                            mineDeviceAdapter.removeDevice(mac);

                            BluetoothDeviceManager.forgetDevice(mac);
                            BluetoothDeviceManager.removeDevice2(mac, null);

                            DatabaseUtils.deviceDao().deleteDevice(mac)
                                    .compose(bindToLifecycle())
                                    .compose(RxSchedulers.ioToMain())
                                    .subscribe();
                        } else {
                            ToastHelper.showToastRes(requireContext(), R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Loads the cached devices for the current user; when that finishes or fails, doFinally triggers the
     * server sync in fetchUserDevices.
     */
    private void loadDeviceList() {
        DatabaseUtils.deviceDao()
                .getDeviceList(UserSession.getUserId())
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::fetchUserDevices)
                .subscribe(new WebObserver<List<Device>>() {
                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Device> devices) {
                        // Shows the cached devices right away, before the server sync in
                        // fetchUserDevices replaces them through syncUserDevices.
                        mineDeviceAdapter.setDevices(devices);
                    }
                });
    }

    /**
     * Fetches achievements, stores them through saveAchieves and shows a preview; a null response
     * or null list leaves the grid as it was.
     */
    private void loadAchieve() {
        achieveApi.getAchievement()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<AchieveVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(AchieveVO achieveVO, Date time) {
                        if (achieveVO == null || achieveVO.getAchieve() == null) {
                            return;
                        }
                        saveAchieves(achieveVO.getAchieve());

                        List<AchieveVO.Item> list = null;
                        // Caps the preview at six: with nine items, indices 0 to 5 are shown,
                        // while the full list has already gone to saveAchieves.
                        if (achieveVO.getAchieve().size() > 6) {
                            list = achieveVO.getAchieve().subList(0, 6);
                        } else {
                            list = achieveVO.getAchieve();
                        }
                        achieveAdapter.setList(list);
                    }
                });
    }

    /** Keeps the earned achievements that this device does not hold yet, for Main's pop-ups. */
    private void saveAchieves(List<AchieveVO.Item> items) {
        // One save per item, merged into one Completable. createdTime must be an ISO yyyy-MM-dd
        // date, and it becomes the epoch millis of that day's midnight in the device's time zone.
        // A value in any other format makes parse throw, which ends the whole stream.
        Observable.fromIterable(items)
                .flatMapCompletable(item -> DatabaseUtils.achieveDao().saveEarned(UserSession.getUserId(),
                        item.getAchieveId(), item.getAchieveUrl(), item.getRemarks(),
                        LocalDate.parse(item.getCreatedTime()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()))
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe();
    }

    /**
     * Loads the four message counters. Its doFinally is what stops the pull-to-refresh indicator,
     * on success and on failure alike.
     */
    private void loadMineMessage() {
        messageApi.getMyMomentStatistics()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::stopRefresh)
                .subscribe(new ResultObserver<MineMessageVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(MineMessageVO mineMessageVO, Date time) {
                        getBinding().likeCount.setText(String.valueOf(mineMessageVO.getLikes()));
                        getBinding().likedCount.setText(String.valueOf(mineMessageVO.getLikesByMe()));
                        getBinding().replyCount.setText(String.valueOf(mineMessageVO.getComments()));
                        getBinding().publishCount.setText(String.valueOf(mineMessageVO.getMoment()));

                        // 红点
                        if (!mineMessageVO.isCommentsRead()) {
                            getBinding().replyDot.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().replyDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Replaces the plan strip with the server's list; it is also rerun on ConfigEvent 601.
     */
    private void loadPlans() {
        planApi.getMyPlanList()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<List<PlanSimpleVO>>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(requireContext(), message);
                    }

                    @Override
                    public void onSuccess(List<PlanSimpleVO> planSimpleVOS, Date time) {
                        momentPlanAdapter.setList(planSimpleVOS);
                    }
                });
    }

    private void loadMomentBackground() {
        // Cache first: a background URL stored under "background" is shown directly. Only when
        // that lookup fails is the server asked, and its URL is then shown and saved, so later
        // refreshes read the cache instead of the server. ConfigEvent 251 changes the image but
        // leaves this cache untouched.
        DatabaseUtils.configDao().getConfigSingle("background")
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<String>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        achieveApi.getUserMoment(UserSession.getUserId())
                                .compose(bindToLifecycle())
                                .compose(RxSchedulers.ioToMain())
                                .subscribe(new ResultObserver<UserMomentInfoVO>() {

                                    @Override
                                    public void onFailure(int code, String message) {
                                        LogUtils.logError(code + " | " + message);
                                    }

                                    @Override
                                    public void onSuccess(UserMomentInfoVO userMomentInfoVO, Date time) {
                                        // A null body does nothing: no image is set and nothing is
                                        // cached, so the next refresh asks the server again.
                                        if (userMomentInfoVO != null) {
                                            Glide.with(requireContext())
                                                    .load(userMomentInfoVO.getMomentBackground())
                                                    .into(getBinding().cover);
                                            DatabaseUtils.getDatabase().configDao()
                                                    .saveConfig(new Config("background", userMomentInfoVO.getMomentBackground()))
                                                    .compose(bindToLifecycle())
                                                    .compose(RxSchedulers.ioToMain())
                                                    .subscribe();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull String s) {
                        Glide.with(requireContext())
                                .load(s)
                                .error(placeholder)
                                .into(getBinding().cover);
                    }
                });
    }

    private void loadUser() {
        // Avatar and nickname come from the local user table, not the server; a random avatar
        // shows while the image loads.
        DatabaseUtils.userDao().getUser()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new WebObserver<User>() {

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull User user) {
                        Glide.with(requireContext())
                                .load(user.getAvatar())
                                .placeholder(DefaultImagePicker.randomAvatarRes())
                                .into(getBinding().avatar);
                        getBinding().nickname.setText(user.getNickname());
                    }
                });
    }

    /**
     * Runs on the main thread because it touches views. Codes 500 and 501 reload devices, 251
     * carries a background URL string, 250 carries a UserInfoVO with nickname and avatar, and 601
     * reloads plans; any other code is ignored. Each cast relies on the sender attaching that
     * payload type for that code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigEvent event) {
        if (event.getCode() == 500 || event.getCode() == 501) {
            // 重新加载设备
            loadDeviceList();
        } else if (event.getCode() == 251) {
            Glide.with(requireContext())
                    .load((String) event.getData())
                    .error(placeholder)
                    .into(getBinding().cover);
        } else if (event.getCode() == 250) {
            UserInfoVO userInfoVO = (UserInfoVO) event.getData();
            if (userInfoVO != null) {
                getBinding().nickname.setText(userInfoVO.getNick());

                Glide.with(requireContext())
                        .load(userInfoVO.getHead())
                        .into(getBinding().avatar);
            }
        } else if (event.getCode() == 601) {
            loadPlans();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        EventBus.getDefault().unregister(this);
    }
}

package com.mellenor.sport.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.b_2;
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

import rx.RxSchedulers;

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
     * Chosen once when the class is loaded, so every instance and every reload of the cover image
     * reuses the same placeholder until the process restarts.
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
     * Device rows come from the local database first (loadDeviceList) and are then reconciled with
     * the server list in fetchUserDevices.
     */
    private void initDeviceList() {
        mineDeviceAdapter = new MineDeviceAdapter();
        mineDeviceAdapter.setOnRenameListener(this::onRenameDeviceClick);
        mineDeviceAdapter.setOnDeleteListener(this::onDeleteDeviceClick);

        getBinding().deviceRecycler.setAdapter(mineDeviceAdapter);
        getBinding().deviceRecycler.setLayoutManager(new LinearLayoutManager(g2(), LinearLayoutManager.VERTICAL, false));
        // The empty view is set after the adapter is attached, so an empty device list shows the
        // shared list_empty layout.
        mineDeviceAdapter.d1(R.layout.list_empty);
    }

    private void initMomentPlanList() {
        // Only clicks on the R.id.cover child are registered, so onPlanClick also checks the view
        // id before opening a plan.
        momentPlanAdapter = new MomentPlanAdapter(false, true);
        momentPlanAdapter.r(R.id.cover);
        momentPlanAdapter.f(this::onPlanClick);

        getBinding().planRecycler.setAdapter(momentPlanAdapter);
        getBinding().planRecycler.setLayoutManager(new LinearLayoutManager(F(), LinearLayoutManager.HORIZONTAL, false));
        momentPlanAdapter.d1(R.layout.list_empty);
    }

    @Override
    public void onReady() {
        com.gyf.immersionbar.h_2.e3(this).M2(getBinding().toolbar).D2(true, 0.2f).P0();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in g1; without the unregister, the bus would keep
        // delivering ConfigEvent to a destroyed view binding.
        EventBus.getDefault().register(this);

        planApi = ApiClient.getInstance().a(PlanApi.class);
        deviceApi = ApiClient.getInstance().a(DeviceApi.class);
        messageApi = ApiClient.getInstance().a(ApiService.class);
        achieveApi = ApiClient.getInstance().a(AchieveApi.class);

        getBinding().setting.setOnClickListener(this::onSettingClick);
        getBinding().deviceAdd.setOnClickListener(this::onAddDeviceClick);
        getBinding().achievementBox.setOnClickListener(this::onAchieveClick);
        getBinding().likeBox.setOnClickListener(this::onLikeMessageClick);
        getBinding().replyBox.setOnClickListener(this::onLikedByMeMessageClick);
        getBinding().likedBox.setOnClickListener(this::onCommentMessageClick);
        getBinding().publishBox.setOnClickListener(this::onMomentMessageClick);

        initMomentPlanList();
        initAchieveList();
        initDeviceList();
    }

    @Override
    public void initData() {
        // Posted to the root view so the refresh starts after the view is laid out, not during
        // initView.
        getBinding().getRoot().post(this::refreshAll);
    }

    private void refreshAll() {
        // Runs the same loaders as a pull-to-refresh; the device list is loaded separately because
        // it is not part of h.
        h(getBinding().refreshLayout);

        // 加载设备列表
        loadDeviceList();
    }

    /**
     * Server devices overwrite the adapter first, then each one is mirrored into the local table
     * keyed by MAC: an update when the row exists, an insert when the lookup fails.
     */
    private void fetchUserDevices() {
        deviceApi.getUserDevices()
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<List<UserDeviceVO>>() {

                    @Override
                    public void onSuccess(List<UserDeviceVO> userDeviceVOS, Date time) {
                        // Called even for a null or empty list, so the adapter decides what a
                        // missing server list means; the database loop below is skipped in that
                        // case.
                        mineDeviceAdapter.syncUserDevices(userDeviceVOS);

                        if (userDeviceVOS != null && userDeviceVOS.size() > 0) {
                            for (UserDeviceVO userDevice : userDeviceVOS) {
                                DatabaseUtils.deviceDao()
                                        .getDevice(userDevice.getDeviceMac())
                                        .p(MineFragment.this.Q())
                                        .p(RxSchedulers.ioToMain())
                                        .e(new WebObserver<Device>() {
                                            // A failed lookup is treated as "no local row", so any
                                            // read error also leads to inserting a new row for
                                            // this MAC.
                                            @Override
                                            public void onFailure(Throwable throwable) {
                                                // The MAC is passed to the constructor and also set
                                                // explicitly; the id stored is the server id, so a
                                                // later unbind can find it.
                                                Device device = new Device(userDevice.getDeviceMac());
                                                device.setMac(userDevice.getDeviceMac());
                                                device.setName(userDevice.getDeviceName());
                                                device.setId(userDevice.getId());
                                                // The row is tied to the current session user so
                                                // getDeviceList only returns this user's devices.
                                                device.setUserId(UserSession.getUserId());
                                                DatabaseUtils.deviceDao()
                                                        .saveDevice(device)
                                                        .v(MineFragment.this.Q())
                                                        .v(RxSchedulers.ioToMain())
                                                        .W0();
                                            }

                                            @Override
                                            public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull Device device) {
                                                // Only name and server id are refreshed; other
                                                // locally stored fields of the existing row are
                                                // kept.
                                                DatabaseUtils.deviceDao().updateDeviceNameAndId(
                                                                device.getMac(),
                                                                userDevice.getDeviceName(),
                                                                userDevice.getId()
                                                        ).v(MineFragment.this.Q())
                                                        .v(RxSchedulers.ioToMain())
                                                        .W0();
                                            }
                                        });
                            }
                        }
                    }

                    // Server errors are ignored here, so the list keeps whatever the database
                    // supplied.
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }

    private void initAchieveList() {
        achieveAdapter = new AchieveAdapter(true);
        getBinding().achieveList.setAdapter(achieveAdapter);
        // Six columns match the six-item cap applied in loadAchieve, so achievements fit on one
        // row.
        getBinding().achieveList.setLayoutManager(new GridLayoutManager(g2(), 6));
        getBinding().achieveList.addItemDecoration(new SpaceItemDecoration(g2(), 6, 8));
    }

    @Override
    public void h(h3.f_2 refreshLayout) {
        loadUser();
        loadMomentBackground();
        loadPlans();
        loadAchieve();
        loadMineMessage();
    }

    @Override
    public void g(h3.f_2 refreshLayout) {
        // There is no paging on this screen; load-more only ends the indicator.
        refreshLayout.b();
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
            PlanSimpleVO entity = momentPlanAdapter.k0(position);
            PlanDetailActivity.startPlanDetail(F(), entity.getId());
        }
    }

    private void onSettingClick(View view) {
        SettingActivity.start(F());
    }

    private void onAddDeviceClick(View view) {
        DeviceAddActivity.start(g2());
    }

    private void onAchieveClick(View view) {
        AchieveActivity.start(g2());
    }

    private void onLikeMessageClick(View view) {
        MessageActivity.startAtPosition(F(), 0);
    }

    private void onLikedByMeMessageClick(View view) {
        MessageActivity.startAtPosition(F(), 1);
    }

    private void onCommentMessageClick(View view) {
        MessageActivity.startAtPosition(F(), 2);
    }

    private void onMomentMessageClick(View view) {
        MessageActivity.startAtPosition(F(), 3);
    }

    private void deleteDeviceConfirmed(String mac, Long id, ConfirmDialogBuilder dialogBuilder) {
        unbindDevice(mac, id);
        dialogBuilder.dismiss();
    }

    /**
     * Blank input shows a hint and leaves the dialog open; the dialog closes only once a request
     * is sent.
     */
    private void renameDeviceConfirmed(DeviceRenameBinding dialogBinding, String mac, ConfirmDialogBuilder dialogBuilder) {
        if (TextUtils.isEmpty(dialogBinding.inputName.getText())) {
            ToastHelper.showToastRes(g2(), R.string.mine_device_rename_hint);
            return;
        }

        String name = dialogBinding.inputName.getText().toString();
        // 判断是否有重名设备
        for (DeviceVO deviceVO : mineDeviceAdapter.S()) {
            if (!Objects.equals(deviceVO.getMac(), mac) && Objects.equals(deviceVO.getName(), name)) {
                ToastHelper.showToastRes(g2(), R.string.mine_device_remind_duplicate);
                return;
            }
        }

        renameDevice(mac, name);
        dialogBuilder.dismiss();
    }

    private void renameDevice(String mac, String name) {
        deviceApi.updateDevice(new DeviceRO(mac, name))
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<Boolean>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(g2(), message);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean, Date time) {
                        // Adapter and database are only updated after the server confirms. A false
                        // result leaves both unchanged and shows a network error.
                        if (aBoolean) {
                            mineDeviceAdapter.updateDeviceName(mac, name);
                            DatabaseUtils.deviceDao().updateDeviceName(mac, name)
                                    .v(Q())
                                    .v(RxSchedulers.ioToMain())
                                    .W0();
                        } else {
                            ToastHelper.showToast(g2(), q0(R.string.network_failed));
                        }
                    }
                });
    }

    private void showDeleteDeviceDialog(String mac, Long id) {
        ConfirmDialogBuilder dialogBuilder = ConfirmDialogBuilder.create(g2(), null, q0(R.string.mine_device_delete_hint));
        dialogBuilder.setRightButton(q0(R.string.confirm), dialogBuilder1 -> deleteDeviceConfirmed(mac, id, dialogBuilder1));
        dialogBuilder.setLeftButton(q0(R.string.cancel), ConfirmDialogBuilder::dismiss);
        dialogBuilder.build().show();
    }

    private void showRenameDeviceDialog(String mac) {
        DeviceRenameBinding dialogBinding = DeviceRenameBinding.inflate(X());
        ConfirmDialogBuilder dialogBuilder = ConfirmDialogBuilder.create(g2(), q0(R.string.mine_device_rename), null);
        dialogBuilder.setRightButton(q0(R.string.confirm), dialogBuilder1 -> renameDeviceConfirmed(dialogBinding, mac, dialogBuilder1));
        dialogBuilder.setCustomView(dialogBinding.getRoot());
        dialogBuilder.build().show();
    }

    private void unbindDevice(String mac, Long id) {
        deviceApi.unbindDevice(id)
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<Boolean>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(g2(), message);
                    }

                    @Override
                    public void onSuccess(Boolean aBoolean, Date time) {
                        // On confirmed unbind the device is removed from the list, the Bluetooth
                        // manager and the local table, in that order. A false result changes
                        // nothing.
                        if (aBoolean) {
                            mineDeviceAdapter.removeDevice(mac);

                            BluetoothDeviceManager.forgetDevice(mac);
                            BluetoothDeviceManager.clearDevice(mac, null);

                            DatabaseUtils.deviceDao().deleteDevice(mac)
                                    .v(Q())
                                    .v(RxSchedulers.ioToMain())
                                    .W0();
                        } else {
                            ToastHelper.showToastRes(g2(), R.string.network_failed);
                        }
                    }
                });
    }

    /**
     * Loads the cached devices for the current user; when that finishes or fails, g0 triggers the
     * server sync in fetchUserDevices.
     */
    private void loadDeviceList() {
        DatabaseUtils.deviceDao()
                .getDeviceList(UserSession.getUserId())
                .q(Q())
                .q(RxSchedulers.ioToMain())
                .g0(this::fetchUserDevices)
                .b(new WebObserver<List<Device>>() {
                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Device> devices) {
                        mineDeviceAdapter.setDevices(devices);
                    }
                });
    }

    private void loadAchieve() {
        achieveApi.getAchieve()
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<AchieveVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(g2(), message);
                    }

                    @Override
                    public void onSuccess(AchieveVO achieveVO, Date time) {
                        if (achieveVO == null || achieveVO.getAchieve() == null) {
                            return;
                        }

                        List<AchieveVO.Item> list = null;
                        // Only the first six achievements are shown, e.g. 9 items become items 0
                        // to 5. subList is a view on the response list, not a copy.
                        if (achieveVO.getAchieve().size() > 6) {
                            list = achieveVO.getAchieve().subList(0, 6);
                        } else {
                            list = achieveVO.getAchieve();
                        }
                        achieveAdapter.w1(list);
                    }
                });
    }

    private void loadMineMessage() {
        messageApi.getMineMessage()
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .S1(this::stopLoadMore)
                .a(new ResultObserver<MineMessageVO>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(g2(), message);
                    }

                    @Override
                    public void onSuccess(MineMessageVO mineMessageVO, Date time) {
                        getBinding().likeCount.setText(String.valueOf(mineMessageVO.getLikes()));
                        getBinding().likedCount.setText(String.valueOf(mineMessageVO.getLikesByMe()));
                        getBinding().replyCount.setText(String.valueOf(mineMessageVO.getComments()));
                        getBinding().publishCount.setText(String.valueOf(mineMessageVO.getMoment()));

                        // 红点
                        if (mineMessageVO.isCommentsRead()) {
                            getBinding().replyDot.setVisibility(View.VISIBLE);
                        } else {
                            getBinding().replyDot.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void loadPlans() {
        planApi.getPlanList()
                .p0(Q())
                .p0(RxSchedulers.ioToMain())
                .a(new ResultObserver<List<PlanSimpleVO>>() {

                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(g2(), message);
                    }

                    @Override
                    public void onSuccess(List<PlanSimpleVO> planSimpleVOS, Date time) {
                        momentPlanAdapter.w1(planSimpleVOS);
                    }
                });
    }

    private void loadMomentBackground() {
        // The cached "background" config is used first. Only when reading it fails is the server
        // asked, and its answer is drawn and then cached.
        DatabaseUtils.configDao().getConfigSingle("background")
                .p(Q())
                .p(RxSchedulers.ioToMain())
                .e(new WebObserver<String>() {

                    @Override
                    public void onFailure(Throwable throwable) {
                        achieveApi.getUserMomentInfo(UserSession.getUserId())
                                .p0(Q())
                                .p0(RxSchedulers.ioToMain())
                                .a(new ResultObserver<UserMomentInfoVO>() {

                                    @Override
                                    public void onFailure(int code, String message) {
                                        LogUtils.logError(code + " | " + message);
                                    }

                                    @Override
                                    public void onSuccess(UserMomentInfoVO userMomentInfoVO, Date time) {
                                        if (userMomentInfoVO != null) {
                                            b_2.E(g2())
                                                    .s(userMomentInfoVO.getMomentBackground())
                                                    .r1(getBinding().cover);
                                            DatabaseUtils.getDatabase().configDao()
                                                    .saveConfig(new Config("background", userMomentInfoVO.getMomentBackground()))
                                                    .v(Q())
                                                    .v(RxSchedulers.ioToMain())
                                                    .W0();
                                        }
                                    }
                                });
                    }

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull String s) {
                        b_2.E(g2())
                                .s(s)
                                .y(placeholder)
                                .r1(getBinding().cover);
                    }
                });
    }

    private void loadUser() {
        DatabaseUtils.userDao().getUser()
                .q(Q())
                .q(RxSchedulers.ioToMain())
                .b(new WebObserver<User>() {

                    @Override
                    public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull User user) {
                        b_2.E(g2())
                                .s(user.getAvatar())
                                .D0(DefaultImagePicker.randomAvatarRes())
                                .r1(getBinding().avatar);
                        getBinding().nickname.setText(user.getNickname());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ConfigEvent event) {
        // 500 and 501 reload devices from the database; 251 carries a background URL string; 250
        // carries a UserInfoVO; 601 reloads plans. The casts depend on these payload types.
        if (event.getCode() == 500 || event.getCode() == 501) {
            // 重新加载设备
            loadDeviceList();
        } else if (event.getCode() == 251) {
            b_2.E(g2())
                    .s((String) event.getData())
                    .y(placeholder)
                    .r1(getBinding().cover);
        } else if (event.getCode() == 250) {
            UserInfoVO userInfoVO = (UserInfoVO) event.getData();
            if (userInfoVO != null) {
                getBinding().nickname.setText(userInfoVO.getNick());

                b_2.E(g2())
                        .s(userInfoVO.getHead())
                        .r1(getBinding().avatar);
            }
        } else if (event.getCode() == 601) {
            loadPlans();
        }
    }

    @Override
    public void g1() {
        super.g1();

        EventBus.getDefault().unregister(this);
    }
}

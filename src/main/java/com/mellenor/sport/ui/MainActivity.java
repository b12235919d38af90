/*
 * Runs the app's main screen: four pages in a non-swipeable pager, switched by the bottom
 * navigation bar, plus startup work that runs in the background. initView builds the navigation,
 * the pager and both API clients. initData then marks privacy as agreed, registers the Bluetooth
 * delegate, hands saved devices back to the device manager, uploads pending skip records and
 * checks for an app update. checkUpdate and uploadSkipRecords read the API fields assigned in
 * initView, so they depend on initView having run first. Each onResume shows achievement dialogs
 * that have not been seen yet, and onDestroy removes the delegate.
 */
package com.mellenor.sport.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.api.DeviceApi;
import app.api.UpgradeApi;

import app.binding.ActivityMainBinding;

import cn.galvilio.icdevicemanager.model.device.ICDevice;
import cn.galvilio.icdevicemanager.model.device.ICDeviceInfo;
import cn.galvilio.icdevicemanager.model.other.ICConstant;

import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.navigation.NavigationBarView;
import com.umeng.message.PushAgent;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.base.util.LogUtils;
import com.mellenor.base.util.GsonUtils;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.bluetooth.DeviceManagerDelegateAdapter;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MainPagerAdapter;
import com.mellenor.sport.bean.request.SkipRecordRO;
import com.mellenor.sport.bean.response.AchieveVO;
import com.mellenor.sport.bean.response.UpgradeVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.Achieve;
import com.mellenor.sport.database.entity.Device;
import com.mellenor.sport.database.entity.SkipRecord;
import com.mellenor.sport.dialog.AchieveFragment;
import com.mellenor.sport.util.AppInitializer;
import com.mellenor.sport.util.AppUpdateHelper;
import com.mellenor.sport.util.ConfirmDialogBuilder;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebMaybeObserver;
import com.mellenor.sport.web.WebObserver;

import event.ConfigEvent;

import io.reactivex.rxjava3.core.Observable;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import rx.RxSchedulers;

import utils.DensityUtils;

public class MainActivity extends BaseBindingActivity<ActivityMainBinding>
    implements NavigationBarView.OnItemSelectedListener {

  /**
   * Assigned in initView and used only by checkUpdate.
   */
  private UpgradeApi upgradeApi;

  /**
   * Assigned in initView and read through getSkipRecordService to upload skip records.
   */
  private DeviceApi deviceApi;

  /**
   * Holds the exact delegate instance that was registered, so onDestroy can remove that same
   * object.
   */
  private DeviceManagerDelegateAdapter bluetoothDelegate;

  /** 检查是否有新版本. */
  private void checkUpdate() {
    // The installed version name is compared with the server's version as plain strings, so any
    // difference counts as an update, whichever way it goes.
    String version = AppUpdateHelper.getVersionName();
    upgradeApi
        .checkUpgrade("Android", version)
        .compose(getLifecycleProvider())
        .compose(RxSchedulers.ioToMain())
        .subscribe(
            new ResultObserver<UpgradeVO>() {
              // A series of early returns keeps the dialog hidden when there is no payload, the
              // server version is empty, it equals the installed version, or the user answered a
              // prompt within the last day.
              @Override
              public void onSuccess(UpgradeVO upgradeVO, Date serverTime) {
                // 是否有更新
                if (upgradeVO == null) {
                  return;
                }
                if (TextUtils.isEmpty(upgradeVO.getVersion())) {
                  return;
                }
                if (Objects.equals(version, upgradeVO.getVersion())) {
                  return;
                }
                // 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int. For example, if the
                // last saved time is T, a check at T + 23h returns, while a check at T + 25h shows
                // the dialog.
                long lastTime = AppUpdateHelper.getLastCheckUpdate();
                if (System.currentTimeMillis() - lastTime <= 24 * 60 * 60 * 1000) {
                  return;
                }
                ConfirmDialogBuilder builder =
                    ConfirmDialogBuilder.create(
                        MainActivity.this,
                        MainActivity.this.getString(R.string.setting_about_update),
                        upgradeVO.getMessage());
                builder.setRightButton(
                    MainActivity.this.getString(R.string.update), this::onUpdateConfirmed);
                builder.setLeftButton(
                    MainActivity.this.getString(R.string.cancel),
                    dialog -> onUpdateCancelled(dialog));
                builder.build().show();
              }

              // A failed check is ignored, and no dialog or message appears.
              @Override
              public void onFailure(int code, String message) {}

              // Saves the time before opening the store, so the prompt stays quiet for the next 24
              // hours.
              private void onUpdateConfirmed(ConfirmDialogBuilder builder) {
                builder.dismiss();
                AppUpdateHelper.saveLastCheckUpdate();
                AppUpdateHelper.openMarket(MainActivity.this);
              }

              // Cancelling also saves the time, so declining silences the prompt for a day, the
              // same as accepting.
              private static void onUpdateCancelled(ConfirmDialogBuilder builder) {
                builder.dismiss();
                AppUpdateHelper.saveLastCheckUpdate();
              }
            });
  }

  /**
   * Queries the current user's achievements that are not yet marked as shown, and runs again on
   * every onResume.
   */
  private void showAchieveDialogs() {
    DatabaseUtils.achieveDao()
        .getListNotShowed(UserSession.getUserId())
        .compose(getLifecycleProvider())
        .compose(RxSchedulers.ioToMain())
        .subscribe(
            new WebObserver<List<Achieve>>() {
              @Override
              public void onSuccess(@io.reactivex.rxjava3.annotations.NonNull List<Achieve> t) {
                if (t.size() == 0) {
                  return;
                }
                // Shows one dialog per achievement, all at once and under the same tag.
                for (int i = 0; i < t.size(); i++) {
                  final Achieve achieve = t.get(i);
                  AchieveFragment dialog =
                      new AchieveFragment(AchieveVO.Item.fromAchieve(achieve), true);
                  // Each dialog marks only its own achievement on dismiss. An achievement whose
                  // dialog has not been dismissed stays in the not-shown list and is queried again
                  // on the next resume.
                  dialog.setOnDismissListener(() -> markShowed(achieve));
                  dialog.show(MainActivity.this.getSupportFragmentManager(), "AchieveDialog");
                }
              }

              // A fire-and-forget database update, bound to the activity lifecycle and subscribed
              // with no handlers.
              private void markShowed(Achieve achieve) {
                DatabaseUtils.achieveDao()
                    .showedAchieve(achieve.getId())
                    .compose(MainActivity.this.getLifecycleProvider())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe();
              }
            });
  }

  /**
   * Adds a delegate each time it is called; it is called once from initData, so calling it again
   * would log and post every event twice. The delegate is removed when the screen is destroyed.
   */
  private void initBluetoothCallbacks() {
    // The assignment inside the call keeps the reference that onDestroy later removes.
    BluetoothDeviceManager.addDelegate(
        bluetoothDelegate = new DeviceManagerDelegateAdapter() {
          @Override
          public void onInitFinish(boolean bSuccess) {
            LogUtils.logDebug("onInitFinish : " + bSuccess);
          }

          @Override
          public void onBleState(ICConstant.ICBleState state) {
            LogUtils.logDebug("onBleState : " + state);
          }

          @Override
          public void onReceiveDebugData(ICDevice device, int type, Object data) {
            LogUtils.logDebug("onReceiveDebugData : " + device.getMacAddr());
          }

          @Override
          public void onDeviceConnectionChanged(
              ICDevice device, ICConstant.ICDeviceConnectState state) {
            LogUtils.logDebug(
                "onDeviceConnectionChanged : " + device.getMacAddr() + " | " + state);
            // A connected device is remembered and a ConfigEvent with 500 is posted. A
            // disconnected device is forgotten and 501 is posted. Every other state is only
            // logged.
            if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
              BluetoothDeviceManager.rememberDevice(device.getMacAddr());
              org.greenrobot.eventbus.EventBus.getDefault()
                  .post(new ConfigEvent(500, device.getMacAddr()));
            } else if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
              BluetoothDeviceManager.forgetDevice(device.getMacAddr());
              org.greenrobot.eventbus.EventBus.getDefault()
                  .post(new ConfigEvent(501, device.getMacAddr()));
            }
          }

          @Override
          public void onReceiveDeviceInfo(ICDevice device, ICDeviceInfo deviceInfo) {
            LogUtils.logDebug(
                "onReceiveDeviceInfo : "
                    + device.getMacAddr()
                    + " | "
                    + GsonUtils.getInstance().toJson(deviceInfo));
          }

          @Override
          public void onReceiveUpgradePercent(
              ICDevice device, ICConstant.ICUpgradeStatus status, int percent) {
            LogUtils.logDebug("onReceiveUpgradePercent : " + device.getMacAddr());
          }
        });
  }

  /**
   * Records privacy consent before the app-wide initializer runs, and passes it the application
   * context rather than this activity.
   */
  private void initAppSettings() {
    UserSession.setAgreePrivacy(true);
    AppInitializer.init(this.getApplicationContext());
  }

  /**
   * Opens the screen in the caller's existing task.
   */
  public static void start(Context context) {
    Intent starter = new Intent(context, MainActivity.class);
    context.startActivity(starter);
  }

  /**
   * CLEAR_TASK only takes effect together with NEW_TASK. Together they clear the current task so
   * this screen becomes its root, and Back then leaves the app.
   */
  public static void startNewTask(Context context) {
    Intent starter = new Intent(context, MainActivity.class);
    starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
    starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(starter);
  }

  /** Hands the user's saved devices to the device manager again, so that they connect after a start. */
  private void addSavedDevices() {
    DatabaseUtils.deviceDao()
        .getDeviceList(UserSession.getUserId())
        .compose(getLifecycleProvider())
        .compose(RxSchedulers.ioToMain())
        .subscribe(
            new WebMaybeObserver<List<Device>>() {
              @Override
              public void onSuccess(@NonNull List<Device> devices) {
                // The device list is turned into a list of MAC strings. blockingGet finishes at
                // once because it runs over an in-memory list. The callback only logs the result
                // code for each device.
                BluetoothDeviceManager.addDevices2(
                    Observable.fromIterable(devices).map(Device::getMac).toList().blockingGet(),
                    (device, code) -> LogUtils.logDebug("addDevices : " + device.getMacAddr() + " | " + code));
              }
            });
  }

  /**
   * Reads the current user's records waiting for upload and sends them as a single batch request.
   */
  private void uploadSkipRecords() {
    DatabaseUtils.skipRecordDao()
        .getUploadList(UserSession.getUserId())
        .compose(getLifecycleProvider())
        .compose(RxSchedulers.ioToMain())
        .subscribe(
            new WebMaybeObserver<List<SkipRecord>>() {
              @Override
              public void onSuccess(@NonNull List<SkipRecord> records) {
                // An empty list sends no request.
                if (records.size() == 0) {
                  return;
                }

                List<SkipRecordRO.Record> recordList =
                    Observable.fromIterable(records)
                        .map(SkipRecordRO.Record::from)
                        .toList()
                        .blockingGet();
                // The response is discarded and errors are only logged. Nothing here changes the
                // local records after the request.
                getSkipRecordService(MainActivity.this)
                    .setRecord(new SkipRecordRO(recordList))
                    .compose(MainActivity.this.getLifecycleProvider())
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(
                        result -> {},
                        throwable ->
                            LogUtils.logDebug("uploadSkipRecords : " + throwable.getMessage()));
              }
            });
  }

  /**
   * Returns the activity's DeviceApi field, which is null until initView has assigned it.
   */
  public static DeviceApi getSkipRecordService(MainActivity activity) {
    return activity.deviceApi;
  }

  /**
   * Maps the four menu ids to pages 0 to 3 with no scroll animation. An unknown id leaves the page
   * as it is, but the method still returns true, so the item is shown as selected.
   */
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.nav_sport) {
      getBinding().mainViewpager.setCurrentItem(0, false);
    } else if (item.getItemId() == R.id.nav_ranking) {
      getBinding().mainViewpager.setCurrentItem(1, false);
    } else if (item.getItemId() == R.id.nav_moment) {
      getBinding().mainViewpager.setCurrentItem(2, false);
    } else if (item.getItemId() == R.id.nav_mine) {
      getBinding().mainViewpager.setCurrentItem(3, false);
    }
    return true;
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    PushAgent.getInstance(this).onAppStart();
    // Assumes the menu view is the navigation bar's first child. A null child skips the icon
    // resizing.
    BottomNavigationMenuView menuView =
        (BottomNavigationMenuView) getBinding().mainNavigation.getChildAt(0);
    if (menuView != null) {
      try {
        // Widens each item's icon to 48 dp by changing its existing layout params. An exception
        // logs and stops the loop, leaving the remaining icons unchanged.
        for (int i = 0; i < menuView.getChildCount(); i++) {
          BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
          ImageView itemIcon = item.findViewById(R.id.navigation_bar_item_icon_view);
          ViewGroup.LayoutParams params = itemIcon.getLayoutParams();
          params.width = DensityUtils.dpToPx(this, 48.0F);
        }
      } catch (Exception e) {
        LogUtils.logException(e, "Change BottomNavigationView Icon Width Error");
      }
    }
    getBinding().mainNavigation.setOnItemSelectedListener(this);
    MainPagerAdapter adapter = new MainPagerAdapter(this);
    getBinding().mainViewpager.setAdapter(adapter);
    // With swiping disabled, pages change only through the navigation bar or Back.
    getBinding().mainViewpager.setUserInputEnabled(false);
    // A limit of 3 keeps all four pages alive once they are created, so switching tabs does not
    // rebuild them.
    getBinding().mainViewpager.setOffscreenPageLimit(3);

    upgradeApi = ApiClient.getInstance().create(UpgradeApi.class);
    deviceApi = ApiClient.getInstance().create(DeviceApi.class);
  }

  @Override
  public void initData() {
    // The delegate is registered before addSavedDevices, so connection changes of the re-added
    // devices reach it.
    initAppSettings();
    initBluetoothCallbacks();
    addSavedDevices();
    uploadSkipRecords();
    checkUpdate();
  }

  @Override
  public void onBackPressed() {
    // On the first page Back works as usual. On any other page it returns to page 0 with animation
    // and selects the sport tab. That selection also fires onNavigationItemSelected, which sets
    // page 0 again without animation.
    if (getBinding().mainViewpager.getCurrentItem() == 0) {
      super.onBackPressed();
    } else {
      getBinding().mainViewpager.setCurrentItem(0);
      getBinding().mainNavigation.setSelectedItemId(R.id.nav_sport);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    showAchieveDialogs();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the delegate added in initBluetoothCallbacks, so later Bluetooth events stop
    // reaching this destroyed screen.
    BluetoothDeviceManager.removeDelegate(bluetoothDelegate);
  }
}

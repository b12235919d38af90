/*
 * Decides where the app goes at launch. initView sets the status bar, creates the API client and
 * starts the Bluetooth and sensor managers. initData sends a user with no access token straight to
 * login. Otherwise it fetches user info, saves the mobile number locally, and opens the main
 * screen on success or login on failure. Every route starts its target as a new task, which clears
 * this screen.
 */
package com.mellenor.sport.ui;

import android.os.Bundle;
import android.text.TextUtils;

import app.api.AchieveApi;

import app.binding.ActivityWelcomeBinding;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.device.bluetooth.BluetoothDeviceManager;
import com.mellenor.device.sensor.SensorSkipManager;
import com.mellenor.sport.BaseApplication;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.ui.login.LoginActivity;
import com.mellenor.sport.util.UserSession;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.Result;
import com.mellenor.sport.web.ResultObserver;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;

import java.util.Date;

import rx.RxSchedulers;

/** 欢迎页面. */
public class WelcomeActivity extends BaseBindingActivity<ActivityWelcomeBinding> {
  /**
   * Created in initView and used only by initData to fetch the user info.
   */
  private AchieveApi achieveApi;

  /**
   * Only code 200 with non-null data writes the mobile number to the local user table. The
   * original result is emitted after that write completes, and an error from the write ends the
   * stream. Any other result passes through unchanged, so ResultObserver decides the outcome.
   */
  private static ObservableSource handleLoginResult(Result result) throws Throwable {
    if (result.getCode() == 200 && result.getData() != null) {
      String mobile = ((UserInfoVO) result.getData()).getMobile();
      return DatabaseUtils.userDao()
          .updateMobile(mobile)
          .andThen(Observable.just(result));
    } else {
      return Observable.just(result);
    }
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // 初始化状态栏
    ImmersionBar.with(this)
        .statusBarDarkFont(true)
        .init();
    achieveApi = ApiClient.getInstance().create(AchieveApi.class);
    // Both device managers are started here, at launch, with the application object rather than
    // this activity.
    BluetoothDeviceManager.initManager(BaseApplication.getInstance());
    SensorSkipManager.init(BaseApplication.getInstance());
  }

  @Override
  public void initData() {
    // TextUtils.isEmpty treats both null and "" as having no token, so no network call is made.
    if (TextUtils.isEmpty(UserSession.getAccessToken())) {
      LoginActivity.startNewTask(this);
    } else {
      // getUserInfo is mapped through handleLoginResult before the result reaches the observer.
      achieveApi.getUserInfo()
          .switchMap(WelcomeActivity::handleLoginResult)
          .compose(this.getLifecycleProvider())
          .compose(RxSchedulers.ioToMain())
          .subscribe(new ResultObserver<UserInfoVO>() {
            @Override
            public void onSuccess(UserInfoVO userInfo, Date serverTime) {
              MainActivity.startNewTask(WelcomeActivity.this);
            }

            @Override
            public void onFailure(int code, String message) {
              LoginActivity.startNewTask(WelcomeActivity.this);
            }
          });
    }
  }
}

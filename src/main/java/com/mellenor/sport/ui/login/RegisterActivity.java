/*
 * Hosts the two-step registration flow in a navigation host fragment and hands the launch extras
 * (area code, mobile, verification code and entry type) to the navigation graph as start
 * arguments. The three static starters differ only in the entry type, which step two reads to
 * choose its submit request. While alive, the activity listens on the default EventBus and opens
 * the main screen when a config event with code 100 arrives.
 */
package com.mellenor.sport.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.sport.R;
import com.mellenor.sport.ui.MainActivity;

import app.binding.ActivityRegisterBinding;

import event.ConfigEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册流程, 分两步录入个人信息
 */
public class RegisterActivity extends BaseBindingActivity<ActivityRegisterBinding> {
    // 注册类型
    public static final String ENTRY_TYPE = "EntryType";
    // 验证的区号
    public static final String ENTRY_AREA_CODE = "EntryAreaCode";
    // 验证手机号码
    public static final String ENTRY_MOBILE = "EntryMobile";
    // 验证手机号码的验证码
    public static final String ENTRY_CODE = "EntryCode";

    /**
     * Entry type "mobile_pwd" makes step two register through submitMobile; the "qq" and "wechat"
     * starters below lead to submitThirdParty.
     */
    public static void startMobilePassword(Context context, String areaCode, String mobile, String code) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ENTRY_AREA_CODE, areaCode);
        intent.putExtra(ENTRY_MOBILE, mobile);
        intent.putExtra(ENTRY_CODE, code);
        intent.putExtra(ENTRY_TYPE, "mobile_pwd");
        context.startActivity(intent);
    }

    public static void startQq(Context context, String areaCode, String mobile, String code) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ENTRY_AREA_CODE, areaCode);
        intent.putExtra(ENTRY_MOBILE, mobile);
        intent.putExtra(ENTRY_CODE, code);
        intent.putExtra(ENTRY_TYPE, "qq");
        context.startActivity(intent);
    }

    public static void startWechat(Context context, String areaCode, String mobile, String code) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra(ENTRY_AREA_CODE, areaCode);
        intent.putExtra(ENTRY_MOBILE, mobile);
        intent.putExtra(ENTRY_CODE, code);
        intent.putExtra(ENTRY_TYPE, "wechat");
        context.startActivity(intent);
    }

    private NavController navController;

    /**
     * Up navigation first pops back through the registration steps; the base handling runs only if
     * no nav controller was found.
     */
    @Override
    public boolean onSupportNavigateUp() {
        if (navController != null) {
            return navController.navigateUp();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so onConfigEvent receives events only
        // between the two calls.
        EventBus.getDefault().register(this);

        // setup the toolbar
        setupToolbar(getString(R.string.register_title), false);
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true)
                .init();

        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.register_fragment_container);
        if (navHostFragment != null) {
            navController = navHostFragment.getNavController();
            // The intent extras become the start destination's arguments, which step one extends
            // and forwards to step two. If the host fragment is missing, navController stays null
            // and up navigation falls back to the default.
            navController.setGraph(R.navigation.nav_register, getIntent().getExtras());
        }
    }

    @Override
    public void initData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        // Only code 100 starts the main screen; events with any other code are ignored here.
        if (event.getCode() == 100) {
            // 启动主界面
            MainActivity.startNewTask(this);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

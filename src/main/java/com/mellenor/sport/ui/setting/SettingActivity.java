/*
 * Hosts the settings screens in a navigation container and wires the toolbar to it. initView has
 * ImmersionBar fit the toolbar to the status bar with dark status icons. initData connects the
 * toolbar to the NavController of setting_fragment_container, so titles and the up arrow follow
 * navigation.
 */
package com.mellenor.sport.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.sport.R;

import app.binding.ActivitySettingBinding;

/**
 * 设置主界面.
 */
public class SettingActivity extends BaseBindingActivity<ActivitySettingBinding> {

    public static void start(Context c) {
        c.startActivity(new Intent(c, SettingActivity.class));
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void initData() {
        NavHostFragment navHostFragment =
                (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.setting_fragment_container);
        // If the container holds no NavHostFragment, the toolbar is left unbound.
        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();
            AppBarConfiguration appBarConfiguration =
                    new AppBarConfiguration.Builder(R.navigation.nav_setting)
                            .setFallbackOnNavigateUpListener(() -> handleNavigateUp())
                            .build();
            NavigationUI.setupWithNavController(getBinding().toolbar, navController, appBarConfiguration);
        }
    }

    /**
     * Called when the NavController cannot navigate up by itself. It hands off to normal back
     * handling and returns true to mark the event consumed.
     */
    private boolean handleNavigateUp() {
        onBackPressed();
        return true;
    }

}

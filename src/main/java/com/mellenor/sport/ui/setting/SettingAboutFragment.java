/*
 * Fills the about screen with a fixed version label and routes taps on its four rows. The base
 * class's initView hook registers this fragment as the one click listener for every row, and
 * initData writes the version text. The encourage and update rows both call
 * AppUpdateHelper.openMarket, while the terms and privacy rows call WebActivity.startAgreement and
 * WebActivity.startPrivacy.
 */
package com.mellenor.sport.ui.setting;

import android.os.Bundle;
import android.view.View;

import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.sport.R;
import com.mellenor.sport.ui.other.WebActivity;
import com.mellenor.sport.util.AppUpdateHelper;

import app.binding.SettingAboutBinding;

/**
 * 设置关于界面.
 */
public class SettingAboutFragment extends BaseBindingFragment<SettingAboutBinding> implements View.OnClickListener {

    private void showVersion() {
        getBinding().settingAboutVersion.setText("Kinetra V1.0.1");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBinding().settingAboutEncourage.setOnClickListener(this);
        getBinding().settingAboutUpdate.setOnClickListener(this);
        getBinding().settingAboutTerms.setOnClickListener(this);
        getBinding().settingAboutPrivacy.setOnClickListener(this);
    }

    @Override
    public void initData() {
        showVersion();
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id in turn; a click from a view with any other id does nothing.
        if (v.getId() == R.id.setting_about_encourage) {
            AppUpdateHelper.openMarket(getContext());
        } else if (v.getId() == R.id.setting_about_update) {
            AppUpdateHelper.openMarket(getContext());
        } else if (v.getId() == R.id.setting_about_terms) {
            // 打开使用协议
            WebActivity.startAgreement(requireContext());
        } else if (v.getId() == R.id.setting_about_privacy) {
            // 打开隐私协议
            WebActivity.startPrivacy(requireContext());
        }
    }

}

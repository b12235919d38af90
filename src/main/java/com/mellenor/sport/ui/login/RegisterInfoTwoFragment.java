/*
 * Final registration step: it collects gender, birthday, height and weight through picker dialogs
 * built on first use, then submits them together with the values carried in the fragment's
 * arguments. The entry type chooses between a mobile-password registration and a third-party
 * account bind. Both paths build the same request from the arguments and the form and show a
 * loading dialog. On success each posts a config event with code 200 that carries the returned
 * user id and tokens plus the area code, mobile and password. Each picker's confirm button copies
 * the chosen item into its text field, and the submit step parses those texts.
 */
package com.mellenor.sport.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.DateUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.RegisterRO;
import com.mellenor.sport.bean.response.AuthVO;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.binding.RegisterInfoTwoBinding;

import event.LoginData;
import event.ConfigEvent;

import app.api.AccountApi;

import org.greenrobot.eventbus.EventBus;

public class RegisterInfoTwoFragment extends BaseBindingFragment<RegisterInfoTwoBinding> {

    /**
     * Each picker is built on first use and then reused, so it is created once per fragment
     * instance.
     */
    private TimePickerView birthdayPicker;
    private OptionsPickerView<String> heightPicker;
    private OptionsPickerView<String> weightPicker;
    // 用户信息接口
    private AccountApi accountApi;


    private void onBirthdayClick(View view) {
        showBirthdayPicker();
    }

    private void onHeightClick(View view) {
        showHeightPicker();
    }

    private void onWeightClick(View view) {
        showWeightPicker();
    }

    private void onSubmitClick(View view) {
        // -1 is the RadioGroup value for no checked button.
        int gendeId = getBinding().infoGender.getCheckedRadioButtonId();
        if (gendeId == -1) {
            ToastHelper.showToast(getContext(), getString(R.string.register_remind_gender));
            return;
        }

        if (TextUtils.isEmpty(getBinding().infoBirthday.getText())) {
            ToastHelper.showToast(getContext(), getString(R.string.register_remind_birthday));
            getBinding().infoBirthday.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(getBinding().infoHeight.getText())) {
            ToastHelper.showToast(getContext(), getString(R.string.register_remind_height));
            getBinding().infoHeight.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(getBinding().infoWeight.getText())) {
            ToastHelper.showToast(getContext(), getString(R.string.register_remind_weight));
            getBinding().infoWeight.requestFocus();
            return;
        }

        // The entry type comes from the arguments, so without them the click does nothing.
        if (getArguments() == null) {
            return;
        }

        String type = getArguments().getString(RegisterActivity.ENTRY_TYPE);
        // An entry type other than these three leaves the click with no effect.
        if (Objects.equals(type, "mobile_pwd")) {
            // 移动号码注册
            submitMobile();
        } else if (Objects.equals(type, "qq") || Objects.equals(type, "wechat")) {
            // QQ / 微信登录, 提交注册信息
            submitThirdParty();
        }
    }

    /**
     * The picker calls this when returnData() runs in onBirthdayConfirm; the formatted text is
     * what the submit step later sends as the birthday.
     */
    private void onBirthdaySelected(Date date, View v) {
        String text = DateUtils.formatDate(date);
        getBinding().infoBirthday.setText(text);
    }

    private void onBirthdayConfirm(View view) {
        // returnData() pushes the wheel's current date to onBirthdaySelected before the dialog
        // closes; dismissing alone would leave the field unchanged.
        birthdayPicker.returnData();
        birthdayPicker.dismiss();
    }

    private void bindBirthdayPickerView(View view) {
        TextView confirmView = view.findViewById(R.id.dialog_action_confirm);
        confirmView.setOnClickListener(this::onBirthdayConfirm);
    }

    private void onHeightConfirm(List<String> heightItems, View view) {
        // Column 0 is the only wheel, and its position indexes heightItems directly, so this list
        // must be the same one given to setPicker.
        int index = heightPicker.getCurrentItem(0);
        String heightContent = heightItems.get(index);
        getBinding().infoHeight.setText(heightContent);
        heightPicker.dismiss();
    }

    private void bindHeightPickerView(List<String> heightItems, View view) {
        TextView titleView = view.findViewById(R.id.picker_dialog_title);
        titleView.setText(getString(R.string.register_height));
        TextView confirmView = view.findViewById(R.id.picker_dialog_action_confirm);
        confirmView.setOnClickListener(view1 -> onHeightConfirm(heightItems, view1));
    }

    private void onWeightConfirm(List<String> weightItems, View view) {
        // Same lookup as for height, reading the formatted kilogram string at the wheel's
        // position.
        int index = weightPicker.getCurrentItem(0);
        String weightContent = weightItems.get(index);
        getBinding().infoWeight.setText(weightContent);
        weightPicker.dismiss();
    }


    private void bindWeightPickerView(List<String> weightItems, View view) {
        TextView titleView = view.findViewById(R.id.picker_dialog_title);
        titleView.setText(getString(R.string.register_weight));
        TextView confirmView = view.findViewById(R.id.picker_dialog_action_confirm);
        confirmView.setOnClickListener(view1 -> onWeightConfirm(weightItems, view1));
    }

    private void showBirthdayPicker() {
        // Built once; the range ends on today's date, so a future birthday cannot be chosen.
        if (birthdayPicker == null) {
            Calendar currentCalendar = Calendar.getInstance();
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(1900, 1, 1);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.set(currentCalendar.get(Calendar.YEAR), currentCalendar.get(Calendar.MONTH), currentCalendar.get(Calendar.DATE));

            birthdayPicker = new TimePickerBuilder(getContext(), this::onBirthdaySelected)
                    .setDate(currentCalendar)
                    .setRangeDate(startCalendar, endCalendar)
                    .setLayoutRes(R.layout.dialog_picker_date, this::bindBirthdayPickerView)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCenterLabel(true)
                    .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), null, null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setGravity(17)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }

        birthdayPicker.show();
    }


    private void showHeightPicker() {
        if (heightPicker == null) {
            // range(start, count) emits 170 values, 60 to 229, as strings. The source is
            // synchronous, so blockingGet returns at once, and these strings are later parsed with
            // Integer.parseInt.
            List<String> heightItems = Observable.range(60, 170).map(String::valueOf).toList().blockingGet();

            heightPicker = new OptionsPickerBuilder(getContext(), null)
                    .setLayoutRes(R.layout.dialog_picker_single, view -> bindHeightPickerView(heightItems, view))
                    .isRestoreItem(true)
                    .isCenterLabel(true)
                    .setLabels("CM", null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setSelectOptions(100)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            heightPicker.setPicker(heightItems);
        }

        heightPicker.show();
    }

    /**
     * Converts a count of half kilograms to kilograms, e.g. 61 gives "30.5" and 140 gives "70.0";
     * the throws clause lets it serve as an RxJava mapping function.
     */
    private static String formatWeight(Integer halfUnits) throws Throwable {
        float weight = halfUnits / 2f;
        return String.valueOf(weight);
    }

    private void showWeightPicker() {
        if (weightPicker == null) {
            // 270 half-kilogram steps from 60 to 329, shown as 30.0 to 164.5 kg in 0.5 kg steps.
            List<String> weightItems = Observable.range(60, 270)
                    .map(RegisterInfoTwoFragment::formatWeight)
                    .toList().blockingGet();
            weightPicker = new OptionsPickerBuilder(getContext(), null)
                    .setLayoutRes(R.layout.dialog_picker_single, view -> bindWeightPickerView(weightItems, view))
                    .isRestoreItem(true)
                    .isCenterLabel(true)
                    .setLabels("KG", null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setSelectOptions(80)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            weightPicker.setPicker(weightItems);
        }

        weightPicker.show();
    }

    private void submitMobile() {
        RegisterRO requestMap = new RegisterRO();
        // The type is fixed here rather than read from the arguments, unlike in submitThirdParty.
        requestMap.setRegisterType("mobile_pwd");
        // onSubmitClick has already returned when the arguments are null, so this branch runs
        // whenever the method is reached from there.
        if (getArguments() != null) {
            requestMap.setVerifyCode(getArguments().getString(RegisterActivity.ENTRY_CODE));
            // The request holds the area code without its "+", and the success handler adds it
            // back for LoginData; e.g. "+44" is sent as "44" and stored as "+44".
            requestMap.setAreaCode(getArguments().getString(RegisterActivity.ENTRY_AREA_CODE).replace("+", ""));
            requestMap.setMobile(getArguments().getString(RegisterActivity.ENTRY_MOBILE));
            requestMap.setPassword(getArguments().getString(RegisterInfoOneFragment.ARG_PASSWORD));

            requestMap.setHead(getArguments().getString(RegisterInfoOneFragment.ARG_AVATAR));
            requestMap.setNick(getArguments().getString(RegisterInfoOneFragment.ARG_NICKNAME));

            requestMap.setBirthday(getBinding().infoBirthday.getText().toString());
            // Any checked button other than the male one maps to "Y"; onSubmitClick has already
            // made sure one is checked.
            requestMap.setSex(getBinding().infoGender.getCheckedRadioButtonId() == R.id.info_gender_male ? "M" : "Y");
            // Height text comes from the height picker's integer strings and weight text from the
            // decimal strings, so these parses match the formats the pickers write.
            requestMap.setHeight(Integer.parseInt(getBinding().infoHeight.getText().toString()));
            requestMap.setWeight(Float.parseFloat(getBinding().infoWeight.getText().toString()));
        }

        LoadingDialog loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.show();
        accountApi.register(requestMap)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(loadingDialog::dismiss)
                .subscribe(new ResultObserver<AuthVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(RegisterInfoTwoFragment.this.getContext(), message);
                    }

                    @Override
                    public void onSuccess(AuthVO data, Date serverTime) {
                        // 存储登录信息
                        LoginData loginData = new LoginData(data.getUserId(), data.getAccessToken(), data.getRefreshToken());
                        // 存储登录的手机号码
                        loginData.setAreaCode("+" + requestMap.getAreaCode());
                        loginData.setMobile(requestMap.getMobile());
                        // 存储密码
                        loginData.setPassword(requestMap.getPassword());
                        // Code 200 with the login data goes to EventBus subscribers;
                        // RegisterActivity's handler acts only on code 100.
                        EventBus.getDefault().post(new ConfigEvent(200, loginData));
                    }
                });
    }

    private void submitThirdParty() {
        RegisterRO requestMap = new RegisterRO();
        if (getArguments() != null) {
            // The stored entry type ("qq" or "wechat") is sent as the register type, and the
            // request goes to bindAccount instead of register; the other fields are filled as in
            // submitMobile.
            requestMap.setRegisterType(getArguments().getString(RegisterActivity.ENTRY_TYPE));
            requestMap.setVerifyCode(getArguments().getString(RegisterActivity.ENTRY_CODE));
            requestMap.setAreaCode(getArguments().getString(RegisterActivity.ENTRY_AREA_CODE).replace("+", ""));
            requestMap.setMobile(getArguments().getString(RegisterActivity.ENTRY_MOBILE));
            requestMap.setPassword(getArguments().getString(RegisterInfoOneFragment.ARG_PASSWORD));

            requestMap.setHead(getArguments().getString(RegisterInfoOneFragment.ARG_AVATAR));
            requestMap.setNick(getArguments().getString(RegisterInfoOneFragment.ARG_NICKNAME));

            requestMap.setBirthday(getBinding().infoBirthday.getText().toString());
            requestMap.setSex(getBinding().infoGender.getCheckedRadioButtonId() == R.id.info_gender_male ? "M" : "Y");
            requestMap.setHeight(Integer.parseInt(getBinding().infoHeight.getText().toString()));
            requestMap.setWeight(Float.parseFloat(getBinding().infoWeight.getText().toString()));
        }

        LoadingDialog loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.show();
        accountApi.bindAccount(requestMap)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(loadingDialog::dismiss)
                .subscribe(new ResultObserver<AuthVO>() {
                    @Override
                    public void onFailure(int code, String message) {
                        ToastHelper.showToast(RegisterInfoTwoFragment.this.getContext(), message);
                    }

                    @Override
                    public void onSuccess(AuthVO data, Date serverTime) {
                        // 存储登录信息
                        LoginData loginData = new LoginData(data.getUserId(), data.getAccessToken(), data.getRefreshToken());
                        // 存储登录的手机号码
                        loginData.setAreaCode("+" + requestMap.getAreaCode());
                        loginData.setMobile(requestMap.getMobile());
                        loginData.setPassword(requestMap.getPassword());
                        // Posts the same kind of login data and event code as submitMobile, so
                        // subscribers cannot tell the two paths apart by the event.
                        EventBus.getDefault().post(new ConfigEvent(200, loginData));
                    }
                });
    }


    @Override
    public void initView(Bundle savedInstanceState) {
        // Created before initData wires the submit button that uses it.
        accountApi = ApiClient.getInstance().create(AccountApi.class);
    }

    @Override
    public void initData() {
        // Each field opens its picker on click; the picker is built the first time it is shown.
        getBinding().infoBirthday.setOnClickListener(this::onBirthdayClick);
        getBinding().infoHeight.setOnClickListener(this::onHeightClick);
        getBinding().infoWeight.setOnClickListener(this::onWeightClick);
        getBinding().infoActionSave.setOnClickListener(this::onSubmitClick);
    }
}

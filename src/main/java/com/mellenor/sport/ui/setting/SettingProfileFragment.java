/*
 * Edits the user's profile: avatar, nickname, birthday, height, weight and gender. On start it
 * shows the locally stored user, then overwrites it with the server copy. Both results land in the
 * shared userInfo field, which displaySetting copies into the form. Pickers for birthday, height
 * and weight write their choices into the text fields. Picking an image uploads it straight away
 * and stores only the returned address in userInfo. Saving reads the form back into userInfo,
 * validates it, posts it, broadcasts the result on the event bus, stores it in the local database
 * and finally pops back.
 */
package com.mellenor.sport.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.navigation.Navigation;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.DateUtils;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.request.UserInfoRO;
import com.mellenor.sport.bean.response.UserInfoVO;
import com.mellenor.sport.database.DatabaseUtils;
import com.mellenor.sport.database.entity.User;
import com.mellenor.sport.database.entity.UserMain;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;
import com.mellenor.sport.web.WebObserver;

import androidx.annotation.NonNull;

import rx.RxSchedulers;

import io.reactivex.rxjava3.core.Observable;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import app.binding.DialogPickerSingleBinding;
import app.binding.FragmentSettingProfileBinding;

import app.api.AchieveApi;
import app.api.FileApi;

import event.ConfigEvent;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.mellenor.sport.dialog.LoadingDialog;

public class SettingProfileFragment extends BaseBindingFragment<FragmentSettingProfileBinding> {
    private androidx.activity.result.ActivityResultLauncher<Intent> imagePickerLauncher;
    private TimePickerView datePicker;
    private OptionsPickerView<String> heightPicker;
    private OptionsPickerView<String> weightPicker;
    /**
     * Shared state read and written by loading, avatar upload, the pickers and saving; it may be
     * null until a load or upload creates it.
     */
    private UserInfoVO userInfo;

    private FileApi uploadApi;
    private AchieveApi userApi;

    /**
     * Uploads the chosen file as a multipart part named "file" with an image/jpg type. The server
     * replies with a string that becomes the avatar address. Nothing reaches the profile on the
     * server until submitUserInfo sends it.
     */
    private void updateAvatar(String path) {
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpg"));
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        uploadApi.uploadHead(filePart).compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(String s, Date now) {
                        // An upload can finish before either load has filled userInfo, so an empty
                        // object is created to hold the avatar.
                        if (userInfo == null) {
                            userInfo = new UserInfoVO();
                        }
                        userInfo.setHead(s);
                        com.bumptech.glide.Glide.with(SettingProfileFragment.this).load(userInfo.getHead()).into(getBinding().infoAvatar);
                    }
                });
    }

    /**
     * Validates in screen order and stops at the first missing item with a hint: avatar, nickname,
     * birthday, height, weight, gender. Fields that pass are written into userInfo as they go, so
     * a failure part way leaves the earlier values already updated.
     */
    private void submitUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfoVO();
        }
        if (TextUtils.isEmpty(userInfo.getHead())) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_avatar);
            return;
        }
        if (TextUtils.isEmpty(getBinding().infoNicknameContent.getText())) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_nickname);
            getBinding().infoNicknameContent.requestFocus();
            return;
        } else {
            userInfo.setNick(getBinding().infoNicknameContent.getText().toString());
        }
        if (TextUtils.isEmpty(getBinding().infoBirthday.getText())) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_birthday);
            return;
        } else {
            userInfo.setBirthday(getBinding().infoBirthday.getText().toString());
        }
        if (TextUtils.isEmpty(getBinding().infoHeight.getText())) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_height);
            return;
        } else {
            // The height and weight text normally comes from the pickers or displaySetting, which
            // is why the text is parsed directly.
            userInfo.setHeight(Integer.parseInt(getBinding().infoHeight.getText().toString()));
        }
        if (TextUtils.isEmpty(getBinding().infoWeight.getText())) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_weight);
            return;
        } else {
            userInfo.setWeight(Float.parseFloat(getBinding().infoWeight.getText().toString()));
        }
        // An id of -1 means no radio button is checked. The male button sends "M" and the female
        // button sends "Y", the same codes displaySetting reads back.
        if (getBinding().infoGender.getCheckedRadioButtonId() == -1) {
            ToastHelper.showToastRes(getContext(), R.string.register_remind_gender);
            return;
        } else if (getBinding().infoGender.getCheckedRadioButtonId() == R.id.info_gender_male) {
            userInfo.setSex("M");
        } else if (getBinding().infoGender.getCheckedRadioButtonId() == R.id.info_gender_female) {
            userInfo.setSex("Y");
        }
        LoadingDialog dialog = new LoadingDialog(requireContext());
        dialog.show();
        // The loading dialog covers only this request; dismissal happens in doFinally whatever the
        // outcome.
        userApi.updateUserInfo(UserInfoRO.from(userInfo)).compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(dialog::dismiss)
                .subscribe(new ResultObserver<UserInfoVO>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(UserInfoVO userInfoVO, Date now) {
                        ToastHelper.showToastRes(getContext(), R.string.setting_profile_success);
                        // The server's reply replaces the local copy and is both broadcast and
                        // saved, so other screens and the database see the server's version.
                        userInfo = userInfoVO;
                        org.greenrobot.eventbus.EventBus.getDefault().post(new ConfigEvent(250, userInfoVO));
                        DatabaseUtils.userDao().updateUser(UserMain.from(userInfoVO))
                                .compose(bindToLifecycle())
                                .compose(RxSchedulers.ioToMain())
                                .doFinally(SettingProfileFragment.this::navigateBack)
                                .subscribe();
                    }
                });
    }

    private void navigateBack() {
        Navigation.findNavController(getBinding().getRoot()).popBackStack();
    }

    /**
     * Built only on the first call; the initial selection comes from the birthday in userInfo at
     * that moment, or today when it is missing or unparsable. Later calls reuse the same picker,
     * which keeps its own last selection.
     */
    private void showBirthdayPicker() {
        if (datePicker == null) {
            Date birthday = userInfo == null || TextUtils.isEmpty(userInfo.getBirthday()) ? null : DateUtils.parseDate(userInfo.getBirthday());
            if (birthday == null) {
                birthday = new Date();
            }
            Calendar selectedDate = Calendar.getInstance();
            selectedDate.setTime(birthday);
            Calendar startDate = Calendar.getInstance();
            startDate.set(1900, 1, 1);
            Calendar endDate = Calendar.getInstance();
            // Shows only year, month and day columns, and selection ends at the current moment, so
            // no future birthday can be picked.
            datePicker = new TimePickerBuilder(getContext(), this::onBirthdayPicked)
                    .setDate(selectedDate)
                    .setRangeDate(startDate, endDate)
                    .setLayoutRes(R.layout.dialog_picker_date, this::bindDatePickerView)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .isCenterLabel(true)
                    .setLabel(getString(R.string.year), getString(R.string.month), getString(R.string.day), null, null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setGravity(17)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
        }
        datePicker.show();
    }

    private void onBirthdayPicked(Date date, View v) {
        String birthday = DateUtils.formatDate(date);
        getBinding().infoBirthday.setText(birthday);
    }

    /**
     * returnData makes the picker call onBirthdayPicked with the chosen date before the dialog is
     * closed.
     */
    private void onDatePickerConfirm(View v) {
        datePicker.returnData();
        datePicker.dismiss();
    }

    private void bindDatePickerView(View v) {
        TextView confirm = v.findViewById(R.id.dialog_action_confirm);
        confirm.setOnClickListener(this::onDatePickerConfirm);
    }

    /**
     * The list holds heights 60 to 229 cm, so index = height - 60. For example, 175 gives index
     * 115. A height whose index falls outside 1 to 169, including a missing one read as 0, falls
     * back to index 100, which is 160 cm.
     */
    private void showHeightPicker() {
        if (heightPicker == null) {
            int position = 100;
            if (userInfo != null) {
                int currentHeight = userInfo.getHeight() - 60;
                if (currentHeight > 0 && currentHeight < 170) {
                    position = currentHeight;
                }
            }
            // Observable.range takes a start and a count, so this emits 170 values starting at 60.
            List<String> metras = Observable.range(60, 170).map(String::valueOf).toList().blockingGet();
            DialogPickerSingleBinding binding = DialogPickerSingleBinding.inflate(getLayoutInflater());
            binding.pickerDialogTitle.setText(getString(R.string.register_height));
            binding.pickerDialogActionConfirm.setOnClickListener(v -> onHeightPicked(metras, v));
            heightPicker = new OptionsPickerBuilder(getContext(), null)
                    .setLayoutRes(R.layout.dialog_picker_single, v -> bindHeightPickerView(metras, v))
                    .isRestoreItem(true)
                    .isCenterLabel(true)
                    .setLabels("CM", null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setSelectOptions(position)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            heightPicker.setPicker(metras);
        }
        heightPicker.show();
    }

    private void bindHeightPickerView(List<String> heightList, View v) {
        TextView title = v.findViewById(R.id.picker_dialog_title);
        title.setText(getString(R.string.register_height));
        TextView confirm = v.findViewById(R.id.picker_dialog_action_confirm);
        confirm.setOnClickListener(view -> onHeightConfirm(heightList, view));
    }

    private void onHeightConfirm(List<String> heightList, View v) {
        // getCurrentItem(0) is the index in the single column, and it lines up with heightList
        // because setPicker was given the same list.
        String height = heightList.get(heightPicker.getCurrentItem(0));
        getBinding().infoHeight.setText(height);
        heightPicker.dismiss();
    }

    private void onHeightPicked(List<String> heightList, View v) {
        String height = heightList.get(heightPicker.getCurrentItem(0));
        getBinding().infoHeight.setText(height);
        heightPicker.dismiss();
    }

    /**
     * The list holds 270 half-kilogram steps from 30.0 to 164.5 kg. The default index 80 is (60 +
     * 80) / 2 = 70.0 kg.
     */
    private void showWeightPicker() {
        if (weightPicker == null) {
            List<String> weightList = Observable.range(60, 270).map(SettingProfileFragment::formatHalfValue).toList().blockingGet();
            int position = 80;
            if (userInfo != null) {
                // Matches the stored weight against each formatted entry. For example, 65.5
                // matches "65.5" at index 71, because (60 + 71) / 2 = 65.5. A weight that is not a
                // whole half kilogram in range keeps the default.
                for (int i = 0; i < weightList.size(); i++) {
                    if (userInfo.getWeight() == Float.parseFloat(weightList.get(i))) {
                        position = i;
                        break;
                    }
                }
            }
            weightPicker = new OptionsPickerBuilder(getContext(), null)
                    .setLayoutRes(R.layout.dialog_picker_single, v -> bindWeightPickerView(weightList, v))
                    .isRestoreItem(true)
                    .isCenterLabel(true)
                    .setLabels("KG", null, null)
                    .setDividerColor(getResources().getColor(R.color.divider))
                    .setSelectOptions(position)
                    .setDecorView(requireActivity().getWindow().getDecorView().findViewById(android.R.id.content))
                    .build();
            weightPicker.setPicker(weightList);
        }
        weightPicker.show();
    }

    /**
     * Halves the count as a float. So 131 gives "65.5" and 120 gives "60.0", which is the same
     * text String.valueOf gives for a float weight in displaySetting.
     */
    private static String formatHalfValue(Integer halfUnits) throws Throwable {
        return String.valueOf(halfUnits / 2f);
    }

    private void bindWeightPickerView(List<String> weightList, View v) {
        TextView title = v.findViewById(R.id.picker_dialog_title);
        title.setText(getString(R.string.register_weight));
        TextView confirm = v.findViewById(R.id.picker_dialog_action_confirm);
        confirm.setOnClickListener(view -> onWeightPicked(weightList, view));
    }

    private void onWeightPicked(List<String> weightList, View v) {
        String weight = weightList.get(weightPicker.getCurrentItem(0));
        getBinding().infoWeight.setText(weight);
        weightPicker.dismiss();
    }

    /**
     * Replaces whatever the local load showed with the server copy and refreshes the form; on
     * failure the local values stay on screen.
     */
    private void fetchRemoteUserInfo() {
        userApi.getUserInfo().compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<UserInfoVO>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        ToastHelper.showToast(getContext(), msg);
                    }

                    @Override
                    public void onSuccess(UserInfoVO userInfoVO, Date now) {
                        userInfo = userInfoVO;
                        displaySetting();
                    }
                });
    }

    /**
     * Shows the cached user first, for a quick fill. doFinally then starts the server fetch once
     * the local read ends, whether a user was found or not.
     */
    private void fetchLocalUserInfo() {
        DatabaseUtils.userDao().getUser()
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .doFinally(this::fetchRemoteUserInfo)
                .subscribe(new WebObserver<User>() {
                    @Override
                    public void onSuccess(@NonNull User user) {
                        userInfo = UserInfoVO.from(user);
                        displaySetting();
                    }
                });
    }

    /**
     * Overwrites every field from userInfo, so a later load discards edits typed in between. A sex
     * code other than "M" or "Y" leaves the gender buttons as they were.
     */
    private void displaySetting() {
        if (userInfo != null) {
            getBinding().infoNicknameContent.setText(userInfo.getNick());
            getBinding().infoBirthday.setText(userInfo.getBirthday());
            getBinding().infoHeight.setText(String.valueOf(userInfo.getHeight()));
            getBinding().infoWeight.setText(String.valueOf(userInfo.getWeight()));
            if (Objects.equals(userInfo.getSex(), "M")) {
                getBinding().infoGenderMale.setChecked(true);
            } else if (Objects.equals(userInfo.getSex(), "Y")) {
                getBinding().infoGenderFemale.setChecked(true);
            }
            if (!TextUtils.isEmpty(userInfo.getHead())) {
                com.bumptech.glide.Glide.with(this).load(userInfo.getHead()).into(getBinding().infoAvatar);
            }
        }
    }

    private void openImagePicker(View v) {
        MediaPreviewUtil.pickAvatar(null, this, imagePickerLauncher);
    }

    private void onBirthdayClick(View v) {
        showBirthdayPicker();
    }

    private void onHeightClick(View v) {
        showHeightPicker();
    }

    private void onWeightClick(View v) {
        showWeightPicker();
    }

    private void onSubmitClick(View v) {
        submitUserInfo();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBinding().infoAvatar.setOnClickListener(this::openImagePicker);
        getBinding().infoBirthday.setOnClickListener(this::onBirthdayClick);
        getBinding().infoHeight.setOnClickListener(this::onHeightClick);
        getBinding().infoWeight.setOnClickListener(this::onWeightClick);
        getBinding().infoActionSave.setOnClickListener(this::onSubmitClick);
        uploadApi = ApiClient.getInstance().create(FileApi.class);
        userApi = ApiClient.getInstance().create(AchieveApi.class);
        // Registered here so the launcher exists before openImagePicker hands it to the media
        // picker.
        imagePickerLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
    }

    /**
     * Only the first item returned is used. Its path is taken from the compressed file first, then
     * the cropped file, then the Android Q copy. If none is set, nothing is uploaded.
     */
    private void onImagePicked(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            List<LocalMedia> list = com.luck.picture.lib.PictureSelector.obtainMultipleResult(result.getData());
            if (list.size() > 0) {
                LocalMedia media = list.get(0);
                String url = null;
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    url = media.getCompressPath();
                } else if (!TextUtils.isEmpty(media.getCutPath())) {
                    url = media.getCutPath();
                } else if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
                    url = media.getAndroidQToPath();
                }
                if (!TextUtils.isEmpty(url)) {
                    updateAvatar(url);
                }
            }
        }
    }


    @Override
    public void initData() {
        // Loading starts with the local copy; fetchLocalUserInfo chains the server fetch itself.
        fetchLocalUserInfo();
    }
}

/*
 * First registration step: it collects an avatar, a nickname and a password, then forwards them to
 * step two. The avatar URL starts as a random default, and picking an image uploads it and
 * replaces the URL with the one the server returns. Pressing next validates the fields in order,
 * adds the values to the fragment's arguments bundle (which already holds the entry extras from
 * the activity) and navigates with that bundle.
 */
package com.mellenor.sport.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.navigation.Navigation;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.mellenor.base.main.BaseBindingFragment;
import com.mellenor.base.util.ToastHelper;
import com.mellenor.sport.R;
import com.mellenor.sport.dialog.LoadingDialog;
import com.mellenor.sport.util.DefaultImagePicker;
import com.mellenor.sport.util.MediaPreviewUtil;
import com.mellenor.sport.web.ApiClient;
import com.mellenor.sport.web.ResultObserver;

import rx.RxSchedulers;

import java.io.File;
import java.util.Date;
import java.util.List;

import app.binding.RegisterInfoOneBinding;

import app.api.FileApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class RegisterInfoOneFragment extends BaseBindingFragment<RegisterInfoOneBinding> {

    private FileApi fileApi;
    // 头像地址
    private String avatarUrl;
    private ActivityResultLauncher<Intent> imagePickerLauncher;

    /**
     * AndroidX rejects result registration once the fragment is STARTED, so this is called from
     * initView rather than on click.
     */
    private ActivityResultLauncher<Intent> registerImagePicker() {
        return registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onImagePicked);
    }

    private void onImagePicked(ActivityResult result) {
        // A cancelled or failed pick returns here and leaves the current avatar unchanged.
        if (result.getResultCode() != Activity.RESULT_OK) {
            return;
        }

        List<LocalMedia> selectAlbum = PictureSelector.obtainMultipleResult(result.getData());
        // Only the first selected item is used; an empty selection leaves the avatar unchanged.
        if (selectAlbum.size() > 0) {
            LocalMedia localMedia = selectAlbum.get(0);
            // 依次取第一个可用的文件路径
            String filePath = null;
            // Compressed, cut, then Android Q paths are tried. If none is set, nothing is uploaded.
            if (!TextUtils.isEmpty(localMedia.getCompressPath())) {
                filePath = localMedia.getCompressPath();
            } else if (!TextUtils.isEmpty(localMedia.getCutPath())) {
                filePath = localMedia.getCutPath();
            } else if (!TextUtils.isEmpty(localMedia.getAndroidQToPath())) {
                filePath = localMedia.getAndroidQToPath();
            }
            if (TextUtils.isEmpty(filePath)) {
                return;
            }

            uploadAvatar(filePath);
        }
    }

    private void onAvatarClick(View view) {
        // The picker result comes back through the launcher to onImagePicked.
        MediaPreviewUtil.pickAvatar(null, this, imagePickerLauncher);
    }

    private void onNextClick(View view) {
        // Checks run in screen order and stop at the first failure, focusing the field at fault so
        // only one toast shows.
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastHelper.showToast(getActivity(), getString(R.string.register_remind_avatar));
            return;
        }
        if (TextUtils.isEmpty(getBinding().nickname.getText())) {
            ToastHelper.showToast(getActivity(), getString(R.string.register_remind_nickname));
            getBinding().nickname.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(getBinding().password.getText())) {
            ToastHelper.showToast(getActivity(), getString(R.string.register_remind_password));
            getBinding().password.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(getBinding().passwordConfirm.getText())) {
            ToastHelper.showToast(getActivity(), getString(R.string.register_remind_password_confirm));
            getBinding().passwordConfirm.requestFocus();
            return;
        }
        // The match test reads the text through each layout's EditText and treats a missing one as
        // an empty string.
        if (!TextUtils.equals(getBinding().passwordLayout.getEditText() != null ? getBinding().passwordLayout.getEditText().getText().toString() : "",
                getBinding().passwordConfirmLayout.getEditText() != null ? getBinding().passwordConfirmLayout.getEditText().getText().toString() : "")) {
            ToastHelper.showToast(getActivity(), getString(R.string.register_remind_password_dismatch));
            getBinding().passwordConfirm.requestFocus();
            return;
        }

        // Writing into the existing arguments keeps the entry type, area code, mobile and
        // verification code from the activity next to the new values, so step two gets everything
        // from one bundle.
        Bundle bundle = getArguments();
        // 头像的地址
        bundle.putString(ARG_AVATAR, avatarUrl);
        // 用户名称
        bundle.putString(ARG_NICKNAME, getBinding().nickname.getText().toString());
        // 用户密码
        bundle.putString(ARG_PASSWORD, getBinding().password.getText().toString());
        Navigation.findNavController(view).navigate(R.id.action_nav_register_one_to_two, bundle);
    }

    private void uploadAvatar(String filePath) {
        File file = new File(filePath);
        // The file is sent as a multipart part named "file" with type image/jpg, whatever format
        // the picked image really has.
        RequestBody photoRequestBody = RequestBody.create(file, MediaType.parse("image/jpg"));
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), photoRequestBody);
        // The dialog is dismissed in both callbacks; on failure the previous avatar URL stays in
        // place.
        LoadingDialog loadingDialog = new LoadingDialog(requireContext());
        loadingDialog.show();

        fileApi.uploadHead(part)
                .compose(bindToLifecycle())
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<String>() {
                    @Override
                    public void onFailure(int code, String message) {
                        loadingDialog.dismiss();
                        ToastHelper.showToast(RegisterInfoOneFragment.this.getContext(), message);
                    }

                    @Override
                    public void onSuccess(String data, Date serverTime) {
                        loadingDialog.dismiss();
                        // The returned string becomes the avatar URL that onNextClick forwards.
                        avatarUrl = data;
                        Glide.with(RegisterInfoOneFragment.this).load(avatarUrl).into(getBinding().avatar);
                    }
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        getBinding().avatar.setOnClickListener(this::onAvatarClick);
        getBinding().nextButton.setOnClickListener(this::onNextClick);
        fileApi = ApiClient.getInstance().create(FileApi.class);

        // Keeps the launcher that onAvatarClick uses; it is released in onDestroyView.
        imagePickerLauncher = registerImagePicker();
    }

    @Override
    public void initData() {
        // 设定随机头像
        avatarUrl = DefaultImagePicker.randomAvatarUrl();
        Glide.with(requireContext()).load(avatarUrl).into(getBinding().avatar);
    }


    /**
     * The launcher is released in onDestroyView after the parent's handling runs.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The launcher is null if initView never ran, and then there is nothing to unregister.
        if (imagePickerLauncher != null) {
            imagePickerLauncher.unregister();
        }
    }

    /**
     * Bundle keys written by onNextClick and read by RegisterInfoTwoFragment when it builds its
     * request.
     */
    public static final String ARG_AVATAR = "ArgAvatar", ARG_NICKNAME = "ArgNickname", ARG_PASSWORD = "ArgPassword";
}

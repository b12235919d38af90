/*
 * Shows one achievement as a full activity. start() packs the item into the launch intent, and
 * initView() reads it back to load the cover image, a title built from the formatted creation
 * date, and the remarks text.
 */
package com.mellenor.sport.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.device.util.TimeFormatter;
import com.mellenor.sport.R;
import com.mellenor.sport.bean.response.AchieveVO;

import app.binding.DialogAchieve2Binding;

public class AchieveDialog2 extends BaseBindingActivity<DialogAchieve2Binding> {

    public static final String ENTRY_ITEM_KEY = "entry_item";

    /**
     * The item travels as a Serializable extra under ENTRY_ITEM_KEY, and initView() reads it back
     * with the same key.
     */
    public static void start(Context context, AchieveVO.Item item) {
        Intent i = new Intent(context, AchieveDialog2.class);
        i.putExtra(ENTRY_ITEM_KEY, item);
        context.startActivity(i);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ImmersionBar.with(this).autoNavigationBarDarkModeEnable(true).init();
        AchieveVO.Item item = (AchieveVO.Item) getIntent().getSerializableExtra(ENTRY_ITEM_KEY);
        // Without the extra, the views keep whatever the layout sets, and the bar setup above
        // still runs.
        if (item != null) {
            com.bumptech.glide.Glide.with(this).load(item.getAchieveUrl()).into(getBinding().cover);
            String date = TimeFormatter.formatDateString(this , item.getCreatedTime());
            getBinding().title.setText(getString(R.string.achieve_done, date));
            getBinding().content.setText(item.getRemarks());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}

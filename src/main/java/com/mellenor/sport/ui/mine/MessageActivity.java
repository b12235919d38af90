/*
 * Hosts the message pages in a ViewPager with a tab strip whose titles come from
 * MessagePagerAdapter.TITLES. It can open on a chosen page given by an intent extra.
 */
package com.mellenor.sport.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.gyf.immersionbar.ImmersionBar;
import com.mellenor.base.main.BaseBindingActivity;
import com.mellenor.sport.R;
import com.mellenor.sport.adapter.MessagePagerAdapter;

import app.binding.ActivityMessageBinding;

public class MessageActivity extends BaseBindingActivity<ActivityMessageBinding> {
    /**
     * Intent extra key read in initView; when it is absent the pager stays on page 0.
     */
    public static final String EXTRA_ENTRY_POSITION = "entry_position";

    public static void start(Context context) {
        Intent starter = new Intent(context, MessageActivity.class);
        context.startActivity(starter);
    }

    public static void startAtPosition(final Context context, final int position) {
        final Intent starter = new Intent(context, MessageActivity.class);
        starter.putExtra(EXTRA_ENTRY_POSITION, position);
        context.startActivity(starter);
    }

    /**
     * Called by TabLayoutMediator for each tab; the position must fall within TITLES or the array
     * access throws.
     */
    private static void setTabTitle(TabLayout.Tab tab, int position) {
        tab.setText(MessagePagerAdapter.TITLES[position]);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(getString(R.string.mine_message_title), true);
        ImmersionBar.with(this)
                .titleBar(getBinding().toolbar)
                .statusBarDarkFont(true, 0.2f)
                .init();
        MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(this);
        getBinding().viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild them.
        getBinding().viewPager.setOffscreenPageLimit(3);
        new TabLayoutMediator(getBinding().tab, getBinding().viewPager, MessageActivity::setTabTitle).attach();
        int entry = getIntent().getIntExtra(EXTRA_ENTRY_POSITION, 0);
        // 0 is already the current page, so only other values move the pager; false skips the
        // scroll animation.
        if (entry != 0) {
            getBinding().viewPager.setCurrentItem(entry, false);
        }
    }

    @Override
    public void initData() {
    }
}

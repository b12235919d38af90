/*
 * Supplies the message pages to a ViewPager2, one fragment per title, each built through its
 * fragment's newInstance when the pager first needs it.
 */
package com.mellenor.sport.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mellenor.sport.ui.mine.MsgLikeFragment;
import com.mellenor.sport.ui.mine.MsgLikedFragment;
import com.mellenor.sport.ui.mine.MsgReplyFragment;
import com.mellenor.sport.ui.mine.MsgWorkFragment;

/**
 * Message pages in the order the Mine boxes open them: likes on my moments (0), my likes (1),
 * replies (2), my works (3).
 */
public class MessagePagerAdapter extends FragmentStateAdapter {

    /**
     * The page count comes from this array, so a new page needs both a title here and a case
     * below.
     */
    public static final String[] TITLES = {"Likes", "Liked", "Replies", "Works"};

    public MessagePagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return MsgLikedFragment.newInstance();
            case 2:
                return MsgReplyFragment.newInstance();
            case 3:
                return MsgWorkFragment.newInstance();
            default:
                // Position 0, and any position outside 1 to 3, gives MsgLikeFragment.
                return MsgLikeFragment.newInstance();
        }
    }

    @Override
    public int getItemCount() {
        return TITLES.length;
    }
}

/*
 * Supplies the main screen's pages to a ViewPager2 and builds a new fragment for a position
 * whenever the pager asks for one.
 */
package com.mellenor.sport.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.mellenor.sport.ui.MineFragment;
import com.mellenor.sport.ui.RankingFragment;
import com.mellenor.sport.ui.SportFragment;
import com.mellenor.sport.ui.moment.MomentFragment;

/**
 * The main screen's four pages, in the bottom navigation's order: sport, ranking, moment, mine.
 */
public class MainPagerAdapter extends FragmentStateAdapter {

    public MainPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 1:
                return new RankingFragment();
            case 2:
                return new MomentFragment();
            case 3:
                return new MineFragment();
            // Position 0, and any position outside 1 to 3, gives the sport page.
            default:
                return new SportFragment();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the cases above; the positions are 0 to 3.
        return 4;
    }
}

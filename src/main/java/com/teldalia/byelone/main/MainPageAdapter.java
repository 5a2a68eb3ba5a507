/*
 * Supplies a pager with a fixed list of fragments in the given order, through
 * FragmentStatePagerAdapter. Titles are optional: getPageTitle returns null until setListTitle is
 * called. Once set, the title list must be at least as long as the fragment list.
 */
package com.teldalia.byelone.main;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/** Pages are the given fragments in order; titles (for TabLayout) come from setListTitle. */
public class MainPageAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> list;
    private List<String> listTitle;

    public MainPageAdapter(FragmentManager fm, int behavior, List<Fragment> list) {
        // behavior is passed straight to FragmentStatePagerAdapter, which uses it to decide how
        // the lifecycle of non-current pages is held.
        super(fm, behavior);
        this.list = list;
    }

    public void setListTitle(List<String> listTitle) {
        this.listTitle = listTitle;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A title list shorter than the fragment list throws for the later positions.
        return listTitle == null ? null : listTitle.get(position);
    }
}

package com.dalmelia.newreplyedit;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Returns the given fragment instances as pages and never creates new ones. The page count is
 * always the current size of the list.
 */
public class DalmeliaEmojiAllFragmentNewReply$EmojisPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    public DalmeliaEmojiAllFragmentNewReply$EmojisPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The caller's list is kept by reference, not copied, so later changes to it change the
        // pages.
        this.fragments = fragments;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}

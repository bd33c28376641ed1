/*
 * Pager adapter whose page count and pages come from the activity. getCount follows replyItems but
 * never returns less than 1, so an empty list still yields one page from createPageFragment(0).
 */
package com.dalmelia.topicdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

class ReplyInfoPagerAdapter extends FragmentStatePagerAdapter {
	final ActivityReplyInfo activity;
    
    public ReplyInfoPagerAdapter(ActivityReplyInfo activity,
    		FragmentManager fm,
            List advancedInfos) {
        super(fm);
        this.activity=activity;
    }

    @Override
    public int getCount() {
        return Math.max(activity.replyItems.size(), 
                1);
    }

    @Override
    public Fragment getItem(int position) {
        return activity.createPageFragment(position);
    }
}

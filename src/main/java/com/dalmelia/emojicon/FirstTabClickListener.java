/*
 * Handles a tab click. It selects tab 0, reads an Integer item id from the clicked view's tag, and
 * moves the pager and indicator to the first pager item whose getId matches that id.
 */
package com.dalmelia.emojicon;

import android.view.View;

import java.util.List;

class FirstTabClickListener implements View.OnClickListener {
	
	final EmojiconsFragment f;
	
	FirstTabClickListener(EmojiconsFragment f)
	{
		this.f  = f;
	}

	@Override
	public void onClick(View v) {
		f.selectTab(0);
		
		final int curItem = (Integer) v.getTag();
		if (f.pagerAdapter != null) {
			List<EmojiconItem> emJis = (List) ((EmojiconsFragment.EmojisPagerAdapter)f.pagerAdapter).getFragments();
			for(int i=0;i< emJis.size();i++) {
				if(emJis.get(i).getId() == curItem) {
					f.indicator.setCurrentAndCount(0,  emJis.get(i).getResourceId());
					f.pager.setCurrentItem(i);
					break;
				}
			}

		}		
	}	
}

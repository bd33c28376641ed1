/*
 * Opens ActivitySpecialDetailNew for a clicked topic row, passing the topic's tid and a flag that
 * the screen was opened from the topic list.
 */
package com.dalmelia.specialdetail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class TopicListItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityOfficeTopicList activity;
	
	TopicListItemClickListener(ActivityOfficeTopicList activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are offset by one, so position 1 maps to items[0] and position 0 is skipped.
		// Only items of type 1 open a detail screen.
		if (activity.items.size() >= position && position > 0) {
			ItemDataOfficeTopicList pp = activity.items.get(position - 1);
			if (pp.type == 1) {//点击圈子title(专题)，跳转至该专题
				Intent intent = new Intent(activity, ActivitySpecialDetailNew.class);
				intent.putExtra("replyinfo_pid", pp.tid);
				intent.putExtra("isFromTopicList", true);
				activity.startActivity(intent);
			}
		}
	}

}

package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityReplyinfoNewVideo activity;

    ReplyItemLongClickListener(ActivityReplyinfoNewVideo activitynewvideo) {
        activity = activitynewvideo;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listview, View view, int i, long l) {
        boolean flag;
        ReplyDetailViews replydetailviews;
        replydetailviews = (ReplyDetailViews) view.getTag();
        flag = false;
        if (replydetailviews == null) {
            flag = false;
        } else if (replydetailviews.viewType == 0) {
            struReplyItem newreplyitem = (struReplyItem) activity.items.get(replydetailviews.position);
            activity.adapter.showItemMenu(replydetailviews.moreLayout, replydetailviews.position, newreplyitem.rid, newreplyitem.uid);
            flag = true;
        }
        return flag;
    }
}

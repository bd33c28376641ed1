package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemLongClickListener2 implements AdapterView.OnItemLongClickListener {

    final ActivityReplyinfoNew activity;

    ReplyItemLongClickListener2(ActivityReplyinfoNew ac) {
        this.activity = ac;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only reply rows (viewType 0) take the long click. True consumes it; false leaves it to the
        // list's default handling.
        ReplyDetailViews vs = (ReplyDetailViews) view.getTag();
        if (vs == null) {
            return false;
        }
        if (vs.viewType == 0) {
            struReplyItem item = activity.items.get(vs.position);
            activity.adapter.showItemMenu(vs.moreLayout, vs.position, item.rid, item.uid);
            return true;
        }
        return false;
    }
}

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
        // Only layoutType 0 rows take the long click. True consumes it; false leaves it to the
        // list's default handling.
        ReplyDetailViews vs = (ReplyDetailViews) view.getTag();
        if (vs == null) {
            return false;
        }
        if (vs.layoutType == 0) {
            struReplyItem item = activity.items.get(vs.viewType);
            activity.adapter.showItemMenu(vs.praiseRow, vs.viewType, item.rid, item.uid);
            return true;
        }
        return false;
    }
}

/*
 * Long-press handler for reply rows: only rows tagged with viewType 0 open the adapter's item menu
 * for that reply's id and user id, and only then is the press reported as handled.
 */
package com.dalmelia.newreplyinfo;

import android.view.View;
import android.widget.AdapterView;

class ReplyItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final ActivityReplyinfoNewVideo activity;

    ReplyItemLongClickListener(ActivityReplyinfoNewVideo activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> listview, View view, int position, long id) {
        boolean handled;
        ReplyDetailViews rowViews;
        rowViews = (ReplyDetailViews) view.getTag();
        handled = false;
        if (rowViews == null) {
            handled = false;
        } else if (rowViews.viewType == 0) {
            struReplyItem item = activity.items.get(rowViews.position);
            activity.adapter.showItemMenu(rowViews.moreLayout, rowViews.position, item.rid, item.uid);
            handled = true;
        }
        // Returning false for untagged or other rows lets the list treat the press as unhandled.
        return handled;
    }
}

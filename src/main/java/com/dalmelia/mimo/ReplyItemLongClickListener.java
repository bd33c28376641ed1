/*
 * On a long press of a reply row, opens the adapter's item menu. It passes the row's more layout,
 * the row position, and the reply's rid and uid.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.AdapterView;

import com.dalmelia.newreplyinfo.ReplyDetailViews;
import com.dalmelia.newreplyinfo.struReplyItem;

class ReplyItemLongClickListener implements AdapterView.OnItemLongClickListener
{
   final ActivityMimoDetail activity;
   ReplyItemLongClickListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
      ReplyDetailViews rpv = (ReplyDetailViews)view.getTag();
      // Only reply rows, viewType 0, show the menu. Returning false leaves the long press
      // unconsumed.
      if (rpv == null || rpv.viewType != 0)
         return false;
      struReplyItem ri = this.activity.replyItems.get(rpv.position);
      this.activity.adapter.showItemMenu(rpv.moreLayout, rpv.position, ri.rid, ri.uid);
      // Returning true consumes the long press, so no item click follows it.
      return true;
   }
}

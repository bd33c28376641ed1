/*
 * Dismisses the delete popup on any click. Only the OK button then starts a task, chosen by the
 * popup's DeleteType and given the stored list id and tid; nothing starts when the handler is
 * null.
 */
package com.dalmelia.myweimi;

import android.view.View;

import com.dalmelia.R;

class DeletePopupClickListener implements View.OnClickListener {
	final DeleteConfirmPopup p;
	
	DeletePopupClickListener(DeleteConfirmPopup popup) {
		this.p = popup;
	}
	
	public void onClick(View view) {
		this.p.popup.dismiss();
		switch (view.getId()) {
			case R.id.dlg_ok:
				if (this.p.handler != null) {
					if (this.p.type == DeleteType.DELETE_MY_FABU) {
						ReplyRemoveTask task = new ReplyRemoveTask(this.p.handler,
								this.p.activity, this.p.listId, this.p.tid);
						task.execute(new String[] { "Post" });
					} else if (this.p.type == DeleteType.DELETE_MY_LIKE) {
						ReplyDeleteTask task = new ReplyDeleteTask(
								this.p.handler, this.p.activity, this.p.listId,
								this.p.tid);
						task.execute(new String[] { "Post" });
					} else if (this.p.type == DeleteType.DELETE_MY_REPLY) {
						ReplyUnlikeTask task = new ReplyUnlikeTask(
								this.p.handler, this.p.activity, this.p.listId,
								this.p.tid);
						task.execute(new String[] { "Post" });
					}
				}
		}
	}
}

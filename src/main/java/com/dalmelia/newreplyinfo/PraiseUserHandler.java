/*
 * Applies the results of loading a praise-user list to the owning activity, on the handler's
 * looper. Message 6 carries a page of users and the next offset, message 7 reports a failed load,
 * and message 0x488 ends a header refresh for page 1001. Both load cases cancel the 0x3E9 timeout
 * (the same value, 1001), turn pulling back on, and adjust the placeholder rows in the owner's
 * item list before notifying its adapter.
 */
package com.dalmelia.newreplyinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalmelia.api.NearbyUserTopickInfo;

import java.util.ArrayList;

class PraiseUserHandler extends Handler {
	final ActivityPraiseUserList owner;

	public PraiseUserHandler(ActivityPraiseUserList owner, Looper loop) {
		super(loop);
		this.owner = owner;
	}

	public PraiseUserHandler(ActivityPraiseUserList owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		Bundle data = msg.getData();
		switch (msg.what) {
		case 0x6:
			int mode = data.getInt("getusertopicsloadmode");

			this.owner.cancelTimeout(0x3E9);

			ArrayList<NearbyUserTopickInfo> list = data
					.getParcelableArrayList("getpraiseuserlist");

			int nextPage = data.getInt("key_offset");

			// In mode 1 the offset is stored only while pageNo is still 0; any other mode always
			// overwrites it. For example, pageNo 20, mode 1 and offset 40 keep pageNo at 20.
			if (mode == 1) {
				if (this.owner.pageNo == 0) {
					this.owner.pageNo = nextPage;
				}
			} else {
				this.owner.pageNo = nextPage;
			}

			this.owner.listView.setPullEnabled(true);

			// The loading, error and empty placeholders are removed, and the adapter is notified,
			// before handleResult receives the new list.
			if (owner.items.contains(owner.loadingItem))
				owner.items.remove(owner.loadingItem);

			if (owner.items.contains(owner.errorItem))
				owner.items.remove(owner.errorItem);

			if (owner.items.contains(owner.emptyItem))
				owner.items.remove(owner.emptyItem);

			owner.adapter.notifyDataSetChanged();

			owner.handleResult(list, mode);

			break;
		case 0x488:
			if (data.getInt("whichpage") == 1001) {
				this.owner.cancelTimeout(1001);
				this.owner.listView.scheduleHeaderRestore();
			}
			break;

		case 0x7:
			int result = data.getInt("getusertopicsloadmode");

			this.owner.cancelTimeout(0x3E9);

			// Mode 1 restores the pulled header; any other mode resets the list view.
			if (result == 1)
				this.owner.listView.scheduleHeaderRestore();
			else {
				this.owner.listView.reset();
			}

			this.owner.listView.setPullEnabled(true);

			// A loading or empty placeholder that is the only row is replaced by the error row,
			// and once the error row stands alone, pulling is switched off.
			if ((owner.items.contains(owner.loadingItem)) && (owner.items.size() == 1)) {
				owner.items.remove(owner.loadingItem);
				owner.items.add(owner.errorItem);
			}
			if ((owner.items.contains(owner.emptyItem)) && (owner.items.size() == 1)) {
				owner.items.remove(owner.emptyItem);
				owner.items.add(owner.errorItem);
			}
			if ((owner.items.contains(owner.errorItem)) && (owner.items.size() == 1)) {
				this.owner.listView.setPullEnabled(false);
			}
			owner.adapter.notifyDataSetChanged();
			break;
		}
	}
}

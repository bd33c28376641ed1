/*
 * Shows the signed-in user's block list and lets them unblock people. On create it builds three
 * placeholder rows (loading, error, empty), wires the adapter to the shared items list and
 * handler, then shows the loading row and starts a fetch task. Results and failures come back as
 * messages through BlacklistHandler, which calls setBlacklist, resetList, onRemoved or
 * onRemoveFailed here. A tap on a row's remove button reaches removeItem through the same handler
 * and opens a confirm dialog; confirming starts a status task via loadPage. After a reported
 * removal, a "hi" text record may be stored for that user.
 */
package com.dalmelia.blacklist;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.UserApi;
import com.dalmelia.api.UserInfo2;
import com.dalmelia.chat.ChatMessage;
import com.dalmelia.chat.MessageCodec;
import com.dalmelia.chat.MessagePayload;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.message.MessageRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单页, 列出用户已经拉黑的其他用户列表
 * 没有拉黑任何人时显示空界面
 */
public class BlacklistActivity extends ActivitySlideClose implements OnClickListener{
	
	public static final int REQUEST_ADD = 1, REQUEST_REMOVE = 2;
	
	private ListView listView = null;
	BlacklistAdapter adapter = null;
	/**
	 * Single placeholder instances: contains() uses identity here because BlacklistItem does not
	 * override equals, so these exact objects must be the ones added to items.
	 */
	BlacklistItem loadingItem = null;
	BlacklistItem errorItem = null;
	private BlacklistItem emptyItem = null;
	/**
	 * Rows backing the list view; the adapter holds this same list object, so each change here
	 * shows only after notifyDataSetChanged.
	 */
	List<BlacklistItem> items = new ArrayList<BlacklistItem>();
	/**
	 * Ids already shown as rows. setBlacklist skips any id found here and onRemoved drops it, so a
	 * user appears at most once.
	 */
	private ArrayList<Integer> blockedIds = new ArrayList<Integer>(); 
	/**
	 * Written by BlacklistScrollListener whenever the last row is on screen.
	 */
	boolean atBottom = false;
	
	/**
	 * Built while the activity is constructed on the main thread, so messages posted to it run
	 * their UI updates there.
	 */
	private Handler handler = new BlacklistHandler(this);
	
	/**
	 * Builds one text record with both timestamps set to now, the message text serialised through
	 * MessageCodec, and the destination user id stored as the record type. It then inserts the
	 * record and updates the streak.
	 */
	private void sendNoticeMessage(ChatMessage msg, int destination, String nickname, String image) {
		ApiFacade api     = new ApiFacade(this);
		MessageRecord mr  = new MessageRecord();
		mr.setAddTime(System.currentTimeMillis());
		mr.setModTime(System.currentTimeMillis());
		MessagePayload p = new MessagePayload();
		//默认hi
		p.content = msg.content;
		p.type    = MessageCodec.TYPE_TEXT;
		mr.setContent(MessageCodec.serializeMessage(p));
		mr.setCount(1);
		mr.setType(destination);
		mr.setStatus(101);
		api.insertMessage(this, mr);
		CommonUtils.updateStreak(true);
	}
	
	private void initItems() {
		loadingItem = new BlacklistItem(BlacklistAdapter.TYPE_LOADING);
		errorItem = new BlacklistItem(BlacklistAdapter.TYPE_ERROR);
		emptyItem = new BlacklistItem(BlacklistAdapter.TYPE_EMPTY);
	}
	
	private void initViews() {
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.listview);
		listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		adapter = new BlacklistAdapter(this);	
		adapter.setItems(items);
		adapter.setHandler(handler);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new BlacklistScrollListener(this));
	}
	
	/**
	 * Replaces whatever is shown with the loading row before fetching. The handler's error branch
	 * acts only while the loading row is present, so this step is what lets a failed fetch show
	 * the error row.
	 */
	private void refreshList() {
		items.clear();
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		loadBlacklist();
	}
	
	/**
	 * Gets the user id read from the remove button's tag, not a list index; ids of zero or below
	 * open no dialog.
	 */
	final void removeItem(int position) {
		if (position > 0) {
			showDeleteDialog(position);
		}
	}
	
	final void resetList() {
		items.clear();
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		loadBlacklist();
	}
	
	/**
	 * The view with id dlg_ok confirms removal of the given user id, and dlg_cancle only dismisses
	 * the dialog.
	 */
	private void showDeleteDialog(final int index) {
		MessageDialog dialog = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_blacklist_delete);
		dialog.show();
		TextView cancleTv = (TextView) dialog.findViewById(R.id.dlg_ok);
		cancleTv.setOnClickListener(new DeleteClickListener(this, index, dialog));
		
		TextView okTv = (TextView) dialog.findViewById(R.id.dlg_cancle);
		okTv.setOnClickListener(new CancelClickListener(this, dialog));
	}
	
	final void onLoadMore() {
	}
	
	/**
	 * If this activity is both the base and the top of its task and the task holds fewer than two
	 * activities, the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TASK, so the user
	 * lands on the launch screen instead of leaving the app. In every case the activity then
	 * finishes with a slide-out animation.
	 */
	private void exitBlacklist() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ComponentName y = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName x = am.getRunningTasks(1).get(0).topActivity;
			if (y != null && x != null
					&& y.getClassName().equals(x.getClassName())
					&& am.getRunningTasks(1).get(0).numActivities < 2) {
				Intent intent = getPackageManager().getLaunchIntentForPackage(x.getPackageName());
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}
		}
		finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
	
	public void loadBlacklist() {
		new BlacklistFetchTask(handler, this).execute(new String[]{""});
	}
	
	/**
	 * Starts a status task for one user id; its outcome returns through the handler as code 8
	 * (onRemoved) or 9 (onRemoveFailed).
	 */
	public void loadPage(int destination) {
		new BlacklistStatusTask(handler, this, destination).execute(new String[]{""});
	}
	
	/**
	 * Integer.valueOf throws NumberFormatException if the stored user number is not numeric. The
	 * greeting goes out only when hasNoticeRelate reports false.
	 */
	public void sendNotice(int destination, String nickname, String image) {
		UserApi userApi   = new UserApi(this);
		String self       = userApi.getUserNumber();
		ChatMessage msg   = new ChatMessage();
		// A fixed "hi" from the current user; sendNoticeMessage copies only its text into the
		// stored record.
		msg.content = "hi";
		msg.fromSelf = true;
		msg.senderUid = Integer.valueOf(self);
		msg.type = 2;
		ApiFacade api     = new ApiFacade(this);
		boolean isBlock   = true;
		if(api!=null){
			isBlock   = api.hasNoticeRelate(this, destination);
		}else{
			isBlock   = false;
		}
		if(!isBlock){
			sendNoticeMessage(msg, destination, nickname, image);
		}
	}
	
	/**
	 * Turns a fetch result into rows; a null list leaves the current rows untouched.
	 */
	public void setBlacklist(ArrayList<UserInfo2> list) {
		if (list == null) {
			return;
		}
		// Any placeholder row means the list holds no real rows, so clearing it first keeps user
		// rows from sitting beside a placeholder.
		if (items.contains(loadingItem)) {
			items.clear();
		}
		if (items.contains(emptyItem)) {
			items.clear();
		}
		if (items.contains(errorItem)) {
			items.clear();
		}
		
		BlacklistItem iitem = null;
		// Skips uids of zero or below and ids already listed. The entry at the final index gets
		// the last-row type. Example: uids 5, 0, 7 give row 5 as an item and row 7 as the last
		// row, and uid 0 is dropped.
		for (int i = 0; i < list.size(); i++) {
			UserInfo2 uii = list.get(i);
			if (uii.getUid() > 0 && !blockedIds.contains(uii.getUid())) {
				if (i == list.size() - 1) {
					iitem = new BlacklistItem(BlacklistAdapter.TYPE_LAST);
				} else {
					iitem = new BlacklistItem(BlacklistAdapter.TYPE_ITEM);
				}
				iitem.avatarUrl = uii.getIcon();
				iitem.nickname = uii.getNickname();
				iitem.userId = uii.getUid();
				items.add(iitem);
				blockedIds.add(iitem.userId);
			}
		}
		// If nothing was added, the empty row is shown and the scrollbar is hidden.
		if (items.size() == 0) {
			items.add(emptyItem);
			listView.setVerticalScrollBarEnabled(false);
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Ids not in blockedIds are ignored, so a repeated success report for the same user does
	 * nothing.
	 */
	public void onRemoved(int destination) {
		String nickname=null,avatar=null;
		if (blockedIds.contains(destination)) {
			BlacklistItem iitem = null;
			for (int i = 0; i < items.size(); i++) {
				iitem = items.get(i);
				if ((iitem.type == BlacklistAdapter.TYPE_ITEM || iitem.type == BlacklistAdapter.TYPE_LAST) && iitem.userId == destination) {
					nickname = iitem.nickname;
					avatar = iitem.avatarUrl;
					items.remove(iitem);
					int index = blockedIds.indexOf(destination);
					if (index != -1) {
						blockedIds.remove(index);
					}
					if (iitem.type == BlacklistAdapter.TYPE_LAST) {
					}
					// Stops right after the removal so the loop never reads the shifted list.
					break;
				}
			}
			// Whatever row is now at the end gets the last-row type. Example: with rows A and B,
			// removing B marks A as last.
			if (items.size() > 0) {
				items.get(items.size() - 1).setType(BlacklistAdapter.TYPE_LAST);
			}
			if (items.size() == 0) {
				items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
			Toast.makeText(this, "移出黑名单成功", Toast.LENGTH_SHORT).show();
			sendNotice(destination, nickname, avatar);
		}
	}
	
	/**
	 * Shows the toast only for a user still listed.
	 */
	public void onRemoveFailed(int destination) {
		if (blockedIds.contains(destination)) {
			Toast.makeText(this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onBackPressed() {
		exitBlacklist();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			exitBlacklist();
			break;
		}
	}

	/**
	 * Order matters: the placeholders must exist before refreshList adds loadingItem, and
	 * initViews must create the adapter before refreshList notifies it.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_blacklist);
		
		initItems();
		initViews();
		refreshList();
	}
}

/*
 * Lists the current user's stored messages of the two types in messageTypes, read from MessageDao,
 * in a ListView. messages and messageIds are kept in step, and every load path skips ids already
 * in messageIds. loadInitialMessages fills the first page and posts pollTask after 3 s,
 * loadNewMessages puts unseen rows at the top, and loadOlderMessages appends a page older than the
 * last row when the list rests scrolled to its end. Closing through back removes those messages
 * from the store. onCreate runs initData, then initViews, then the first load, and each step needs
 * the one before it.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.message2.MessageDao;
import com.dalmelia.timecache.TimeAdjustStore;

import java.util.ArrayList;
import java.util.Date;

/**
 * 
 * @info 消息提醒
 */
public class ActivityMiyouMessageCenter extends Activity implements
		OnClickListener, OnScrollListener {
	private ListView listView = null;
	MiyouMessageAdapter adapter = null;
	CenterBroadcastReceiver receiver;
	ArrayList<MiyouMessage> messages = null;
	/**
	 * Ids of the shown messages in the same order as messages; every contains check here is a
	 * linear scan.
	 */
	ArrayList<Long> messageIds = null;
	MessageDao messageStore;
	UserApi userSession;
	/**
	 * Extra rows added to the next poll's limit; loadNewMessages resets it to 0 each time.
	 */
	int loadedCount = 0;
	// 每隔3s刷新消息列表
	private final long refreshIntervalMs = (long) 3 * 1000;
	/**
	 * Set to true in onDestroy.
	 */
	boolean destroyed = false;
	// views
	private View emptyView;
	// Runnables
	Runnable pollTask = new CenterRefreshRunnable(this);
	// Handlers
	Handler handler = new CenterHandler(this);
	// ListItem
	private OnItemClickListener itemClickListener = new CenterItemClickListener(
			this);
	// load
	private final int startPage = 1;
	// 是否还有更多数据要加载
	private boolean hasMoreMessages = true;
	/**
	 * Message types passed to every query and to the delete on close.
	 */
	public static final String[] messageTypes = { DalmeliaConstants.miyouMessageTypeReply,
			DalmeliaConstants.miyouMessageTypeLove };
	// pageSize
	private final int pageSize = 30;

	// 弹出确定删除对话框
	private void showClearConfirmDialog() {
		// The OK button gets ClearMessagesClickListener and the cancel button
		// CenterDismissClickListener, both given the dialog.
		MessageDialog dlg = new MessageDialog(this, R.style.CustomDialog,
				R.layout.dialog_chat_list);
		dlg.setContentText("是否清空通知提醒？");
		dlg.show();
		((TextView) dlg.findViewById(R.id.dlg_ok))
				.setOnClickListener(new ClearMessagesClickListener(this, dlg));
		((TextView) dlg.findViewById(R.id.dlg_cancle))
				.setOnClickListener(new CenterDismissClickListener(this, dlg));
	}

	/**
	 * 将最新消息添到当前列表
	 */
	final void loadNewMessages() {
		// Fetches loadedCount + 5 messages before now, more while the oldest fetched is not yet
		// shown; loadedCount is reset to 0 after every pass, even an empty one.
		int limit = loadedCount + 5;
		ArrayList<MiyouMessage> newItems = messageStore.queryMessages(new Date()
				.getTime(), limit, Integer.valueOf(userSession
				.getUserNumber()), messageTypes);
		// Example: loadedCount 0 gives limit 5; if 5 rows come back and the fifth is not shown
		// yet, the query repeats with limit 35, and so on until fewer rows come back or the last
		// one is already shown.
		while (newItems.size() == limit
				&& !messageIds.contains(newItems.get(limit - 1).messageId)) {
			limit += pageSize;
			newItems = messageStore.queryMessages(new Date().getTime(), limit,
					Integer.valueOf(userSession.getUserNumber()), messageTypes);
		}
		if (newItems.size() == 0) {
			loadedCount = 0;
			return;
		}
		ArrayList<Long> msgIds = new ArrayList<Long>();
		// Rows already shown are removed in place, with index-- so the shifted row is not skipped.
		for (int index = 0; index < newItems.size(); index++) {
			MiyouMessage message = newItems.get(index);
			if (messageIds.contains(message.messageId)) {
				newItems.remove(index);
				index--;
			} else {
				msgIds.add(message.messageId);
			}
		}
		loadedCount = 0;
		// Unseen rows go ahead of the existing ones, and scroll loading is allowed again.
		messages.addAll(0, newItems);
		messageIds.addAll(msgIds);
		adapter.notifyDataSetChanged();
		hasMoreMessages = true;
		updateEmptyView();
	}

	/**
	 * 加载更早的一页消息
	 */
	private void loadOlderMessages() {
		// With nothing shown there is no last row to page from.
		if (messageIds.size() == 0) {
			return;
		}
		// 获取列表中最旧的一条消息，加载此消息前的消息
		MiyouMessage lastMessage = messages.get(messages.size() - 1);
		long sinceTime = lastMessage.time;
		// The last row's time is passed where the other queries pass the current time, so the page
		// is taken from that point.
		ArrayList<MiyouMessage> list = messageStore.queryMessages(sinceTime,
				pageSize, Integer.valueOf(userSession.getUserNumber()),
				messageTypes);
		// Stays false only when every returned row was already shown, which stops further scroll
		// loads.
		hasMoreMessages = false;
		for (MiyouMessage message : list) {
			if (!messageIds.contains(message.messageId)) {
				messages.add(message);
				messageIds.add(message.messageId);
				hasMoreMessages = true;
			}
		}
		if (hasMoreMessages) {
			adapter.notifyDataSetChanged();
		}
		updateEmptyView();
	}

	private void loadInitialMessages() {
		ArrayList<MiyouMessage> list = messageStore.queryMessages(new Date()
				.getTime(), pageSize, Integer.valueOf(userSession
				.getUserNumber()), messageTypes);
		// Existing rows are dropped so the first page replaces them.
		if (messageIds.size() > 0) {
			messages.clear();
			messageIds.clear();
		}
		for (int index = 0; index < list.size(); index++) {
			messages.add(list.get(index));
			messageIds.add(list.get(index).messageId);
		}
		adapter.notifyDataSetChanged();
		// 启动定时器
		handler.postDelayed(pollTask, refreshIntervalMs);
		// With no rows the empty view keeps its layout visibility.
		if (messageIds.size() > 0) {
			updateEmptyView();
		}
	}

	/**
	 * Creates both lists and registers the receiver for the reply/love action; onDestroy
	 * unregisters it.
	 */
	public void initData() {
		messages = new ArrayList<MiyouMessage>();
		messageIds = new ArrayList<Long>();
		IntentFilter filter = new IntentFilter();
		filter.addAction(DalmeliaConstants.miyouMessageReplyLove);
		receiver = new CenterBroadcastReceiver(this);
		registerReceiver(receiver, filter);
		messageStore = new MessageDao();
		userSession = new UserApi(this);
	}

	public void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		emptyView = findViewById(R.id.empty);
		ImageView exitButton = (ImageView) findViewById(R.id.btn_back);
		// The clear controls are hidden but still get listeners.
		View clearContainer = findViewById(R.id.layout_Clear);
		TextView clearButton = (TextView) findViewById(R.id.tv_Clear);
		clearContainer.setVisibility(View.GONE);
		exitButton.setOnClickListener(this);
		clearContainer.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		// 设置滚动监听器
		listView.setOnScrollListener(this);
		adapter = new MiyouMessageAdapter(this, messages, handler);
		listView.setAdapter(adapter);
		adapter.setServerTimeOffset(TimeAdjustStore.getAdjustTime(this));
		listView.setOnItemClickListener(itemClickListener);
	}

	public void updateEmptyView() {
		// INVISIBLE hides the empty view but keeps its space in the layout.
		if (messageIds.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}
	}

	public void closeMessageCenter() {
		// Deletes all stored messages of these types for the user before leaving.
		messageStore.deleteByType(Integer.valueOf(userSession.getUserNumber()),
				messageTypes);
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	public void onBackPressed() {
		closeMessageCenter();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			closeMessageCenter();
			break;
		case R.id.layout_Clear:
		case R.id.tv_Clear:
			if (messageIds.size() > 0) {
				showClearConfirmDialog();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
		setContentView(R.layout.activity_miyou_messagecenter);
		initData();
		initViews();
		loadInitialMessages();
	}

	@Override
	protected void onDestroy() {
		// The receiver from initData is unregistered here.
		unregisterReceiver(receiver);
		destroyed = true;
		super.onDestroy();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The adapter is turned off during a fling and back on when idle or touch scrolling.
		switch (scrollState) {
		// 当不滚动时
		case OnScrollListener.SCROLL_STATE_IDLE:
			if (adapter != null) {
				adapter.setEnabled(true);
			}
			break;
		// 正在滚动时
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			if (adapter != null) {
				adapter.setEnabled(true);
			}
			break;
		// 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
		case OnScrollListener.SCROLL_STATE_FLING:
			if (adapter != null) {
				adapter.setEnabled(false);
			}
			break;
		}
		 // An idle list whose last row is visible loads an older page, but only while more may
		 // exist.
		 if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && 
                 view.getLastVisiblePosition() == view.getCount() - 1) { 
	             if (hasMoreMessages) { 
	                 // 加载更多数据 
	                 loadOlderMessages(); 
	             } 
	        } 
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}
}

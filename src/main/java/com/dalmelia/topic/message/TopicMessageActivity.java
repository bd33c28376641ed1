/*
 * Lists the user's topic notices (floor replies, owner replies, chats, official notices and video
 * replies) read from local storage, and pages in older ones when the list is scrolled to the
 * bottom. messages and messageIds are kept in step, index for index, and are shared with the
 * adapter and with the listener classes in this package. MessageReceiver counts chat arrivals into
 * pendingNewCount, and a handler loop driven by RefreshRunnable every three seconds merges that
 * many notices into the top of the list. Row taps, clear-all and mark-all-read each update both
 * the stored notices and the in-memory lists.
 */
package com.dalmelia.topic.message;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.LockScreen;
import com.dalmelia.api.UserApi;
import com.dalmelia.chat.ChatActivity;
import com.dalmelia.db.NoticeDao;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.image.DownloadManager;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.message.SessionInfo;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.push.service.ChatPushHandler;
import com.dalmelia.push.service.NotificationHelper;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicMessageActivity extends ActivitySlideClose implements
		View.OnClickListener, AbsListView.OnScrollListener {
	private final String tag = "TopicMessageActivity";

	private ListView listView = null;

	/**
	 * Package-visible, like messages and messageIds, because the listener classes read and update
	 * it directly.
	 */
	TopicMessageAdapter adapter = null;

	// 列表中的所有消息
	ArrayList<NoticeMessageInfo> messages = null;
	/**
	 * Notice ids parallel to messages at the same index; used to skip duplicates when merging new
	 * rows or paging in older ones.
	 */
	ArrayList<Long> messageIds = null;
	/**
	 * Storage access for the current user, created in initData; removeByPid checks it for null
	 * before use.
	 */
	private NoticeDao messageApi = null;

	// 列表中加载消息的分页大小
	private final int pageSize = 30;

	// “新消息”刷新间隔
	private final long refreshInterval = 3 * 1000;

	// 是否可以加载更多记录
	private boolean canLoadMore = true;

	// 本地用户ID
	private int userId = 0;

	private final int startIndex = 1;

	private MessageReceiver messageReceiver = null;
	// 待更新到列表中的"新消息"数
	int pendingNewCount = 0;

	/**
	 * 消息的类型列表，包括楼中楼回复、楼主回复、聊天消息、官方通知消息和视频回复，用于构建消息列表。
	 */
	private final String[] messageTypes = new String[] { //
	DalmeliaConstants.TYPE_FLOOR_REPLY, // 楼中楼回复
			DalmeliaConstants.TYPE_PID_REPLY, // 楼主回复
			DalmeliaConstants.TYPE_CHAT, // 聊天消息
			DalmeliaConstants.TYPE_OFFICE_NOTICE, // 官方通知
			DalmeliaConstants.TYPE_VIDEO_REPLY };

	/**
	 * 每次刷新必定执行的Runnable和Handler对象，配合Handler发送Message实现重复任务的定时执行。
	 */
	Runnable refreshRunnable = new RefreshRunnable(this);
	/**
	 * Uses the looper of the thread that creates the activity, so every poll step runs on that
	 * thread.
	 */
	Handler refreshHandler = new RefreshHandler(this);

	/*
	 * 点击相应的列表消息时：启动相应的对应的Activity
	 */
	private AdapterView.OnItemClickListener itemClickListener =new ItemClickListener(this);

	/**
	 * The second argument is sent as replyinfo_pid. When the row involves more than one person,
	 * jumpfloor is 0; for example, a people count of 3 opens floor 0, while a count of 1 sends
	 * getItemType(index).
	 */
	final void openReplyDetail(int index, int PostID) {
		Intent intent = new Intent();
		intent.putExtra("replyinfo_pid", PostID);
		Bundle b = new Bundle();
		b.putInt("SHOWREPLY", 1);
		intent.putExtras(b);
		if (isVideoTopic(index)) {
			// 视频帖子
			intent.putExtra("ISVIDEO", 2);
			intent.setClass(this.getApplicationContext(),
					ActivityReplyinfoNewVideo.class);
		} else {
			// 图文帖子
			intent.setClass(this.getApplicationContext(),
					ActivityReplyinfoNew.class);
		}

		// 当此类型的推送超过设定的个数以后，就不再定位，直接进入楼主楼
		if (adapter.getPeopleCount(index) > 1) {
			intent.putExtra("jumpfloor", 0); // 直接进入楼主楼的那个item
		} else {
			intent.putExtra("jumpfloor", adapter.getItemType(index));
		}
		startActivity(intent);
	}

	private void initData() {
		// 初始化消息列表
		messages = new ArrayList<NoticeMessageInfo>();
		// id 的列表
		messageIds = new ArrayList<Long>();

		UserApi userApi = new UserApi(this);
		String userNumber = userApi.getUserNumber();
		userId = Integer.valueOf(userNumber);
		messageApi = new NoticeDao(userId, this);
	}

	/**
	 * 导航到“官方通知”页面
	 * 
	 * @param index
	 *            列表中的位置、被选中项的序号
	 */
	final void openNoticeUrl(int index) {
		String content = adapter.messages.get(index).getContent();
		// The row content is parsed as JSON, and only a non-empty url field opens
		// OfficeNoticeDetailActivity. Empty content or malformed JSON leaves the tap with no
		// effect.
		if (content != null && !content.equals("")) {
			try {
				JSONObject jobject = new JSONObject(content);
				if (jobject.has("url")) {
					String notice_url = jobject.getString("url");
					if (notice_url != null && !notice_url.equals("")) {
						Intent intent = new Intent(this,
								OfficeNoticeDetailActivity.class);
						intent.putExtra("url", notice_url);
						this.startActivity(intent);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike openReplyDetail, this always jumps to the row's item type, whatever the people count,
	 * and adds no SHOWREPLY bundle.
	 */
	final void openReplyFloor(int index, int PostID) {
		Intent intent = new Intent();
		intent.putExtra("replyinfo_pid", PostID);
		boolean bvideo = isVideoTopic(index);
		if (bvideo) {
			// 视频帖子
			intent.putExtra("ISVIDEO", 2);
			intent.setClass(this.getApplicationContext(),
					ActivityReplyinfoNewVideo.class);
		} else {
			// 图文帖子
			intent.setClass(this.getApplicationContext(),
					ActivityReplyinfoNew.class);
		}

		intent.putExtra("jumpfloor", adapter.getItemType(index));
		startActivity(intent);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.viewswitcher_stock_notice);
		// A fully transparent cache colour hint keeps the list from painting a solid background
		// while it scrolls.
		listView.setCacheColorHint(Color.argb(0, 0, 0, 0));
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(itemClickListener);

		// Built after initData, so messages is already non-null when the adapter receives it.
		adapter = new TopicMessageAdapter(this, messages);
		listView.setAdapter(adapter);

		findViewById(R.id.layout_delete).setOnClickListener(this);
		findViewById(R.id.image_delete).setOnClickListener(this);

		findViewById(R.id.layout_readAll).setOnClickListener(this);
		findViewById(R.id.image_readAll).setOnClickListener(this);
	}

	/**
	 * 判断选中的帖子是否为视频帖子->评论视频的页面是不同
	 * 
	 * @param position
	 *            消息在列表中的位置
	 * @return 如果是视频帖子，则返回true
	 */
	private boolean isVideoTopic(int position) {
		boolean bvideo = false;
		NoticeMessageInfo message = adapter.getMessageAt(position);
		if (message != null) {
			String message_content = message.getContent();
			if (message_content != null && !message_content.equals("")) {
				try {
					JSONObject jobject = new JSONObject(message_content);
					if (jobject.has("topictype")) {
						int topictype = jobject.getInt("topictype");
						// A topictype of 3 marks a video post. A missing field, any other value or
						// unparsable content returns false.
						if (topictype == 3) {
							// 视频帖子
							bvideo = true;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bvideo;
	}

	private void confirmClearAll() {
		// 要判断是否登录后再弹出对话框
		ApiFacade facade = new ApiFacade(this);
		// Without the sync account flag the delete button does nothing, and when checkAndShow(2)
		// returns true the confirm dialog is not shown.
		if (!facade.hasSyncAccountFlag()) {
			return;
		}

		LockScreen lockScreen = new LockScreen(this);
		lockScreen.setContainer((RelativeLayout) findViewById(R.id.layout_main));
		if (!lockScreen.checkAndShow(2)) {
			showClearConfirmDialog();
		}
	}

	private void markAllRead() {
		if (messages.size() == 0) {
			return;
		}
		// Records whether any row was unread. When none was, only the toast appears, and neither
		// storage nor the poll is touched.
		int bChangeFlag = 0;
		for (NoticeMessageInfo msg : messages) {
			if (msg.getReadFlag() == 0) {
				msg.setReadFlag(1);
				bChangeFlag = 1;
			}
		}

		// 如果没有未读消息，则不执行任何操作
		if (bChangeFlag == 0) {
			// 提示用户
			Toast.makeText(getApplicationContext(), "已将所有消息设为已读状态",
					Toast.LENGTH_LONG).show();
			return;
		}

		// 设置完信息的状态，刷新列表，自动更新是否显示阅读标志
		adapter.notifyDataSetChanged();

		// 记录统计事件
		Analytics.trackEvent(this, "allread");

		// 中断定时器
		refreshHandler.removeCallbacks(refreshRunnable);

		// 提示用户
		Toast.makeText(getApplicationContext(), "已将所有消息设为已读状态",
				Toast.LENGTH_LONG).show();

		// 更新数据库中的未读标记
		UserApi userApi = new UserApi(this);
		String userNumber = userApi.getUserNumber();
		// The poll is paused while the read flags are written and restarted on both exit paths,
		// including when the user number is too short and only the in-memory flags change.
		if (userNumber == null || userNumber.length() < 5) {
			refreshHandler.postDelayed(refreshRunnable, refreshInterval);
			return;
		}
		int intUserID = Integer.valueOf(userNumber.trim());
		NoticeDao dao = new NoticeDao(intUserID, this);
		dao.markAllRead(false);

		// 重新启动定时任务
		refreshHandler.postDelayed(refreshRunnable, refreshInterval);
	}

	/**
	 * 更新列表中没有消息记录时，显示空消息提示图
	 */
	final void updateEmptyView() {
		if (messages.size() == 0) {
			findViewById(R.id.empty).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.empty).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Reads up to pageSize (30) notices dated before now into the lists, then starts the
	 * three-second poll; it is called from onCreate.
	 */
	private void loadFirstPage() {

		// 加载第一页的记录到消息列表中
		NoticeMessageInfo[] queryMsgs = messageApi.listByTypesBefore(
				messageTypes, new Date().getTime(), pageSize);

		// 加载首页时
		if (messageIds.size() > 0) {
			// Entries already present are cleared so that this page replaces the list contents
			// rather than appending to them.
			messages.clear();
			messageIds.clear();
		}

		for (int i = 0; i < queryMsgs.length; i++) {
			messages.add(queryMsgs[i]);
			messageIds.add(queryMsgs[i].getNoticeId());
		}
		adapter.notifyDataSetChanged();

		// 启动定时任务进行“新消息”刷新
		refreshHandler.postDelayed(refreshRunnable, refreshInterval);

		updateEmptyView();
	}

	/**
	 * 有新消息到达时，把新消息合并到列表前面。
	 */
	final void refreshNewMessages() {
		// 查询新到的消息
		NoticeMessageInfo[] queryMsgs = messageApi.listByTypesBefore(
				messageTypes, new Date().getTime(), pendingNewCount);
		// The count is reset even when the query returns nothing, so the next merge waits for
		// further chat broadcasts.
		pendingNewCount = 0;

		// 没有新数据，不刷新
		if (queryMsgs.length == 0) {
			return;
		}

		ArrayList<NoticeMessageInfo> queryMessages1 = new ArrayList<NoticeMessageInfo>();
		ArrayList<Long> messageIds1 = new ArrayList<Long>();
		for (int i = 0; i < queryMsgs.length; i++) {
			queryMessages1.add(queryMsgs[i]);
			messageIds1.add(queryMsgs[i].getNoticeId());
		}
		// 实际上拿到的记录，少于页大小，则当前消息列表中的其他未处理的添加到后面
		if (queryMessages1.size() < pageSize) {
			// 添加进入新的数据中
			for (int i = 0; i < messageIds.size(); i++) {
				// Old rows whose ids were not just fetched are appended after the new ones in
				// their existing order; for example, fetched ids [9,8] merged with the list
				// [8,7,6] give [9,8,7,6]. When pageSize or more rows were fetched, the old rows
				// are dropped.
				if (!messageIds1.contains(messageIds.get(i))) {
					messageIds1.add(messageIds.get(i));
					queryMessages1.add(messages.get(i));
				}
			}
		}
		// 最后来赋值
		messages.clear();
		messageIds.clear();

		// The existing list objects are refilled rather than replaced, because the adapter was
		// constructed with messages.
		messages.addAll(queryMessages1);
		messageIds.addAll(messageIds1);

		adapter.notifyDataSetChanged();

		// 可加载更多消息
		canLoadMore = true;

		updateEmptyView();

	}

	/**
	 * 加载更多（更早的）消息
	 */
	private void loadMore() {

		// With no rows there is no boundary time to query from.
		if (messages.size() == 0) {
			return;
		}

		// 以列表最后一条消息的时间为界，查询更早的消息
		NoticeMessageInfo msg = messages.get(messages.size() - 1);
		// The last row's modification time is the boundary for fetching older notices.
		long time = msg.getModTime();

		NoticeMessageInfo[] queryMsgs = messageApi.listByTypesBefore(
				messageTypes, time, pageSize);

		// canLoadMore stays false unless at least one unseen id is added, so an empty page or a
		// page of duplicates stops paging until refreshNewMessages sets it again.
		canLoadMore = false;

		for (NoticeMessageInfo ms : queryMsgs) {
			// 只添加不在列表中的记录
			if (!messageIds.contains(ms.getNoticeId())) {
				messages.add(ms);
				messageIds.add(ms.getNoticeId());
				canLoadMore = true;
			}
		}

		if (canLoadMore) {
			adapter.notifyDataSetChanged();
		}

		updateEmptyView();
	}

	private void showClearConfirmDialog() {
		// The dialog is shown before its views are looked up and given listeners: OK runs
		// ClearConfirmListener and cancel only dismisses.
		final MessageDialog dialog = new MessageDialog(this,
				R.style.CustomDialog, R.layout.dialog_chat_list);
		dialog.show();

		((TextView) dialog.findViewById(R.id.dlg_title0)).setText("是否全部清空消息内容");
		((TextView) dialog.findViewById(R.id.dlg_ok))
				.setOnClickListener(new ClearConfirmListener(this, dialog));
		((TextView) dialog.findViewById(R.id.dlg_cancle))
				.setOnClickListener(new CancelListener(this, dialog));
	}

	/************************************* 界面上所有按钮等响应相关 ****************************************/

	/**
	 * 退出消息列表，返回之前的页面
	 */
	public void exitToPreviousTask() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ComponentName base = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName top = am.getRunningTasks(1).get(0).topActivity;
			// When this screen is the only activity in its task, the app's launch intent is
			// started in a cleared task before finishing, so going back does not leave the app.
			if (base != null && top != null
					&& base.getClassName().equals(top.getClassName())
					&& am.getRunningTasks(1).get(0).numActivities < 2) {
				Intent intent = getPackageManager()
						.getLaunchIntentForPackage(top.getPackageName());
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}
		}
		finish();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * Public with a single View parameter, the form an XML onClick attribute needs; it only exits.
	 */
	public void backupOnClick(View v) {
		exitToPreviousTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_delete:
		case R.id.image_delete:
			confirmClearAll();
			break;
		case R.id.layout_readAll:
		case R.id.image_readAll:
			markAllRead();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The theme is set before setContentView so that the inflated layout uses it.
		setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.topic_message_list);

		LockScreen lockScreen = new LockScreen(this);
		lockScreen.setContainer((RelativeLayout) findViewById(R.id.layout_main));
		// The result of checkAndShow is ignored here, and the list loads either way.
		lockScreen.checkAndShow(2);

		// 初始化图片下载管理
		DownloadManager.getInstance();
		DownloadManager.init(this);

		// These calls must run in this order: the lists and storage first, then the adapter, then
		// the first page that notifies it.
		initData();
		initViews();

		loadFirstPage();

		IntentFilter filter = new IntentFilter();
		filter.addAction(DalmeliaConstants.chatMessageReceived);
		messageReceiver = new MessageReceiver(this);
		// One receiver is registered twice with separate filters, for chat arrivals and for server
		// deletions, and onDestroy unregisters it once.
		registerReceiver(messageReceiver, filter);

		// 注册条目被服务器删除时的广播接收器
		IntentFilter sfilter = new IntentFilter("itemdeletebyserver");
		this.registerReceiver(messageReceiver, sfilter);
	}

	@Override
	public void onDestroy() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}

		if (refreshRunnable != null) {
			// Removing the pending runnable stops the poll loop before the activity is destroyed.
			refreshHandler.removeCallbacks(refreshRunnable);
		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRetValue = true;
		// Back is consumed and routed to exitToPreviousTask; all other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitToPreviousTask();
		} else {
			bRetValue = super.onKeyDown(keyCode, event);
		}
		return bRetValue;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 清除话题消息相关的通知
		NotificationHelper helper = new NotificationHelper(this);
		// Topic notifications are cancelled on every return to this screen.
		helper.cancelTopicNotifications();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More rows load only when scrolling stops with the last row visible and canLoadMore set.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 判断是否滚动到底部
			if (view.getLastVisiblePosition() == view.getCount() - 1
					&& canLoadMore) {
				loadMore();
			}
		}
	}

	public void removeByPid(int post_id) {
		// 从列表中删除与该帖子相关的消息
		boolean chanageflag = false;
		// Matching rows are removed from both lists together. Stored records are deleted only when
		// at least one displayed row matched.
		if (post_id > 0 && messageApi != null) {
			for (int i = 0; i < messages.size(); i++) {
				if (messages.get(i).getRelateId() == post_id) {
					chanageflag = true;
					long noticid = messages.get(i).getNoticeId();
					int index = messageIds.indexOf(noticid);
					if (index != -1)
						messageIds.remove(index);

					messages.remove(i);
					// Removing a row shifts the next one into index i, so i steps back; without
					// this, matches at 2 and 3 would leave the row at 3.
					i--;

				}
			}
		}

		// 数据有改变，就需要更新列表
		if (chanageflag) {
			// 删除数据库中的记录
			messageApi.deleteByRelateId(post_id);
			adapter.notifyDataSetChanged();

			updateEmptyView();
		}
	}

	public void openChat(int index, long messageid) {
		// The row's content is parsed for sender info, passed to notifyFlowerReceived, and then
		// used to fill the ChatActivity extras, each from the session field shown. A null row does
		// nothing.
		NoticeMessageInfo message = adapter.getMessageAt(index);
		if (message != null) {
			ChatPushHandler chathandler = new ChatPushHandler(this);
			SessionInfo sessionInfo = chathandler.parseSenderInfo(message
					.getContent());
			chathandler.notifyFlowerReceived(sessionInfo.getSessionType(),
					sessionInfo.getAvatar(), sessionInfo.getLastMessage(),
					sessionInfo.getSessionName(), message.getAddTime());

			Intent intent = new Intent(this, ChatActivity.class);
			String bk_url = sessionInfo.getLastMessage();
			intent.putExtra("bk_url", bk_url);
			String tid = String.valueOf(sessionInfo.getUnreadCount());
			intent.putExtra("tid", tid);
			String uid = Integer.valueOf(sessionInfo.getSessionType())
					.toString();
			intent.putExtra("uid", uid);
			String urlComponent = sessionInfo.getAvatar();
			intent.putExtra("icon_url", urlComponent);
			String nick = sessionInfo.getSessionName();
			intent.putExtra("nick", nick);
			this.startActivity(intent);
		}
	}
}

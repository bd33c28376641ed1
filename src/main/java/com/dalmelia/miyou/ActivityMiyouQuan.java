/*
 * Shows a feed list of topics with their liker rows, reply rows and per-topic count rows, and lets
 * the user like, reply, report, ban and delete from it. The displayed rows live in items, and
 * itemKeys holds a CommonUtils.buildCountText(type, fid, rid) key for each row that must be
 * unique; every method checks membership in itemKeys before it touches items. Background tasks
 * such as UserTopicsTask, ReplyListLoadTask and ReplySubmitTask are given the shared handler, and
 * results come back through the public callbacks such as onDataLoaded, onRepliesLoaded and
 * onReplyAdded. Each of those callbacks edits items in place and then calls
 * adapter.notifyDataSetChanged. The list and scroll position are cached through
 * CommonUtils.setMiyou when the page is left, and initData restores them on the next start.
 */
package com.dalmelia.miyou;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.UserApi;
import com.dalmelia.dialog.MessageDialog;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.message2.MessageDao;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.newreplyinfo.ReplyListLoadTask;
import com.dalmelia.newreplyinfo.ReplySubmitTask;
import com.dalmelia.newreplyinfo.struReplyItem;
import com.dalmelia.socialcircle.CreateBlogofSocialCircle;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活小圈页面
 */

public class ActivityMiyouQuan extends FragmentActivity implements View.OnClickListener
, ItemCallback
{
	/**
	 * Built in initData over the same items list object; later code only clears and refills that
	 * list, never reassigns it, so the adapter keeps seeing the current rows.
	 */
	MiyouQuanAdapter adapter;
	MiyouQuanHandler handler = new MiyouQuanHandler(this);
	
	/**
	 * The footer, hint and banner rows never get keys, so an empty itemKeys means there is no real
	 * content even when items holds a special row.
	 */
	ArrayList<FeedItem> items;
	private ArrayList<String> itemKeys;
	
	/**
	 * Holds the runnable last posted by schedulePendingTask so that cancelPendingTask can remove
	 * it from the handler.
	 */
	Runnable pendingTask = null;
	/**
	 * Set false when a load-more fails or brings no new keys; onItemRemoved uses it to choose
	 * between resetting the list and loading again.
	 */
	private boolean hasMore = true;
	/**
	 * Delays in milliseconds for handler.postDelayed: 3000 for the pending refresh task and 1000
	 * before the reload in onItemClicked.
	 */
	final int taskDelay = 3000;
	private int refreshDelay = 1000;
	
	/**
	 * Passed as the first argument of loadData and restored from the cached count in initData.
	 */
	int page = 0;
	FeedItem footerItem;
	FeedItem hintItem;
	FeedItem bannerItem;
	
	EditFragment replyFragment = null;
	
	/**
	 * Fixed view id given to the FrameLayout in initLayout so that FragmentTransaction.add can
	 * place the reply editor in it.
	 */
	private final int fragmentContainerId = 1000001;
	private HomeItemConverter itemConverter = new HomeItemConverter();
	
	/**
	 * Page size for reply loads in loadComments.
	 */
	private final int pageSize = 100;
	private UserApi userInfo;
	/**
	 * Must match the check in onActivityResult that reloads after a post is created.
	 */
	private int createRequestCode = 1001;
	private QuanBroadcastReceiver messageReceiver;
	
	MyPullListView listView;
	/**
	 * List position that showEditFragment scrolls to; replyToItem sets it two past the tapped row.
	 */
	int replyPosition = 0;
	
	/**
	 * Screen height minus status bar and title height, computed in initData; showEditFragment
	 * subtracts headerHeight from it to get the scroll offset.
	 */
	int contentHeight = 0;
	int headerHeight = 0;
	boolean destroyed = false;
	/**
	 * Read from the "needfresh" intent extra in initLayout and consumed once in onCreate.
	 */
	private boolean needRefresh = false;
	
	public ActivityMiyouQuan()
	{
		super();
	}
	
	/**
	 * 屏蔽事件处理
	 * @param position
	 */
	final void showBanDialog(final int position)
	{
		final MessageDialog dialog = new MessageDialog(this, R.style.CustomDialog, R.layout.dialog_ban);
		dialog.show();
		
		View btnOkView = dialog.findViewById(R.id.dlg_ok);
		// Confirming hands the row position to QuanActionClickListener; cancelling only dismisses
		// the dialog.
		btnOkView.setOnClickListener(new QuanActionClickListener(this, dialog, position));		
		View btnCancelView = dialog.findViewById(R.id.dlg_cancle);
		btnCancelView.setOnClickListener(new QuanDismissClickListener(this, dialog));
	}
	
	/**
	 * 删除事件确认对话框
	 * @param position
	 */
	final void showConfirmDialog(int position)
	{
		// A ReplyHandler serves as the dialog here, and its OK button passes the position on to
		// QuanDeleteClickListener.
		final ReplyHandler dialog = new ReplyHandler(this);
		dialog.show();
		
		TextView btnOkView = (TextView)dialog.findViewById(R.id.dlg_ok);
		btnOkView.setOnClickListener(new QuanDeleteClickListener(this, dialog, position));		
		TextView btnCancelView = (TextView)dialog.findViewById(R.id.dlg_cancle);
		btnCancelView.setOnClickListener(new QuanPopupDismissClickListener(this, dialog));
	}
	
	/**
	 * 发表内容喜欢事件处理
	 * @param blogId
	 */
	final void submitLike(int blogId)
	{
		// Non-positive ids are ignored, and the task only starts when the topic's type-0 key is in
		// itemKeys, that is, when the topic is on the current list.
		if ( blogId <= 0 )
			return;
		
		String blogKey = CommonUtils.buildCountText(0, blogId, 0);
		if ( itemKeys.contains(blogKey) == false )
			return;
		
		StatusCheckTask task = new StatusCheckTask(handler, ActivityMiyouQuan.this, blogId);
		task.execute(new String[] {"post"});				
	}
	
	/**
	 * 根据Blog的ID举报
	 * @param blogId
	 */
	final void reportBlog(int blogId)
	{
		if ( blogId <= 0 )
			return;
		
		String blogKey = CommonUtils.buildCountText(0, blogId, 0);
		if ( itemKeys.contains(blogKey) == false )
			return;
		
		// The analytics event and the thank-you toast fire as soon as the task starts, before any
		// result comes back.
		ApiRequestTask task = new ApiRequestTask(ActivityMiyouQuan.this, blogId);
		task.execute(new String[] {"post"});		
		Analytics.onEvent(this, "circle_report_succ");
		Toast.makeText(this, "感谢您的举报，我们会尽快处理~", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 删除Blog处理后本地的显示
	 * @param blogId
	 */
	final void removeBlog(int blogId)
	{
		if ( blogId <= 0 )
			return;
		
        // The event is logged before the key check, so it fires even when the topic is not in the
        // list.
        Analytics.onEvent(this, "circle_topic_delete_succ");
		String blogKey = CommonUtils.buildCountText(0, blogId, 0);
		if ( blogKey == null || itemKeys.contains(blogKey) == false )
			return;
		
		int i = 0;
		int len = items.size();
		
		// Finds the first row with this fid; if there is none, i ends at len and the removal loop
		// below does nothing.
		for ( i = 0; i < len; i++ )
		{
			FeedItem item = items.get(i);
			if ( item.fid == blogId )
				break;
		}
		
		// removing shifts the next item to index i
		for ( ; i < items.size(); )
		{
			FeedItem item = items.get(i);
			// Only the unbroken run of rows starting at the first match is removed, each together
			// with its key. For example, with [A0, A1, A2, B0], removing A drops three rows and
			// leaves B0.
			if ( item.fid != blogId )
				break;
				
			String itemKey = CommonUtils.buildCountText(item.type, item.fid, item.rid);
			items.remove(item);
			itemKeys.remove(itemKey);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	public void initLayout()
	{
		Intent intent = this.getIntent();
		needRefresh = intent.getBooleanExtra("needfresh", false);
		
		LayoutInflater inflater = LayoutInflater.from(this);
        
        RelativeLayout rootView = (RelativeLayout)inflater.inflate(R.layout.activity_miyouquan, null);
        // Pulling stays disabled until initData finds cached data.
        listView = new MyPullListView(this, 4);
        listView.initView(this, 0);
        listView.setPullEnabled(false);
		
		RelativeLayout titleLayout = (RelativeLayout)rootView.findViewById(R.id.layout_title);
		View backLayout = rootView.findViewById(R.id.layout_back);
		Button backButton = (Button)rootView.findViewById(R.id.btn_back);
		View createLayout = rootView.findViewById(R.id.layout_create);
		Button createButton = (Button)rootView.findViewById(R.id.btn_create);
		// Kept in fields so that refreshMessageBadge can show or hide the unread badge later.
		messageLayout = rootView.findViewById(R.id.layout_message);
		Button messageButton = (Button)rootView.findViewById(R.id.btn_message);
		messageDot = (TextView)rootView.findViewById(R.id.tv_dot);
		
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		createLayout.setOnClickListener(this);		
		createButton.setOnClickListener(this);
		messageLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
		
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Places the list directly under the title bar.
		listViewParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
		rootView.addView(listView, listViewParams);
				
		// Hosts the EditFragment that showEditFragment adds under fragmentContainerId.
		FrameLayout fragmentContainer = new FrameLayout(this);
		RelativeLayout.LayoutParams fragmentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		fragmentParams.addRule(RelativeLayout.BELOW, listView.getId());
		fragmentContainer.setId(fragmentContainerId);
		rootView.addView(fragmentContainer, fragmentParams);
		
		
		super.setContentView(rootView);
	}

	/**
	 * 插入一条回复
	 * @param blogId
	 * @param floorId
	 */
	public void insertReply(int blogId,int floorId)
	{
		// Marks the first plain-type row of the topic as praised, storing floorId in praise, then
		// puts the current user at the front of the following type-1 row's praisers. If there is
		// no such row, it creates a new type-1 row right after the topic.
		String blogKey = CommonUtils.buildCountText(0, blogId, 0);
		if ( blogKey == null || itemKeys.contains(blogKey) == false )
			return;
		
		int i = 0;
		int len = items.size();
		int bId = 0;
		for ( i = 0; i < len ; i++ )
		{
			FeedItem item = items.get(i);
			if ( item.fid == blogId && CommonUtils.isPlainType(item.type) )
			{
				item.praise = floorId;
				item.praised = 1;
				bId = item.fid;
				break;
			}
		}
		// When no plain row matches, i falls back to 0 and bId stays 0, so a new row would go in
		// at index 1 with fid 0.
		if ( i >= len )
			i = 0;
				
		FeedItem toBeAdd = ( i + 1 < len ) ? items.get(i+1) : null;
		
		UserApi userInfo = new UserApi(this);
		// first check nickname
		String myNickName = userInfo.getNickname();
		// An empty or missing nickname is replaced by the user number.
		if ( myNickName == null || myNickName.length() <= 0 )	// no nickname
			myNickName = userInfo.getUserNumber();
		
		MiyouTextItem replyItem = new MiyouTextItem();
		// Integer.valueOf throws NumberFormatException if the user number is not numeric.
		replyItem.type = Integer.valueOf(userInfo.getUserNumber());
		replyItem.text = myNickName;
		
		// 该游记下面已经有了一条留言
		if ( toBeAdd != null && toBeAdd.type == 1 )
		{
			ArrayList<MiyouTextItem> list = toBeAdd.praisers;
			// When the existing row has a null praisers list, nothing is added, but the adapter is
			// still notified.
			if ( list != null )
				list.add(0, replyItem);
		}
		else
		{
			FeedItem nitem = new FeedItem();
			nitem.fid = bId;
			nitem.type = 1;
			ArrayList<MiyouTextItem> nlist = new ArrayList<MiyouTextItem>();
			nlist.add(replyItem);
			nitem.praisers = nlist;
			items.add(i+1, nitem);
		}

		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取某条游记各楼层留言
	 * @param blogId
	 * @param floorId
	 */
	public void loadComments(int blogId, int floorId, int bottomSeq)
	{
		// Only positive blog ids start a load; pageSize is passed both to the constructor and to
		// setPageSize.
		if ( blogId > 0 )
		{
			ReplyListLoadTask task = new ReplyListLoadTask(handler, this,
					blogId, floorId, pageSize);
			task.setPageSize(pageSize);
			task.execute(new String[] { "post" });
		}
	}
	
	public void showEditFragment(int appId, int floorId, String hintStr)
	{
		// The editor fragment is created once and then reused through updateArgs and show;
		// commitAllowingStateLoss avoids an exception when the state has already been saved.
		if ( replyFragment == null )
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			replyFragment = EditFragment.newCommentInstance(appId, floorId, hintStr, handler);
			ft.add(fragmentContainerId, replyFragment);
			ft.commitAllowingStateLoss();
		}
		else
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			replyFragment.updateArgs(appId, floorId, hintStr, handler);
			ft.show(replyFragment);
			ft.commitAllowingStateLoss();
		}			
		
		// No scrolling happens while headerHeight is 0; smoothScrollToPositionFromTop needs API
		// level 11 (Honeycomb) or later.
		if ( headerHeight != 0 )
		{
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB )
				listView.smoothScrollToPositionFromTop(replyPosition, 
						contentHeight - headerHeight, 0);
		}
	}
	
	/**
	 * 提交回复帖子
	 * @param appId
	 * @param floorId
	 * @param content
	 */
	public void postReply(int appId, int floorId, String content, double latitude, double longitude)
	{
		ReplySubmitTask submitTask = new ReplySubmitTask(handler, this, appId, 
				floorId, content, latitude, longitude);
		// Force refresh is enabled on every reply submission.
		submitTask.enableForceRefresh();
		submitTask.execute(new String[] {"post"});
	}
	
	@Override
	public void onItemChanged(int index, boolean enabled)
	{
		// Forwards the enabled flag to the adapter once it exists; before initData the call has no
		// effect.
		if ( adapter != null )
			adapter.setEnabled(enabled);
	}
	
	/**
	 * 插入一条回复到当前页面中并Toast提示
	 * @param alertInfo
	 */
	public void onReplyAdded(struReplyItem alertInfo)
	{
		// A reply that the converter cannot turn into a row is dropped without a toast.
		FeedItem replyAlert = itemConverter.buildReplyItem(alertInfo);
		if ( replyAlert == null )
			return;
		
		String itemKey = CommonUtils.buildCountText(replyAlert.type, replyAlert.fid, replyAlert.rid);
		String topicKey = CommonUtils.buildCountText(0, replyAlert.fid, replyAlert.rid);
		if ( itemKeys.contains(topicKey) == false || itemKeys.contains(itemKey) == true )
			return;	// topic not in current page, or reply already shown
		
		int i = 0;
		int len = items.size();
		// Finds the first row of the topic, falling back to index 0 if none matches.
		while ( i < len )
		{
			if ( items.get(i).fid == replyAlert.fid )
				break;
			
			i++;
		}
		if ( i >= len )
			i = 0;
		
		int posToInsert = i;
		// 找到适合插入的位置
		i++;
		// Skips type-1 rows and type-2 rows whose floor is not greater than the new floor, and
		// stops at any other row. For example, with the topic at 4, a type-1 row at 5 and type-2
		// rows of floor 1 and 3 at 6 and 7, a reply of floor 2 is inserted at 7.
		while ( true )
		{
			if ( i >= len )
			{
				i = posToInsert;	// reached the end, nothing is inserted
				break;
			}
			
			FeedItem item = items.get(i);
			if ( item.type != 1 )
			{
				if ( item.type != 2 || item.floor > replyAlert.floor )
					break;	// get the correct position of insert
			}
			i++;
		}
		
		if ( i != posToInsert )
		{
			items.add(i, replyAlert);
			itemKeys.add(itemKey);
			adapter.notifyDataSetChanged();
		}
				
		// The success toast shows whether or not a row was inserted.
		Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 异步加载生活小圈后回调的处理
	 * @param list
	 * @param loadType	1：下拉刷新，2：加载更多
	 */
	public void onDataLoaded(ArrayList<FeedItem> list, int loadType)
	{
		// 加载失败，则底部显示“点击加载”
		if ( list == null )
		{
			// A failed refresh (loadType 1) only restores the header; a failed load-more resets
			// the list, shows the footer hint and stops further paging.
			if (loadType == 1)
				listView.scheduleHeaderRestore();
			else
			{
				listView.reset();
				listView.setFooterHintVisible(true);
				hasMore = false;
			}

			// With no real content, the list becomes the footer row alone.
			if ( itemKeys.size() == 0 )
			{
				items.clear();
				items.add(footerItem);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		
		switch ( loadType )
		{
		case 1:	// pull down refresh, clear all items
			{
				// Keys are collected first and then swapped in together with the new rows; the add
				// time of the first plain-type row is saved through setLastMiyouQuanTime, or 0 if
				// there is none.
				long firstMiyouTime = 0;
				List<String> tmpKeys = new ArrayList<String>();
				for ( int i = 0; i < list.size(); i ++ )
				{
					FeedItem item = list.get(i);
					String itemKey = CommonUtils.buildCountText(item.type, 
							item.fid, item.rid);
					// tmpKeys drops duplicate and null keys, but items.addAll below still adds
					// every row in the list.
					if ( tmpKeys.contains(itemKey) == false && itemKey != null )
					{
						tmpKeys.add(itemKey);
					}
					
					if ( firstMiyouTime == 0L && CommonUtils.isPlainType(item.type) )
						firstMiyouTime = item.addtime;
				}

				CommonUtils.setLastMiyouQuanTime(firstMiyouTime);
				hasMore = true;
				this.items.clear();
				this.itemKeys.clear();
				this.itemKeys.addAll(tmpKeys);
				this.items.addAll(list);
				listView.scheduleHeaderRestore();
				 
			}
			break;
		case 2:	// append items
			{
				// Only rows with a new, non-null key are appended. If a page brings 20 rows that
				// are all already shown, tmpKeys stays empty, the footer hint appears and hasMore
				// becomes false.
				List<String> tmpKeys = new ArrayList<String>();
				for ( int i = 0; i < list.size(); i ++ )
				{
					FeedItem item = list.get(i);
					String itemKey = CommonUtils.buildCountText(item.type, 
							item.fid, item.rid);
					if ( itemKeys.contains(itemKey) == false && itemKey != null )
					{
						items.add(item);
						itemKeys.add(itemKey);
						tmpKeys.add(itemKey);
					}
				}
				
				if ( tmpKeys.size() > 0 )
				{
					listView.setFooterHintVisible(false);
					hasMore = true;
				}
				else
				{
					listView.setFooterHintVisible(true);
					hasMore = false;
				}
				listView.reset();
			}
			break;
		default:
			break;
		}
		
		if ( itemKeys.size() == 0 )
		{
			items.clear();
			items.add(footerItem);
		}
		adapter.notifyDataSetChanged();
	}
	
	public void onRepliesLoaded(ArrayList<struReplyItem> list, int bottomId,
			int bottomSeq, int floorId, int aSize)
	{
		// Nothing happens for an empty result, a non-positive topic id or a topic that is not in
		// the list.
		if ( list == null || list.size() <= 0 || floorId <= 0 )
			return;
		
		String topicKey = CommonUtils.buildCountText(0, floorId, 0);
		if ( itemKeys.contains(topicKey) == false )
			return;		// the loaded topic not in current page
		
		int i = 0;
		int len = items.size();
		while ( i < len )
		{
			if ( items.get(i).fid == floorId )
				break;
			
			i++;
		}
		if ( i >= len )
			i = 0;
		
		len = list.size();
		// Replies are inserted after the topic row itself, or after index 0 if the topic row was
		// not found.
		i += 1;			// skip the header
		for ( int j = 0; j < len; j++ )
		{
			struReplyItem item = list.get(j);
			String itemKey = CommonUtils.buildCountText(2, item.pid, item.rid);
			if ( itemKeys.contains(itemKey) == true )
				continue;		// should not insert
			
			// 找到适合插入的位置
			int insertIndex = i;
			// Skips type-1 rows and type-2 rows with a lower floor, so the topic's replies stay in
			// ascending floor order.
			while ( insertIndex < items.size() )
			{
				FeedItem compareItem = items.get(insertIndex);
				if ( compareItem.type == 1 )
				{
					insertIndex += 1;
					continue;
				}
				
				if ( compareItem.type == 2 && item.floor > compareItem.floor )
				{
					insertIndex += 1;
					continue;
				}

				break;	// get the correct position of insert
			}
			
			FeedItem itemToInsert = itemConverter.buildReplyItem(item);
			if ( itemToInsert != null )
			{
				items.add(insertIndex, itemToInsert);
				itemKeys.add(itemKey);
				// The next reply's search starts just after the row inserted last.
				i = insertIndex + 1;
			}
			else
				i = insertIndex;
		}
		
		// Starting from i, scans the topic's rows for its type-3 count row. If fewer than aSize
		// replies came back, the count row is removed as the last page; otherwise bottomSeq is
		// kept in its floor field.
		String countKey = CommonUtils.buildCountText(3, floorId, 0);
		if ( itemKeys.contains(countKey) == true )
		{ 
			// find the count item of this topic
			for ( ; i < items.size(); i++ )
			{
				FeedItem countItem = items.get(i);
				if ( countItem.fid != floorId )
					break;

				if ( countItem.type == 3 )
				{
					if ( list.size() < aSize )
					{ 	// last page of the replies, remove the count item
						items.remove(countItem);
						itemKeys.remove(countKey);
					}
					else
					{
						countItem.floor = bottomSeq;	// remember the bottom page seq
					}

					break;
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 没有更多内容时复位列表，否则继续加载
	 */
	@Override
	public void onItemRemoved(int index)
	{
		if ( hasMore == false )
			listView.reset();
		else
			loadData(page, false);
	}
	
	@Override
	public int getItemKind(int kind)
	{
		// Schedules the delayed refresh, reloads from 0, and returns 0 in every case.
		schedulePendingTask();
		loadData(0, false);
		
		return 0;
	}
	
	public void initData()
	{
		// The three special rows are told apart by type: 5 for the footer, 7 for the hint and 6
		// for the banner.
		items = new ArrayList<FeedItem>();
		itemKeys = new ArrayList<String>();
		footerItem = new FeedItem();
		footerItem.type = 5;
		hintItem = new FeedItem();
		hintItem.type = 7;
		bannerItem = new FeedItem();
		bannerItem.type = 6;
		
		userInfo = new UserApi(this);
		contentHeight = (int) (CommonUtils.getScreenHeight(ActivityMiyouQuan.this) 
        		- CommonUtils.getStatusBarHeight(ActivityMiyouQuan.this) 
        		- this.getResources().getDimension(R.dimen.acitivity_title_height));
		
		int firstVisible = 0;
		int topOffset = 0;
		// The cached lists are used directly, together with the saved first visible position
		// (start), offset (total) and page (count).
		MiyouListData miyouList = CommonUtils.getMiyou();
		if ( miyouList != null )	// 存在内存中
		{
			items = miyouList.items;
			itemKeys = miyouList.imageUrls;
			firstVisible = miyouList.start;
			topOffset = miyouList.total;
			page = miyouList.count;
			
			// 找回缓存中的特殊条目
			for ( int i = 0; i < items.size(); i ++ )
			{
				FeedItem item = items.get(i);
				if ( item.type == 5 )
				{
					footerItem = item;
					break;
				}
				
				if ( item.type == 6 )
				{
					bannerItem = item;
					break;
				}
				
				if ( item.type == 7 )
				{
					hintItem = item;
					break;
				}
			}
			
			listView.setPullEnabled(true);
		}
		else
		{
			// A fresh start shows only the hint row until data arrives.
			items.add(hintItem);
		}		
		
		// One receiver is registered under two filters; the single unregisterReceiver call in
		// onDestroy removes both registrations.
		IntentFilter quanFilter = new IntentFilter();
		quanFilter.addAction(DalmeliaConstants.miyouMessageReplyLove);
		messageReceiver = new QuanBroadcastReceiver(this);
		this.registerReceiver(messageReceiver, quanFilter);
		
		// 注册接受通知的消息
		IntentFilter miyouQuanFilter = new IntentFilter(DalmeliaConstants.miyouQuanNew);
		this.registerReceiver(messageReceiver, miyouQuanFilter);
		
		adapter = new MiyouQuanAdapter(this, items, handler);
		listView.setAdapter(adapter);
		// Scroll restoring is skipped when both saved values are 0.
		if ( topOffset != 0 || firstVisible != 0 )
			listView.setSelectionFromTop(firstVisible, topOffset);
	}
	
	/**
	 * 载入生活小圈的内容
	 */
	public void loadData(int type, boolean onlyMe)
	{
		// A new task is started on every call, and nothing cancels one that is still running.
		UserTopicsTask task = new UserTopicsTask(handler, this, type, onlyMe);
		task.execute(new String[] { "POST" });
	}
	
	/**
	 * 清空列表并延时重新加载
	 * @param index
	 */	
	@Override
	public void onItemClicked(int index)
	{
		// Clears all rows and keys, shows the hint row, and posts QuanLoadRunnable after
		// refreshDelay.
		items.clear();
		itemKeys.clear();		
		items.add(hintItem);
		adapter.notifyDataSetChanged();
		handler.postDelayed(new QuanLoadRunnable(this), refreshDelay);	
	}
	
	/**
	 * Save some persistent status
	 */
	public void saveState()
	{
		// With no keys, CommonUtils.setMiyou is not called, so a list that is empty or holds only
		// the hint is not cached.
		if ( itemKeys == null || itemKeys.size() <= 0 )
			return;
		
		MiyouListData miyouList = new MiyouListData();
		miyouList.start = listView.getFirstVisiblePosition();
		// A top offset of exactly 10000 is saved as 0, which initData then treats as no offset.
		if ( listView.getTopOffset() == 10000 )
			miyouList.total = 0;
		else
			miyouList.total = listView.getTopOffset();
		
		// The live lists are stored by reference together with the scroll position and page.
		miyouList.imageUrls = itemKeys;
		miyouList.items = items;
		miyouList.count = page;
		
		CommonUtils.setMiyou(miyouList);
	}

	/**
	 * Save the state and exit the page
	 */
	public void exitPage()
	{
		// The state is saved before finish so that the next start can restore it.
		saveState();
		finish();
		this.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
	
	/**
	 * schedule the pending task after a delay
	 */
	public void schedulePendingTask()
	{
		// Each call posts a new runnable after taskDelay and keeps only the latest reference.
		pendingTask = new QuanRefreshRunnable(this);
		handler.postDelayed(pendingTask, taskDelay);
	}
	
	/**
	 * 回复
	 * @param position
	 */
	public void replyToItem(int position)
	{
		if ( position >= items.size() || position < 0 )
			return;

		FeedItem item = items.get(position);
		// For example, tapping row 5 stores 7 as the scroll target.
		replyPosition = position + 2;
		// Type-2 rows open the editor for that reply, with the nickname or the uid in the hint;
		// types 0 and 10 reply to the topic with floor 0; all other types are ignored.
		if ( item.type == 2 )
		{
			if ( item.nickname != null && item.nickname.length() > 0 )
				showEditFragment(item.fid, item.rid, "回复" + item.nickname);
			else
				showEditFragment(item.fid, item.rid, "回复" + String.valueOf(item.uid));
		}
		else if ( item.type == 0
				|| item.type == 10)
		{
			showEditFragment(item.fid, 0, "回复楼主");
		}
	}
	
	public void cancelPendingTask()
	{
		if ( pendingTask != null )
		{
			// Removes the queued runnable and clears the field so that a second call does nothing.
			handler.removeCallbacks(pendingTask);
			pendingTask = null;
		}
	}

	/**
	 * 喜欢
	 * @param position
	 */
	public void likeItem(int position)
	{
		if ( position >= items.size() || position < 0 )
			return;

		FeedItem item = items.get(position);
		// Only plain-type rows start a ReplyLoadTask; other rows are ignored.
		if ( CommonUtils.isPlainType(item.type) == true )
		{
			ReplyLoadTask loadTask = new ReplyLoadTask(handler,
					this, item.fid);
			loadTask.execute(new String[] { "post" });
		}
	}
	
	View messageLayout;
	private TextView messageDot;
	public void refreshMessageBadge()
	{
		if ( messageLayout != null )
		{
			MessageDao dao = new MessageDao();
			// Integer.valueOf throws NumberFormatException if the stored user number is not
			// numeric.
			int unReadCount = dao.countMessages(Integer.valueOf(userInfo.getUserNumber()), ActivityMiyouMessageCenter.messageTypes);
			if ( unReadCount > 0 )
			{
				messageLayout.setVisibility(View.VISIBLE);
				// Counts of 100 or more show as 99, so 150 shows "99"; INVISIBLE hides the badge
				// but keeps its space.
				if ( unReadCount >= 100 )
					messageDot.setText(String.valueOf(99));
				else
					messageDot.setText(String.valueOf(unReadCount));
			}
			else
				messageLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 发布以后要刷新页面
		if ( requestCode == createRequestCode && resultCode == 99 )
		{
			loadData(0, true);
		}		
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed()
	{
		exitPage();
	}
	
	/*
	 *(non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v)
	{
		// Tapping a button or its surrounding layout leads to the same action.
		switch ( v.getId() )
		{
		case R.id.layout_back:
		case R.id.btn_back:
			exitPage();
			break;
	
		case R.id.layout_create:
		case R.id.btn_create:
			{
				Intent intent = new Intent(this, CreateBlogofSocialCircle.class);
				this.startActivityForResult(intent, createRequestCode);
                Analytics.onEvent(this, "circle_publish_click");
			}
			break;
			
	    case R.id.layout_message:
        case R.id.btn_message:
        	{
        		Intent intent = new Intent(this, ActivityMiyouMessageCenter.class);
				startActivity(intent);
        	}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Must come before super.onCreate and setContentView, because Android rejects window
		// features requested after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// initLayout must run first because initData uses listView and restores the scroll
		// position on it.
		initLayout();
		initData();
		
		// With no content, loads the saved page; with cached content, loads from 0 once if
		// needRefresh was set, otherwise loads the saved page.
		if (itemKeys.size() == 0)
			loadData(page, false);
		else
		{
			if ( needRefresh )
			{
				needRefresh = false;
				loadData(0, false);
			}
			else
				loadData(page, false);
		}
		Analytics.onEvent(this, "circle_enter");
	}

	@Override
	protected void onDestroy()
	{
		destroyed = true;
		this.unregisterReceiver(messageReceiver);
		// Drops every queued runnable and message, including pendingTask and any QuanLoadRunnable,
		// so none runs after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Runs on every resume, so the badge count updates after returning from the message
		// center.
		refreshMessageBadge();
		super.onResume();
	}	
}

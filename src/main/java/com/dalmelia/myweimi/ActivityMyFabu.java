/*
 * Shows a pull-to-refresh list of HomeItem entries loaded by MyPublishLoadTask and keeps that list
 * in step with later changes. onCreate builds the views, starts the first load and registers
 * dataListener with EventCenter. Loaded results come back through onDataLoaded, which merges them
 * into items and itemIds, the two lists every other method reads and edits together. Like, count,
 * status and removal updates patch the items whose id or secondId matches, then notify the
 * adapter. Delayed work runs on handler, and onDestroy clears it along with the listener.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class ActivityMyFabu extends ActivitySlideClose implements ItemCallback {
	/**
	 * itemIds mirrors the ids of the entries in items. Its contains checks gate updateItemStatus,
	 * incrementLikeCount and removeItem, so each rebuild clears and refills both lists.
	 */
	ArrayList<Integer> itemIds;
	ArrayList<HomeItem> items;
	/**
	 * These placeholder rows differ only by category. loadingItem is shown until data arrives, and
	 * emptyItem is shown when a load or a removal leaves items empty.
	 */
	HomeItem loadingItem;
	HomeItem errorItem;
	HomeItem emptyItem;
	TextView titleView;

	RelativeLayout rootLayout;
	MyFabuHandler handler = new MyFabuHandler(this);
	MyPullListView listView;
	HomePageListAdapter2 adapter;

	final int pageSize = 2;

	/**
	 * refreshing and refreshTask track the MyFabuPageMessageRunnable that startRefreshTimer posts
	 * after refreshDelay, which is 3000 ms.
	 */
	boolean refreshing = true;
	Runnable refreshTask = null;
	final int refreshDelay = 1000 * 3;

	private MyFabuCallback dataListener = new MyFabuCallback(this);
	boolean destroyed = false;
	/**
	 * hasMore is set by the result of the last load, and onItemRemoved reads it to choose between
	 * resetting the list and loading again.
	 */
	private boolean hasMore = true;
	int page = 0;
	private HomeItemConverter itemMerger = new HomeItemConverter();

	private DeleteConfirmPopup deleteTask = null;

	/**
	 * 画面上的数据
	 * */
	void onDataLoaded(ArrayList<ResultHolder> dataList, int reload) {
	
		
		// A null dataList is handled as a failed load: only the header or footer state is
		// restored, and the items already shown stay.
		if (dataList == null) {//网络问题导致加载错误
			if (reload == 1) {
				//下拉刷新
				listView.scheduleHeaderRestore();
			} else {
				//页面加载或者更新中
				listView.reset();
			}

			// If nothing is left to show, the empty row is added and scrolling and pulling are
			// turned off, so the list shows that row instead of nothing.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		} else {
			switch (reload) {
			case 1:
				//下拉刷新数据
				ArrayList<HomeItem> tempDataList = new ArrayList<HomeItem>();
				ArrayList<Integer> tempIds = new ArrayList<Integer>();

				// New results go into the temp lists first and the existing items after them, so
				// fresh entries appear ahead of the old ones; both loops write to the same
				// tempIds.
				ResultHolder temp = null;
				for (int i = 0; i < dataList.size(); ++i) {
					temp = dataList.get(i);
					itemMerger.addChannelItem(temp, tempDataList, tempIds,
							2);
				}
				for (int i = 0; i < items.size(); ++i) {
					HomeItem h = items.get(i);
					itemMerger.addHomeItem(h, tempDataList, tempIds,
							2, null);
				}

				// hasMore goes back to true after a refresh, so the next onItemRemoved loads
				// again.
				hasMore = true;
				// items is refilled in place rather than replaced, so the list object handed to
				// the adapter in initViews keeps its identity.
				items.clear();
				itemIds.clear();
				itemIds.addAll(tempIds);
				items.addAll(tempDataList);
				
				
				listView.scheduleHeaderRestore();
				break;
			case 2:
				//到底部之后，点击加载更多
				int addSize = 0;
				// Here addChannelItem appends straight into items and itemIds and returns whether
				// it added the entry. For example, a page of 3 results that adds none gives
				// addSize 0, which shows the footer hint and sets hasMore to false.
				for (int i = 0; i < dataList.size(); ++i) {
					ResultHolder h = dataList.get(i);
					
					boolean add = itemMerger.addChannelItem(h, items, itemIds,2);
					if (add) addSize++;
				}
				//还原并改变footer的内容
				if (addSize != 0) {
					listView.setFooterHintVisible(false);
					hasMore = true;
				} else {
					listView.setFooterHintVisible(true);
					hasMore = false;
				}
				listView.reset();
				break;
			}

			// Non-null data with a reload value other than 1 or 2 skips the switch and only
			// reaches this empty check and the notify.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Builds the screen. The inflated layout supplies the back controls and the title bar; the
	 * list view is created in code and placed below layout_title through a BELOW rule on that
	 * view's id.
	 */
	public void initViews() {
		//初始化头布局
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_myfabu, null);
		items = new ArrayList<HomeItem>();

		//初始化页面加载状态
		itemIds = new ArrayList<Integer>();
		loadingItem = new HomeItem();
		loadingItem.category = 3;
		errorItem = new HomeItem();
		errorItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 11;

		((Button) rootLayout.findViewById(R.id.btn_back))
				.setOnClickListener(new MyFabuBackListener(this));
		rootLayout.findViewById(R.id.layout_back).setOnClickListener(
				new MyFabuCloseListener(this));//监听空白部分，返回

		titleView = (TextView) rootLayout.findViewById(R.id.tv_middle);
		titleView.setText("我的发布");
		listView = new MyPullListView(this, 4);
		listView.setRefreshListener(this, 0);
		
		RelativeLayout he = (RelativeLayout) rootLayout
				.findViewById(R.id.layout_title);
		RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		prams.addRule(RelativeLayout.BELOW, he.getId());
		rootLayout.addView(listView, prams);
		setContentView(rootLayout);
		adapter = new HomePageListAdapter2(this, items,
				2, 2);
		adapter.setHandler(handler);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());

		// The loading row is added and pulling is turned off before setAdapter, so the first drawn
		// state is the loading row.
		items.add(loadingItem);
		listView.setPullEnabled(false);
		adapter.setListView(listView);

		listView.setAdapter(adapter);
	}

	/**
	 * 删除自己发布的评论
	 * */

	public void deleteMyFabu(int dalmeliaId, int item) {
		// Ids of 0 or below are ignored. The confirm popup is built on first use and reused by
		// later calls.
		if (dalmeliaId > 0) {
			if (deleteTask == null) {
				deleteTask = new DeleteConfirmPopup(this, handler,
						DeleteType.DELETE_MY_FABU);
			}
			deleteTask.show(item, dalmeliaId);
		}
	}

	public void updateCounts(int tid, int counts, int mode) {
		switch (mode) {
		case 2:
			// Only mode 2 acts. The scan stops at the first item whose id or secondId equals tid. The
			// praised flag is read again from the cache only when the count differs.
			for (int i = 0; i < items.size(); ++i) {
				HomeItem item = items.get(i);
				if (item.id == tid){
					if(item.replyCount != counts){
						item.replyCount = counts;
						item.praised = PraiseTidCache.isPraised(ActivityMyFabu.this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				}else if (item.secondId == tid){
					if(item.secondReplyCount != counts){
						item.secondReplyCount = counts;
						item.secondPraised = PraiseTidCache.isPraised(ActivityMyFabu.this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
			break;
		}
	}


	/**
	 * Only passes the flag on to the adapter; the null check covers calls made before initViews
	 * creates it.
	 */
	@Override
	public void onItemChanged(int itemId, boolean forward) {
		if (adapter != null) {
			adapter.setAutoLoad(forward);
		}
	}

	/**
	 * Called through ItemCallback, this starts the refresh timer, reloads from 0 and always
	 * returns 0.
	 */
	@Override
	public int getItemKind(int itemId) {
		startRefreshTimer();
		loadMyFabu(0);
		return 0;
	}

	/**
	 * Each call posts a new runnable and overwrites refreshTask, so stopRefreshTimer can remove
	 * only the most recently posted one.
	 */
	public void startRefreshTimer() {
		refreshing = true;
		refreshTask = new MyFabuPageMessageRunnable(this);
		handler.postDelayed(refreshTask, refreshDelay);
	}

	/**
	 * Writes status into likeCount or secondLikeCount of the first item whose id or secondId
	 * matches. The itemIds check skips the scan for ids that aren't listed, and the adapter is
	 * notified only after a write.
	 */
	public void updateItemStatus(int itemId, int status) {
		boolean refresh = false;
		if (itemIds.contains(itemId)) {
			for (int i = 0; i < items.size(); ++i) {
				HomeItem item = items.get(i);
				if (item.id == itemId) {
					item.likeCount = status;
					refresh = true;
					break;
				}else if (item.secondId == itemId) {
					item.secondLikeCount = status;
					refresh = true;
					break;
				}
			}
		}
		if (refresh)
			adapter.notifyDataSetChanged();
	}

	/**
	 * When hasMore is false the list is only reset; otherwise loadMyFabu runs again with the
	 * current page value.
	 */
	@Override
	public void onItemRemoved(int pos) {
		if (!hasMore) {//没有更多数据的时候
			listView.reset();
		} else {
			loadMyFabu(page);
		}
	}

	/**
	 * The list drops to a single loading row at once, and MyFabuLoadRunnable runs 1000 ms later on
	 * handler; onDestroy removes it if the activity is destroyed first.
	 */
	@Override
	public void onItemClicked(int itemId) {
		//加载页面上空评论和其他的状态，等待数据返回进行填充
		items.clear();
		itemIds.clear();
		items.add(loadingItem);

		adapter.notifyDataSetChanged();
		handler.postDelayed(new MyFabuLoadRunnable(this), 1000);
	}

	/**
	 * 增加点赞人数
	 * */
	public void incrementLikeCount(int itemId, int like) {
		// Only a like value of 2 acts. The adapter is notified whenever the id is listed, even
		// when every match is already praised.
		switch (like) {
		case 2:
			if (itemIds.contains(itemId)) {
				int length = items.size();
				for (int i = 0; i < length; ++i) {
					HomeItem h = items.get(i);
					// A count rises only while praised (or secondPraised) is 0, so repeated calls for one id add
					// once. For example, replyCount of 7 becomes 8, and a second call leaves it at 8.
					if (h.id == itemId && h.praised == 0) {
						h.praised = 1;
						h.replyCount += 1;
						break;
					}else if (h.secondId == itemId && h.secondPraised == 0) {
						h.secondPraised = 1;
						h.secondReplyCount += 1;
						break;
					}
				}

				adapter.notifyDataSetChanged();
			}

			break;

		}
	}

	/**
	 * Each call runs a new MyPublishLoadTask with handler and this, passing from on to it.
	 */
	public void loadMyFabu(int from) {
		MyPublishLoadTask task = new MyPublishLoadTask(handler, this, from);
		task.execute(new String[] { "POST" });
	}

	/**
	 * 发送统一点赞命令
	 * */
	public void submitAction(int dalmeliaId, int position) {
		// A new PraiseLoadTask is made for each action and carries the id and position.
		PraiseLoadTask task = new PraiseLoadTask(handler, this, dalmeliaId,
				position);
		task.execute("POST");
	}

	/**
	 * Only type 2 acts. The null check makes repeated calls harmless, and refreshing is cleared
	 * only when a runnable was pending.
	 */
	public void stopRefreshTimer(int type) {
		switch (type) {
		case 2:
			if (refreshTask != null) {
				handler.removeCallbacks(refreshTask);
				refreshTask = null;
				refreshing = false;
			}
			break;
		}
	}

	/**
	 * 删除评论
	 * */

	public void removeItem(int itemId) {
		// Ids not listed in itemIds change nothing. Otherwise every item goes back through
		// addHomeItem with deleteIds, and both lists are rebuilt from what it writes into the temp
		// lists.
		if (itemIds.contains(itemId)) {
			ArrayList<Integer> deleteIds = new ArrayList<Integer>();
			deleteIds.add(itemId);
			ArrayList<HomeItem> tempDataList = new ArrayList<HomeItem>();
			ArrayList<Integer> tempIds = new ArrayList<Integer>();

			for (int i = 0; i < items.size(); i++) {
				HomeItem ti = items.get(i);
				itemMerger.addHomeItem(ti, tempDataList, tempIds,
						2, deleteIds);
			}
			items.clear();
			itemIds.clear();
			itemIds.addAll(tempIds);
			items.addAll(tempDataList);

			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void removeItemSafely(int itemId) {
		// Ids of 0 or below are dropped before removeItem is reached.
		if (itemId > 0) {
			removeItem(itemId);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is set after super.onBackPressed, so it applies as this activity
		// closes.
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews runs before the first load, so listView and adapter exist when results arrive.
		// The EventCenter listener is added last and removed in onDestroy.
		super.onCreate(savedInstanceState);
		initViews();
		loadMyFabu(page);
		EventCenter.getInstance().addListener(dataListener);
	}

	@Override
	protected void onDestroy() {
		// destroyed is set first. Removing every callback and message from handler stops delayed
		// runnables and pending messages from reaching the views after this point.
		destroyed = true;
		EventCenter.getInstance().removeListener(dataListener);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

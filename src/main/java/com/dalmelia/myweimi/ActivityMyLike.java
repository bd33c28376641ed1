/*
 * Shows a pull-to-refresh list of HomeItem entries loaded by MyLikeLoadTask and keeps it in step
 * with later changes. onCreate builds the views, starts the first load and registers dataListener
 * with EventCenter. onDataLoaded merges results into items and itemIds, which the update methods
 * then patch by id or secondId before notifying the adapter. removeItem also broadcasts each
 * deletion through EventCenter, and deleteSelected writes a list of ids to PraiseTidCache.
 * onDestroy removes the listener and every pending handler task.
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
import com.dalmelia.api.ReplyDetail;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class ActivityMyLike extends ActivitySlideClose implements ItemCallback{
	/**
	 * itemIds holds the ids of the entries in items. Its contains checks decide whether
	 * applyLikeInfo, updateLikeCount and removeItem do anything, so every rebuild clears and
	 * refills both lists together.
	 */
	ArrayList<Integer> itemIds;
	ArrayList<HomeItem> items;
	/**
	 * These placeholder rows differ only by category. loadingItem fills the list while data loads,
	 * and emptyItem fills it when nothing else is left.
	 */
	HomeItem loadingItem;
	HomeItem errorItem;
	HomeItem emptyItem;


	TextView titleView;
	
	MyLikeHandler handler = new MyLikeHandler(this);
	MyPullListView listView;
	HomePageListAdapter2 adapter;

	
	final int pageSize = 2;
	/**
	 * startRefreshTimer posts MyLikePageMessageRunnable after refreshDelay, which is 3000 ms, and
	 * stores it in refreshTask so stopRefreshTimer can cancel it.
	 */
	boolean refreshing = true;
	Runnable refreshTask = null;
	final int refreshDelay = 1000 * 3;

	private MyLikeCallback dataListener = new MyLikeCallback(this);
	boolean destroyed = false;
	/**
	 * Set by the result of each load; onItemRemoved reads it to decide whether another load is
	 * worth starting.
	 */
	private boolean hasMore = true;
	int page = 0;
	private HomeItemConverter itemMerger = new HomeItemConverter();
	private DeleteConfirmPopup likeTask = null;
	/**
	 * On a null dataList the items already shown stay: reload 1 only restores the header, and any
	 * other value resets the list. On real data, reload 1 puts new results ahead of the existing
	 * items, and reload 2 appends them.
	 */
	void onDataLoaded(ArrayList<ResultHolder> dataList, int reload) {

		if (dataList == null) {
			if (reload == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}

			// When the list is left empty, the empty row goes in and scrolling and pulling are
			// turned off, so the screen shows that row rather than a blank list.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		} else {
			switch (reload) {

			case 1:
				ArrayList<HomeItem> tempDataList = new ArrayList<HomeItem>();
				ArrayList<Integer> tempIds = new ArrayList<Integer>();

				// The new results are merged first and the current items after them, into the same
				// temp lists and tempIds, which puts fresh entries at the top.
				ResultHolder temp = null;
				for (int i = 0; i < dataList.size(); ++i) {
					temp = dataList.get(i);
					itemMerger.addChannelItem(temp, tempDataList, tempIds,2);
				}
				for (int i = 0; i < items.size(); ++i) {
					HomeItem h = items.get(i);
					itemMerger.addHomeItem(h, tempDataList, tempIds,2, null);
				}

				// A refresh sets hasMore back to true. items is then refilled in place, so the
				// list object given to the adapter in initViews stays the same object.
				hasMore = true;
				items.clear();
				itemIds.clear();
				itemIds.addAll(tempIds);
				items.addAll(tempDataList);
				listView.scheduleHeaderRestore();
				break;

			case 2:
				// Results are appended directly to items and itemIds, and each true return from
				// addChannelItem counts once. For example, 4 results of which 2 are added give
				// addSize 2, which hides the footer hint and keeps hasMore true.
				int addSize = 0;
				for (int i = 0; i < dataList.size(); ++i) {
					ResultHolder h = dataList.get(i);
					boolean add = itemMerger.addChannelItem(h, items, itemIds,2);
					if (add)
						addSize++;
				}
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
	 * Uses the same layout as the publish screen and keeps rootLayout local. The list view is
	 * created in code and placed below layout_title through a BELOW rule on that view's id.
	 */
	public void initViews(){
		RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_myfabu, null);
		items = new ArrayList<HomeItem>();
		
		itemIds = new ArrayList<Integer>();
		loadingItem = new HomeItem();
		loadingItem.category = 3;
		errorItem = new HomeItem();
		errorItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 11;
		
		((Button) rootLayout.findViewById(R.id.btn_back)).setOnClickListener(new MyLikeBackClickListener(this));
		rootLayout.findViewById(R.id.layout_back).setOnClickListener(new MyLikeCloseClickListener(this));
		
		titleView=((TextView) rootLayout.findViewById(R.id.tv_middle));
		titleView.setText("我的喜欢");
		listView = new MyPullListView(this,4);
		listView.setRefreshListener(this, 0);
		
		
		RelativeLayout he = (RelativeLayout) rootLayout.findViewById(R.id.layout_title);
		RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		prams.addRule(RelativeLayout.BELOW, he.getId());
		rootLayout.addView(listView,prams); 
		
		setContentView(rootLayout);
		
		adapter = new HomePageListAdapter2(this,items,2,2);
		adapter.setHandler(handler);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());
		// The loading row and the disabled pull are set up before setAdapter, so the first drawn
		// state is the loading row.
		items.add(loadingItem);
		listView.setPullEnabled(false);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}
	
	public void deleteMyLike(int id, int item) {
		// Ids of 0 or below are ignored. The confirm popup is created once and reused for every
		// later request.
		if (id > 0) {
			if (likeTask == null) {
				likeTask = new DeleteConfirmPopup(this, handler,
						DeleteType.DELETE_MY_LIKE);
			}
			likeTask.show(item, id);
		}
	}

	public void updateCounts(int id, int position, int mode) {
		switch (mode) {
		case 2:
			// Only mode 2 acts. Here position is the value compared with replyCount or secondReplyCount. The first
			// matching item ends the scan, and the cache is read again only when the value
			// differs.
			for (int i = 0; i < items.size(); ++i) {
				HomeItem item = items.get(i);
				if (item.id == id){
					if(item.replyCount != position){
						item.replyCount = position;
						item.praised = PraiseTidCache.isPraised(ActivityMyLike.this, id);
						adapter.notifyDataSetChanged();
					}
					break;
				}else if (item.secondId == id){
					if(item.secondReplyCount != position){
						item.secondReplyCount = position;
						item.secondPraised = PraiseTidCache.isPraised(ActivityMyLike.this, id);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
			break;
		}
	}
	
	/**
	 * Passes the flag to the adapter only; the null check covers calls made before initViews.
	 */
	@Override
	public void onItemChanged(int itemId, boolean forward) {
		if (adapter != null) {
			adapter.setAutoLoad(forward);
		}
	}
	/**
	 * The itemIds check skips the scan for comment ids not in the list, and the adapter is
	 * notified only after a field was written.
	 */
	public void applyLikeInfo(ReplyDetail detail) {
		boolean refresh = false;
		// A null detail is ignored. The status goes to likeCount when id matches and to secondLikeCount when secondId matches,
		// on the first matching item only.
		if (detail != null) {
			int commentId = detail.getId();
			int status = detail.getStatus();
			if (itemIds.contains(commentId)) {
				for (int i = 0; i < items.size(); ++i) {
					HomeItem item = items.get(i);
					if (item.id == commentId) {
						item.likeCount = status;
						refresh = true;
						break;
					}else if (item.secondId == commentId) {
						item.secondLikeCount = status;
						refresh = true;
						break;
					}
				}
			}
			if (refresh){
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	/**
	 * Collects first.getStatus() from each holder whose count CommonUtils.shouldShowType rejects,
	 * then saves that list to PraiseTidCache under the number from UserApi. A null dataList saves
	 * nothing, while an empty one saves an empty list.
	 */
	public void deleteSelected(ArrayList<ResultHolder> dataList) {
		if (dataList != null) {
			
			int length = dataList.size();
			ArrayList<Integer> removes = new ArrayList<Integer>();
			for (int i = 0; i < length; ++i) {
				ResultHolder holder = dataList.get(i);
				if (!CommonUtils.shouldShowType(holder.count)) {
					removes.add(holder.first.getStatus());
				}
			}
			UserApi api = new UserApi(this);
			PraiseTidCache.savePraiseList(this, removes, Integer.valueOf(api.getUserNumber()).intValue());

		}
	}

	
	/**
	 * Reached through ItemCallback, this starts the refresh timer, reloads from 0 and always
	 * returns 0.
	 */
	@Override
	public int getItemKind(int itemId) {
		startRefreshTimer();
		loadMyLike(0);
		return 0;
	}
	
	
	/**
	 * Each call posts a fresh runnable and overwrites refreshTask, so only the last one posted can
	 * be removed by stopRefreshTimer.
	 */
	public void startRefreshTimer() {
		refreshing = true;
		refreshTask = new MyLikePageMessageRunnable(this);
		handler.postDelayed(refreshTask, refreshDelay);
	}
	
	/**
	 * Only a like value of 2 acts, and the notify runs whenever the id is listed, whether or not a
	 * count changed.
	 */
	public void updateLikeCount(int itemId, int like) {
		switch (like) {
		case 2:
			if (itemIds.contains(itemId)) {
				int size = items.size();
				for (int i = 0; i < size; ++i) {
					HomeItem h = items.get(i);
					// A count rises only while praised (or secondPraised) is 0, so a second call for the same id
					// changes nothing.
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
	 * If the last load added nothing, the list is only reset; otherwise loadMyLike runs again with
	 * the current page value.
	 */
	@Override
	public void onItemRemoved(int pos) {
		if (!hasMore) {
			listView.reset();
		} else {
			loadMyLike(page);
		}
	}

	/**
	 * The list drops to one loading row at once, and MyLikeLoadRunnable follows 1000 ms later on
	 * handler; onDestroy removes it if the activity is destroyed first.
	 */
	@Override
	public void onItemClicked(int itemId) {
		items.clear();
		itemIds.clear();
		items.add(loadingItem);

		adapter.notifyDataSetChanged();
		handler.postDelayed(new MyLikeLoadRunnable(this), 1000);

	}
	
	/**
	 * Builds a new PraiseLoadTask for each call, carrying the id and action.
	 */
	public void submitAction(int dalmeliaId, int action) {
		PraiseLoadTask task = new PraiseLoadTask(handler, this, dalmeliaId,action);
		task.execute("POST");
	}
	
	/**
	 * The argument goes to MyLikeLoadTask as its third constructor value; callers here pass 0 or
	 * page.
	 */
	public void loadMyLike(int itemId) {
		MyLikeLoadTask task = new MyLikeLoadTask(handler, this, itemId);
		task.execute(new String[] { "POST" });
	}
	
	/**
	 * Only type 2 acts, and repeated calls do nothing once refreshTask is null.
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
	
	// 删除评论
	public void removeItem(int itemId) {
		// Ids not in itemIds leave everything untouched and send no message. Otherwise both lists
		// are rebuilt through addHomeItem with deleteIds, while the count of the matching item is
		// read along the way.
		if (itemIds.contains(itemId)) {
			ArrayList<Integer> deleteIds = new ArrayList<Integer>();
			deleteIds.add(itemId);
			ArrayList<HomeItem> tempDataList = new ArrayList<HomeItem>();
			ArrayList<Integer> tempIds = new ArrayList<Integer>();

			// count keeps its value of 0 unless an item matches. The secondId check runs after the id
			// check, so secondReplyCount wins when both match. For example, replyCount of 5 sends 4 with message 1001, and
			// no match sends -1.
			int count = 0;
			for (int i = 0; i < items.size(); i++) {
				HomeItem ti = items.get(i);
				if (ti.id == itemId) {
					count = ti.replyCount;
				}
				if (ti.secondId == itemId) {
					count = ti.secondReplyCount;
				}
				itemMerger.addHomeItem(ti, tempDataList, tempIds,
						2, deleteIds);
			}
			items.clear();
			itemIds.clear();
			itemIds.addAll(tempIds);
			items.addAll(tempDataList);

			// If the removal emptied the list, the empty row takes its place and scrolling and
			// pulling are turned off.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();

			// 通知其他页面：该条已删除，附带减一后的点赞数
			EventCenter.getInstance().sendMessage(
					1001, itemId, count - 1);
		}
	}

	/**
	 * Ids of 0 or below never reach removeItem, so no message is sent for them.
	 */
	public void removeItemSafely(int itemId) {
		if (itemId > 0) {
			removeItem(itemId);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The exit animation is set after super.onBackPressed, so it applies as this activity
		// closes.
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}
	
	@Override
	protected void onCreate(Bundle bundle) {
		// Views are built before the first load so that results have a listView and adapter to
		// update. The EventCenter listener is added last.
		super.onCreate(bundle);
		initViews();
		loadMyLike(page);
		EventCenter.getInstance().addListener(dataListener);
	}
	
	@Override
	protected void onDestroy() {
		// destroyed is set before cleanup, and removing every callback and message from handler
		// keeps delayed loads and refreshes from running afterwards.
		destroyed = true;
		EventCenter.getInstance().removeListener(dataListener);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

/*
 * Shows the user's replies in a pull list whose rows are HomeItem objects. initViews builds the
 * title bar, list view and adapter. fetchPage starts a MyReplyLoadTask that reports to the shared
 * handler, and applyResult merges result holders into the list. The items and itemIds lists are
 * rebuilt together through HomeItemConverter, and countMap maps topic ids to floor counts for the
 * adapter. Praise, reply-count and delete events change rows in place and then call
 * notifyDataSetChanged.
 */
package com.dalmelia.myweimi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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
import java.util.HashMap;
import java.util.Map;

public class ActivityMyReply extends ActivitySlideClose implements ItemCallback {
	/**
	 * Backing list for the adapter, which receives this same reference at construction, so any
	 * change here needs notifyDataSetChanged to show.
	 */
	ArrayList<HomeItem> items;
	/**
	 * Ids filled alongside items by the converter; every update method checks it before scanning
	 * rows.
	 */
	ArrayList<Integer> itemIds;
	/**
	 * Three placeholder rows, told apart only by their category values 3, 4 and 11; the header row
	 * is the only entry after initViews.
	 */
	HomeItem headerItem;
	HomeItem loadingItem;
	HomeItem emptyItem;
	/**
	 * One handler shared by the adapter, the load and praise tasks, the delete popup and the poll
	 * and refresh runnables.
	 */
	ReplyMessageHandler handler = new ReplyMessageHandler(this);
	HomePageListAdapter2 adapter;
	MyPullListView listView;
	TextView titleView;
	RelativeLayout rootView;
	/**
	 * Offset passed to fetchPage on create and whenever another page is requested.
	 */
	int pageOffset;
	final int listId = 2;
	Runnable pollTask;
	/**
	 * Delay in milliseconds before the poll runnable runs after startPoll.
	 */
	final int pollInterval = 3000;
	boolean polling = true;
	boolean destroyed;
	/**
	 * Topic id (from getStatus) mapped to getRetryCount; the first value written wins, and the map
	 * is cleared only in onItemClicked.
	 */
	private Map<Integer, Integer> countMap;
	private HomeItemConverter itemBuilder = new HomeItemConverter();
	private DeleteConfirmPopup deletePopup = null;
	private boolean hasMore = true;
	private ReplyResultCallback replyListener = new ReplyResultCallback(this);

	/**
	 * Must run before any load result arrives, because it creates the lists, the placeholder rows
	 * and the adapter that applyResult uses.
	 */
	public void initViews() {
		rootView = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_myfabu, null);
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();
		headerItem = new HomeItem();
		headerItem.category = 3;
		loadingItem = new HomeItem();
		loadingItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 11;
		countMap = new HashMap<Integer, Integer>();
		Button btn = (Button) this.rootView.findViewById(R.id.btn_back);
		btn.setOnClickListener(new ReplyBackClickListener(this));
		View btnLayout = this.rootView.findViewById(R.id.layout_back);
		btnLayout.setOnClickListener(new ReplyCloseClickListener(this));
		titleView = (TextView) this.rootView.findViewById(R.id.tv_middle);
		titleView.setText("我回复的");
		// The list view is built in code and placed below the title bar by the BELOW rule added
		// further down.
		listView = new MyPullListView(this, 4);
		listView.setRefreshListener(this, 0);

		RelativeLayout parent = (RelativeLayout) rootView
				.findViewById(R.id.layout_title);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, parent.getId());
		rootView.addView(listView, lp);
		setContentView(rootView);

		adapter = new HomePageListAdapter2(this, items, 2, 2);
		adapter.setHandler(handler);
		adapter.setJumpFloors(countMap);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());
		// Starts with only the header row and with pull disabled.
		this.items.add(headerItem);
		listView.setPullEnabled(false);
		adapter.setListView(listView);
		this.listView.setAdapter(adapter);
	}

	/**
	 * loadMode 1 puts new rows ahead of the current ones, 2 appends them, and 3 changes nothing. A
	 * null holders list only ends the header or footer animation and may show the empty row.
	 */
	void applyResult(ArrayList<ResultHolder> holders, int loadMode) {
		if (holders == null) {
			if (loadMode == 1) {
				listView.scheduleHeaderRestore();
			} else {
				this.listView.reset();
			}
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		switch (loadMode) {
		case 1:
			// Rows are built into temporary lists and then swapped in, so the adapter's list
			// changes in one step. For example, old rows [A, B] and holders [C] give [C, A, B],
			// subject to what the converter keeps.
			ArrayList<HomeItem> itemTmp = new ArrayList<HomeItem>();
			ArrayList<Integer> idTmp = new ArrayList<Integer>();
			for (int i = 0; i < holders.size(); i++) {
				ResultHolder holder = holders.get(i);
				itemBuilder.addChannelItem(holder, itemTmp, idTmp, 1);
				// Records a floor only when shouldShowType is false and only for the first
				// occurrence of a topic id. Later duplicates keep the first value.
				if (!CommonUtils.shouldShowType(holder.count)
						&& !countMap.containsKey(holder.first.getStatus())) {
					countMap.put(holder.first.getStatus(),
							holder.first.getRetryCount());
				}
			}
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				itemBuilder.addHomeItem(item, itemTmp, idTmp, 1, null);
			}
			// After a refresh, paging is allowed again even if an earlier append found nothing.
			this.hasMore = true;
			items.clear();
			itemIds.clear();
			itemIds.addAll(idTmp);
			items.addAll(itemTmp);
			listView.scheduleHeaderRestore();
			break;

		case 2:
			boolean isAdded = false;
			for (int i = 0; i < holders.size(); i++) {
				ResultHolder holder = holders.get(i);
				// addChannelItem reports whether a row was added; only then is the topic id recorded.
				if (itemBuilder
						.addChannelItem(holder, items, itemIds, 1)) {
					if (!countMap.containsKey(holder.first.getStatus()))
						countMap.put(holder.first.getStatus(),
								holder.first.getRetryCount());
					isAdded = true;
				}
			}
			// If no holder produced a row, the footer hint is shown and hasMore turns false, so
			// onItemRemoved only resets the list instead of fetching. For example, a page of 3
			// holders that are all rejected gives isAdded false.
			if (isAdded) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			} else {
				listView.setFooterHintVisible(true);
				hasMore = false;
			}
			listView.reset();
			break;
		case 3:
			break;
		}
		// Runs for every mode: if nothing is left, the empty row replaces the content, and
		// scrolling and pull are turned off.
		if (items.size() == 0) {
			items.add(emptyItem);
			listView.setVerticalScrollBarEnabled(false);
			listView.setPullEnabled(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Ids of zero or less are ignored; the popup is created on first use and reused afterwards.
	 */
	public void showDeleteDialog(int tid, int delType) {
		if (tid > 0) {
			if (deletePopup == null) {
				deletePopup = new DeleteConfirmPopup(this,
						handler, DeleteType.DELETE_MY_REPLY);
			}
			deletePopup.show(delType, tid);
		}
	}

	/**
	 * Acts only for list id 2 and a known tid. It stops at the first row whose id or secondId
	 * matches, writes the count into replyCount or secondReplyCount, and redraws only if the value
	 * changed.
	 */
	public void updatePraiseCount(int tid, int praisecount,
			int listId) {
		if (itemIds.contains(tid)) {
			switch (listId) {
			case 2:
				for (int i = 0, size = items.size(); i < size; ++i) {
					HomeItem itemTmp = items.get(i);
					if (itemTmp.id == tid) {
						if (itemTmp.replyCount != praisecount) {
							itemTmp.replyCount = praisecount;
							itemTmp.praised = PraiseTidCache
									.isPraised(this, tid);
							adapter.notifyDataSetChanged();
						}
						break;
					}
					if (itemTmp.secondId == tid) {
						if (itemTmp.secondReplyCount != praisecount) {
							itemTmp.secondReplyCount = praisecount;
							itemTmp.secondPraised = PraiseTidCache
									.isPraised(this, tid);
							adapter.notifyDataSetChanged();
						}
						break;
					}
				}
				break;
			}
		}
	}

	/**
	 * Forwards the boolean to the adapter's setAutoLoad once the adapter exists.
	 */
	@Override
	public void onItemChanged(int index, boolean useNight) {
		if (null != adapter) {
			adapter.setAutoLoad(useNight);
		}
	}

	/**
	 * Starts polling and fetches page 0 on every call, and always returns 0.
	 */
	@Override
	public int getItemKind(int index) {
		startPoll();
		fetchPage(0);
		return 0;
	}

	/**
	 * Each call makes a new runnable, and pollTask keeps only the latest, so stopPoll can remove
	 * only that one.
	 */
	public void startPoll() {
		polling = true;
		pollTask = new ReplyPageSwitchRunnable(this);
		handler.postDelayed(pollTask, pollInterval);
	}

	/**
	 * Writes into likeCount or secondLikeCount of the first matching row, and redraws only when
	 * some row matched.
	 */
	public void updateReplyCount(int tid, int replycount) {
		boolean updated = false;
		if (itemIds.contains(tid)) {
			int size = items.size();
			for (int i = 0; i < size; ++i) {
				HomeItem itemTmp = items.get(i);
				if (itemTmp.id == tid) {
					itemTmp.likeCount = replycount;
					updated = true;
					break;
				} else if (itemTmp.secondId == tid) {
					itemTmp.secondLikeCount = replycount;
					updated = true;
					break;
				}
			}
		}
		if (updated) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * When hasMore is false, it ends the load-more state without a request.
	 */
	@Override
	public void onItemRemoved(int index) {
		if (hasMore == false) {
			listView.reset();
		} else {
			fetchPage(this.pageOffset);
		}
	}

	/**
	 * Clears rows, ids and floor counts down to the header row, then posts ReplyRefreshRunnable
	 * after 1000 ms.
	 */
	@Override
	public void onItemClicked(int index) {
		this.items.clear();
		this.itemIds.clear();
		this.countMap.clear();
		items.add(headerItem);
		adapter.notifyDataSetChanged();
		handler.postDelayed(new ReplyRefreshRunnable(this),
				1000);
	}

	/**
	 * Changes only the first matching row that is not yet praised: the flag goes from 0 to 1 and
	 * the count goes up by one, so 5 becomes 6. Already praised rows are skipped, and the list
	 * redraws whenever tid is known.
	 */
	public void markPraised(int tid, int listId) {
		switch (listId) {
		case 2:
			if (itemIds.contains(tid)) {
				for (int i = 0, size = items.size(); i < size; ++i) {
					HomeItem itemTmp = items.get(i);
					if (itemTmp.id == tid && itemTmp.praised == 0) {
						itemTmp.praised = 1;
						itemTmp.replyCount = itemTmp.replyCount + 1;
						break;
					}
					if (itemTmp.secondId == tid && itemTmp.secondPraised == 0) {
						itemTmp.secondPraised = 1;
						itemTmp.secondReplyCount = itemTmp.secondReplyCount + 1;
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	/**
	 * A new task runs for each call; the page argument is passed as given.
	 */
	public void fetchPage(int page) {
		MyReplyLoadTask loadTask = new MyReplyLoadTask(
				this.handler, this, page);
		loadTask.execute(new String[] { "POST" });
	}

	public void sendPraise(int tid, int listId) {
		PraiseLoadTask praiseTask = new PraiseLoadTask(handler, this, tid,
				listId);
		praiseTask.execute("POST");
	}

	/**
	 * Only list id 2 is handled; with no pending task, polling is left as it was.
	 */
	public void stopPoll(int listId) {
		switch (listId) {
		case 2:
			if (pollTask != null) {
				handler.removeCallbacks(pollTask);
				pollTask = null;
				polling = false;
			}
			break;
		}
	}

	/**
	 * Every row is fed back through the converter together with a one-element list holding tid,
	 * and the rebuilt lists replace the old ones; an empty result shows the empty row.
	 */
	public void removeItem(int tid) {
		if (itemIds.contains(tid)) {
			ArrayList<Integer> itemTids = new ArrayList<Integer>();
			itemTids.add(tid);
			ArrayList<HomeItem> itemTmp = new ArrayList<HomeItem>();
			ArrayList<Integer> idTmp = new ArrayList<Integer>();
			for (int i = 0; i < items.size(); ++i) {
				HomeItem item = items.get(i);
				itemBuilder.addHomeItem(item, itemTmp, idTmp,
						1, itemTids);
			}
			items.clear();
			itemIds.clear();
			itemIds.addAll(idTmp);
			items.addAll(itemTmp);
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void onItemDeleted(int delTid) {
		if (delTid > 0) {
			removeItem(delTid);
		}
	}

	/**
	 * Plays the same slide-out animation as the back buttons.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	/**
	 * initViews has to come first so the lists exist before the first fetch and before any event
	 * reaches the listener.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		fetchPage(pageOffset);
		EventCenter.getInstance().addListener(replyListener);
	}

	@Override
	protected void onDestroy() {
		// The flag is set before anything else, and removeCallbacksAndMessages(null) drops the
		// pending poll, refresh and result messages, so none of them reaches the torn-down views.
		destroyed = true;
		EventCenter.getInstance().removeListener(replyListener);
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

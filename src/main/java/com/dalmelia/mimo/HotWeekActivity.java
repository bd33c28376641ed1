/*
 * Shows a one-week hot list in a pull list whose rows come from HomeItemConverter, and keeps those
 * rows in step with praise and reply changes. onCreate builds the screen with only a header row,
 * starts a DiscoverLoadTask that is handed HotWeekHandler, and registers a listener with
 * EventCenter. Loaded results reach onDataLoaded, which either puts new items ahead of the current
 * ones (loadType 1) or appends them (loadType 2). The adapter holds the items list by reference,
 * so every rebuild refills items and itemIds in place. onDestroy unregisters the listener and
 * drops all pending handler work.
 */
package com.dalmelia.mimo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.homepagelistview.DiscoverLoadTask;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;

public class HotWeekActivity extends ActivitySlideClose implements ItemCallback {

	/**
	 * Rows the adapter draws, including the header or empty placeholder rows; initViews hands this
	 * exact list to the adapter, so it must be changed in place, never reassigned.
	 */
	ArrayList<HomeItem> items = null;
	/**
	 * Ids recorded by the converter alongside items; the update methods check it first and skip
	 * the scan when an id is not on screen.
	 */
	ArrayList<Integer> itemIds = null;

	HomeItem headerItem = null;
	HomeItem footerItem = null;
	HomeItem emptyItem = null;

	private final int listType = 2;

	private TextView titleView = null;
	MyPullListView listView = null;
	HomePageListAdapter2 adapter = null;

	/**
	 * Passed to the load tasks and the adapter, and also used to run the delayed refresh and
	 * reload runnables.
	 */
	HotWeekHandler handler = new HotWeekHandler(this);

	private Runnable refreshRunnable = null;
	private final int refreshDelayMillis = 3000;

	private HotWeekCallback changeListener = new HotWeekCallback(this);
	/**
	 * Set at the start of onDestroy; it is package-visible so other classes in this package can
	 * read it.
	 */
	boolean destroyed = false;
	/**
	 * Cleared when a load-more pass adds nothing; onItemRemoved then resets the list instead of
	 * requesting again.
	 */
	private boolean hasMore = true;
	
	private HomeItemConverter itemMerger = new HomeItemConverter();

	@SuppressWarnings("unused")
	private void initState() {

	}

	// Each list row can hold two posts; the first and second slots are checked separately.
	void updateItemStatus(int tid, int status) {
		boolean dataChanged = false;
		if (itemIds.contains(tid)) {
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				if (item.id == tid) {
					// The status value is written into likeCount of the first matching slot only,
					// and the adapter is notified only if some slot matched.
					item.likeCount = status;
					dataChanged = true;
					break;
				} else if (item.secondId == tid) {
					item.secondLikeCount = status;
					dataChanged = true;
					break;
				}
			}
		}
		if (dataChanged) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Handles only type 2; any other type returns without changes.
	 */
	final void updateItemCount(int tid, int num, int type) {
		if (!itemIds.contains(tid)) {
			return;
		}
		switch (type) {
		case 2:
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				if (item.id == tid) {
					// The row is touched, its praised flag re-read from PraiseTidCache and the
					// adapter notified only when the count differs; a replyCount of 5 with num 5
					// leaves everything as is.
					if (item.replyCount != num) {
						item.replyCount = num;
						item.praised = PraiseTidCache.isPraised(this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				} else if (item.secondId == tid) {
					if (item.secondReplyCount != num) {
						item.secondReplyCount = num;
						item.secondPraised = PraiseTidCache.isPraised(this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * Does nothing unless at least one of the given ids is currently shown; otherwise every row is
	 * passed through addHomeItem together with those ids into fresh lists, which then replace the
	 * contents of the current ones.
	 */
	void refreshItemsByIds(ArrayList<Integer> categories) {
		if (categories == null || categories.size() == 0) {
			return;
		}
		boolean shouldHandle = false;
		for (int i = 0; i < categories.size(); i++) {
			int cid = categories.get(i);
			if (itemIds.contains(cid)) {
				shouldHandle = true;
				break;
			}
		}
		if (!shouldHandle) {
			return;
		}
		ArrayList<HomeItem> tmpItems = new ArrayList<HomeItem>();
		ArrayList<Integer> tmpItemIds = new ArrayList<Integer>();
		for (int i = 0; i < this.items.size(); i++) {
			HomeItem item = this.items.get(i);
			itemMerger.addHomeItem(item, tmpItems, tmpItemIds, 1, categories);
		}
		// clear plus addAll keeps the same list objects the adapter holds, so it sees the rebuilt
		// rows.
		items.clear();
		itemIds.clear();
		itemIds.addAll(tmpItemIds);
		items.addAll(tmpItems);
	}

	/**
	 * A null result changes no rows: loadType 1 restores the pull header, and any other type
	 * resets the list.
	 */
	void onDataLoaded(ArrayList<ResultHolder> result_data, int loadType) {
		if (result_data == null) {
			switch (loadType) {
			case 1:
				listView.scheduleHeaderRestore();
				break;
			default:
				listView.reset();
				break;
			}
			// With no rows at all, the empty placeholder row is shown, and scrolling indicators
			// and pulling are turned off.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
			return;
		}
		switch (loadType) {
		case 1:
			
			// Results go into fresh lists first and the existing rows are fed in after them, so
			// newly loaded items lead the list; hasMore is set again because a refresh reopens
			// paging.
			ArrayList<HomeItem> tmpItems = new ArrayList<HomeItem>();
			ArrayList<Integer> tmpItemIds = new ArrayList<Integer>();
			for (int i = 0; i < result_data.size(); i++) {
				ResultHolder home_item = result_data.get(i);
				itemMerger.addChannelItem(home_item, tmpItems, tmpItemIds, 1);
			}
			for (int i = 0; i < this.items.size(); i++) {
				HomeItem item = items.get(i);
				itemMerger.addHomeItem(item, tmpItems, tmpItemIds, 1, null);
			}
			hasMore = true;
			items.clear();
			itemIds.clear();
			itemIds.addAll(tmpItemIds);
			items.addAll(tmpItems);
			listView.scheduleHeaderRestore();
			break;
		case 2:
			
			// Load-more appends straight into items and itemIds; addSucess becomes true if the
			// converter accepted at least one result.
			boolean addSucess = false;
			for (int i = 0; i < result_data.size(); i++) {
				ResultHolder home_item = result_data.get(i);
				boolean added = itemMerger.addChannelItem(home_item, items,
						itemIds, 1);
				if (added) {
					addSucess = true;
				}
			}
			if (addSucess) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			} else {
				// When nothing was accepted, the footer hint is shown and hasMore is cleared,
				// which stops further load-more requests.
				listView.setFooterHintVisible(true);
				hasMore = false;
			}
			listView.reset();
			break;
		default:
			break;
		}
		if (items.size() == 0) {
			items.add(emptyItem);
			listView.setVerticalScrollBarEnabled(false);
			listView.setPullEnabled(false);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * shouldScroll is passed to the task; a refresh passes true and load-more passes false.
	 */
	private void requestData(boolean shouldScroll) {
		DiscoverLoadTask loadTask = new DiscoverLoadTask(handler, this,
				shouldScroll);
		loadTask.execute("POST");
	}

	RelativeLayout rootLayout = null;

	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.activity_myfabu, null);
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();

		headerItem = new HomeItem();
		headerItem.category = 3;
		footerItem = new HomeItem();
		footerItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 11;

		Button btnBack = (Button) rootLayout.findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new HotWeekFinishListener(this));
		rootLayout.findViewById(R.id.layout_back).setOnClickListener(new HotWeekExitListener(this));

		titleView = (TextView) rootLayout.findViewById(R.id.tv_middle);
		titleView.setText(R.string.channel_hot_one_week);

		// The list is built in code and placed below the title bar instead of coming from the
		// layout.
		listView = new MyPullListView(this, 4);

		listView.setRefreshListener(this, 0);

		RelativeLayout titleBar = (RelativeLayout) rootLayout.findViewById(R.id.layout_title);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, titleBar.getId());
		rootLayout.addView(listView, params);
		setContentView(rootLayout);

		adapter = new HomePageListAdapter2(this, items, 2, 2);
		adapter.setHandler(handler);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());

		// The screen starts with the header row alone and pulling off, until data arrives.
		items.add(headerItem);
		listView.setPullEnabled(false);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	/**
	 * For type 2, the first slot matching tid that is still unpraised gets praised set to 1 and
	 * replyCount raised by one, e.g. 4 to 5. An already-praised match is skipped and the scan goes
	 * on. The adapter is notified whenever tid is listed, even if no slot changed.
	 */
	final void markItemRead(int tid, int type) {
		switch (type) {
		case 2:
			if (itemIds.contains(tid)) {
				for (int i = 0, j = items.size(); i < j; i++) {
					HomeItem item = items.get(i);
					if (item.id == tid && item.praised == 0) {
						item.praised = 1;
						item.replyCount = item.replyCount + 1;
						break;
					} else if (item.secondId == tid && item.secondPraised == 0) {
						item.secondPraised = 1;
						item.secondReplyCount = item.secondReplyCount + 1;
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts HotWeekPageRunnable 3000 ms later and keeps the reference so cancelRefresh(2) can
	 * remove it.
	 */
	private void scheduleRefresh() {
		refreshRunnable = new HotWeekPageRunnable(this);
		handler.postDelayed(refreshRunnable, refreshDelayMillis);
	}

	final void sendItemAction(int tid, int code) {
		new PraiseLoadTask(handler, this, tid, code).execute("POST");
	}

	/**
	 * Only type 2 cancels; the stored runnable is removed from the handler and forgotten.
	 */
	final void cancelRefresh(int type) {
		switch (type) {
		case 2:
			if (refreshRunnable != null) {
				handler.removeCallbacks(refreshRunnable);
				refreshRunnable = null;
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemChanged(int type, boolean insert) {
		if (adapter != null) {
			adapter.setAutoLoad(insert);
		}
	}

	/**
	 * Each call schedules the delayed runnable and starts a load that may scroll; the return value
	 * is always 0.
	 */
	@Override
	public int getItemKind(int type) {
		scheduleRefresh();
		requestData(true);
		return 0;
	}

	/**
	 * Load-more trigger: with no more data it only resets the list, otherwise it requests the next
	 * batch without scrolling.
	 */
	@Override
	public void onItemRemoved(int position) {
		if (hasMore == false) {
			listView.reset();
		} else {
			requestData(false);
		}
	}

	@Override
	public void onItemClicked(int index) {
		// Dropping itemIds as well makes every id check fail until HotWeekLoadRunnable runs 1000
		// ms later.
		items.clear();
		itemIds.clear();
		items.add(headerItem);
		adapter.notifyDataSetChanged();
		handler.postDelayed(new HotWeekLoadRunnable(this), 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.userinfo_left_in,
                R.anim.userinfo_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, which initViews calls next.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initState();
		initViews();
		requestData(true);
		EventCenter.getInstance().addListener(changeListener);
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		if (changeListener != null) {
			EventCenter.getInstance().removeListener(changeListener);
		}
		// Passing null removes every pending runnable and message, including the refresh and
		// reload runnables, so none run after destruction.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

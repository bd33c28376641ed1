/*
 * Shows a pull-to-refresh list of topics fetched page by page through LoadTopicListTask. items is
 * the list the adapter draws. Besides topic rows it may hold single marker rows for loading,
 * footer and empty, built with types 2, 3 and 4. itemIds tracks the tid of every topic row so that
 * repeats are dropped. updateItems merges each result into items. The callbacks restart from page
 * 0, reload page 0 after a delay, or load pageIndex again while hasMore holds.
 */
package com.dalmelia.specialdetail;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tracking.analytics.Analytics;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;

import java.util.ArrayList;
import java.util.List;


public class ActivityOfficeTopicList extends ActivitySlideClose implements OnClickListener, ItemCallback{
	MyPullListView listView = null;
	OfficeTopicAdapter adapter = null;

	/**
	 * This is the same list object given to the adapter, so every change is followed by
	 * notifyDataSetChanged.
	 */
	List<ItemDataOfficeTopicList> items = null;
	private List<Integer> itemIds = null;
	ItemDataOfficeTopicList footerItem = null;
	ItemDataOfficeTopicList loadingItem = null;
	ItemDataOfficeTopicList emptyItem = null;
	private Runnable refreshRunnable = null;
	private final long refreshDelayMs = 3000;
	int pageIndex = 0;
	/**
	 * Set to false when a type-2 page adds no new tid. onItemRemoved then only resets the list and
	 * does not fetch.
	 */
	private boolean hasMore = true;
	boolean destroyed = false;
	Handler handler = new OfficeTopicListHandler(this);

	private void initItems() {
		this.items = new ArrayList<ItemDataOfficeTopicList>();
		this.itemIds = new ArrayList<Integer>();
		footerItem = new ItemDataOfficeTopicList(3);
		loadingItem = new ItemDataOfficeTopicList(2);
		// The marker rows are made once and found by reference through contains and remove.
		emptyItem = new ItemDataOfficeTopicList(4);
	}

	// type 1 replaces the list with fresh results, type 2 appends the next page
	final void updateItems(ArrayList<ItemDataOfficeTopicList> topicList, int type){
		// Markers are stripped first so topic rows are never merged around a stale loading, empty
		// or footer row.
		if(items.contains(loadingItem)){
			items.remove(loadingItem);
		}

		if (items.contains(emptyItem)){
			items.remove(emptyItem);
		}

		if (items.contains(footerItem)){
			items.remove(footerItem);
		}

		if (topicList == null || topicList.size() == 0){
			if (type == 1) { 
				listView.scheduleHeaderRestore();
			}else{
				listView.setFooterHintVisible(true);
				listView.reset();
			}

			// The empty marker appears only when no topic rows remain, and pulling is disabled
			// while it shows.
			if (items.size() == 0){
				items.add(emptyItem);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
			return;
		}

		switch (type) {
		case 1:
			// New results come first, then old topic rows whose tid is not among them. For
			// example, old [5,3] and new [7,5] give [7,5,3].
			ArrayList<ItemDataOfficeTopicList> items2 = new ArrayList<ItemDataOfficeTopicList>();
			ArrayList<Integer> oldIds2 = new ArrayList<Integer>();
			for(ItemDataOfficeTopicList item : topicList){
				item.type = OfficeTopicAdapter.TYPE_NORMAL;
				items2.add(item);
				oldIds2.add(item.tid);
			}

			if (items.size() > 0) {
				for(ItemDataOfficeTopicList i : items){
					if(i.type == OfficeTopicAdapter.TYPE_NORMAL) {
						if(!oldIds2.contains(i.tid)) {
							items2.add(i);
							oldIds2.add(i.tid);
						}
					}
				}
				items.clear();
				itemIds.clear();
			}
			items.addAll(items2);
			itemIds.addAll(oldIds2);

			listView.scheduleHeaderRestore();
			adapter.notifyDataSetChanged();
			break;
		case 2:
			// Only unseen tids are appended. With itemIds [7,5,3], page [3,2] adds 2 and keeps
			// hasMore true. Page [3,5] adds nothing, shows the footer hint and sets hasMore to
			// false.
			boolean newAdded = false;
			for(ItemDataOfficeTopicList item : topicList){
				if(!itemIds.contains(item.tid)){
					item.type = OfficeTopicAdapter.TYPE_NORMAL;
					items.add(item);
					itemIds.add(item.tid);
					newAdded = true;
				}
			}

			if(newAdded) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			}else{
				listView.setFooterHintVisible(true);
				hasMore = false;
			}
			listView.reset();
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	private void initViews(){
		LayoutInflater mInflater = LayoutInflater.from(this);
		RelativeLayout view = (RelativeLayout) mInflater.inflate(R.layout.activity_office_topic_list, null);

		View title = view.findViewById(R.id.layout_top);
		listView = new MyPullListView(this, true, 4);
		listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.BELOW, title.getId());
		view.addView(listView, lp);

		this.setContentView(view);

		// The adapter needs the list made in initItems, so initViews must run after it.
		adapter = new OfficeTopicAdapter(this, items);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
		listView.setRefreshListener(this, 0);
		listView.setPullEnabled(true);

		view.findViewById(R.id.btn_back).setOnClickListener(this);    
		view.findViewById(R.id.layout_back).setOnClickListener(this);
		listView.setOnItemClickListener(new TopicListItemClickListener(this));
	}

	/**
	 * Clears all rows, shows only the loading marker and requests page 0.
	 */
	private void reload() {
		if(items.size() > 0) {
			items.clear();
			itemIds.clear();
		}
		hasMore = true;
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		pageIndex = 0;
		loadPage(pageIndex);
	}

	/**
	 * The runnable runs on handler refreshDelayMs (3000 ms) after the call.
	 */
	private void scheduleRefresh() {
		refreshRunnable = new TopicListRefreshRunnable(this);
		handler.postDelayed(refreshRunnable, refreshDelayMs);
	}

	private void loadPage(int pageIndex) {
		new LoadTopicListTask(handler, this, pageIndex).execute("POST");
	}

	/**
	 * Does nothing when no runnable reference is held, and clears the reference after removing it.
	 */
	final void cancelRefresh() {
		if(refreshRunnable != null) {
			handler.removeCallbacks(refreshRunnable);
			refreshRunnable = null;
		}
	}

	@Override
	public void onItemChanged(int pos, boolean isTop) {

	}

	@Override
	public int getItemKind(int id) {
		// Besides returning 0, this schedules the delayed refresh and requests page 0 again.
		scheduleRefresh();
		hasMore = true;
		loadPage(0);
		return 0;
	}

	@Override
	public void onItemRemoved(int postion) {
		if(!hasMore) {
			listView.reset();
		}else{
			// pageIndex is sent as it stands; nothing in this class advances it.
			loadPage(this.pageIndex);
		}
	}

	@Override
	public void onItemClicked(int pos) {
		// Does the same as reload, except the lists are cleared whether or not they are empty.
		items.clear();
		itemIds.clear();
		hasMore = true;
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		pageIndex = 0;
		loadPage(pageIndex);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_back:
			finish();
			break;
		}      
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mTrackerCode = "past_dalmelia_topic";

		UserApi mUserApi = new UserApi(this);
		String mUserNumber = mUserApi.getUserNumber();
		Analytics.setUserId(this, mUserNumber);
		Analytics.trackEvent(this, mTrackerCode);

		initItems();
		initViews();
		// reload runs last because it calls notifyDataSetChanged on the adapter that initViews
		// creates.
		reload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This flag is package-visible and never reset once set.
		destroyed = true;
	}
}

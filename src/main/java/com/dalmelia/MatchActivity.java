/*
 * Lists search results for the keyword taken from the launching intent. onCreate builds the view,
 * starts UserTopicsLoadTask for the first page and registers callback with EventCenter.
 * applyTopics folds loaded ResultHolder lists into items, the adapter's backing list, while
 * itemIds keeps their ids. updateCounter, markItemRead and removeItem check itemIds before they
 * scan items. placeholderItem stands in while a load is pending and emptyItem when nothing is
 * left, and onDestroy clears both handlers' delayed work and unregisters callback.
 */
package com.dalmelia;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;

public class MatchActivity extends ActivitySlideClose implements ItemCallback {
	private String keyword = "";
	private Button backButton;
	private View backLayout;
	
	private HomeItemConverter itemMerger;
	private MatchEventListener callback;
	
	private List<Integer> itemIds;

	HomePageListAdapter2 adapter;

	List<HomeItem> items;

	MatchHandler listener = new MatchHandler(this);
	
	HomeItem placeholderItem = null;
	HomeItem footerItem = null;
	HomeItem emptyItem = null;
	
	/**
	 * Created here, before onCreate, so callback exists when onCreate registers it.
	 */
	public MatchActivity() {
		itemMerger = new HomeItemConverter();
		callback = new MatchEventListener(this);
	}

	// option 1 replaces the list with fresh results, option 2 appends the next page
	void applyTopics(ArrayList<ResultHolder> results, int option) {
		// A null result ends the load. Option 1 restores the pull header, any other option resets
		// the list view, and emptyItem is added if the list is empty.
		if (results == null) {
			if (option == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}

			if (items.size() == 0) {
				items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
			return;	
		}

		switch (option) {
		case 1:
			// The results go to the merger before the current items, into temporary lists, so
			// items and itemIds are replaced together afterwards.
			ArrayList<HomeItem> temp1 = new ArrayList<HomeItem>();
			ArrayList<Integer> tmpIds1 = new ArrayList<Integer>();

			for (int i = 0; i < results.size(); i++) {
				ResultHolder holder = results.get(i);
				
				itemMerger.addChannelItem(holder, temp1, tmpIds1, 1);
			}

			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				
				itemMerger.addHomeItem(item, temp1, tmpIds1, 1, null);
			}
			
			hasMore = true;
			items.clear();
			itemIds.clear();
			itemIds.addAll(tmpIds1);
			items.addAll(temp1);
			listView.scheduleHeaderRestore();
			break;
		case 2:
			// found1 is true if the merger accepted at least one result. If none was accepted, the
			// footer hint shows and hasMore turns false, so onItemRemoved stops loading further
			// pages.
			boolean found1 = false;
			for (int i = 0; i < results.size(); i++) {
				ResultHolder holder = results.get(i);
				
				if(itemMerger.addChannelItem(holder, items, itemIds, 1))
					found1 = true;
			}
			if (found1) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			} else {
				listView.setFooterHintVisible(true);
				
				hasMore = false;
			}
			
			listView.reset();
			break;
		}

		// Shows the empty row when nothing is left to display.
		if (items.size() == 0) {
			items.add(emptyItem);
		}
		adapter.notifyDataSetChanged();
	}

	MyPullListView listView;

	 public void initView() {
		 RelativeLayout searchLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_search, null);
		 searchLayout.setBackgroundColor(getResources().getColor(R.color.color_B2));
		 
		 items = new ArrayList<HomeItem>();
		 
		 itemIds = new ArrayList<Integer>();
		 
		 placeholderItem = new HomeItem();
		 placeholderItem.category = 3;
		 
		 footerItem = new HomeItem();
		 footerItem.category = 4;
		 
		 emptyItem = new HomeItem();
		 emptyItem.category = 7;
		 
		 backButton = (Button) searchLayout.findViewById(R.id.btn_back);
		 backButton.setOnClickListener(new MatchCloseListener(this));
		 backLayout = searchLayout.findViewById(R.id.layout_btn_back);
		 backLayout.setOnClickListener(new MatchFinishListener(this));
		 titleText = (TextView) searchLayout.findViewById(R.id.title_lefttext);
		 titleText.setText("当前搜索：" + keyword);
		 
		 View headerView = searchLayout.findViewById(R.id.layout_top);
		 
		 listView = new MyPullListView(this, 4);
		 listView.initView(this, 0);

		 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		 // The BELOW rule places the list under the top bar, using the id of layout_top from the
		 // inflated layout.
		 params.addRule(RelativeLayout.BELOW, headerView.getId());
		 searchLayout.addView(listView, params);
		 setContentView(searchLayout);

		adapter = new HomePageListAdapter2(this, items, 2, 0);
		adapter.setHandler(listener);
		adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());
		// The placeholder is the only row until the list is first replaced.
		items.add(placeholderItem);
		
		listView.setPullEnabled(false);
		adapter.setListView(listView);
		
		listView.setAdapter(adapter);
	}

	public void fetchItems(int id, int timestamp) {
		new PraiseLoadTask(listener, this, id, timestamp)
				.execute(new String[] { "POST" });
	}

	/**
	 * Updates only the first item whose id or secondId matches. It notifies the adapter only
	 * when the count actually changed.
	 */
	public void updateCounter(int rootid, int replies, int replytid) {		
		// The itemIds check avoids the scan for ids that are not in this list.
		if (itemIds.contains(rootid)) {
			for (int i = 0; i < items.size(); i++) { 
				HomeItem item = items.get(i);
				if(item.id == rootid) { 
					if(item.replyCount != replies){
						item.replyCount = replies; 
						// The praised flag is refreshed from PraiseTidCache only when the count
						// has changed.
						item.praised = PraiseTidCache.isPraised(this, rootid);
						adapter.notifyDataSetChanged();
					}				
					break; 
				} else if(item.secondId == rootid) {
					if(item.secondReplyCount != replies){
						item.secondReplyCount = replies; 
						item.secondPraised = PraiseTidCache.isPraised(this, rootid);
						adapter.notifyDataSetChanged();	
					}
					break; 
				}
			}
		}	
	}

	@Override
	public void onItemChanged(int threshold, boolean autoLoad) {
		if (adapter != null) {  
			adapter.setAutoLoad(autoLoad);
		}

	}

	@Override
	public int getItemKind(int position) {
		// Each call restarts the 3000 ms refresh timer and starts a load with option 0, then
		// always reports 0.
		scheduleRefresh();
		loadPage(0);
		return 0;
	}
	final int refreshDelay = 3000;

	Handler handler = new Handler();
	Runnable task = null;
	boolean canRefresh = true;

	/**
	 * Every call replaces any pending runnable with a new one posted after 3000 ms, which
	 * cancelRefresh removes.
	 */
	public void scheduleRefresh() {
		canRefresh = true;
		if (task != null) {
			handler.removeCallbacks(task);
		}
		task = new MatchPageRunnable(this);
		handler.postDelayed(task, refreshDelay);
	}

	Handler delayHandler = new Handler();

	/**
	 * Marks the first matching row that is not yet praised, as main (id) or second (secondId),
	 * setting its flag to 1 and adding one to its count. For example, id 42 with praised 0 and
	 * replyCount 5 becomes praised 1 and replyCount 6. The adapter is notified whenever id is in
	 * itemIds, even if no row changed.
	 */
	public void markItemRead(int id, int replies) {
		if (itemIds.contains(id)) {
			
			int length = items.size();
			for (int i = 0; i < length; i++) {
				HomeItem item = items.get(i);
				if (item.id == id && item.praised == 0) {
					item.praised = 1;
					item.replyCount++;
					break;
				} else if (item.secondId == id && item.secondPraised == 0) {
					item.secondPraised = 1;
					item.secondReplyCount++;
					break;
				}
			}
			
			adapter.notifyDataSetChanged();		
		}
	}
	
	private boolean hasMore = true;

	@Override
	public void onItemRemoved(int page) {
		
		// With no more pages the list view is reset instead of loading; otherwise the load uses
		// the page field, not the argument.
		if (!hasMore) {

			listView.reset();
		} else {
			loadPage(this.page);
		}
	}

	/**
	 * Does nothing when no runnable is pending, and leaves canRefresh as it is.
	 */
	public void cancelRefresh() {
		if (task != null) {
			handler.removeCallbacks(task);
			task = null;
			canRefresh = false;
		}
	}

	@Override
	public void onItemClicked(int page) {
		// Cuts the list down to the placeholder at once, then runs MatchRefreshTask after 1000 ms
		// on delayHandler, which onDestroy clears.
		items.clear();
		itemIds.clear();
		items.add(placeholderItem);
		adapter.notifyDataSetChanged();
		delayHandler.postDelayed(new MatchRefreshTask(this), 1000);
	}

	/**
	 * Same as fetchItems: starts a PraiseLoadTask that reports through listener.
	 */
	public void fetchFeed(int id, int option) {
		new PraiseLoadTask(listener, this, id, option)
				.execute(new String[] { "POST" });
	}
	
	private TextView titleText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// keyword has to be read before initView, which puts it into the title.
		keyword = getIntent().getStringExtra("keyword");
		initView();
		loadPage(page);
		EventCenter.getInstance().addListener(callback);
	}

	int page = 0;

	public void loadPage(int option) {
		new UserTopicsLoadTask(listener, this, keyword, option).execute(new String[] { "POST" });
	}
	
	/**
	 * Rebuilds items and itemIds by passing each row through the merger with a one-element list
	 * holding id. emptyItem is added if nothing remains.
	 */
	public void removeItem(int id) {
		if(itemIds.contains(id)){
			ArrayList<Integer> temp1 = new ArrayList<Integer>();			
			ArrayList<HomeItem> removeTemp = new ArrayList<HomeItem>();
			ArrayList<Integer> removeTemp1 = new ArrayList<Integer>();	
			
			temp1.add(id);
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				itemMerger.addHomeItem(item, removeTemp, removeTemp1, 1, temp1);
			}
			
			items.clear();
			itemIds.clear();
			itemIds.addAll(removeTemp1);
			items.addAll(removeTemp);

			if (items.size() == 0) {
				items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering keeps the EventCenter singleton from calling into this destroyed activity,
		// and clearing both handlers stops any pending refresh runnables.
		EventCenter.getInstance().removeListener(callback);
		handler.removeCallbacksAndMessages(null);
		delayHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

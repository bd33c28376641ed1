/*
 * Shows a paged list of hot posts of one kind, taken from the launching intent, in a pull list
 * backed by HomePageListAdapter2. items and itemIds are kept in step. itemIds holds the ids that
 * HomeItemConverter recorded while building items, and every update method checks itemIds before
 * it scans items. onDataLoaded merges results in one of two ways: action 1 puts a fresh page ahead
 * of the current items, and action 2 appends a further page. The list view has this activity as
 * its refresh listener, so pull-down, load-more and reload arrive through the ItemCallback
 * methods.
 */
package com.dalmelia.mimo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.HotListLoadTask;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;

import java.util.ArrayList;

public class HotDalmeliaActivity extends ActivitySlideClose implements ItemCallback {
	ArrayList<HomeItem> items;
	HomePageListAdapter2 adapter;
	ArrayList<Integer> itemIds;
	HomeItem placeholderItem;
	HomeItem loadingItem;
	HomeItem emptyItem;

	/**
	 * Read from the "hot_type" extra. The values 2 and 3 pick the one-hour and one-day title
	 * strings, and the value is sent with every list request.
	 */
	private int hotType;
	private TextView titleText;
	MyPullListView listView;
	private final int initialHotType = 2;
	HotDalmeliaHandler uiHandler;
	private Runnable refreshTask;
	private final int refreshIntervalMs = 3000;
	private HotDalmeliaCallback eventListener;// 事件监听
	/**
	 * Set true in onDestroy before the handler is cleared.
	 */
	boolean destroyed;
	/**
	 * Becomes false when a load-more page adds nothing. onItemRemoved then only resets the list
	 * instead of requesting another page.
	 */
	private boolean hasMore;
	/**
	 * Page index passed to loadHotList on create and on each load-more request.
	 */
	int page;
	private HomeItemConverter itemBuilder;
	RelativeLayout rootLayout;

	/**
	 * Only the handler, event callback and converter are built here. Lists, views and the adapter
	 * stay null until initViews runs in onCreate, so methods that touch them must not run earlier.
	 */
	public HotDalmeliaActivity() {

		super();
		this.items = null;
		itemIds = null;
		placeholderItem = null;
		loadingItem = null;
		emptyItem = null;
		titleText = null;
		listView = null;
		adapter = null;
		uiHandler = new HotDalmeliaHandler(this);
		refreshTask = null;
		eventListener = new HotDalmeliaCallback(this);
		destroyed = false;
		hasMore = true;
		page = 0;
		itemBuilder = new HomeItemConverter();
		rootLayout = null;
	}

	// 读取热门类别
	private void readHotType() {
		Intent passedIntent = getIntent();
		if (passedIntent == null) {
			finish();
		}
		// Falls back to initialHotType, which is 2, when the extra is absent; that selects the
		// one-hour title in initViews.
		hotType = passedIntent.getIntExtra("hot_type",
				initialHotType);
	}

	// 手动刷新微迷的点赞/回复/转帖次数。
	void updateItemValue(int id, int value) {
		// A match can be the item's own id, which sets flag, or its secondId, which sets
		// originFlag. Only the first matching item changes.
		if (itemIds.contains(id)) {
			boolean refresh = false;
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				if (item.id == id) {
					item.flag = value;
					refresh = true;
					break;
				} else if (item.secondId == id) {
					item.originFlag = value;
					refresh = true;
					break;
				}
			}
			// The adapter is redrawn only when a field was actually written.
			if (refresh) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	// 更新微迷的点赞/回复/转帖状态信息。
	final void updateItemCounter(int id, int counter, int action) {
		if (itemIds.contains(id)) {
			// Only action 2 is handled; any other action leaves items untouched.
			switch (action) {
			case 2:
				boolean refresh = false;
				for (int i = 0; i < items.size(); i++) {
					HomeItem item = items.get(i);
					if (item.id == id) {
						// When the count is unchanged, the praised state is not reread and nothing
						// is redrawn.
						if (item.replyCount != counter) {
							item.replyCount = counter;
							// The praised state is reread from PraiseTidCache so that it agrees
							// with the new count.
							item.praised = PraiseTidCache.isPraised(HotDalmeliaActivity.this, id);
							refresh = true;
						}
						break;
					} else if (item.secondId == id) {
						if (item.secondReplyCount != counter) {
							item.secondReplyCount = counter;
							item.secondPraised = PraiseTidCache.isPraised(HotDalmeliaActivity.this, id);
							refresh = true;
						}
						break;
					}
				}
				if (refresh) {
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	// 刷新微迷
	final void refreshItemsByIds(ArrayList<Integer> refreshIds) {
		if (refreshIds == null || refreshIds.size() == 0) {
			return;
		}
		ArrayList<HomeItem> refreshItems = new ArrayList<HomeItem>();
		ArrayList<Integer> refreshItemIds = new ArrayList<Integer>();
		boolean hasPost = false;
		// This loop only checks whether any given id is shown. If none is, items are left as they
		// are.
		for (int i = 0; i < refreshIds.size(); i++) {
			int index = refreshIds.get(i);
			if (itemIds.contains(index)) {
				hasPost = true;
				break;
			}
		}
		if (hasPost) {
			// Every item is run through the converter into new lists along with the given ids. The
			// new lists then replace items and itemIds together, so both stay aligned.
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				itemBuilder.addHomeItem(item, refreshItems, refreshItemIds, 1,
						refreshIds);
			}
			items.clear();
			itemIds.clear();
			itemIds.addAll(refreshItemIds);
			items.addAll(refreshItems);
		}
	}

	// 下载好的微迷的处理。
	void onDataLoaded(ArrayList<ResultHolder> resultList, int action) {
		if (resultList == null) {
			// A null result means nothing arrived. Action 1 restores the pull header and any other
			// action resets the list, after which an empty list shows emptyItem with scrolling bar
			// and pull disabled.
			if (action == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}

			adapter.notifyDataSetChanged();
		} else {
			boolean hasAdded = false;
			int insertPage = 1;
			switch (action) {
			case 1:
				// Loaded results go into the new lists first, then each current item goes through
				// addHomeItem. For example, three results and ten shown items give the three new
				// ones at the top, followed by the old ones as the converter adds them.
				ArrayList<HomeItem> hotDalmeliaContainer = new ArrayList<HomeItem>();
				ArrayList<Integer> hotDalmeliaHolderIds = new ArrayList<Integer>();
				for (int i = 0; i < resultList.size(); i++) {
					ResultHolder holder = resultList.get(i);
					itemBuilder.addChannelItem(holder, hotDalmeliaContainer,
							hotDalmeliaHolderIds, insertPage);
				}

				for (int i = 0; i < items.size(); i++) {
					HomeItem item = items.get(i);
					itemBuilder.addHomeItem(item, hotDalmeliaContainer,
							hotDalmeliaHolderIds, 1, null);
				}

				// A refresh always re-enables load-more.
				hasMore = true;
				items.clear();
				itemIds.clear();
				itemIds.addAll(hotDalmeliaHolderIds);
				items.addAll(hotDalmeliaContainer);
				listView.scheduleHeaderRestore();
				break;
			case 2:
				// Results are appended straight into items and itemIds. hasAdded becomes true when
				// addChannelItem reports at least one addition.
				for (int i = 0; i < resultList.size(); i++) {
					ResultHolder holder = resultList.get(i);
					if (itemBuilder.addChannelItem(holder, items,
							itemIds, insertPage)) {
						hasAdded = true;
					}
				}
				// A page that adds nothing shows the footer hint and sets hasMore false.
				if (hasAdded) {
					listView.setFooterHintVisible(false);
					hasMore = true;
				} else {
					listView.setFooterHintVisible(true);
					hasMore = false;
				}
				listView.reset();
				break;
			}
			// Same empty-list handling as the null-result branch.
			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setVerticalScrollBarEnabled(false);
				listView.setPullEnabled(false);
			}
			adapter.notifyDataSetChanged();
		}
	}

	// 初始化界面布局
	private void initViews() {
		// Builds the placeholder, loading and empty marker items with categories 3, 4 and 11, and
		// wires both back controls.
		rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.activity_myfabu, null);
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();
		placeholderItem = new HomeItem();
		placeholderItem.category = 3;
		loadingItem = new HomeItem();
		loadingItem.category = 4;
		emptyItem = new HomeItem();
		emptyItem.category = 11;
		Button backImage = (Button) rootLayout.findViewById(R.id.btn_back);
		backImage.setOnClickListener(new HotDalmeliaFinishListener(this));
		rootLayout.findViewById(R.id.layout_back).setOnClickListener(
				new HotDalmeliaExitListener(this));
		titleText = (TextView) rootLayout.findViewById(R.id.tv_middle);
		// Hot types other than 2 and 3 keep the layout's own title text.
		if (hotType == 2) {
			titleText.setText(R.string.channel_hot_one_hour);
		} else if (hotType == 3) {
			titleText.setText(R.string.channel_hot_one_day);
		}
		listView = new MyPullListView(this, 4);
		listView.setRefreshListener(this, 0);
		RelativeLayout layoutTitle = (RelativeLayout) rootLayout
				.findViewById(R.id.layout_title);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// The list is placed below the title bar of the inflated layout.
		lp.addRule(RelativeLayout.BELOW, layoutTitle.getId());
		rootLayout.addView(listView, lp);
		setContentView(rootLayout);
		// The adapter wraps the same items list, so changes to items appear after
		// notifyDataSetChanged.
		adapter = new HomePageListAdapter2(this, items, 2, 2);
		adapter.setHandler(uiHandler);
		if (CommonUtils.isReplyGuideEnabled()) {
			adapter.setShadowEnabled(true);
		} else {
			adapter.setShadowEnabled(false);
		}
		// The list starts with only the placeholder item and with pulling disabled.
		items.add(placeholderItem);
		listView.setPullEnabled(false);
		adapter.setListView(listView);
		listView.setAdapter(adapter);
	}

	// 表示用户主动点赞。
	final void incrementItemCount(int id, int action) {
		switch (action) {
		// Only action 2 is handled. Counts go up only for a slot not yet praised, so repeating a
		// praise on the same id changes nothing.
		case 2:
			if (itemIds.contains(id)) {
				int count = items.size();
				for (int i = 0; i < count; i++) {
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
				// The adapter is redrawn whenever the id is shown, even if no item changed.
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}

	// 3秒后执行刷新任务
	private void scheduleRefresh() {
		// Each call replaces refreshTask, and stopRefresh removes whichever task was stored last.
		refreshTask = new HotDalmeliaPageRunnable(this);
		uiHandler.postDelayed(refreshTask, refreshIntervalMs);
	}

	// 发送操作请求
	final void sendActionRequest(int id, int pageIndex) {
		new PraiseLoadTask(uiHandler, this, id, pageIndex).execute("POST");
	}

	// 请求微迷
	private void loadHotList(int pageIndiex) {
		// Sends the current latitude and longitude from FontManager along with the page index and
		// hotType.
		new HotListLoadTask(uiHandler, this, FontManager.getInstance()
				.getLatitude(MyApplication.getInstance()), FontManager
				.getInstance().getLongitude(MyApplication.getInstance()),
				pageIndiex, hotType).execute("POST");
	}

	// 停止刷新视图
	final void stopRefresh(int action) {
		switch (action) {
		// Only action 2 cancels. Clearing refreshTask makes a second call do nothing.
		case 2:
			if (refreshTask != null) {
				uiHandler.removeCallbacks(refreshTask);
				refreshTask = null;
			}
			break;
		}
	}

	@Override
	public void onItemChanged(int size, boolean hasMore) {
		// adapter is null if the list reports a change before initViews has finished.
		if (adapter != null) {
			adapter.setAutoLoad(hasMore);
		}
	}

	@Override
	public int getItemKind(int beforeItem) {
		// Pull-down refresh: arms the 3000 ms task and requests page 0. The return value is always
		// 0.
		scheduleRefresh();
		loadHotList(0);
		return 0;
	}

	@Override
	public void onItemRemoved(int reloadItem) {
		// Load-more: once a page has added nothing, further requests stop and the list only
		// resets.
		if (!hasMore) {
			listView.reset();
		} else {
			loadHotList(page);
		}
	}

	@Override
	public void onItemClicked(int item) {
		// Both lists are cleared together so itemIds never names an id missing from items.
		// HotDalmeliaLoadRunnable is posted after 1000 ms.
		items.clear();
		itemIds.clear();
		// The placeholder stays visible while the delayed reload is pending.
		items.add(placeholderItem);
		adapter.notifyDataSetChanged();
		uiHandler.postDelayed(new HotDalmeliaLoadRunnable(this), 1000);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, which initViews calls.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// hotType is read first because initViews picks the title from it and loadHotList sends
		// it.
		readHotType();
		initViews();
		loadHotList(page);
		EventCenter.getInstance().addListener(eventListener);
	}

	@Override
	protected void onDestroy() {
		// removeCallbacksAndMessages(null) drops every pending runnable and message on uiHandler,
		// including refresh and reload tasks.
		destroyed = true;
		if (eventListener != null) {
			EventCenter.getInstance().removeListener(eventListener);
		}
		uiHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

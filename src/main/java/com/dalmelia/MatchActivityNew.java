/*
 * Runs a keyword search screen whose list mixes matched-user rows and topic rows in one
 * adapter-backed list. A search resets the list to a start row and sends a paged query task built
 * with the shared handler. applyTopics then merges the returned users and topics into items, where
 * keyCode 1 refreshes and 2 appends a page. itemIds is filled by the converter alongside items, so
 * it answers membership checks before the row scans in updateCounter, removeItem and
 * incrementItemCount. matchResults and matchIds hold matched users across refreshes until
 * onItemClicked clears them, and initData must run before initViews, which binds the adapter it
 * creates.
 */
package com.dalmelia;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.api.ResultHolder;
import com.dalmelia.channel.StringFormatUtil;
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

public class MatchActivityNew extends ActivitySlideClose implements OnClickListener,
		ItemCallback
{
	MyPullListView listView = null;

	HomePageListAdapter2 adapter = null;

	/**
	 * Rows shown by the adapter; the same list object is handed to HomePageListAdapter2 in
	 * initData, so it is changed in place with clear and addAll rather than replaced.
	 */
	List<HomeItem> items = null;

	/**
	 * Topic ids of the category-1 rows in items, filled by HomeItemConverter together with those
	 * rows and cleared whenever items is rebuilt.
	 */
	private List<Integer> itemIds = null;
	
	// 已经匹配到的用户列表
	private ArrayList<MatchUserBean> matchResults = null;
	
	// 已经匹配到的用户ID列表
	private ArrayList<Integer> matchIds = null;
	
	/**
	 * Marker rows told apart only by category; applyTopics and startSearch add and remove them by
	 * identity, so each must stay the single instance made in initData.
	 */
	HomeItem startItem = null;

	HomeItem loadingItem = null;

	private HomeItem resultsHeader = null;
	
	private HomeItem resultsFooter = null;
	
	HomeItem emptyItem = null;

	MatchNewHandler handler = null;

	ImageView clearButton = null;
	
	private TextView searchButton = null;

	EditText searchEdit = null;

	private String keyword = "";

	/**
	 * Page number passed to UserTopicsExtendedTask each time executeQuery builds a query.
	 */
	int page = 0;

	/**
	 * Turns false once a load-more batch adds no topic; onItemRemoved then resets the list instead
	 * of querying again.
	 */
	private boolean hasMore = true;

	private Runnable timeoutTask = null;

	/**
	 * Request code matched by the 10010 cases in cancelTimeout, onItemChanged and
	 * incrementItemCount, and passed to the adapter.
	 */
	private final int loadCode = 10010;

	/**
	 * Delay in milliseconds before the runnable posted by scheduleTimeout runs on handler.
	 */
	private final int timeoutMillis = 3000;

	boolean destroyed = false;

	private HomeItemConverter builder = null;

	/**
	 * Registered with EventCenter in onCreate and removed in both onBackPressed and onDestroy.
	 */
	private MatchNewEventListener eventListener = new MatchNewEventListener(
			this);

	RelativeLayout rootLayout = null;

	/**
	 * Creates the lists, marker rows and handler before the adapter, which takes items and
	 * loadCode; initViews relies on adapter being set here.
	 */
	private void initData() {
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();
		matchResults = new ArrayList<MatchUserBean>();
		matchIds = new ArrayList<Integer>();
		builder = new HomeItemConverter();

		startItem = new HomeItem();
		startItem.category = 3;

		loadingItem = new HomeItem();
		loadingItem.category = 4;

		resultsHeader = new HomeItem();
		resultsHeader.category = 14;
		resultsFooter = new HomeItem();
		resultsFooter.category = 15;

		emptyItem = new HomeItem();
		emptyItem.category = 7;

		handler = new MatchNewHandler(this);

		adapter = new HomePageListAdapter2(this, items, 2, loadCode);
		adapter.setHandler(handler);
	}

	/**
	 * A type-1 row can carry two topics (id and secondId), so both slots are checked.
	 * Only the first match is updated. The praised flag is reloaded from PraiseTidCache, and the
	 * adapter is notified only when the count actually changed.
	 */
	void updateCounter(int identifier, int state, int kind) {
		// A call for an id not on screen returns here without scanning the rows.
		if (!itemIds.contains(identifier))
			return;

		for (int i = 0; i < items.size(); i++) {
			HomeItem item = items.get(i);
			if (item.category != 1) {
				continue;
			}

			if (item.id == identifier) {
				if (item.replyCount != state) {
					item.replyCount = state;
					item.praised = PraiseTidCache.isPraised(this, identifier);
					adapter.notifyDataSetChanged();
				}

				return;
			}
			if (item.secondId == identifier) {
				if (item.secondReplyCount != state) {
					item.secondReplyCount = state;
					item.secondPraised = PraiseTidCache.isPraised(this, identifier);
					adapter.notifyDataSetChanged();
				}
				return;
			}
		}
	}

	/**
	 * Merges one query result into items: keyCode 1 refreshes, 2 appends a page, and any other
	 * code with results only strips the marker rows without notifying. Example: a refresh on an
	 * empty list with 2 users and 3 topics builds header, 2 user rows and footer, then the rows
	 * addChannelItem makes for the topics.
	 */
	void applyTopics(ArrayList<MatchUserBean> newUserContents, ArrayList<ResultHolder> newTopicContents, int keyCode) {
		if (items.contains(startItem)) {
			items.remove(startItem);
		}

		if (items.contains(emptyItem)) {
			items.remove(emptyItem);
		}

		if (items.contains(loadingItem)) {
			items.remove(loadingItem);
		}

		// Nothing returned: on refresh the pull header is restored, otherwise the list is reset;
		// if no rows remain, the empty row is shown and pulling is disabled.
		if ((newUserContents == null || newUserContents.size() == 0) 
				&& (newTopicContents == null || newTopicContents.size() == 0)) {
			if (keyCode == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}

			if (items.size() == 0) {
				items.add(emptyItem);
				listView.setPullEnabled(false);
			}

			adapter.notifyDataSetChanged();
			return;
		}

		boolean notifyChange = false;

		switch (keyCode) {
		case 1:
			// do refresh
			if (items.size() == 0) {
				if (newUserContents != null && newUserContents.size() > 0) {
					items.add(resultsHeader);

					for (MatchUserBean user : newUserContents) {
						// matchIds keeps matchResults free of duplicate users, but a row is still
						// added for every user in this batch.
						if (!matchIds.contains(user.getUserId())) {
							matchResults.add(user);
							matchIds.add(user.getUserId());
						}
						HomeItem homeItem = new HomeItem();
						homeItem.category = 16;
						homeItem.userId = user.getUserId();
						homeItem.nickname = user.getNickname();
						homeItem.icon = user.getIcon();
						items.add(homeItem);
					}

					items.add(resultsFooter);
				}

				// 然后添加话题
				if (newTopicContents != null && newTopicContents.size() != 0) {
					for (ResultHolder holder : newTopicContents) {
						builder.addChannelItem(holder, items, itemIds, 1);
					}

					listView.setFooterHintVisible(false);
				} else if (items.contains(resultsFooter)) {
					items.remove(resultsFooter);
				}

				notifyChange = true;
			} else {
				// The list already has rows: a new list is built in newItems and newIds and then
				// swapped in.
				List<HomeItem> newItems = new ArrayList<HomeItem>();
				ArrayList<Integer> newIds = new ArrayList<Integer>();

				// 先添加新的匹配项
				if (newUserContents != null && newUserContents.size() > 0) {
					for (MatchUserBean user : newUserContents) {
						if (!matchIds.contains(user.getUserId())) {
							matchIds.add(user.getUserId());
							matchResults.add(user);
						}
					}
				}
				
				// User rows are built from all of matchResults, so earlier matches stay listed
				// above the topics.
				if (matchResults != null && matchResults.size() > 0) {
					newItems.add(resultsHeader);

					for (MatchUserBean user : matchResults) {
						HomeItem homeItem = new HomeItem();
						homeItem.category = 16;
						homeItem.userId = user.getUserId();
						homeItem.nickname = user.getNickname();
						homeItem.icon = user.getIcon();
						newItems.add(homeItem);
					}
					
					newItems.add(resultsFooter);
				}
				
				// 然后添加话题
				if ((newTopicContents != null && newTopicContents.size() != 0) || itemIds.size() != 0) {
					// 确保相关话题总是在结果选项的后面.
					if (newTopicContents != null && newTopicContents.size() > 0) {
						// New topics go into newItems before the existing rows are copied back, so
						// fresh topics come first among the topics.
						for (int i = 0; i < newTopicContents.size(); i++) {
							ResultHolder holder = newTopicContents.get(i);
							builder.addChannelItem(holder, newItems, newIds, 1);
						}
					}

					// Every existing row is passed through addHomeItem with no filter into the new
					// lists.
					for (int i = 0; i < items.size(); i++) {
						HomeItem item = items.get(i);
						builder.addHomeItem(item, newItems, newIds, 1, null);
					}

					// A refresh that brings or keeps topics reopens loading more.
					hasMore = true;
					items.clear();
					itemIds.clear();
					itemIds.addAll(newIds);
					items.addAll(newItems);

					notifyChange = true;
					listView.scheduleHeaderRestore();
				} else {
					// No topics at all: only the user block remains, without its footer, and
					// newIds is empty here so itemIds ends empty.
					if (newItems.contains(resultsFooter)) {
						newItems.remove(resultsFooter);
					}
					items.clear();
					itemIds.clear();
					items.addAll(newItems);
					itemIds.addAll(newIds);
					notifyChange = true;
				}
			}

			break;
		case 2:
			// load more
			boolean flag = false;
			// flag records whether addChannelItem reported adding any row for this page.
			if (newTopicContents != null && newTopicContents.size() > 0) {
				for (ResultHolder holder : newTopicContents) {
					if (builder.addChannelItem(holder, items, itemIds, 1))
						flag = true;
				}
			}

			// Example: a page of 3 topics where every add returns false shows the footer hint and
			// sets hasMore false, so onItemRemoved stops querying.
			if (flag) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			} else {
				listView.setFooterHintVisible(true);
				hasMore = false;
			}

			notifyChange = true;
			listView.reset();

			break;
		}

		if (notifyChange) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Inflates the layout, places the pull list below layout_top with pulling disabled, then binds
	 * the adapter made in initData and wires the click handlers and a text watcher.
	 */
	private void initViews() {
		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(
				MatchActivityNew.this).inflate(R.layout.activity_search_new,
				null);
		
		rootView.setBackgroundColor(getResources().getColor(R.color.color_B2));
		rootLayout = rootView;

		listView = new MyPullListView(this, 4);
		listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		listView.initView(MatchActivityNew.this, 0);
		
		View lineView = rootView.findViewById(R.id.layout_top);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW, lineView.getId());

		rootView.addView(listView, params);
		
		listView.setPullEnabled(false);
		listView.setRefreshListenerNoScroll(this, 0);

		setContentView(rootView);

		listView.setAdapter(adapter);
		adapter.setListView(listView);

		
		searchButton = (TextView) rootView.findViewById(R.id.tv_search);
		searchEdit = (EditText) rootView.findViewById(R.id.edit_content);
		clearButton = (ImageView) rootView.findViewById(R.id.img_clear);
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		rootView.findViewById(R.id.layout_back).setOnClickListener(this);
		clearButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);

		// The adapter's shadow setting follows CommonUtils.isReplyGuideEnabled.
		boolean flag = CommonUtils.isReplyGuideEnabled();
		setAdapterFlag(flag);

		searchEdit.addTextChangedListener(new ItemState(this));
	}

	/**
	 * Hides the keyboard and shows only the start row. It then queries from page 0 with hasMore
	 * reset. Matched users are kept, unlike onItemClicked.
	 */
	private void startSearch() {
		((InputMethodManager)searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
		
		if (items.size() > 0) {
			items.clear();
			itemIds.clear();
		}
		
		items.add(startItem);
		adapter.notifyDataSetChanged();

		page = 0;
		hasMore = true;
		executeQuery();
	}

	/**
	 * Unlike startSearch, keeps the current rows, matched users and hasMore, and appends the start
	 * row after them.
	 */
	private void restartQuery() {
		items.add(startItem);
		adapter.notifyDataSetChanged();

		page = 0;
		executeQuery();
	}

	/**
	 * Only the loadCode value 10010 cancels the pending timeout; other codes are ignored.
	 */
	final void cancelTimeout(int keyCode) {
		switch (keyCode) {
		case 10010:
			if (timeoutTask != null) {
				handler.removeCallbacks(timeoutTask);
				timeoutTask = null;
			}

			break;
		}
	}

	/**
	 * Arms the timeout, then queries again from page 0 with the current keyword; the return value
	 * is always 0.
	 */
	@Override
	public int getItemKind(int identifier) {

		scheduleTimeout();
		page = 0;

		executeQuery();

		return 0;
	}

	/**
	 * Each call builds a new task from the keyword and page as they are at that moment, giving it
	 * handler and this activity.
	 */
	private void executeQuery() {
		UserTopicsExtendedTask query = new UserTopicsExtendedTask(handler, this, keyword,
				page);
		query.execute("POST");
	}

	/**
	 * Drops the topic identifier from category-1 rows by passing it as the filter to addHomeItem;
	 * other rows, including markers and user rows, are copied unchanged, and the empty row is
	 * shown if nothing remains.
	 */
	final void removeItem(int identifier) {
		if (!itemIds.contains(identifier))
			return;
		else if (itemIds.size() == 0)
			return;

		ArrayList<Integer> filterIds = new ArrayList<Integer>();
		filterIds.add(identifier);

		List<HomeItem> newItems = new ArrayList<HomeItem>();
		ArrayList<Integer> newIds = new ArrayList<Integer>();

		for (int i = 0; i < items.size(); i++) {
			HomeItem item = items.get(i);
			if (item.category == 1) {
				builder.addHomeItem(item, newItems, newIds, 1, filterIds);
			} else {
				// 其它类型直接添加
				newItems.add(item);
			}
		}

		items.clear();
		itemIds.clear();

		itemIds.addAll(newIds);
		items.addAll(newItems);

		if (items.size() == 0) {
			items.add(emptyItem);
		}

		adapter.notifyDataSetChanged();
	}

	/**
	 * Queries again while hasMore holds; otherwise only resets the list view.
	 */
	@Override
	public void onItemRemoved(int identifier) {
		if (hasMore) {
			executeQuery();
		} else {
			listView.reset();
		}
	}

	/**
	 * Full reset: unlike startSearch it also forgets matched users, so the next result rebuilds
	 * the user block from scratch.
	 */
	@Override
	public void onItemClicked(int identifier) {
		items.clear();
		itemIds.clear();
		matchIds.clear();
		matchResults.clear();

		items.add(startItem);
		adapter.notifyDataSetChanged();

		page = 0;
		executeQuery();
	}

	@Override
	protected void onDestroy() {
		EventCenter.getInstance().removeListener(eventListener);
		super.onDestroy();

		destroyed = true;
	}

	/**
	 * Replaces any pending timeoutTask with a new runnable, which cancelTimeout removes.
	 */
	private void scheduleTimeout() {
		if (timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
		}
		timeoutTask = new MatchNewPageRunnable(this);
		handler.postDelayed(timeoutTask, timeoutMillis);
	}

	/**
	 * Only code 10010 changes the adapter's auto-loading.
	 */
	@Override
	public void onItemChanged(int identifier, boolean flag) {
		switch (identifier) {
		case 10010:
			if (adapter != null)
				adapter.setAutoLoad(flag);
			break;
		}
	}

	/**
	 * A search runs only for a non-empty query that differs from the current keyword; pressing
	 * search again with the same word does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_clear:
			searchEdit.setText("");
			break;
		case R.id.tv_search:
			String query = searchEdit.getText().toString();
			if (StringFormatUtil.isEmpty(query)) {
				Toast.makeText(getApplicationContext(), "请输入搜索词", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if (!this.keyword.equals(query)) {
				this.keyword = query;
				startSearch();
			}
			
			break;
		case R.id.btn_back:
		case R.id.layout_back:
			finish();
			overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
			break;
		}
	}

	public void setAdapterFlag(boolean flag) {
		if (adapter != null) {
			adapter.setShadowEnabled(flag);
			adapter.notifyDataSetChanged();
		}
	}

	public void fetchNearby(int identifier, int keyCode) {
		PraiseLoadTask task = new PraiseLoadTask(handler, this,
				identifier, keyCode);
		task.execute("POST");
	}

	/**
	 * Sets the praised flag and bumps the count on the first matching slot not yet praised, so a
	 * slot already praised is skipped; the adapter is notified whenever the id is present.
	 */
	public void incrementItemCount(int identifier, int keyCode) {
		switch (keyCode) {
		case 10010:
			if (!itemIds.contains(identifier))
				return;

			int size = items.size();
			for (int i = 0; i < size; i++) {
				HomeItem item = items.get(i);
				if (item.category != 1) {
					continue;
				}

				if (item.id == identifier && item.praised == 0) {
					item.praised = 1;
					item.replyCount++;
					break;
				}
				if (item.secondId == identifier && item.secondPraised == 0) {
					item.secondPraised = 1;
					item.secondReplyCount++;
					break;
				}
			}

			adapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData();
		initViews();

		EventCenter.getInstance().addListener(eventListener);
	}

	/**
	 * When this activity is alone in its task (base and top are the same class and fewer than 2
	 * activities), the package's launch intent is started with FLAG_ACTIVITY_CLEAR_TASK before
	 * finishing, so the app's entry screen replaces it.
	 */
	private void returnToBaseActivity() {
		String nextTopActivity = "";

		ActivityManager am = (ActivityManager) this
				.getSystemService(Context.ACTIVITY_SERVICE);

		if (am != null) {
			ComponentName cnBase = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName cnTop = am.getRunningTasks(1).get(0).topActivity;
			if ((cnBase != null) && (cnTop != null)
					&& cnBase.getClassName().equals(cnTop.getClassName())
					&& am.getRunningTasks(1).get(0).numActivities < 2) {
				nextTopActivity = cnTop.getPackageName();
				Intent intent = this.getPackageManager()
						.getLaunchIntentForPackage(nextTopActivity);
				if (intent != null) {
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
			}
		}

		finish();
	}

	@Override
	public void onBackPressed() {
		// The listener is removed before super finishes the activity.
		EventCenter.getInstance().removeListener(eventListener);

		super.onBackPressed();
		overridePendingTransition(R.anim.userinfo_left_in,
				R.anim.userinfo_right_out);
	}
}

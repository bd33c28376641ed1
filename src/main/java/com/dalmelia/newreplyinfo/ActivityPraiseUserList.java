/*
 * Lists the users who praised the topic named by the "tid" extra. PraiseUserLoadTask fetches each
 * page and reports back through PraiseUserHandler into handleResult. The items list is shared with
 * HomePageAdapter and holds user rows of itemType 24 plus single placeholder rows: loading 3,
 * error 4 and empty 7. selectedIds tracks which user ids are already listed. Leaving by back
 * button, back key or slide-close returns up to ten user names under "userlist".
 */
package com.dalmelia.newreplyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.SlideCloseListener;
import com.dalmelia.api.NearbyUserTopickInfo;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.HomePageAdapter;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ListItemInfo;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.miliao.FriendsDao;
import com.dalmelia.user.UserActivityNew;

import java.util.ArrayList;
import java.util.List;

public class ActivityPraiseUserList extends ActivitySlideClose implements View.OnClickListener, ItemCallback,
	SlideCloseListener {
	
	MyPullListView listView;
	HomePageAdapter adapter;
	List<ListItemInfo> items;
	private List<Integer> selectedIds;
	ListItemInfo loadingItem;
	ListItemInfo errorItem;
	ListItemInfo emptyItem;
	/**
	 * The handler is the channel through which load tasks and delayed runnables reach this
	 * activity. onDestroy removes all of its pending work.
	 */
	PraiseUserHandler handler = new PraiseUserHandler(this);
	final int REQUEST_CODE = 1001;
	Runnable timeoutTask = null;
	boolean loading = true;
	final int TIMEOUT_MS = 3000;
	private int delayMs = 1000;
	private boolean hasMore = true;
	int pageNo = 0;
	private int tid = 0;
	
	@Override
	public void onBackPressed() {
		this.finishWithResult();
	}

	/**
	 * Marks a load as in progress, arms PraiseListRefreshRunnable to run after TIMEOUT_MS (3000
	 * ms) and requests page 0. cancelTimeout removes that runnable once a result arrives.
	 */
	@Override
	public int getItemKind(int type) {
		loading = true;
		timeoutTask = new PraiseListRefreshRunnable(this);
		handler.postDelayed(timeoutTask, TIMEOUT_MS);
		loadPage(0);
		return 0;
	}

	/**
	 * Sets isPublic on user rows whose uid, kept in iconUrl, is among the current user's friend
	 * ids from FriendsDao. Flags are only ever set here, never cleared. iconUrl is parsed with
	 * Integer.valueOf, so it must hold a numeric id.
	 */
	public void markLikedItems() {
		if (adapter != null && items != null) {
			UserApi api = new UserApi(this);
			String uid = api.getUserNumber();
			ArrayList<Integer> fids = FriendsDao.getFriendIds(this, uid);
			if (fids != null && fids.size() != 0) {
				for (int i = 0; i < items.size(); i++) {
					ListItemInfo item = (ListItemInfo) items.get(i);
					if ((item.itemType == 24) && fids.contains(Integer.valueOf(item.iconUrl)))
						item.isPublic = true;
				}
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemChanged(int index, boolean isPublic) {
		adapter.setEnabled(isPublic);
	}

	/**
	 * When the last page showed no new users, only the list view is reset. Otherwise page pageNo
	 * is requested again.
	 */
	@Override
	public void onItemRemoved(int index) {
		if (!this.hasMore)
			listView.reset();
		else
			loadPage(pageNo);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
		case R.id.layout_btn_back:
			finishWithResult();
			break;
		}
	}

	/**
	 * List positions are offset by one header row, so position n maps to items[n-1], and position
	 * 0 is ignored. For example, with 3 users, tapping position 3 opens items[2]. Nothing opens
	 * while a placeholder row is listed.
	 */
	public void openUserProfile(int selIndex) {
		if (items.contains(emptyItem) || items.contains(errorItem)
				|| items.contains(loadingItem) || selIndex > items.size()
				|| selIndex == 0)
			return;
		ListItemInfo item = items.get(selIndex - 1);
		if (item != null) {
			Intent it = new Intent(this, UserActivityNew.class);
			it.putExtra("number", item.iconUrl);
			// addUserItem copies the uid into subtitle when there is no nickname, so "name" is
			// sent only for users who have a real nickname.
			if(!item.subtitle.equals(item.iconUrl)) {
				it.putExtra("name", item.subtitle);
			}
			startActivity(it);
			overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
		} 
	}
	private View backLayout;
	private Button backButton;

	/**
	 * The list starts with only the loading row, so the adapter shows it until the first
	 * handleResult. Pull-to-refresh is disabled, and the list fills the space below the top bar.
	 */
	public void initViews() {

		items = new ArrayList<ListItemInfo>();
		selectedIds = new ArrayList<Integer>();
		loadingItem = new ListItemInfo();
		loadingItem.itemType = 3;
		errorItem = new ListItemInfo();
		errorItem.itemType = 4;
		emptyItem = new ListItemInfo();
		emptyItem.itemType = 7;
		items.add(loadingItem);
		
		
		LayoutInflater lif = LayoutInflater.from(this);
		final RelativeLayout main = (RelativeLayout)lif.inflate(R.layout.activity_praiseuserlist, null);

		backButton = (Button) main.findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
						
		backLayout = main.findViewById(R.id.layout_btn_back);
		backLayout.setOnClickListener(this);

		View topLayout =  main.findViewById(R.id.layout_top);
		
		listView = new MyPullListView(this, 4);
		listView.initView(this, 0);
		listView.setPullEnabled(false);
		adapter = new HomePageAdapter(ActivityPraiseUserList.this,items,handler);
		adapter.setPullListView(listView);
		listView.setAdapter(adapter);
		
		RelativeLayout.LayoutParams listparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		listparams.addRule(RelativeLayout.BELOW, topLayout.getId());
		main.addView(listView, listparams);
		
		setContentView(main);
		
		listView.setOnItemClickListener(new PraiseUserItemClickListener(this));
		loadPage(0);
	}
	
	/**
	 * Returns null while no user has been recorded. Otherwise it returns the subtitles of the
	 * first ten rows at most, falling back to the uid when a subtitle is empty.
	 */
	public ArrayList<String> collectTopUserNames() {
		if (selectedIds.size() > 0) {
			int realsize = items.size() > 10 ? 10 : items.size();
			ArrayList<String> userList = new ArrayList<String>();
			for (int i = 0; i < realsize; i++) {
				ListItemInfo item = (ListItemInfo) items.get(i);
				if (item.subtitle != null && item.subtitle.length() > 0)
					userList.add(item.subtitle);
				else
					userList.add(item.iconUrl);
			}
			return userList;
		}
		return null;
	}
	
	/**
	 * Returns false and adds nothing when uid is null or already in ids. Otherwise it appends one
	 * row to list and its id to ids, keeping the two in step.
	 */
	public boolean addUserItem(NearbyUserTopickInfo ui, List<ListItemInfo> list, List<Integer> ids) {
		boolean ok = true;
		if ((ui.uid == null) || ids.contains(Integer.valueOf(ui.uid))) {
			ok = false;
		} else {
			ListItemInfo item = new ListItemInfo();
			item.itemType = 24;
			// isFriend of 1 maps to isPublic; the praise count goes into count and the avatar into
			// title.
			item.isPublic = ui.isFriend == 1;
			item.count = ui.praise;
			item.title = ui.icon;
			item.iconUrl = ui.uid;
			if (ui.nickname == null || ui.nickname.length() == 0)
				item.subtitle = ui.uid;
			else
				item.subtitle = ui.nickname;
			list.add(item);
			ids.add(Integer.valueOf(ui.uid));
		}
		return ok;
	}

	public void loadPage(int pageNo) {
		// Each call starts a fresh task for this topic; tasks are not reused.
		PraiseUserLoadTask task = new PraiseUserLoadTask(handler, this, tid, pageNo);
		task.execute("POST");
	}

	/**
	 * msg 1 replaces the list with a freshly loaded first page, and msg 2 appends a further page.
	 * A null list means nothing was loaded: the list view is settled and, if no rows remain, the
	 * empty row is shown.
	 */
	public void handleResult(ArrayList<NearbyUserTopickInfo> list, int msg) {
		if (list == null) {
			if (msg == 1)
				listView.scheduleHeaderRestore();
			else
				listView.reset();
			if (items.size() == 0)
				items.add(emptyItem);
			adapter.notifyDataSetChanged();
			return;
		}
		switch (msg) {
		case 1: {
			List<ListItemInfo> ls = new ArrayList<ListItemInfo>();
			List<Integer> ids = new ArrayList<Integer>();
			for (int i = 0; i < list.size(); i++)
				addUserItem((NearbyUserTopickInfo) list.get(i), ls, ids);
			// Existing user rows not in the new page are kept after it, but only while the list
			// holds fewer than 100 rows. For example, [A,B] refreshed with [B,C] becomes [B,C,A].
			if (items.size() < 100) {
				for (int i = 0; i < items.size(); i++) {
					ListItemInfo item = (ListItemInfo) items.get(i);
					if (item.itemType == 24
							&& !ids.contains(Integer.valueOf(item.iconUrl))) {
						ls.add(item);
					}
				}
			}
			this.hasMore = true;
			// Only itemType 24 rows survive into ls, so placeholder rows are dropped by this
			// replacement.
			items.clear();
			selectedIds.clear();
			items.addAll(ls);
			selectedIds.addAll(ids);
			listView.scheduleHeaderRestore();
			break;
		}
		case 2: {
			boolean changed = false;
			for (int i = 0; i < list.size(); i++) {
				if (addUserItem((NearbyUserTopickInfo) list.get(i), items, selectedIds)) {
					changed = true;
				}
			}
			// A page that adds no new user hides no further paging behind a spinner: it shows the
			// footer hint and sets hasMore to false, which stops onItemRemoved from requesting
			// more.
			if (changed) {
				this.listView.setFooterHintVisible(false);
				this.hasMore = true;
			} else {
				this.listView.setFooterHintVisible(true);
				this.hasMore = false;
			}
			listView.reset();
			break;
		}
		}
		// Keeps the adapter from ever showing a blank list.
		if (items.size() == 0) {
			items.add(emptyItem);
		}
		adapter.notifyDataSetChanged();
	}
	

	/**
	 * The result is always RESULT_OK. The "userlist" extra is null when no users were recorded.
	 */
	public void finishWithResult() {
		Intent it = new Intent();
		ArrayList<String> users = collectTopUserNames();
		it.putStringArrayListExtra("userlist", users);
		this.setResult(RESULT_OK, it);
		finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	/**
	 * Clears the list and schedules a reload.
	 */
	@Override
	public void onItemClicked(int itemId) {
		// The loading row stays visible until RefreshRunnable runs after delayMs (1000 ms).
		items.clear();
		selectedIds.clear();
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		handler.postDelayed(new RefreshRunnable(this), delayMs);
	}

	@Override
	public void onSlideClosed() {
		this.finishWithResult();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent it = this.getIntent();
		tid = it.getIntExtra("tid", 0);
		// A missing or non-positive tid closes the activity before any view is built.
		if (tid <= 0) {
			finish();
		} else {
			this.SetOnEventListener(this);
			this.initViews();
			com.c.a.e.e(this, "detail_love_enter_click");
		}
	}
	
	@Override
	protected void onResume() {
		// Friend flags are re-applied on every resume, so friend changes made while another screen
		// was open show on return.
		markLikedItems();
		super.onResume();
	}

	/**
	 * loading is cleared only when a timeout was still pending.
	 */
	public void cancelTimeout(int page) {
		if (timeoutTask != null) {
			this.handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
			loading = false;
		}
	}

	@Override
	protected void onDestroy() {
		// Pending runnables and messages are dropped so none of them touches this activity after
		// it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

/*
 * Shows one user's posts as a list of rows and keeps that list in step with background tasks. The
 * rows are posts, rows listing the users who replied, replies and service rows. onCreate reads the
 * userid and name extras, then runs initView, initData and loadPage in that order, because
 * initData attaches the adapter to the list view that initView creates. items holds the rows
 * MiyouQuanAdapter draws, and itemKeys holds keys that CommonUtils.buildCountText builds from
 * type, fid and rid. Tasks get the handler and this activity, and their results come back through
 * showLoadResult, mergeReplies, insertReplyItem and addReply, which edit both lists and then call
 * notifyDataSetChanged.
 */
package com.dalmelia.miyou;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.newreplyedit.EditFragment;
import com.dalmelia.newreplyinfo.ReplyListLoadTask;
import com.dalmelia.newreplyinfo.ReplySubmitTask;
import com.dalmelia.newreplyinfo.struReplyItem;

import java.util.ArrayList;
import java.util.List;

public class ActivityUserMiyouQuan extends FragmentActivity implements View.OnClickListener, ItemCallback {
	private String userName;
	private int userId;
	/**
	 * Id given to the FrameLayout under the list; showReplyFragment adds the EditFragment into
	 * this container.
	 */
	private final int frameId = 1000001;
	boolean destroyed = false;
	/**
	 * Shared by every task and delayed runnable here; onDestroy drops everything still queued on
	 * it.
	 */
	Handler handler = new UserMiyouQuanHandler(this);
	UserApi accountInfo;
	/**
	 * Delay before the UserMiyouQuanRefreshRunnable posted by startTimeout runs, unless
	 * cancelTimeout removes it first.
	 */
	final int timeoutMillis = 3000;
	Runnable timeoutTask = null;
	int pageIndex = 0;
	/**
	 * Also the size that loadReplyPage passes to ReplyListLoadTask, both in its constructor and
	 * through setPageSize.
	 */
	private final int pageSize = 100;
	/**
	 * Cleared when a load-more returns null or brings no new key; onItemRemoved reads it to decide
	 * between resetting the list and asking for another page.
	 */
	private boolean hasMore = true;
	MyPullListView listView;
	EditFragment editFragment = null;
	private HomeItemConverter itemFactory = new HomeItemConverter();
	private int refreshDelayMillis = 1000;
	/**
	 * Screen height minus status bar and title bar, set in initData; showReplyFragment subtracts
	 * scrollOffset from it to get the top offset for scrolling.
	 */
	int listHeight = 0;
	/**
	 * Rows shown by the adapter, which is built over this same list, so changes appear after
	 * notifyDataSetChanged.
	 */
	ArrayList<FeedItem> items;
	/**
	 * Keys of the rows, checked before most inserts; a post's key uses type 0 with its fid and rid
	 * 0.
	 */
	ArrayList<String> itemKeys;
	MiyouQuanAdapter adapter;
	FeedItem placeholderItem;
	FeedItem emptyItem;
	FeedItem loadingItem;
	FeedItem footerItem;
	/**
	 * onReplyClick sets scrollPosition to the tapped row plus 2; showReplyFragment scrolls only
	 * while scrollOffset is not 0.
	 */
	int scrollOffset = 0, scrollPosition = 0;

	public ActivityUserMiyouQuan() {
	}

	/**
	 * Acts only for a post that is in the list; the thank-you toast is shown right after the task
	 * starts, without waiting for its result.
	 */
	final void reportReply(int replyId) {
		if (replyId <= 0) {
			return;
		}
		String key = CommonUtils.buildCountText(0, replyId, 0);
		if (this.itemKeys.contains(key)) {
			ApiRequestTask checkTask = new ApiRequestTask(this, replyId);

			checkTask.execute(new String[] { "post" });
			Toast.makeText(this, "感谢您的举报，我们会尽快处理~", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Finds the first row whose fid matches, then removes the unbroken run of rows with that fid,
	 * such as the post, its replier row and its replies. For example, rows [post 5, header 5,
	 * reply 5, post 7] become [post 7]. Matching rows further down, after a row with another fid,
	 * stay.
	 */
	final void removeItemsOf(int replyId) {
		if (replyId <= 0) {
			return;
		}
		String key = CommonUtils.buildCountText(0, replyId, 0);
		if (key == null || this.itemKeys.contains(key) == false) {
			return;
		}

		int index = 0;
		for (index = 0; index < items.size(); index++) {
			FeedItem item = this.items.get(index);
			if (item.fid == replyId) {
				break;
			}
		}
		while (index < items.size()) {
			FeedItem item = this.items.get(index);
			if (item.fid != replyId) {
				break;
			}
			String currentKey = CommonUtils.buildCountText(item.type, item.fid, item.rid);
			this.items.remove(item);
			this.itemKeys.remove(currentKey);
			// the next item has moved into this index
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * Starts a StatusCheckTask for the post only when that post is in the list; the task reports
	 * back through the handler.
	 */
	final void favorPost(int postid) {
		if (postid <= 0) {
			return;
		}
		String key = CommonUtils.buildCountText(0, postid, 0);
		if (this.itemKeys.contains(key)) {
			StatusCheckTask checkTask = new StatusCheckTask(this.handler, this, postid);
			checkTask.execute(new String[] { "post" });
		}
	}

	/**
	 * Builds the page in code: the pull list goes below the title bar with pulling turned off, the
	 * create and message buttons are hidden, and a FrameLayout with frameId is added for the reply
	 * editor.
	 */
	public void initView() {
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.activity_miyouquan, null);
		listView = new MyPullListView(this, 4);
		listView.setRefreshListenerNoScroll(this, 0);
		listView.setPullEnabled(false);

		RelativeLayout layoutTitle = (RelativeLayout) root.findViewById(R.id.layout_title);
		View layoutBack = root.findViewById(R.id.layout_back);
		Button btnBack = (Button) root.findViewById(R.id.btn_back);
		TextView tvMiddle = (TextView) root.findViewById(R.id.tv_middle);
		tvMiddle.setText(userName);
		View layoutCreate = root.findViewById(R.id.layout_create);
		View layoutMessage = root.findViewById(R.id.layout_message);
		layoutMessage.setVisibility(View.INVISIBLE);
		layoutCreate.setVisibility(View.INVISIBLE);
		layoutBack.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		RelativeLayout.LayoutParams paramListView = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		paramListView.addRule(RelativeLayout.BELOW, layoutTitle.getId());

		root.addView(listView, paramListView);

		FrameLayout holderLayout = new FrameLayout(this);
		RelativeLayout.LayoutParams editParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		editParams.addRule(RelativeLayout.BELOW, listView.getId());
		holderLayout.setId(frameId);
		root.addView(holderLayout, editParams);

		this.setContentView(root);
	}

	/**
	 * Sets the matched post's praise to replyCount and marks it praised. It then puts the current
	 * user at the front of the praisers of the type 1 row right after the post, or inserts a new
	 * type 1 row there when none follows.
	 */
	public void addReply(int replyId, int replyCount) {
		// check if exist
		String key = CommonUtils.buildCountText(0, replyId, 0);
		if (key == null || this.itemKeys.contains(key) == false) {
			return;
		}

		int targetPosition = 0;
		int index = 0;
		for (index = 0; index < items.size(); index++) {
			FeedItem item = this.items.get(index);
			boolean blRightType = CommonUtils.isPlainType(item.type);
			if (item.fid == replyId && blRightType) {
				item.praise = replyCount;
				item.praised = 1;
				// targetPosition holds the post's fid, not an index; the new type 1 row takes it
				// as its fid, so it stays 0 when no post matched.
				targetPosition = item.fid;
				break;
			}
		}
		// When no post matched, this falls back to the first row.
		if (index >= items.size()) {
			index = 0;
		}

		FeedItem headerItem = null;

		// Null when the matched row is the last one, which sends the code to the branch that
		// creates a new header row.
		FeedItem subItem = index + 1 < items.size() ? items.get(index + 1) : null;

		UserApi infoLocal = new UserApi(this);
		String nickname = infoLocal.getNickname();
		// An empty or missing nickname falls back to the user number as the shown name.
		if (nickname == null || nickname.length() <= 0) {
			nickname = infoLocal.getUserNumber();
		}

		MiyouTextItem textItem = new MiyouTextItem();
		textItem.type = Integer.valueOf(infoLocal.getUserNumber());
		textItem.text = nickname;

		// type 1 is the header listing the users who replied
		if (subItem != null && subItem.type == 1) {

			ArrayList<MiyouTextItem> texArray = subItem.praisers;
			if (texArray != null) {
				texArray.add(0, textItem);
			}

		} else {
			headerItem = new FeedItem();
			headerItem.fid = targetPosition;
			headerItem.type = 1;
			ArrayList<MiyouTextItem> textItems = new ArrayList<MiyouTextItem>();
			textItems.add(textItem);
			headerItem.praisers = textItems;
			items.add(index + 1, headerItem);
		}

		adapter.notifyDataSetChanged();

	}

	/**
	 * Skips ids of 0 or less; the page number goes to ReplyListLoadTask, and results return
	 * through the handler.
	 */
	public void loadReplyPage(int replyId, int page, int offset) {
		if (replyId > 0) {
			ReplyListLoadTask pageTask = new ReplyListLoadTask(this.handler, this, replyId, page, this.pageSize);
			pageTask.setPageSize(this.pageSize);
			pageTask.execute("post");
		}
	}

	/**
	 * The first call creates the editor and adds it to the frameId container; later calls update
	 * that fragment's arguments and show it again. commitAllowingStateLoss lets the commit run
	 * even after the activity state is saved, and the change can then be lost on restore. The
	 * scroll call needs API 11, hence the version check.
	 */
	public void showReplyFragment(int commentid, int replyid, String desc) {
		if (editFragment == null) {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			editFragment = EditFragment.newCommentInstance(commentid, replyid, desc, this.handler);
			transaction.add(frameId, editFragment);
			transaction.commitAllowingStateLoss();

		} else {

			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			editFragment.updateArgs(commentid, replyid, desc, this.handler);

			transaction.show(editFragment);
			transaction.commitAllowingStateLoss();

		}
		if (scrollOffset != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			listView.smoothScrollToPositionFromTop(scrollPosition, listHeight - scrollOffset, 0);

		}
	}

	/**
	 * The task gets the location with the text, and the handler receives its result.
	 */
	public void sendReplyWithLocation(int replyId, int commentId, String content, double latitude, double longitude) {
		ReplySubmitTask task2 = new ReplySubmitTask(this.handler, this, replyId, commentId, content, latitude,
				longitude);
		task2.enableForceRefresh();
		task2.execute("post");

	}

	/**
	 * Passes the changed flag straight to the adapter, once the adapter exists.
	 */
	@Override
	public void onItemChanged(int from, boolean changed) {
		if (this.adapter != null) {
			adapter.setEnabled(changed);
		}
	}

	/**
	 * Places a newly submitted reply after the post's replier row and its replies. It goes before
	 * the first reply with a greater floor.
	 */
	public void insertReplyItem(struReplyItem replyItem) {
		// A null result from buildReplyItem ends the method without a toast. A reply is added only
		// when mainPostKey is present and replyKey is not, so a repeated result adds nothing.
		FeedItem replyFeedItem = this.itemFactory.buildReplyItem(replyItem);
		if (replyFeedItem != null) {

			String replyKey = CommonUtils.buildCountText(replyFeedItem.type, replyFeedItem.fid,
					replyFeedItem.rid);
			String mainPostKey = CommonUtils.buildCountText(0, replyFeedItem.fid, replyFeedItem.rid);
			if (itemKeys.contains(mainPostKey) && !itemKeys.contains(replyKey)) {

				int replyPostPosition = 0;

				// find position
				for (replyPostPosition = 0; replyPostPosition < items.size(); replyPostPosition++) {
					FeedItem currentItem = this.items.get(replyPostPosition);
					if (currentItem.fid == replyFeedItem.fid) {
						break;
					}
				}
				if (replyPostPosition >= items.size()) {
					replyPostPosition = 0;
				}

				int oriTop = replyPostPosition;
				// Walks past the replier row and past replies whose floor is not greater than the
				// new one, stopping at the first greater floor or any other row type. For example,
				// with post at 3, header at 4, floors 1 and 2 at 5 and 6, and the next post at 7,
				// a new floor 3 stops at 7.
				for (replyPostPosition = replyPostPosition + 1; replyPostPosition < items.size(); replyPostPosition++) {
					FeedItem currentItem = this.items.get(replyPostPosition);
					if (currentItem.type == 1) {
						// skip the reply header
					} else if (currentItem.type == 2) {

						if (currentItem.floor > replyFeedItem.floor) {
							break;
						}

					} else {
						break;
					}
				}
				// reaching the end of the list leaves no place to insert
				if (replyPostPosition >= items.size()) {
					replyPostPosition = oriTop;
				}

				// The success toast below shows whether or not a row was inserted.
				if (replyPostPosition != oriTop) {
					this.items.add(replyPostPosition, replyFeedItem);
					itemKeys.add(replyKey);
					adapter.notifyDataSetChanged();
				}

				Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
			}
		}

	}

	// refreshFlag: 1 refresh, 2 load more
	public void showLoadResult(ArrayList<FeedItem> list, int refreshFlag) {
		// A null list means the load failed. A refresh only restores the header, while a load-more
		// resets the list, shows the footer hint and stops further paging.
		if (list == null) {

			if (refreshFlag == 1) {
				listView.scheduleHeaderRestore();
			} else {

				listView.reset();

				listView.setFooterHintVisible(true);

				hasMore = false;

			}

			if (itemKeys.size() == 0) {

				this.items.clear();
				this.items.add(this.emptyItem);

			}
			adapter.notifyDataSetChanged();
			return;
		} else {

			long lastReplyTime = 0;
			switch (refreshFlag) {
			case 1:

				// Refresh case: the keys are rebuilt without nulls or repeats, but every row of
				// the list is copied into items as it came.
				List<String> result = new ArrayList<String>();

				for (int index = 0; index < list.size(); index++) {
					FeedItem item = list.get(index);
					String key = CommonUtils.buildCountText(item.type, item.fid, item.rid);
					if (result.contains(key) || key == null) {

					} else {
						result.add(key);
					}

					if (lastReplyTime == 0) {
						if (CommonUtils.isPlainType(item.type)) {
							lastReplyTime = item.addtime;
						}
					}
				}

				hasMore = true;
				items.clear();
				itemKeys.clear();
				itemKeys.addAll(result);
				items.addAll(list);
				listView.scheduleHeaderRestore();
				break;

			case 2:

				List<String> insertedResult = new ArrayList<String>();
				for (int index = 0; index < list.size(); index++) {
					FeedItem item = list.get(index);
					String key = CommonUtils.buildCountText(item.type, item.fid, item.rid);

					// Load-more case: only rows with a new, non-null key are appended, and whether
					// any were added decides the footer hint and hasMore.
					if (itemKeys.contains(key) || key == null) {
					} else {
						items.add(item);
						itemKeys.add(key);
						insertedResult.add(key);
					}
				}

				if (insertedResult.size() > 0) {

					listView.setFooterHintVisible(false);

					hasMore = true;
				} else {

					listView.setFooterHintVisible(true);
					hasMore = false;

				}

				listView.reset();

				break;

			default:
				break;
			}

			// When no key is left, the rows are replaced by the single empty row.
			if (itemKeys.size() == 0) {

				this.items.clear();
				this.items.add(this.emptyItem);

			}

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Inserts loaded replies of one post in floor order after the post. startIndex moves past
	 * each inserted reply, so replies that arrive in ascending order keep that order.
	 */
	public void mergeReplies(ArrayList<struReplyItem> list, int loginStatus, int topicIndex, int topicId, int addCount) {
		// Nothing happens for an empty list, an id of 0 or less, or a post that is not in
		// itemKeys.
		if (list == null || list.size() <= 0) {
			return;
		}

		if (topicId <= 0) {
			return;
		}

		String headerKey = CommonUtils.buildCountText(0, topicId, 0);
		if (itemKeys.contains(headerKey) == false) {
			return;
		}

		// find target post
		int targetPosition = 0;
		for (targetPosition = 0; targetPosition < items.size(); targetPosition++) {
			FeedItem item = this.items.get(targetPosition);
			if (item.fid == topicId) {
				break;
			}
		}
		if (targetPosition >= items.size()) {
			targetPosition = 0;
		}

		int size = list.size();
		int startIndex = targetPosition + 1;

		for (int index = 0; index < size; index++) {

			struReplyItem replyItem = list.get(index);
			// Keys for replies use type 2 with the reply's pid and rid, so a reply already listed
			// is skipped.
			String key = CommonUtils.buildCountText(2, replyItem.pid, replyItem.rid);
			if (itemKeys.contains(key) == false) {

				int replyPostPosition = startIndex;

				// skip the reply header and the replies placed before this one
				for (replyPostPosition = startIndex; replyPostPosition < items.size(); replyPostPosition++) {
					FeedItem currentItem = this.items.get(replyPostPosition);
					if (currentItem.type == 1) {
						startIndex++;
					} else if (currentItem.type == 2) {

						if (replyItem.floor > currentItem.floor) {
							startIndex++;
						} else {
							break;
						}

					} else {
						break;
					}
				}

				FeedItem replyFeedItem = this.itemFactory.buildReplyItem(replyItem);

				// When buildReplyItem returns null, the key is not recorded, so a later call can
				// try that reply again.
				if (replyFeedItem != null) {
					items.add(startIndex, replyFeedItem);
					itemKeys.add(key);
					startIndex++;

				}
			}
		}

		String moreKey = CommonUtils.buildCountText(3, topicId, 0);
		if (itemKeys.contains(moreKey)) {

			// update or drop the "more replies" item of this post
			FeedItem currentItem = null;
			// The search starts after the last inserted reply and stops at the first row of
			// another post.
			for (int index = startIndex; index < items.size(); index++) {
				currentItem = this.items.get(index);
				if (currentItem.fid != topicId) {
					break;
				} else if (currentItem.type == 3) {
					// Fewer replies than addCount means nothing is left to load, so the "more" row
					// is dropped. Otherwise its floor is updated to topicIndex.
					if (list.size() < addCount) {
						items.remove(currentItem);
						itemKeys.remove(moreKey);
					} else {
						currentItem.floor = topicIndex;
					}

					break;

				}
			}
		}
		adapter.notifyDataSetChanged();

	}

	/**
	 * Starts the timeout first, then asks for page 0 of the user's posts; the return value is
	 * always 0.
	 */
	@Override
	public int getItemKind(int cmd) {
		startTimeout();
		loadPage(0);
		return 0;
	}

	/**
	 * Must run after initView, because it attaches the adapter to listView. The empty,
	 * placeholder, loading and footer rows get types 5, 7, 6 and 9, and the list starts with only
	 * the placeholder row.
	 */
	public void initData() {

		items = new ArrayList<FeedItem>();
		itemKeys = new ArrayList<String>();
		emptyItem = new FeedItem();
		emptyItem.type = 5;

		placeholderItem = new FeedItem();
		placeholderItem.type = 7;

		loadingItem = new FeedItem();
		loadingItem.type = 6;


		footerItem = new FeedItem();
		footerItem.type = 9;


		accountInfo = new UserApi(this);
		items.add(placeholderItem);

		listHeight = (int) (CommonUtils.getScreenHeight(this) - CommonUtils.getStatusBarHeight(this) - this
				.getResources().getDimension(R.dimen.acitivity_title_height));
		adapter = new MiyouQuanAdapter(this, items, handler);
		listView.setAdapter(adapter);

	}

	/**
	 * With no more pages, it only resets the list's state; otherwise it requests pageIndex again.
	 */
	@Override
	public void onItemRemoved(int type) {

		if (hasMore == false) {
			listView.reset();
			return;
		} else {
			loadPage(this.pageIndex);
		}

	}

	public void exitPage() {
		finish();
		overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	/**
	 * Clears rows and keys down to the placeholder, then posts a MiyouQuanLoadRunnable after
	 * refreshDelayMillis (1000 ms).
	 */
	@Override
	public void onItemClicked(int position) {
		items.clear();
		itemKeys.clear();
		items.add(placeholderItem);

		adapter.notifyDataSetChanged();

		handler.postDelayed(new MiyouQuanLoadRunnable(this), refreshDelayMillis);
	}

	/**
	 * The null check makes repeated calls harmless; clearing the field marks that no timeout is
	 * pending.
	 */
	public void cancelTimeout() {
		if (this.timeoutTask != null) {
			handler.removeCallbacks(this.timeoutTask);
			this.timeoutTask = null;
		}

	}

	/**
	 * Each call starts a new UserTopicsPageTask for this user, and its result comes back through
	 * the handler.
	 */
	public void loadPage(int page) {
		UserTopicsPageTask pageTask = new UserTopicsPageTask(this.handler, this, page, this.userId);
		pageTask.execute(new String[] { "post" });
	}

	public void startTimeout() {
		timeoutTask = new UserMiyouQuanRefreshRunnable(this);
		handler.postDelayed(timeoutTask, timeoutMillis);
	}

	/**
	 * Rows out of range are ignored. A type 2 row opens the editor as a reply to that reply's
	 * author, named by nickname or by uid. Types 0 and 10 reply to the post with rid 0, and other
	 * types do nothing.
	 */
	public void onReplyClick(int pos) {
		FeedItem feedItem = null;
		if (pos < items.size() && pos >= 0) {
			feedItem = items.get(pos);
			scrollPosition = pos + 2;

		} else {
			return;
		}

		if (feedItem.type == 2) {

			if (feedItem.nickname != null && feedItem.nickname.length() > 0) {
				this.showReplyFragment(feedItem.fid, feedItem.rid, "回复" + feedItem.nickname);
			} else {
				this.showReplyFragment(feedItem.fid, feedItem.rid, "回复" + String.valueOf(feedItem.uid));
			}

		} else if (feedItem.type == 0 || feedItem.type == 10) {

			this.showReplyFragment(feedItem.fid, 0, "回复楼主");

		}

	}

	/**
	 * Only rows that CommonUtils.isPlainType accepts start a ReplyLoadTask for their fid.
	 */
	public void requestDetail(int position) {
		FeedItem feedItem = null;
		if (position < items.size() && position >= 0) {
			feedItem = items.get(position);

		} else {
			return;
		}

		if (CommonUtils.isPlainType(feedItem.type)) {

			ReplyLoadTask task = new ReplyLoadTask(this.handler, this, feedItem.fid);

			task.execute(new String[] { "post" });
		}
	}

	/**
	 * exitPage finishes the activity and sets the exit animation before the default back handling
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		this.exitPage();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
		case R.id.layout_back:
			exitPage();
			break;
		}
	}

	/**
	 * requestWindowFeature must come before any content is set, so it runs first. An absent or
	 * non-positive userid finishes the activity at once, without building views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);

		userId = getIntent().getIntExtra("userid", 0);
		userName = getIntent().getStringExtra("name");

		if (userId <= 0) {
			this.finish();
		} else {

			initView();

			initData();

			loadPage(pageIndex);
		}

	}

	/**
	 * Removing all callbacks and messages keeps the timeout and delayed loads from running after
	 * the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}

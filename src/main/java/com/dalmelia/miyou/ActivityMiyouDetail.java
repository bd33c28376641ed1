/*
 * Shows one post and its replies in a pull list. The post id comes from the "num" intent extra, a
 * TopicTask loads the post, and reply pages from ReplyListLoadTask are merged into the shared
 * items list. Alongside that list, itemKeys records which CommonUtils.buildCountText keys are
 * present, and onReplyReceived, setItems and removeFloorRange read it to decide what to insert or
 * remove, so the two lists must change together. Background tasks and timers are given the
 * DetailHandler, whose pending callbacks are cleared in onDestroy. Replies are typed in an
 * EditFragment placed in a FrameLayout with a fixed id and sent with ReplySubmitTask.
 */
package com.dalmelia.miyou;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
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

/**
 * 
 * @info 详情页
 */
public class ActivityMiyouDetail extends FragmentActivity implements
		OnClickListener, ItemCallback {
	MyPullListView pullList;
	MiyouQuanAdapter adapter;
	/**
	 * Rows shown by the list; the same list object is handed to MiyouQuanAdapter, so edits here
	 * appear after notifyDataSetChanged.
	 */
	ArrayList<FeedItem> items;
	/**
	 * Keys of loaded rows, cleared and refilled together with items; positions here do not match
	 * positions in items.
	 */
	private ArrayList<String> itemKeys;
	/**
	 * Placeholder row of type 6, shown alone when a load brings no rows and no keys are tracked.
	 */
	FeedItem emptyItem;
	/**
	 * Placeholder row of type 7, the only row while the first load runs.
	 */
	FeedItem loadingItem;
	private FeedItem mainPost;
	DetailHandler handler = new DetailHandler(this);
	/**
	 * Runnable posted by startTimeout, or null when none is pending.
	 */
	Runnable timeoutTask = null;
	private boolean canLoadMore = true;
	// 加载超时时间
	final int timeoutMs = 3000;
	private int refreshDelayMs = 1000;
	EditFragment replyFragment = null;
	/**
	 * View id of the FrameLayout that hosts the reply editor; fragment transactions find the
	 * container by this id.
	 */
	private final int replyContainerId = 1000001;
	private HomeItemConverter itemConverter = new HomeItemConverter();
	/**
	 * List position scrolled to when the editor opens, set to the tapped position plus 2.
	 */
	int replyPosition = 0;
	/**
	 * Usable list height: screen height less status bar and title bar, e.g. 1920 - 60 - 144 =
	 * 1716.
	 */
	int listHeight = 0;
	/**
	 * openReplyEditor scrolls only while this is non-zero.
	 */
	int headerHeight = 0;
	/**
	 * Highest reply floor seen; a bottom load asks for replies after it.
	 */
	int maxFloor = 0;
	/**
	 * Floor to jump to after a bottom load; 0 means none, and it is cleared once used.
	 */
	int targetFloor = 0;

	/**
	 * readIntentArgs may finish the activity and leave mainPost null, so views and loading are set
	 * up only when a post id was given.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		readIntentArgs();
		// 没有传入参数时页面已关闭，不再初始化
		if (mainPost == null) {
			return;
		}
		initViews();
		loadDetail();
		Analytics.onEvent(this, "circle_avatar_personalcircle");
	}

	/**
	 * Builds the post stub and both lists only for a non-zero "num" extra; otherwise the activity
	 * finishes and every list stays null.
	 */
	public void readIntentArgs() {
		Intent pushIntent = getIntent();
		int feedback = pushIntent.getIntExtra("num", 0);
		if (feedback == 0) {// 没有传入参数，直接关闭
			finish();
			return;
		}
		mainPost = new FeedItem();
		mainPost.fid = feedback;
		mainPost.type = 0;
		items = new ArrayList<FeedItem>();
		itemKeys = new ArrayList<String>();
		// 加载情况，主要是用于底部的加载项
		loadingItem = new FeedItem();
		loadingItem.type = 7;
		// 空数据
		emptyItem = new FeedItem();
		emptyItem.type = 6;
		listHeight = (int) (CommonUtils.getScreenHeight(this) - CommonUtils
				.getStatusBarHeight(this) - getResources().getDimension(
				R.dimen.acitivity_title_height));
	}

	/**
	 * Builds the screen from the activity_miyouquan layout with the message and create buttons
	 * hidden, the pull list below the title bar and the reply container below the list; the list
	 * starts with only the loading row and with pulling turned off.
	 */
	public void initViews() {
		RelativeLayout topContainer = (RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.activity_miyouquan, null);
		topContainer.findViewById(R.id.layout_message).setVisibility(View.GONE);
		topContainer.findViewById(R.id.layout_create).setVisibility(View.GONE);
		((TextView) topContainer.findViewById(R.id.tv_middle)).setText("详情");
		pullList = new MyPullListView(this, 4);
		pullList.initView(this, 0);
		pullList.setPullEnabled(false);
		RelativeLayout titlebar = (RelativeLayout) topContainer
				.findViewById(R.id.layout_title);
		View exitContainer = topContainer.findViewById(R.id.layout_back);
		Button exitBtn = (Button) topContainer.findViewById(R.id.btn_back);
		exitContainer.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
		LayoutParams pullLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pullLp.addRule(RelativeLayout.BELOW, titlebar.getId());
		topContainer.addView(pullList, pullLp);
		// 以下是评论界面占位工具
		FrameLayout commentFragment = new FrameLayout(this);
		pullLp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pullLp.addRule(RelativeLayout.BELOW, pullList.getId());
		commentFragment.setId(replyContainerId);
		topContainer.addView(commentFragment, pullLp);
		// 设置加载适配器
		adapter = new MiyouQuanAdapter(this, items, handler);
		items.add(loadingItem);
		// 设置适配器
		pullList.setAdapter(adapter);
		setContentView(topContainer);
	}

	/**
	 * Marks the post whose type-0 key is loaded: its praise takes the floor and praised is set to
	 * 1, then the current user is put first in the floor row that follows it.
	 */
	public void addReplyToFloor(int groupNum, int floor) {
		String replyKey = CommonUtils.buildCountText(0, groupNum, 0);
		if (replyKey == null || !itemKeys.contains(replyKey)) {
			return;
		}
		int listsize = items.size();
		int index = 0;
		// 此处几个步骤很复杂
		// 1、找到该帖子所在的位置
		// 2、建楼（可能不需要）
		// 3、将回复添加到楼层开头
		int repNum = 0;
		// Only a plain-type row with this fid counts as the post; its praise becomes floor.
		for (; index < listsize; index++) {
			FeedItem bi = items.get(index);
			if (bi.fid == groupNum && CommonUtils.isPlainType(bi.type)) {
				repNum = bi.fid;
				bi.praise = floor;
				bi.praised = 1;
				break;
			}
		}
		// When no plain-type row matches, row 0 is used as the post.
		if (index >= listsize) {
			index = 0;
		}
		FeedItem nextItem = items.get(index + 1);
		UserApi session = new UserApi(this);
		String name = session.getNickname();
		MiyouTextItem mti = new MiyouTextItem();
		// The user number is parsed with Integer.valueOf, so it must be a decimal integer string.
		mti.type = Integer.valueOf(session.getUserNumber());
		// A null or empty nickname falls back to the user number text.
		if (name == null || name.length() <= 0) {
			mti.text = session.getUserNumber();
		} else {
			mti.text = name;
		}
		// A type 1 row right after the post is its floor and the new reply goes first; otherwise a
		// floor row is built there, with fid 0 when the post was not found.
		if (nextItem.type == 1) {
			// 已经是楼层
			if (nextItem.praisers != null)
				nextItem.praisers.add(0, mti);
		} else {
			// 不是楼层，手动建楼
			FeedItem replyItem = new FeedItem();
			replyItem.fid = repNum;
			replyItem.type = 1;
			ArrayList<MiyouTextItem> replies = new ArrayList<MiyouTextItem>();
			replies.add(mti);
			replyItem.praisers = replies;
			items.add(index + 1, replyItem);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 加载回复列表
	 */
	public void submitAction(int type, int ID, int loveId) {
		// 如果主贴为空时，不再分发
		if (mainPost == null || mainPost.fid <= 0) {
			return;
		}
		// type is the search mode (onItemRemoved passes 2, the bottom-load case in
		// applyLoadedReplies, with maxFloor as ID); a positive loveId replaces the task's page
		// size.
		ReplyListLoadTask rlt = new ReplyListLoadTask(handler, this,
				mainPost.fid, ID, type);
		if (loveId > 0) {
			rlt.setPageSize(loveId);
		}
		rlt.execute(new String[] { "post" });
	}

	/**
	 * 打开回复面板，然后滚动列表
	 */
	public void openReplyEditor(int gLoveId, int loveId, String reTxt) {
		// The first call adds the editor fragment to the container; later calls reuse it through
		// updateArgs and show it again. commitAllowingStateLoss lets the commit run even after
		// state was saved, at the cost of losing it on restore.
		FragmentTransaction fragmentTransaction;
		if (replyFragment == null) {
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			replyFragment = EditFragment.newCommentInstance(gLoveId, loveId,
					reTxt, handler);
			fragmentTransaction.add(replyContainerId, replyFragment);
			fragmentTransaction.commitAllowingStateLoss();
		} else {
			fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			replyFragment.updateArgs(gLoveId, loveId, reTxt, handler);
			fragmentTransaction.show(replyFragment);
			fragmentTransaction.commitAllowingStateLoss();
		}
		// 界面滚动，滚动到ListView的
		if (headerHeight != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Scrolls so the row at replyPosition sits listHeight - headerHeight pixels from the
			// top; the three-argument smoothScrollToPositionFromTop needs API 11, hence the
			// version check.
			pullList.smoothScrollToPositionFromTop(replyPosition, listHeight
					- headerHeight, 0);
		}
	}

	/**
	 * 发送回复
	 */
	public void sendLocatedReply(int loveId, int gLoveId, String text,
			double latiDouble, double lngDouble) {
		// Force refresh is turned on before the task runs.
		ReplySubmitTask bst = new ReplySubmitTask(handler, this, loveId,
				gLoveId, text, latiDouble, lngDouble);
		bst.enableForceRefresh();
		bst.execute(new String[] { "post" });
	}

	/**
	 * 将状态传给适配器
	 */
	@Override
	public void onItemChanged(int index, boolean haveChanged) {
		// index is ignored; only the flag reaches the adapter.
		if (adapter != null) {
			adapter.setEnabled(haveChanged);
		}
	}

	/**
	 * 收到回复
	 */
	public void onReplyReceived(struReplyItem reply) {
		FeedItem replyItem = itemConverter.buildReplyItem(reply);
		// A reply the converter cannot turn into a row is dropped silently.
		if (replyItem == null) {
			return;
		}
		// The group key is type 0 with the same fid and rid. The reply is ignored unless
		// that group is loaded, and also when its own key is already present.
		String replyKey = CommonUtils.buildCountText(replyItem.type,
				replyItem.fid, replyItem.rid);
		String groupKey = CommonUtils.buildCountText(0, replyItem.fid,
				replyItem.rid);
		// 判断帖子是否已经加载
		if (!itemKeys.contains(groupKey)) {
			return;
		}
		if (itemKeys.contains(replyKey)) {
			// 已加载
			return;
		}
		int listSize = items.size();
		int groupIndex = 0;
		// Matches on fid alone, any type; no match falls back to row 0.
		for (; groupIndex < listSize; groupIndex++) {
			FeedItem groupItem = items.get(groupIndex);
			if (groupItem.fid == replyItem.fid) {
				break;
			}
		}
		if (groupIndex >= listSize) {
			groupIndex = 0;
		}
		// Walks past floor rows (type 1) and replies (type 2) whose floor is not above the new
		// one. Example: rows [post, floor, reply 3, reply 5, loading] with a new floor 4 stop at
		// index 3, so the reply goes between floors 3 and 5.
		int lastReplyIndex = groupIndex + 1;
		for (; lastReplyIndex < listSize; lastReplyIndex++) {
			FeedItem listItem = items.get(lastReplyIndex);
			if (listItem.type == 1) {
				continue;
			} else if (listItem.type == 2
					&& listItem.floor <= replyItem.floor) {
				continue;
			}
			break;
		}
		// Reaching the end of the list means nothing follows the replies, so nothing is inserted
		// and only the toast shows.
		if (lastReplyIndex >= listSize) {
			lastReplyIndex = groupIndex;
		}
		if (lastReplyIndex != groupIndex) {
			items.add(lastReplyIndex, replyItem);
			itemKeys.add(replyKey);
			if (maxFloor < replyItem.floor) {
				maxFloor = replyItem.floor;
			}
			// Turning off load-more makes the next bottom pull only reset the list.
			canLoadMore = false;
			adapter.notifyDataSetChanged();
			// 滚动到列表底部
			pullList.setSelection(items.size());
		}
		Toast.makeText(this, "回复成功", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置列表数据，替换原有数据
	 */
	public void setItems(ArrayList<FeedItem> adds) {
		// Type 3 rows are removed from the caller's list in place, with index-- so the shifted row
		// is not skipped. Null and repeated keys are left out of the key list, and maxFloor ends
		// at the floor of the last type 2 row.
		if (adds != null && adds.size() > 0) {
			List<String> appendKeys = new ArrayList<String>();
			for (int addIndex = 0; addIndex < adds.size(); addIndex++) {
				FeedItem addItem = adds.get(addIndex);
				if (addItem.type == 3) {
					adds.remove(addIndex);
					addIndex--;
					continue;
				}
				String itemKey = CommonUtils.buildCountText(addItem.type,
						addItem.fid, addItem.rid);
				if (!appendKeys.contains(itemKey) && itemKey != null) {
					appendKeys.add(itemKey);
				}
				if (addItem.type == 2) {
					maxFloor = addItem.floor;
				}
			}
			// 数据清空
			items.clear();
			itemKeys.clear();
			// 添加Keys
			itemKeys.addAll(appendKeys);
			// 添加数据
			items.addAll(adds);
			pullList.scheduleHeaderRestore();
			adapter.notifyDataSetChanged();
			return;
		}
		// A null or empty result keeps the current rows unless no keys are tracked, in which case
		// only the empty row is shown.
		if (itemKeys.size() == 0) {
			items.clear();
			items.add(emptyItem);
		}
		pullList.scheduleHeaderRestore();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Merges a loaded reply page by searchType: 0 changes no rows, 1 replaces all tracked replies,
	 * 2 replaces a floor range and decides whether more can be loaded. A null page only resets the
	 * pull state.
	 */
	public void applyLoadedReplies(ArrayList<struReplyItem> adds, int itemf,
			int itema, int searchType) {
		if (adds == null) {
			if (searchType == 1) {
				pullList.scheduleHeaderRestore();
			} else {
				pullList.reset();
			}
			// 拉到顶部或者拉到底部
			adapter.notifyDataSetChanged();
			return;
		}
		// 不会全是清空数据的行为，要插入数据
		FeedItem addItem;
		String addKey;
		int addIndex;
		ArrayList<FeedItem> addList ;
		List<String> addListKey;
		int anchorIndex = 0;
		switch (searchType) {
		case 0:
			break;
		case 1:
			// 拉到顶部
			addList = new ArrayList<FeedItem>();
			addListKey = new ArrayList<String>();
			// Keys use each reply's own type; duplicates and rows the converter rejects are
			// skipped. removeFloorRange(0, 10000) then removes tracked replies with floors in
			// 0..10000, and the new rows go in just before the last row.
			for (addIndex = 0; addIndex < adds.size(); addIndex++) {
				struReplyItem protoItem = adds.get(addIndex);
				addKey = CommonUtils.buildCountText(protoItem.type,
						mainPost.fid, protoItem.rid);
				addItem = itemConverter.buildReplyItem(protoItem);
				if (!addListKey.contains(addKey) && addKey != null
						&& addItem != null) {
					addList.add(addItem);
					addListKey.add(addKey);
				}
				if (protoItem.type == 2) {
					maxFloor = protoItem.floor;
				}
			}
			// 清空数据，后续重新加入
			removeFloorRange(0, 10000);
			// 加入key
			itemKeys.addAll(addListKey);
			// 插入数据
			items.addAll(items.size() - 1, addList);
			// 滚动到列表顶
			pullList.scheduleHeaderRestore();
			break;
		case 2:
			// 拉到底部
			addList = new ArrayList<FeedItem>();
			addListKey = new ArrayList<String>();
			boolean hasMore = false;
			// Keys are always built as type 2. anchorIndex counts kept rows up to and including
			// targetFloor. hasMore turns true once a key is not yet tracked; keys are checked
			// before the old range is removed.
			for (addIndex = 0; addIndex < adds.size(); addIndex++) {
				struReplyItem protoItem = adds.get(addIndex);
				addKey = CommonUtils.buildCountText(2, mainPost.fid,
						protoItem.rid);
				addItem = itemConverter.buildReplyItem(protoItem);
				if (!addListKey.contains(addKey) && addKey != null
						&& addItem != null) {
					addList.add(addItem);
					addListKey.add(addKey);
					// 滚动到此位置
					if (addItem.floor == targetFloor && targetFloor > 0) {
						anchorIndex = addListKey.size();
					}
				}
				if (!hasMore && !itemKeys.contains(addKey)) {
					hasMore = true;
				}
			}
			// 清空数据，新数据插进来
			int insertIndex = removeFloorRange(itemf + 1, itema);
			// 最大楼层
			maxFloor = itema;
			// 加入key
			itemKeys.addAll(addListKey);
			// 插入数据
			items.addAll(insertIndex, addList);
			// 滚动到列表
			if ((insertIndex + anchorIndex > 0) && targetFloor > 0) {
				// Example: the range removed from index 5 and the target was the third new row, so
				// row 8 is selected.
				anchorIndex = insertIndex + anchorIndex;
				targetFloor = 0;
			} else {
				anchorIndex = 0;
			}

			// The second-to-last row is the last one ahead of the final row; when it is a reply
			// its floor replaces itema as maxFloor.
			addItem = items.get(items.size() - 2);
			if (addItem != null && addItem.type == 2) {
				maxFloor = addItem.floor;
			}

			// A page bringing no unseen key shows the footer hint and stops further bottom loads.
			if (hasMore) {
				pullList.setFooterHintVisible(false);
				canLoadMore = true;
			} else {
				pullList.setFooterHintVisible(true);
				canLoadMore = false;
			}
			pullList.reset();
			break;

		}
		
		adapter.notifyDataSetChanged();
		// Selection happens after the adapter is told about the change, so the new rows exist.
		if (anchorIndex > 0) {
			pullList.setSelection(anchorIndex);
		}
	}

	/**
	 * 开启超时检测并重新加载主帖
	 */
	@Override
	public int getItemKind(int position) {
		// Always returns 0; each call restarts the timeout.
		startTimeout();
		// Starts the same TopicTask load that onCreate starts.
		loadDetail();
		return 0;
	}

	/**
	 * 清除对应楼层，返回插入的anchor
	 */
	public int removeFloorRange(int floora, int floorb) {
		// Starting at 1 keeps row 0. Only tracked type 2 or 3 rows with floor in [floora, floorb]
		// are removed; i does not advance on removal because the next row shifts into place.
		// Example: floors 3 to 5 at rows 4 to 6 with range 3..5 give 4; removing nothing gives
		// size - 1, ahead of the last row.
		int i = 1, anchor = 0;
		for (; i < items.size();) {
			FeedItem readItem = items.get(i);
			if(readItem.type != 2 && readItem.type != 3) {
				++i;
				continue;
			}
			String removeKey = CommonUtils.buildCountText(
					readItem.type, readItem.fid, readItem.rid);
			if (removeKey == null || !itemKeys.contains(removeKey)) {
				++i;
				continue;
			}
			if ((readItem.floor < floora) || (readItem.floor > floorb)) {
				++i;
				continue;
			}
			anchor = (anchor == 0) ? i : anchor;
			items.remove(i);
			itemKeys.remove(removeKey);
		}
		return (anchor > 0) ? anchor : (items.size() - 1);
	}

	/**
	 * 关闭超时定时检测
	 */
	public void cancelTimeout() {
		// Does nothing when no timeout is pending.
		if (timeoutTask != null) {
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}

	/**
	 * 清空列表，延时重新加载
	 */
	@Override
	public void onItemClicked(int position) {
		// Both lists are cleared together and only the loading row shows until DetailRefresher
		// runs after refreshDelayMs (1000 ms).
		items.clear();
		itemKeys.clear();
		items.add(loadingItem);
		adapter.notifyDataSetChanged();
		handler.postDelayed(new DetailRefresher(this), refreshDelayMs);
	}

	/**
	 * 开启超时检测
	 */
	public void startTimeout() {
		// Cancelling first keeps at most one timeout held in timeoutTask; the new one fires after
		// 3000 ms.
		cancelTimeout();
		timeoutTask = new DetailRefreshRunnable(this);
		handler.postDelayed(timeoutTask, timeoutMs);
	}

	/**
	 * 回复
	 */
	public void onReplyClicked(int position) {
		// Out-of-range positions are ignored.
		if (position >= items.size() || position < 0) {
			return;
		}
		FeedItem item = items.get(position);
		// 保留位置，重置回复
		replyPosition = position + 2;
		// Type 2 replies target that reply, prefixed with its content or, if empty, its userId;
		// types 0 and 10 target the main post with rid 0; other types do nothing.
		if (item.type == 2) {
			if (item.content != null && item.content.length() > 0) {
				openReplyEditor(item.fid, item.rid, "回复" + item.content);
			} else {
				openReplyEditor(item.fid, item.rid, "回复" + String.valueOf(item.uid));
			}
		} else if (item.type == 0 || item.type == 10) {
			openReplyEditor(item.fid, 0, "回复楼主");
		}
	}

	/**
	 * 刷新主帖
	 */
	public void loadDetail() {
		// Needs mainPost, so it can run only after readIntentArgs found a post id.
		TopicTask gl = new TopicTask(handler, this, mainPost.fid);
		gl.execute(new String[] { "post" });
	}

	public void onFavoriteClicked(int position) {
		if (position >= items.size() || position < 0) {
			return;
		}
		// Only plain-type rows start a ReplyLoadTask for their fid.
		FeedItem favoriteItem = items.get(position);
		if (CommonUtils.isPlainType(favoriteItem.type)) {
			ReplyLoadTask favoriteTask = new ReplyLoadTask(handler, this,
					favoriteItem.fid);
			favoriteTask.execute(new String[] { "post" });
		}
	}

	/**
	 * 加载更多回复
	 */
	@Override
	public void onItemRemoved(int position) {
		// With load-more off the pull is reset at once; otherwise replies after maxFloor are
		// requested in mode 2.
		if (!canLoadMore) {
			pullList.reset();
		} else {
			submitAction(2, maxFloor, 0);
		}
	}

	/**
	 * 事件触发
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_back:
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// Passing null drops every pending callback and message, including the timeout and the
		// delayed refresh, so none run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

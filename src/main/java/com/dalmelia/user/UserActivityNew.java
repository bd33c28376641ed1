/*
 * Shows a user's profile page: a pull-to-refresh list of that user's topics, headed after a
 * refresh by a friend-request row bound to userInfo, plus a top-right action menu. Results from
 * UserTopicsTask and the friend requests arrive as Messages. The handling methods strip the
 * placeholder rows, replace or extend items, and track offset and hasMore for paging.
 * userInfo.relation is changed by these results and by broadcasts, and it decides what
 * onFriendAction and the menu do.
 */
package com.dalmelia.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.UserTopicsTask;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.homepagelistview.HomePageListAdapter2;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.miyou.main.ApplyDao;
import com.dalmelia.miyou.main.ApplyInfo;
import com.dalmelia.miyou.main.FriendBroadcasts;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendRelationDao;
import com.dalmelia.miyou.main.MiyouRequestManager;
import com.dalmelia.miyou.main.UiUtils;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class UserActivityNew extends ActivitySlideClose implements View.OnClickListener,ItemCallback{
	/**
	 * Created in the constructor, so it exists before onCreate. It is shared with the adapter,
	 * MiyouRequestManager, every UserTopicsTask and the refresh timeout.
	 */
	Handler handler;
	int userId;
	RelativeLayout mainLayout = null;
	MyPullListView listView=null;
	TextView titleText = null;
	private ImageView menuButton = null;
	HomePageListAdapter2 itemAdapter = null;
	/**
	 * The same list instance is given to HomePageListAdapter2, so it is changed in place and never
	 * reassigned. itemIds holds the topic ids added alongside it and lets updateItemCount and
	 * incrementBadge skip the scan for unknown ids.
	 */
	private List<HomeItem> items = null;
	private List<Integer> itemIds = null;
	/**
	 * Each placeholder is a single instance, found and removed by identity. The friend-request row
	 * shares the userInfo object, so changing userInfo and then notifying the adapter redraws that
	 * row.
	 */
	private HomeItem headerItem = null;
	private HomeItem emptyItem = null;
	private HomeItem loadingItem = null;
	private HomeItem friendRequestItem = null;
	UserInfo userInfo = null;
	
	/**
	 * For this profile the menu button is hidden, the title is fixed and relation is forced to 1.
	 */
	private final int specialUserId = 100002;

	/**
	 * Offset sent with the next load-more request, taken from the key_offset value of each result.
	 */
	private int offset = 0;
	private HomeItemConverter itemBuilder = new HomeItemConverter();
	/**
	 * Cleared when a load-more adds nothing; after that, onItemRemoved resets the list instead of
	 * loading.
	 */
	private boolean hasMore = true;

	/**
	 * Set first in onDestroy so the receiver ignores late broadcasts.
	 */
	boolean destroyed = false;

	private UserApi session = null;

	private ApplyDao requestManager = null;
	private FriendRelationDao userManager = null;
	FriendDao friendManager = null;
	MiyouRequestManager applyManager = null;
	
	private UserCenterMenu menuPopup = null;
	private MyBroadcastReceiver receiver = null;
	private IntentFilter receiverFilter = null;
	

	/**
	 * onActivityResult compares against this value to pick up changes to the session user's
	 * nickname and head image.
	 */
	private final int requestCode = 1000;
							    
	private UserPraiseCallback eventListener = new UserPraiseCallback(this);
	
	/**
	 * Holds the last posted DelayedRefreshTask so that cancelTimeout and onDestroy can remove it.
	 */
	private Runnable timeoutTask = null;
	
	
	public UserActivityNew(){
		this.handler = new UserActivityHandler(this);
	}
	
	/**
	 * Finishes the activity when the intent or its "number" extra is missing, and onCreate then
	 * checks isFinishing. session must already be set, because the three DAOs are keyed by the
	 * session user's number.
	 */
	private void initData() {
		Intent intent = this.getIntent();
		if (intent == null) {
			finish();
			return;
		}
		String param = intent.getStringExtra("number");
		if (StringFormatUtil.isEmpty(param)) {
			finish();
			return;
		}
		userId = Integer.parseInt(param);
		requestManager = new ApplyDao(Integer.parseInt(session.getUserNumber()), this);
		userManager = new FriendRelationDao(Integer.parseInt(session.getUserNumber()), this);
		friendManager = new FriendDao(Integer.parseInt(session.getUserNumber()), this);
		applyManager = new MiyouRequestManager(this,handler);
		
		headerItem = new HomeItem();
		headerItem.category = 3;
		
		emptyItem = new HomeItem();
		emptyItem.category = 4;
		
		loadingItem = new HomeItem();
		loadingItem.category = 12;
		
		friendRequestItem = new HomeItem();
		friendRequestItem.category = 17;
		userInfo = new UserInfo();
		friendRequestItem.user = userInfo;
		userInfo.userId = userId;
		// The starting relation comes from the local FriendRelationDao; broadcasts and request
		// results change it later.
		int relation = userManager.getRelation(userId);
		userInfo.relation = relation;
		if(userInfo.userId == specialUserId){
			// the official account always counts as a friend
			userInfo.relation = 1;
		}

		itemIds = new ArrayList<Integer>();
		items = new ArrayList<HomeItem>();

		itemAdapter = new HomePageListAdapter2(this, items, 2, 0);
		itemAdapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());
		itemAdapter.setHandler(handler);
	}
    
    /**
     * Each category-1 row holds up to two topics, in id and secondId. The first slot matching
     * topicId gets the new reply count and a fresh praise flag, and the adapter redraws only on a
     * change. Example: a secondId slot with count 3 reported as 4 becomes 4 and redraws, while a
     * report of 3 stops the scan with no redraw.
     */
    void updateItemCount(int topicId, int count) {
		if (itemIds.contains(topicId)) {
			for (int i = 0; i < items.size(); i++) {
				HomeItem item = items.get(i);
				if (item.category == 1) {
					if (item.id == topicId) {
						if (item.replyCount != count) {
							item.replyCount = count;
							item.praised = PraiseTidCache.isPraised(this, topicId);
							itemAdapter.notifyDataSetChanged();
						}
						break;
					}
					if (item.secondId == topicId) {
						if (item.secondReplyCount != count) {
							item.secondReplyCount = count;
							item.secondPraised = PraiseTidCache.isPraised(this, topicId);
							itemAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
			}
		}
	}
    
	/**
	 * arg1 0 means failure, with the message text in obj. On success the target is saved locally
	 * as followed, a broadcast is sent and an event is logged; relation is not changed here.
	 */
	final void handleSendResult(Message msg) {
		if (msg.arg1 == 0) {
			String info = (String) msg.obj;
			Toast.makeText(this.getApplicationContext(), info, Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(this.getApplicationContext(), "\u7533\u8bf7\u53d1\u9001\u6210\u529f\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85",Toast.LENGTH_LONG).show();
	    friendManager.saveFollowing(userId, userInfo.nickname, userInfo.icon);

		FriendBroadcasts.broadcastApplyIJoinOther(UserActivityNew.this, userId);

		Analytics.onEvent(UserActivityNew.this, "friends_request_send_succ");
	}

	/**
	 * A null result keeps the current rows and only ends the pull state, adding the loading row if
	 * the list is empty. Mode 1 builds a fresh list that starts with the friend-request row and
	 * swaps it in together with its ids. Mode 2 appends through itemBuilder, which also records
	 * the ids.
	 */
	private void updateList(ArrayList<ResultHolder> result,int loadMode) {
		if (result == null) {
			switch (loadMode) {
			case 1:
				listView.scheduleHeaderRestore();
				break;
			default:
				listView.reset();
			}
			if (items.size() == 0) {
				items.add(loadingItem);
			}
			itemAdapter.notifyDataSetChanged();
			return;
		}
		switch (loadMode) {
		case 1:
			List<HomeItem> items1 = new ArrayList<HomeItem>();
			ArrayList<Integer> ids1 = new ArrayList<Integer>();
			items1.add(friendRequestItem);
			for (int i = 0; i < result.size(); i++) {
				ResultHolder holder = result.get(i);
				this.itemBuilder.addChannelItem(holder, items1, ids1, 1);
			}
			this.hasMore = true;
			items.clear();
			itemIds.clear();
			itemIds.addAll(ids1);
			items.addAll(items1);
			listView.scheduleHeaderRestore();
			listView.setFooterHintVisible(false);
			break;
		case 2:
			boolean isAppended = false;
			for (int i = 0; i < result.size(); i++) {
				ResultHolder holder = result.get(i);
				boolean added = this.itemBuilder.addChannelItem(holder, items, itemIds, 1);
				if (added && !isAppended) {
					isAppended = true;
				}
			}
			// hasMore follows whether this page added anything. Example: if addChannelItem refuses
			// all three holders, the footer hint shows and further load-more requests stop.
			if (isAppended) {
				listView.setFooterHintVisible(false);
				hasMore = true;
			} else {
				listView.setFooterHintVisible(true);
				hasMore = false;
			}
			listView.reset();
			break;
		}
		// If the friend-request row is all that is left, the loading row goes after it.
		if (items.size() == 1 && items.contains(friendRequestItem)) {
			items.add(loadingItem);
		}
		itemAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Needs itemAdapter from initData. The list is built in code and placed below the top bar with
	 * a BELOW rule. The activity itself is its refresh listener, so the ItemCallback methods below
	 * answer the list.
	 */
	private void initView() {
		LayoutInflater inflaterLoading = LayoutInflater.from(UserActivityNew.this);
		RelativeLayout rootLayout = (RelativeLayout)inflaterLoading.inflate(R.layout.activity_user_new,null);
		rootLayout.setBackgroundColor(getResources().getColor(R.color.color_B2));
		mainLayout = (RelativeLayout)rootLayout.findViewById(R.id.layout_main);
		View topLayout = rootLayout.findViewById(R.id.layout_top);
		listView=new MyPullListView(UserActivityNew.this,4);
		listView.setRefreshListener(this, 0);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.BELOW,topLayout.getId());
		rootLayout.addView(listView,params);
		
		setContentView(rootLayout);
		titleText = (TextView)rootLayout.findViewById(R.id.title_centertext);
		menuButton = (ImageView)rootLayout.findViewById(R.id.img_menu);		
		menuButton.setOnClickListener(this);
		rootLayout.findViewById(R.id.btn_back).setOnClickListener(this);
		rootLayout.findViewById(R.id.layout_btn_back).setOnClickListener(this);
		if(userId == specialUserId){
			menuButton.setVisibility(View.GONE);
			titleText.setText("\u5fae\u5c0f\u5bc6");
		}else{
			titleText.setText("");
		}
		listView.setAdapter(itemAdapter);
		itemAdapter.setListView(listView);
	}
	
	/**
	 * On failure obj must be an Integer. Error code 1401 is handled like a success and goes
	 * through acceptRequest; any other code shows a toast.
	 */
	final void handleAcceptResult(Message msg) {
		int accepted = msg.arg1;
		if (accepted == 0) {
			Integer err = (Integer) msg.obj;
			if (err.intValue() == 1401) {
				acceptRequest();
			} else {
				Toast.makeText(this.getApplicationContext(), "\u64cd\u4f5c\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01",
						Toast.LENGTH_LONG).show();
			}
			return;
		}
		acceptRequest();
	}
	
	/**
	 * Resets the list to the header row alone and requests the first page. onItemClicked repeats
	 * the same steps.
	 */
	private void loadData() {
		if (items.size() > 0 || itemIds.size() > 0) {
			items.clear();
			itemIds.clear();
		}
		items.add(headerItem);
		itemAdapter.notifyDataSetChanged();
		offset = 0;
		loadTopics(0);
	}
	/**
	 * Success comes in arg1 and the target user id in arg2. Relation 2 is the same value
	 * MyBroadcastReceiver sets when the other side deletes us.
	 */
	void handleDeleteResult(Message msg) {
		boolean deleted = msg.arg1 != 0;
		if(!deleted){
			Toast.makeText(this.getApplicationContext(), "\u5220\u9664\u597d\u53cb\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01", Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(this.getApplicationContext(), "\u5220\u9664\u597d\u53cb\u6210\u529f",Toast.LENGTH_LONG).show();
			// 2 is a relation that onFriendAction answers with startLoadById. The friend-request
			// row redraws from userInfo.
			userInfo.relation = 2;
			itemAdapter.notifyDataSetChanged();
			int toUserId = msg.arg2;
			friendManager.deleteFriend(toUserId);
			FriendBroadcasts.broadcastDeleteOther(this, toUserId);
			Analytics.onEvent(this, "friends_deletefriend_succ");
		}
	}
	
	private void initMenu() {
		menuPopup = new UserCenterMenu(this);
		menuPopup.setListener(new UserMenuActions(this));
	}
	/**
	 * The tests run in this order: a lone header or loading row becomes the empty row, so the last
	 * test sees it. Pull is disabled while the empty row is all that is shown. Example: [header]
	 * becomes [empty] with pull off.
	 */
	void finishLoading(Message msg) {
		if (msg.getData().getInt("getusertopicsloadmode") == 1) {
			listView.scheduleHeaderRestore();
		} else {
			listView.reset();
		}
		if (items.contains(headerItem) && items.size() == 1)
		{
			items.remove(headerItem);
			items.add(emptyItem);
		}

		if (items.contains(loadingItem) && items.size() == 1)
		{
			items.remove(loadingItem);
			items.add(emptyItem);
		}

		if (items.contains(emptyItem) && items.size() == 1)
			listView.setPullEnabled(false);
		else
			listView.setPullEnabled(true);
		itemAdapter.notifyDataSetChanged();
	}
	private void scheduleTimeout(){
		timeoutTask = new DelayedRefreshTask(UserActivityNew.this);
		handler.postDelayed(timeoutTask, 3000L);
	}
	
	private void loadTopics(int offset) {
		UserTopicsTask task = new UserTopicsTask(handler, this, String.valueOf(userId), offset);
		String[] params = new String[1];
		params[0] = "POST";	
		task.execute(params);
	}
	
	void handleTopicsLoaded(Message msg) {
		Bundle data = msg.getData();
		int loadMode = data.getInt("getusertopicsloadmode");
		if (loadMode == 1) {
			userInfo.totalCount = data.getInt("getusertopicstotal", 0);
			userInfo.praiseCount = data.getInt("getusertopicspraise", 0);
			userInfo.icon = data.getString("getusertopicicon");
			userInfo.nickname = data.getString("getusertopicnickname");
			userInfo.friendCount = data.getInt("getusertopicfriendcount") + 1;
			long day = data.getLong("getusertopicageday");
			// The Bundle value is taken as seconds since the epoch. The difference from now in
			// seconds, divided by 86400, gives whole days: a value 864000 seconds before now gives
			// 10.
			long t = (System.currentTimeMillis()/1000 - day)/24/60/60;
			userInfo.ageDay = (int) t;
			if(StringFormatUtil.isEmpty(userInfo.nickname)){
				titleText.setText(userInfo.userId+"");
			}else{
				titleText.setText(userInfo.nickname);
			}
		}
		// The list entry holds the ArrayList of ResultHolder as its first element. That element
		// may be null, and updateList then keeps the current rows.
		ArrayList<ResultHolder> result = (ArrayList<ResultHolder>) data.getParcelableArrayList("getusertopicslist").get(0);
		int offset = data.getInt("key_offset");
		// A refresh (mode 1) that brings rows replaces the list, so paging goes on from its
		// offset. Load more (mode 2) always moves it forward.
		if (loadMode == 1)
		{
			if (result != null)
				this.offset = offset;
		}
		else
		{
			this.offset = offset;
		}
		
		// Placeholder rows are removed before updateList so they never mix with topic rows;
		// updateList puts the loading row back when nothing else is left.
		if (this.items.contains(headerItem)) {
			this.items.remove(headerItem);
		}
		if (this.items.contains(loadingItem))
			this.items.remove(loadingItem);
		
		if (this.items.contains(emptyItem))
			this.items.remove(emptyItem);
		
		listView.setPullEnabled(true);
		updateList(result,loadMode);
	}

	final void cancelTimeout(){
		if(timeoutTask != null){
			handler.removeCallbacks(timeoutTask);
			timeoutTask = null;
		}
	}
	/**
	 * Five actions concern what the other user did and two concern this user's own requests. The
	 * receiver filters them by the user_id extra.
	 */
	private void registerActionReceiver() {
    	receiver = new MyBroadcastReceiver(this);
    	receiverFilter = new IntentFilter();
    	
    	receiverFilter.addAction("miyou_apply_join_me");
    	receiverFilter.addAction("miyou_agree_my_apply");
    	receiverFilter.addAction("miyou_reject_my_apply");
    	receiverFilter.addAction("miyou_other_delete_me");
    	receiverFilter.addAction("miyou_modify_remark");
    	
    	receiverFilter.addAction("miyou_apply_i_join_ohter");
    	receiverFilter.addAction("miyou_agree_other_apply");
    	
    	this.registerReceiver(receiver, receiverFilter);
	}
	
	private void unregisterActionReceiver() {
		if(receiver != null) {
			this.unregisterReceiver(receiver);
		}
	}
	private void acceptRequest(){
		userInfo.relation = 1;
		itemAdapter.notifyDataSetChanged();
		
		requestManager.updateApplyStatus(userId, 1);
		friendManager.saveFriend(userId, userInfo.icon, userInfo.nickname);
		FriendBroadcasts.broadcastAgreeOtherApply(UserActivityNew.this, userId);
		Analytics.onEvent(UserActivityNew.this, "friends_request_receive_succ");
	}
	
	/**
	 * Refuses when the profile belongs to the session user. Relations 2 and 4 start a request by
	 * id and 3 only shows a toast. Relation 6 answers the stored apply using its mid, and does
	 * nothing when no apply is stored. Any other relation, such as 1 or 5, does nothing.
	 */
	final void onFriendAction(){
		if(userId == Integer.parseInt(session.getUserNumber())){
			Toast.makeText(getApplicationContext(), "\u81ea\u5df1\u4e0d\u80fd\u52a0\u81ea\u5df1\u4e3a\u597d\u53cb", Toast.LENGTH_LONG).show();
		}else{
			switch(userInfo.relation){
			case 2:
				applyManager.startLoadById(userId);
				break;
			case 3:
				Toast.makeText(getApplicationContext(), "\u4e4b\u524d\u7684\u597d\u53cb\u7533\u8bf7\u5df2\u88ab\u5bf9\u65b9\u62d2\u7edd\uff0c\u5bf9\u65b9\u4e0d\u518d\u63a5\u6536\u60a8\u7684\u7533\u8bf7", Toast.LENGTH_LONG).show();
				break;
			case 4:
				applyManager.startLoadById(userId);
				break;
			case 6:
				// the other user has applied to me: answer the pending apply
				ApplyInfo info = requestManager.findApplyByUid(userId);
				if(info != null){
					applyManager.startLoadByIdWithText(userId, info.mid);
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onItemChanged(int id, boolean positive) {
		
	}
	/**
	 * Returns 0 in every case. Unlike onItemClicked, it keeps the current rows until the result
	 * arrives, and each call posts a new timeout.
	 */
	@Override
	public int getItemKind(int channelId) {
		// pull down to refresh, guarded by a timeout
		scheduleTimeout();
		loadTopics(0);
		return 0;
	}
	@Override
	public void onItemRemoved(int tag) {
		// load more
		if (hasMore) {
			loadTopics(this.offset);
		} else {
			listView.reset();
		}
	}
	
	@Override
	public void onItemClicked(int tag) {
		// reload from the start
		if (items.size() > 0 || itemIds.size() > 0) {
			items.clear();
			itemIds.clear();
		}
		items.add(headerItem);
		itemAdapter.notifyDataSetChanged();
		offset = 0;
		loadTopics(0);
	}
	/**
	 * Marks the first not-yet-praised slot for id as praised and adds one to that slot's reply
	 * count. A repeat call finds the slot praised and changes nothing. Example: replyCount 4 with
	 * praised 0 becomes 5 with praised 1. The adapter is notified whenever id is known, even with
	 * no change.
	 */
	public void incrementBadge(int id) {
		if (itemIds.contains(id)) {
			for (int i = 0, e = items.size(); i < e; ++i) {
				HomeItem item = items.get(i);
				if (item.category == 1) {
					if (item.id == id && item.praised == 0) {
						item.praised = 1;
						item.replyCount++;
						break;
					}
					if (item.secondId == id && item.secondPraised == 0) {
						item.secondPraised = 1;
						item.secondReplyCount++;
						break;
					}
				}
			}
			itemAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Copies the session nickname and the ProfileSettings head URL into userInfo, each only when
	 * it is non-empty and different. super is called for every request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == this.requestCode) {
			if (!StringFormatUtil.isEmpty(session.getNickname()) && !session.getNickname().equals(userInfo.nickname)) {
				userInfo.nickname = session.getNickname();
				titleText.setText(userInfo.nickname);
			}

			ProfileSettings profile = new ProfileSettings(this);
			if (!StringFormatUtil.isEmpty(profile.getHeadUrl()) && !profile.getHeadUrl().equals(userInfo.icon)) {
				userInfo.icon = profile.getHeadUrl();
			}
			itemAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.overridePendingTransition(R.anim.userinfo_left_in,R.anim.userinfo_right_out);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch(id){
		case R.id.btn_back:
		case R.id.layout_btn_back:
			UiUtils.finishAndBringToFront(UserActivityNew.this);
			break;
		case R.id.img_menu:
			if (menuPopup == null) {
				initMenu();
			}
			if(userInfo.userId == Integer.parseInt(session.getUserNumber())){
				menuPopup.show(mainLayout, v, true, false);
			}else{
				if (userInfo.relation == 1) {
					menuPopup.show(mainLayout,v,false,true);
				} else {
					menuPopup.show(mainLayout,v,false,false);
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Order matters here. session must exist before initData, initData can finish the activity,
	 * and initView needs the adapter built there. The first page is requested last, after the
	 * listeners are registered.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		session = new UserApi(this);
		Analytics.setUserId(this, session.getUserNumber());
		initData();
		if (isFinishing()) {
			return;
		}
		initView();
		registerActionReceiver();
		EventCenter.getInstance().addListener(eventListener);
		loadData();
	}
	@Override
	protected void onDestroy() {
		destroyed = true;
		EventCenter.getInstance().removeListener(eventListener);
		unregisterActionReceiver();
		// Removes a pending refresh timeout so it cannot run after destruction.
		if(timeoutTask != null && handler != null){
			handler.removeCallbacks(timeoutTask);
		}
		super.onDestroy();
	}
	
	public static class MyBroadcastReceiver extends BroadcastReceiver {
		final UserActivityNew activity;
		protected MyBroadcastReceiver(UserActivityNew activity) {
			this.activity = activity;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!activity.destroyed && intent.hasExtra("user_id")) {
				int id = intent.getIntExtra("user_id", 0);
				// An id of 0, which is also the default for a missing extra, is ignored. Relations
				// set: miyou_apply_join_me 6, miyou_agree_my_apply 1, miyou_reject_my_apply 3,
				// miyou_other_delete_me 2, miyou_apply_i_join_ohter 5, miyou_agree_other_apply 1.
				// A remark change replaces the nickname and title only when the stored remark is
				// non-empty. The adapter is notified for every matching id.
				if (id != 0 && id == activity.userId) {
					if (intent.getAction().equals("miyou_apply_join_me")){
						activity.userInfo.relation = 6;
					} else if (intent.getAction().equals("miyou_agree_my_apply")){
						activity.userInfo.relation = 1;
					} else if (intent.getAction().equals("miyou_reject_my_apply")){
						activity.userInfo.relation = 3;
					} else if (intent.getAction().equals("miyou_other_delete_me")){
						activity.userInfo.relation = 2;
					}else if (intent.getAction().equals("miyou_modify_remark")){
						String remark = activity.friendManager.getRemark(activity.userId);
						if (!StringFormatUtil.isEmpty(remark))
						{
							activity.userInfo.nickname = remark;
							activity.titleText.setText(remark);
						}
						
					}else if(intent.getAction().equals("miyou_apply_i_join_ohter")){
						activity.userInfo.relation = 5;
					}else if(intent.getAction().equals("miyou_agree_other_apply")){
						activity.userInfo.relation = 1;
					}
					activity.itemAdapter.notifyDataSetChanged();
				}
			}
		}

	}

}

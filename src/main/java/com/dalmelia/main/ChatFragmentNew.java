/*
 * Runs a two-page screen with recent chats on page 0 and friends on page 1 of a ViewPager, each
 * page being a pull list with its own adapter. Recent chat rows are built from notice records
 * fetched through chatApi, 15 at a time, into latestChatItems and latestChatIds. Friend rows are
 * built by applyFriendBeans from MiyouBean lists or by applyFriendItems from ItemDataMiyou lists,
 * into friendItems and friendIds. Both friend paths fill friendMap, which fillChatItem reads to
 * give chat rows a friend's avatar and name. onActivityCreated has to run its setup in the shown
 * order, and onDestroy undoes the receiver registration and the posted runnables.
 */
package com.dalmelia.main;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.LockScreen;
import com.dalmelia.api.UserApi;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.chat.MessageCodec;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.miyou.main.ApplyPrefs;
import com.dalmelia.miyou.main.DeleteChatPopup;
import com.dalmelia.miyou.main.DeleteType;
import com.dalmelia.miyou.main.FriendDao;
import com.dalmelia.miyou.main.FriendExtraInfo;
import com.dalmelia.miyou.main.ItemDataMiyou;
import com.dalmelia.miyou.main.MiyouBean;
import com.dalmelia.miyou.main.MiyouListAdapter;
import com.dalmelia.miyou.main.MiyouMenuPopup;
import com.dalmelia.miyou.main.MiyouRequestManager;
import com.dalmelia.miyou.main.PagerAdapterMiyou;
import com.dalmelia.miyou.main.RecentChatAdapter;
import com.dalmelia.miyou.main.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements ItemCallback so each pull list reports refresh and load-more through the tag passed
 * to setRefreshListener: 1 for the recent chat list and 2 for the friend list.
 */
public class ChatFragmentNew extends Fragment implements View.OnClickListener, ItemCallback
{
    /**
     * Request codes for screens opened from this fragment; of the three, onActivityResult here
     * acts only on REQUEST_MIYOU_SETTING.
     */
    public static final int REQUEST_FRIEND_DETAIL = 1000;
    
    public static final int REQUEST_MIYOU_SETTING = 1001;
    
    public static final int REQUEST_ADD_MIYOU = 1002;
    
    /**
     * Count passed to listNoticesBefore on every recent chat fetch, whether refreshing or loading
     * more.
     */
    private static final int PAGE_SIZE = 15;
    
    /**
     * Tag for loadChatPage: a refresh rebuilds the whole recent chat list from the default start
     * time, while LOAD_MODE_MORE appends after the last shown row.
     */
    private static final int LOAD_MODE_REFRESH = 1;
    
    private static final int LOAD_MODE_MORE = 2;
    
    /**
     * The service account: applyFriendBeans and applyFriendItems never make a friend row for it,
     * yet fillChatItem still gives a chat with it flags 1.
     */
    private final int SERVICE_USER_ID = 100002;
    
    /**
     * Parsed from the account's user number in onActivityCreated; initData reads it for the
     * ApplyPrefs key, so it must be set before initData runs.
     */
    private int userId;
    
    boolean isDestroyed = false;
    
    /*页面状态*/
    LockScreen statusView = null;
    
    /*页面根view*/
    private View rootView = null;
    
    /*viewPager*/
    private ViewPager viewPager = null;
    
    /*最近聊天按钮*/
    TextView latestChatTab = null;
    
    /*好友按钮*/
    TextView friendsTab = null;
    
    /*顶部标题*/
    private TextView titleView = null;
    
    /*顶部菜单图标*/
    private ImageView menuButton = null;
    
    /*红色短线*/
    private ImageView tabRedLine = null;
    
    /*红色圆点*/
    private ImageView redDot = null;
    
    /*最近聊天布局*/
    private View latestChatLayout = null;
    
    /*好友布局*/
    private View friendsLayout = null;
    
    /*最近聊天列表*/
    private MyPullListView latestChatList = null;
    
    /*好友列表*/
    MyPullListView friendsList = null;
    
    /*最近聊天Adapter*/
    RecentChatAdapter latestChatAdapter = null;
    
    /*好友Adapter*/
    MiyouListAdapter friendsAdapter = null;
    
    /*好友列表*/
    private List<ItemDataMiyou> friendItems = null;
    
    /**
     * Friend ids that have rows in friendItems, in row order; header, top and separator rows have
     * no entry here, so indexes of the two lists do not line up.
     */
    List<Integer> friendIds = null;
    
    /*最近聊天列表*/
    List<FriendExtraInfo> latestChatItems = null;
    
    /**
     * Partner ids added by addRecordItem alongside the rows of latestChatItems; it is the
     * duplicate check that keeps one row per chat partner.
     */
    List<Integer> latestChatIds = null;
    
    /*最近聊天列表标识*/
    private final int latestType = 1;
    
    /*好友列表标识*/
    private final int friendsType = 2;
    
    /*顶部Item*/
    private ItemDataMiyou topItem = null;
    
    /**
     * Type 1 row that always opens the friend list; its miyou field holds the stored apply count
     * and is reset to 0 on return from REQUEST_MIYOU_SETTING.
     */
    ItemDataMiyou latestHeaderItem = null;
    
    /**
     * Type 2 row that always closes the friend list; both builders set its miyou field to the
     * friend count plus one.
     */
    private ItemDataMiyou friendsHeaderItem = null;
    
    /**
     * Type 1 placeholder shown alone when the recent chat list has nothing else; loadChatPage adds
     * and removes this one instance, so equality checks find it.
     */
    FriendExtraInfo emptyChatItem = null;
    
    /**
     * Pages for the pager, recent chats at index 0 and friends at index 1, matching the indexes
     * onClick passes to setCurrentItem; its size also sets the tab line width.
     */
    private List<View> pages = null;
    
    /*接口类*/
    ApiFacade chatApi = null;
    
    private UserApi userAccount;
    
    /**
     * Friend ids seen in the previous friend load. applyFriendBeans removes the ids still present;
     * any left over count as friends that disappeared, are passed to store.setStatusFor and
     * dropped from friendMap, and then the set is replaced by the current ids.
     */
    private Set<Integer> pendingIds = null;
    
    private BroadcastReceiver receiver = null;
    
    private IntentFilter receiverFilter = null;
    
    /**
     * Started from getItemKind when the friend list is pulled to refresh; it is built with
     * handler.
     */
    MiyouRequestManager refresher = null;
    
    /**
     * Per-user store of friend rows, opened in onActivityCreated with userId; friend status and
     * deletions are written here as well as in memory.
     */
    FriendDao store = null;
    
    /**
     * Built on the first menu click and reused for every later click.
     */
    private MiyouMenuPopup menuPopup = null;
    
    /*tab下面的滑动条宽度*/
    int tabLineWidth;
    
    /*已经被删除的好友数量统计*/
    int deletedCount = 0;
    
    List<Integer> selectedIds = new ArrayList<Integer>();
    
    /*最近聊天刷新runnable*/
    Runnable latestRefreshRunnable = null;
    
    /**
     * Friends by user id, read by fillChatItem and written by both friend builders and
     * handleDeleteResult; a key can map to null, which fillChatItem handles like a non-friend.
     */
    Map<Integer, ItemDataMiyou> friendMap;
    
    /**
     * Posted once, 3000 ms after setup, and removed in onDestroy if still pending.
     */
    Runnable friendsRefreshRunnable = null;
    
    /*删除聊天popup*/
    DeleteChatPopup deleteDialog = null;
    
    /*消息接口*/
    ApiFacade historyApi = null;
    
    /**
     * Posted 3000 ms after each friend list refresh; cancelRefresh and onDestroy take it off
     * handler.
     */
    private Runnable pollRunnable;
    
    /**
     * Built with this fragment; it is handed to friendsAdapter and refresher, and all three
     * delayed runnables are posted on it.
     */
    Handler handler = new FriendListHandler(this);
    
    int badgeCount = 0;
    
    /**
     * Keeps only the displayText part of MessageCodec.parseMessage, used as the preview line of a
     * chat row.
     */
    private String decodeText(String raw)
    {
        return MessageCodec.parseMessage(raw).displayText;
    }
    
    /**
     * Slides the red tab line sideways over 200 ms. setFillAfter keeps it drawn at endX after the
     * animation, since the view's layout position itself does not move; slideTabLine(0, 540) moves
     * it 540 px right of its laid-out spot.
     */
    void slideTabLine(int startX, int endX)
    {
        TranslateAnimation translate = new TranslateAnimation(startX, endX, 0, 0);
        translate.setDuration(200);
        translate.setFillAfter(true);
        tabRedLine.startAnimation(translate);
    }
    
    /**
     * Handles a friend application result for the user id in arg2: arg1 0 means failure and any
     * other value means success. On success the stored and shown status becomes 2. On failure the
     * text in obj is shown, or a generic retry toast when obj is null.
     */
    void handleApplyResult(Message msg)
    {
        if (msg.arg1 == 0)
        {
            if (msg.obj != null)
            {
                String errInfo = (String) msg.obj;
                Toast.makeText(this.getActivity(), errInfo, Toast.LENGTH_LONG).show();
                Bundle params = msg.getData();
                // Only error code 1405 in the message data also sets the stored status, and the
                // status of any shown row for that user, to 4; other errors change no state.
                if (params != null && params.getInt("error_code") == 1405)
                {
                    store.updateStatus(msg.arg2, 4);
                    // The friendIds check skips the scan when the user has no friend row; the scan
                    // then updates every row with that id and redraws the list.
                    if (friendIds.contains(msg.arg2))
                    {
                        for (int i = 0; i < friendItems.size(); i++)
                        {
                            if (friendItems.get(i).userId == msg.arg2)
                            {
                                
                                friendItems.get(i).status = 4;
                                friendsAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    
                }
            }
            else
            {
                Toast.makeText(this.getActivity(), "申请发送失败，请稍后重试!", Toast.LENGTH_LONG).show();
            }
        }
        else
        {
            Toast.makeText(this.getActivity(), "已发送申请，请耐心等待！", Toast.LENGTH_LONG).show();
            store.updateStatus(msg.arg2, 2);
            if (friendIds.contains(msg.arg2))
            {
                for (int i = 0; i < friendItems.size(); i++)
                {
                    if (friendItems.get(i).userId == msg.arg2)
                    {
                        friendItems.get(i).status = 2;
                        friendsAdapter.notifyDataSetChanged();
                    }
                }
            }
            com.c.a.e.e(this.getActivity(), "friends_request_send_succ");
        }
    }
    
    /**
     * Turns one notice record into a type 2 chat row appended to itemList. A null record, or a
     * partner id already in idList, adds nothing, so each partner appears once and the first
     * record for it wins. Rows keep record order.
     */
    private void addRecordItem(NoticeMessageInfo record, List<FriendExtraInfo> itemList,
        List<Integer> idList)
    {
        if (record != null)
        {
            int userId = record.getRelateId();
            if (!idList.contains(userId))
            {
                FriendExtraInfo item = new FriendExtraInfo(2);
                // The record's count is shown as unread only while its read flag is 0; any other
                // flag shows 0.
                if (record.getReadFlag() == 0)
                {
                    item.unreadCount = record.getCount();
                }
                else
                {
                    item.unreadCount = 0;
                }
                item.avatarUrl = record.getIcon();
                item.extra = record.getPhoto();
                item.startTime = record.getModTime();
                item.description = UiUtils.formatMessageTime(item.startTime);
                item.content = decodeText(record.getContent());
                item.nickname = record.getTitle();
                // The partner's user id is kept in userId. fillChatItem and refreshChatNames look
                // friends up by this field.
                item.userId = userId;
                item.noticeId = record.getNoticeId();
                // Runs after the record fields are copied, so for a cached friend the friend's
                // avatar and name replace those from the record.
                fillChatItem(item);
                itemList.add(item);
                idList.add(userId);
            }
        }
    }
    
    private void fillChatItem(FriendExtraInfo item)
    {
        // userId holds the chat partner's user id. flags becomes 1 for a cached friend or for the
        // service account, and 0 otherwise. A key mapped to null also gets 0.
        if (friendMap.containsKey(item.userId))
        {
            ItemDataMiyou friend = friendMap.get(item.userId);
            if (friend != null)
            {
                item.flags = 1;
                item.avatarUrl = friend.imageUrl;
                // Name choice: remark if not empty, else nickname, else the user id as text; a
                // friend 42 with empty remark and nickname shows "42".
                item.nickname = StringFormatUtil.isEmpty(friend.remark) ? StringFormatUtil.isEmpty(friend.nickname) ? String.valueOf(friend.userId) : friend.nickname : friend.remark;
            }
            else
            {
                item.flags = 0;
            }
        }
        else if (item.userId == SERVICE_USER_ID)
        {
            item.flags = 1;
        }
        else
        {
            item.flags = 0;
        }
    }
    
    /**
     * Each call starts a new LoadFriendsThread with this fragment; the lock covers only creating
     * and starting the thread, not the work done on it.
     */
    synchronized void loadChatsAsync(boolean isFirst)
    {
        LoadFriendsThread thread = new LoadFriendsThread(this, isFirst);
        thread.start();
    }
    
    /**
     * Handles a delete result for the user id in arg2: arg1 0 only shows a failure toast,
     * otherwise the friend is removed from store and friendMap and deletedCount goes up. Rows
     * already in friendItems are left as they are here.
     */
    void handleDeleteResult(Message msg)
    {
        if (msg.arg1 == 0)
        {
            Toast.makeText(this.getActivity(), "删除好友失败，请稍后重试！", Toast.LENGTH_LONG).show();
        }
        else
        {
            Toast.makeText(this.getActivity(), "删除好友成功", Toast.LENGTH_LONG).show();
            store.deleteFriend(msg.arg2);
            synchronized (friendMap)
            {
                friendMap.remove(msg.arg2);
            }
            deletedCount++;
            com.c.a.e.e(this.getActivity(), "friends_deletefriend_succ");
        }
    }
    
    /**
     * Sets extraInt to 1 on the row that ends the friend section. With a separator, that is the
     * row just before it; [header1, sep, x, header2] marks header1. Without one, the
     * second-to-last row is marked if it is type 4 or 1, since the last row is friendsHeaderItem:
     * [header1, f1, header2] marks f1, while a two-row list marks nothing.
     */
    private void markLastItemDivider(List<ItemDataMiyou> list)
    {
        if (list.contains(separatorItem))
        {
            int index = list.indexOf(separatorItem);
            if (index > 0)
            {
                list.get(index - 1).extraInt = 1;
            }
        }
        else if (list.size() > 2)
        {
            ItemDataMiyou item = list.get(list.size() - 2);
            
            if (item.type == 4 || item.type == 1)
            {
                item.extraInt = 1;
            }
        }
    }
    
    /**
     * Builds every list, adapter and fixed row before initViews binds them. These list objects go
     * to the adapters, and later code only clears and refills friendItems and latestChatItems,
     * never reassigns them.
     */
    private void initData()
    {
        pages = new ArrayList<View>();
        friendIds = new ArrayList<Integer>();
        friendItems = new ArrayList<ItemDataMiyou>();
        latestChatIds = new ArrayList<Integer>();
        latestChatItems = new ArrayList<FriendExtraInfo>();
        chatApi = new ApiFacade(this.getActivity());
        latestChatAdapter = new RecentChatAdapter(this.getActivity(), latestChatItems);
        friendsAdapter = new MiyouListAdapter(this.getActivity(), this, friendItems, handler);
        emptyChatItem = new FriendExtraInfo(1);
        friendMap = new HashMap<Integer, ItemDataMiyou>();
        pendingIds = new HashSet<Integer>();
        topItem = new ItemDataMiyou(6);
        latestHeaderItem = new ItemDataMiyou(1);
        friendsHeaderItem = new ItemDataMiyou(2);
        separatorItem = new ItemDataMiyou(3);
        latestHeaderItem.sex = 1;
        // The apply count is read from ApplyPrefs keyed by userId as text, the same key
        // onActivityResult resets to 0.
        latestHeaderItem.miyou = new ApplyPrefs(this.getActivity(), String.valueOf(userId)).getApplyNumber();
    }
    
    /**
     * Needs rootView from onCreateView and the adapters and pages list from initData. The two pull
     * lists are created in code, not found in the layout.
     */
    private void initViews()
    {
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_chat);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        latestChatTab = (TextView) rootView.findViewById(R.id.tv_lastest_chat);
        friendsTab = (TextView) rootView.findViewById(R.id.tv_friends);
        menuButton = (ImageView) rootView.findViewById(R.id.img_menu);
        tabRedLine = (ImageView) rootView.findViewById(R.id.tab_redline);
        redDot = (ImageView) rootView.findViewById(R.id.img_redot);
        latestChatLayout = rootView.findViewById(R.id.layout_lastest_chat);
        friendsLayout = rootView.findViewById(R.id.layout_friends);
        latestChatList = new MyPullListView(this.getActivity(), true, 4);
        friendsList = new MyPullListView(this.getActivity(), true, 4);
        latestChatList.setBackgroundColor(getResources().getColor(R.color.color_B2));
        friendsList.setBackgroundColor(getResources().getColor(R.color.color_B2));
        // The tag given here comes back to getItemKind and onItemRemoved to tell the two lists
        // apart.
        latestChatList.setRefreshListener(this, 1);
        friendsList.setRefreshListener(this, 2);
        latestChatList.setAdapter(latestChatAdapter);
        friendsList.setAdapter(friendsAdapter);
        pages.add(latestChatList);
        pages.add(friendsList);
        viewPager.setAdapter(new PagerAdapterMiyou(pages));
        viewPager.setOnPageChangeListener(new ChatPageChangeListener(this));
        latestChatTab.setOnClickListener(this);
        friendsTab.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        latestChatLayout.setOnClickListener(this);
        friendsLayout.setOnClickListener(this);
        // Each tab gets an equal share of the screen width: 1080 px over 2 pages gives a 540 px
        // line, also kept in tabLineWidth.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabRedLine.getLayoutParams();
        tabLineWidth =
            (params.width = getResources().getDisplayMetrics().widthPixels / pages.size());
        tabRedLine.setLayoutParams(params);
    }
    
    /**
     * Loads one page of chats on the calling thread through chatApi. A refresh builds the rows in
     * fresh lists and swaps them in under a lock; load-more appends straight into the live lists.
     * The placeholder row is shown whenever no chat row is left.
     */
    final void loadChatPage(int tag)
    {
        long startTime = DalmeliaConstants.queryStartTime;
        // A refresh always starts from DalmeliaConstants.queryStartTime. Loading more continues from
        // the last shown row.
        if (tag != LOAD_MODE_REFRESH && latestChatItems.size() != 0)
        {
            FriendExtraInfo last = latestChatItems.get(latestChatItems.size() - 1);
            if (last != null)
            {
                // Only a last row whose rowType is 2 supplies its start time as the cursor for the
                // next fetch. Any other last row keeps DalmeliaConstants.queryStartTime.
                if (last.rowType == 2)
                {
                    startTime = last.startTime;
                }
            }
        }
        // Runs before any list change, so an empty result leaves the current rows in place.
        NoticeMessageInfo[] records = chatApi.listNoticesBefore(this.getActivity(), startTime, PAGE_SIZE);
        // The pull indicators are reset before the empty check so they clear even when no records
        // come back.
        if (tag == LOAD_MODE_REFRESH)
        {
            latestChatList.scheduleHeaderRestore();
        }
        else
        {
            latestChatList.reset();
        }
        // 没有加载到数据
        if (records == null || records.length == 0)
        {
            // 列表为空时显示空提示
            if (latestChatItems.size() == 0)
            {
                latestChatItems.add(emptyChatItem);
                latestChatAdapter.notifyDataSetChanged();
            }
            latestChatList.setFooterHintVisible(true);
            return;
        }
        latestChatList.setFooterHintVisible(false);
        /*从列表移除提示图片view*/
        if (latestChatItems.contains(emptyChatItem))
        {
            synchronized (latestChatItems)
            {
                latestChatItems.remove(emptyChatItem);
            }
        }
        // On refresh, duplicates are judged only within the new batch; on load-more the live id
        // list is used, so partners already shown are skipped.
        if (tag == LOAD_MODE_REFRESH)
        {
            ArrayList<FriendExtraInfo> itemList = new ArrayList<FriendExtraInfo>();
            ArrayList<Integer> idList = new ArrayList<Integer>();
            for (int i = 0; i < records.length; i++)
            {
                addRecordItem(records[i], itemList, idList);
            }
            synchronized (latestChatItems)
            {
                latestChatItems.clear();
                latestChatIds.clear();
                latestChatItems.addAll(itemList);
                latestChatIds.addAll(idList);
            }
        }
        else
        {
            for (int i = 0; i < records.length; i++)
            {
                addRecordItem(records[i], latestChatItems, latestChatIds);
            }
        }
        
        // A batch whose records were all null or duplicates can still leave the list empty, so the
        // placeholder is restored here.
        if (latestChatItems.isEmpty())
        {
            latestChatItems.add(emptyChatItem);
        }
        
        if (latestChatAdapter != null)
        {
            latestChatAdapter.notifyDataSetChanged();
        }
    }
    
    private void initListeners()
    {
        // Only the recent chat list gets item click and long-click listeners here.
        latestChatList.setOnItemClickListener(new RecentChatItemClickListener(this));
        latestChatList.setOnItemLongClickListener(new RecentChatItemLongClickListener(this));
    }
    
    final void sendRefreshBroadcast()
    {
        // Sends a broadcast with the readLocalDatabase action so other receivers can reread local
        // data.
        Intent i = new Intent(DalmeliaConstants.readLocalDatabase);
        this.getActivity().sendBroadcast(i);
    }
    
    final void updateRedDot()
    {
        
        // The red dot stays visible until ApplyPrefs for this user number reports the applications
        // as handled.
        if (!new ApplyPrefs(this.getActivity(), userAccount.getUserNumber()).isApplyHandler())
        {
            redDot.setVisibility(View.VISIBLE);
        }
        else
        {
            redDot.setVisibility(View.INVISIBLE);
        }
        
    }
    
    final void showDeleteChatDialog()
    {
        // Builds a new delete-chat popup on each call, wired to RecentChatDeleteCallback.
        deleteDialog = new DeleteChatPopup(this.getActivity(), DeleteType.TYPE_DELETE_CHAT);
        deleteDialog.setListener(new RecentChatDeleteCallback(this));
    }
    
    private void showStatusView()
    {
        // The status view is created once; onCreateView calls this method, so rootView is already
        // inflated when it is used as the container.
        if (statusView == null)
        {
            statusView = new LockScreen(this.getActivity());
        }
        statusView.setContainer((ViewGroup) rootView);
        statusView.checkAndShow(1);
    }
    
    private void scheduleRefresh()
    {
        // Each call makes a new runnable and posts it 3000 ms later, overwriting the field's
        // previous value.
        pollRunnable = new RefreshRunnable(this);
        handler.postDelayed(pollRunnable, 3000);
    }
    
    final void cancelRefresh()
    {
        if (pollRunnable != null)
        {
            handler.removeCallbacks(pollRunnable);
            pollRunnable = null;
        }
    }
    
    private void registerActionReceiver()
    {
        // One receiver handles every listed action; it must be unregistered in onDestroy so the
        // activity does not keep delivering to a destroyed fragment.
        receiver = new ChatFragmentNewReceiver(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(DalmeliaConstants.chatRefreshAction);
        receiverFilter.addAction("milocksuccess");
        receiverFilter.addAction("addfriendssuccess");
        receiverFilter.addAction("delfriendssuccess");
        receiverFilter.addAction("com.dalmelia.blacklist");
        receiverFilter.addAction("miyou_apply_i_join_ohter");
        receiverFilter.addAction("miyou_agree_my_apply");
        receiverFilter.addAction("miyou_reject_my_apply");
        receiverFilter.addAction("miyou_agree_other_apply");
        receiverFilter.addAction("miyou_reject_other_apply");
        receiverFilter.addAction("miyou_other_delete_me");
        receiverFilter.addAction("miyou_i_delete_unverify");
        receiverFilter.addAction("miyou_i_delete_other");
        receiverFilter.addAction("miyou_apply_join_me");
        receiverFilter.addAction("miyou_modify_remark");
        receiverFilter.addAction("miyou_old_version_download_succes");
        receiverFilter.addAction("miyo_new_version_reinstall_success");
        this.getActivity().registerReceiver(receiver, receiverFilter);
    }
    
    private void unregisterActionReceiver()
    {
        // The null check covers the case where registration never ran, for example when
        // onActivityCreated did not reach registerActionReceiver.
        if (receiver != null)
        {
            this.getActivity().unregisterReceiver(receiver);
        }
    }
    
    private void scheduleLatestRefresh()
    {
        latestRefreshRunnable = new MessageSyncRunnable(this);
        handler.postDelayed(latestRefreshRunnable, 3000);
    }
    
    private void scheduleFriendsRefresh()
    {
        friendsRefreshRunnable = new UnreadResetRunnable(this);
        handler.postDelayed(friendsRefreshRunnable, 3000);
    }
    
    /**
     * Fires when the friend list is empty or holds only the top placeholder, and replaces it with
     * the two header rows so the list shows an empty friend section.
     */
    public synchronized void showEmptyState()
    {
        if (friendItems.size() == 0 || (friendItems.size() == 1 && friendItems.contains(topItem)))
        {
            List<ItemDataMiyou> itemList = new ArrayList<ItemDataMiyou>();
            itemList.add(latestHeaderItem);
            itemList.add(friendsHeaderItem);
            friendIds.clear();
            friendItems.clear();
            friendItems.addAll(itemList);
            friendsAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onItemChanged(int position, boolean isLast)
    {
    }
    
    ItemDataMiyou separatorItem = null;
    
    /**
     * Rebuilds the friend list from server beans. It skips the service account, keeps type 5 rows
     * that followed the separator, saves new or changed friends to store, and marks friends
     * missing since the last load. An empty list also clears friendMap, and null changes nothing.
     */
    public void applyFriendBeans(ArrayList<MiyouBean> friends)
    {
        if (friends != null)
        {
            if (friends.size() == 0)
            {
                synchronized (friendMap)
                {
                    friendMap.clear();
                }
            }
            boolean isUpdated = false;
            List<ItemDataMiyou> itemList = new ArrayList<ItemDataMiyou>();
            List<Integer> idList = new ArrayList<Integer>();
            List<ItemDataMiyou> data = new ArrayList<ItemDataMiyou>();
            Set<Integer> userIds = new HashSet<Integer>();
            latestHeaderItem.extraInt = 0;
            data.add(latestHeaderItem);
            for (int i = 0; i < friends.size(); i++)
            {
                MiyouBean bean = friends.get(i);
                if (bean.getUid() == SERVICE_USER_ID)
                {
                    continue;
                }
                ItemDataMiyou friend = new ItemDataMiyou(4);
                friend.imageUrl = bean.getHeader();
                friend.nickname = bean.getNickname();
                friend.remark = bean.getRemark();
                friend.sex = bean.getSex();
                friend.userId = bean.getUid();
                friend.status = 1;
                friend.extraInt = 0;
                // A friend counts as changed when friendMap has no entry for it, a null entry, or
                // one that is not equal; only those go to store.saveMiyouItems.
                if (friendMap.containsKey(friend.userId))
                {
                    ItemDataMiyou theFriend = friendMap.get(friend.userId);
                    if (theFriend == null || !theFriend.equals(friend))
                    {
                        friendMap.put(friend.userId, friend);
                        itemList.add(friend);
                    }
                }
                else
                {
                    friendMap.put(friend.userId, friend);
                    itemList.add(friend);
                }
                // A uid repeated in the beans gets a single row; the first bean's row is kept.
                if (!idList.contains(bean.getUid()))
                {
                    idList.add(bean.getUid());
                    data.add(friend);
                }
                userIds.add(bean.getUid());
            }
            /*保留分隔项之后的非好友条目*/
            int index = friendItems.indexOf(separatorItem);
            // Type 5 rows from the old list are carried over after one new separator, unless their
            // user id is now a friend.
            if (index >= 0)
            {
                boolean containsNotice = false;
                for (; index < friendItems.size(); index++)
                {
                    ItemDataMiyou temp = friendItems.get(index);
                    if (temp.type == 5)
                    {
                        if (!idList.contains(temp.userId))
                        {
                            if (!containsNotice)
                            {
                                data.add(separatorItem);
                                containsNotice = true;
                            }
                            idList.add(temp.userId);
                            data.add(temp);
                        }
                    }
                }
            }
            // The number of distinct shown friends plus one: 3 friend rows give 4.
            friendsHeaderItem.miyou = userIds.size() + 1;
            data.add(friendsHeaderItem);
            /*修正分割线*/
            markLastItemDivider(data);
            /*替换数据源*/
            synchronized (friendItems)
            {
                friendItems.clear();
                friendIds.clear();
                friendItems.addAll(data);
                friendIds.addAll(idList);
            }
            friendsAdapter.notifyDataSetChanged();
            /*移除数据*/
            synchronized (pendingIds)
            {
                pendingIds.removeAll(userIds);
            }
            // Ids left in the old set belong to friends that no longer came back, so their stored
            // status is changed and their friendMap entries are removed.
            if (pendingIds != null && pendingIds.size() > 0)
            {
                // 处理删除的
                isUpdated = true;
                store.setStatusFor(pendingIds);
                synchronized (friendMap)
                {
                    friendMap.keySet().removeAll(pendingIds);
                }
                
            }
            // The current ids become the baseline the next call compares with.
            pendingIds = userIds;
            if (itemList.size() > 0)
            {
                isUpdated = true;
                store.saveMiyouItems(itemList);
            }
            // Chat names and avatars are refreshed only when friends were added, changed or
            // removed.
            if (isUpdated)
            {
                refreshChatNames();
            }
        }
        
    }
    
    /**
     * Rebuilds the friend list from already built items: status 1 rows become type 4 friends, and
     * all others become type 5 rows. One separator is placed before the first type 5 row, and rows
     * keep input order. The service account and repeated user ids are skipped, and null changes
     * nothing.
     */
    public void applyFriendItems(List<ItemDataMiyou> items)
    {
        if (items != null)
        {
            List<Integer> userIds = new ArrayList<Integer>();
            boolean containsService = false;
            
            List<ItemDataMiyou> data = new ArrayList<ItemDataMiyou>();
            latestHeaderItem.extraInt = 0;
            data.add(latestHeaderItem);
            int serviceIndex = 0;
            for (int i = 0; i < items.size(); i++)
            {
                ItemDataMiyou item = items.get(i);
                if (item.userId != SERVICE_USER_ID && !userIds.contains(item.userId))
                {
                    item.type = item.status == 1 ? 4 : 5;
                    
                    if (item.type == 5)
                    {
                        if (!containsService)
                        {
                            data.add(separatorItem);
                            containsService = true;
                        }
                    }
                    else
                    {
                        // Friend ids go into pendingIds so the next applyFriendBeans can spot
                        // friends that disappeared.
                        pendingIds.add(item.userId);
                        friendMap.put(item.userId, item);
                        serviceIndex++;
                    }
                    item.extraInt = 0;
                    data.add(item);
                    userIds.add(item.getUserId());
                }
            }
            // Only type 4 rows are counted: 3 friends and 2 others give 4.
            friendsHeaderItem.miyou = serviceIndex + 1;
            data.add(friendsHeaderItem);
            /*修正分割线*/
            markLastItemDivider(data);
            synchronized (friendItems)
            {
                if (friendIds.size() > 0 || friendItems.size() > 0)
                {
                    friendIds.clear();
                    friendItems.clear();
                }
                friendIds.addAll(userIds);
                friendItems.addAll(data);
            }
            friendsAdapter.notifyDataSetChanged();
            refreshChatNames();
            
        }
    }
    
    /**
     * Gets the tag from setRefreshListener: 2 posts the poll runnable and starts refresher
     * loading, while 1 reloads the first chat page. It returns 0 in every case.
     */
    @Override
    public int getItemKind(int position)
    {
        if (friendsType == position)
        {
            scheduleRefresh();
            refresher.startLoadList();
        }
        else if (latestType == position)
        {
            loadChatPage(LOAD_MODE_REFRESH);
        }
        return 0;
    }
    
    /**
     * Reruns fillChatItem over the chat rows so names, avatars and flags follow the current
     * friendMap.
     */
    public void refreshChatNames()
    {
        if (latestChatIds.size() != 0)
        {
            for (int i = 0; i < latestChatIds.size(); i++)
            {
                fillChatItem(latestChatItems.get(i));
            }
            latestChatAdapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void onItemRemoved(int data)
    {
        // Load-more on the friend list does nothing; on the chat list it fetches the next page
        // from the last row's start time.
        if (friendsType == data)
        {
        }
        else if (latestType == data)
        {
            loadChatPage(LOAD_MODE_MORE);
        }
    }
    
    @Override
    public void onItemClicked(int param)
    {
    }
    
    /**
     * Order matters: refresher, userAccount, userId and store come first, initData uses userId,
     * initViews uses the adapters, and the first loads need both.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        refresher = new MiyouRequestManager(this.getActivity(), handler);
        userAccount = new UserApi(this.getActivity());
        // Integer.parseInt throws NumberFormatException if the user number is not a plain integer.
        userId = Integer.parseInt(userAccount.getUserNumber());
        store = new FriendDao(userId, this.getActivity());
        historyApi = new ApiFacade(this.getActivity());
        com.c.a.e.a(this.getActivity(), userAccount.getUserNumber());
        
        initData();
        initViews();
        initListeners();
        registerActionReceiver();
        
        // The first chat page is fetched on the thread running this callback.
        loadChatPage(LOAD_MODE_REFRESH);
        
        // topItem stands in the friend list until a load replaces it; showEmptyState treats a list
        // holding only topItem as empty.
        friendItems.add(topItem);
        friendsAdapter.notifyDataSetChanged();
        
        loadChatsAsync(true);
        
        scheduleLatestRefresh();
        scheduleFriendsRefresh();
        updateRedDot();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode)
        {
            // After returning from REQUEST_MIYOU_SETTING, the stored apply count and the header's
            // copy are reset to 0, and the red dot state is read again.
            case REQUEST_MIYOU_SETTING:
            {
                updateRedDot();
                new ApplyPrefs(this.getActivity(), String.valueOf(userId)).setApplyNumber(0);
                
                latestHeaderItem.miyou = 0;
                friendsAdapter.notifyDataSetChanged();
                
                break;
            }
            default:
            {
                break;
            }
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Both the tab text and its surrounding layout switch to the same page, 0 for chats and 1
        // for friends.
        switch (v.getId())
        {
            case R.id.layout_lastest_chat:
            case R.id.tv_lastest_chat:
            {
                viewPager.setCurrentItem(0);
                break;
            }
            case R.id.layout_friends:
            case R.id.tv_friends:
            {
                viewPager.setCurrentItem(1);
                break;
            }
            case R.id.img_menu:
            {
                
                if (menuPopup == null)
                {
                    menuPopup = new MiyouMenuPopup(this.getActivity());
                    menuPopup.setListener(new RecentChatActionCallback(this));
                }
                menuPopup.show(rootView, v);
                break;
            }
            default:
            {
                
                break;
            }
        }
        
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is not attached to container here; the fragment host adds it.
        rootView =
            inflater.inflate(R.layout.activity_message_center_new, container, false);
        showStatusView();
        return rootView;
    }
    
    @Override
    public void onDestroy()
    {
        // The receiver is unregistered and any pending runnables are removed before
        // super.onDestroy, so none of them runs against this destroyed fragment.
        isDestroyed = true;
        unregisterActionReceiver();
        if (pollRunnable != null && handler != null)
        {
            handler.removeCallbacks(pollRunnable);
        }
        if (latestRefreshRunnable != null && handler != null)
        {
            handler.removeCallbacks(latestRefreshRunnable);
        }
        if (friendsRefreshRunnable != null && handler != null)
        {
            handler.removeCallbacks(friendsRefreshRunnable);
        }
        super.onDestroy();
        
    }
}

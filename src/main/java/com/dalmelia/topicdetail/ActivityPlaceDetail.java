/*
 * Shows a list of rows for one topic, whose id comes from the launching intent's "Tid" extra.
 * onCreate builds the views with initViews and requests the first page through loadPage.
 * applyTopicItems merges each response into items and itemIds: mode 1 puts refreshed rows in
 * front, and mode 2 appends the next page. items and itemIds are never replaced. They are cleared
 * and refilled in place, because the adapter was built over the same items list and redraws only
 * after notifyDataSetChanged. Several Handlers run delayed tasks, and onDestroy empties every one
 * of them so no task runs after the activity is destroyed.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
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

public class ActivityPlaceDetail extends Activity implements View.OnClickListener,
        ItemCallback {
    PlaceDetailHandler callback = new PlaceDetailHandler(this);
    private View backLayout;
    private View refreshLayout;
    private ImageView refreshImage;
    private int topicId;
    private Button backButton;
    private Animation loadingAnimation;
    /**
     * Checked by onClick so a tap on the refresh control is ignored while this is true.
     * stopRefreshAnimation resets it to false.
     */
    boolean refreshing = false;
    HomeItem loadingItem = null;
    HomeItem retryItem = null;
    HomeItem emptyItem = null;
    boolean autoRefreshEnabled = true;
    /**
     * Milliseconds that startAutoRefresh waits before its queued task runs.
     */
    final int autoRefreshDelay = 3000;
    Handler autoRefreshHandler = new Handler();
    Runnable autoRefreshTask = null;
    Handler delayHandler = new Handler();
    Handler refreshHandler = new Handler();
    Runnable refreshTask = null;
    /**
     * Milliseconds between startRefreshAnimation and the queued reset task.
     */
    private int refreshDelay = 1000;
    private PlaceDetailCallback eventListener = new PlaceDetailCallback(this);
    /**
     * Cleared when an appended page adds nothing. onItemRemoved then resets the list instead of
     * requesting another page.
     */
    private boolean hasMore = true;
    int page = 0;
    MyPullListView listView;
    TextView locationText;
    HomePageListAdapter2 adapter;
    List<HomeItem> items;
    /**
     * Ids of the rows held in items. The update and remove methods test this list first and do
     * nothing for ids not in it.
     */
    private List<Integer> itemIds;
    String label;
    RelativeLayout rootLayout;
    private HomeItemConverter itemHelper = new HomeItemConverter();

    /**
     * A null fresh means no rows arrived, so only the list's pull state is restored. Any force
     * value other than 1 or 2 with non-null rows changes no rows, but the empty check and the
     * redraw still run.
     */
    void applyTopicItems(ArrayList<ResultHolder> fresh, int force) {
        if (fresh == null) {
            if (force == 1) {
                listView.scheduleHeaderRestore();
            } else {
                listView.reset();
            }
        } else {
            // 1: refreshed items go in front of the old ones, 2: next page is appended
            switch (force) {
                case 2:
                    boolean gotMore = false;
                    // gotMore becomes true as soon as any holder is accepted by addChannelItem.
                    // For example, 10 holders of which none is accepted leave hasMore false and
                    // show the footer hint.
                    for (int i = 0; i < fresh.size(); i++) {
                        ResultHolder holder = fresh.get(i);
                        if (itemHelper.addChannelItem(holder, items,
                                this.itemIds, 1)) {
                            gotMore = true;
                        }
                    }
                    if (gotMore) {
                        this.listView.setFooterHintVisible(false);
                        this.hasMore = true;
                    } else {
                        this.listView.setFooterHintVisible(true);
                        this.hasMore = false;
                    }
                    this.listView.reset();
                    break;
                case 1:
                    // The new rows are built in fresh lists first, so the live list is never
                    // half-rebuilt while the adapter can read it. With 3 fresh holders and 5
                    // existing rows, the 3 holders are converted first and the 5 old rows are
                    // passed through addHomeItem after them, sharing one ids list.
                    ArrayList<HomeItem> copy = new ArrayList<HomeItem>();
                    ArrayList<Integer> ids = new ArrayList<Integer>();
                    for (int i = 0; i < fresh.size(); i++) {
                        ResultHolder holder = fresh.get(i);
                        itemHelper.addChannelItem(holder, copy, ids, 1);
                    }
                    for (int i = 0; i < items.size(); i++) {
                        HomeItem item = items.get(i);
                        itemHelper.addHomeItem(item, copy, ids, 1, null);
                    }
                    this.hasMore = true;
                    this.items.clear();
                    this.itemIds.clear();
                    this.itemIds.addAll(ids);
                    this.items.addAll(copy);
                    this.listView.scheduleHeaderRestore();
                    break;
            }

            // The empty placeholder is added after either mode, so the list always shows at least
            // one row after an update with rows.
            if (this.items.size() == 0) {
                this.items.add(this.emptyItem);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    public void initViews() {
        // Inflated with no parent. Its size comes from setContentView, not from a parent's layout
        // params.
        this.rootLayout = (RelativeLayout) LayoutInflater.from(this).inflate(
                R.layout.activity_place_detail, null);
        this.rootLayout.setBackgroundColor(getResources().getColor(
                R.color.color_B2));
        this.items = new ArrayList<HomeItem>();
        this.itemIds = new ArrayList<Integer>();

        // The placeholder rows differ only in the value stored in category. loadingItem fills the list
        // until the first page arrives.
        loadingItem = new HomeItem();
        loadingItem.category = 3;

        retryItem = new HomeItem();
        retryItem.category = 4;

        emptyItem = new HomeItem();
        emptyItem.category = 7;

        this.backButton = (Button) this.rootLayout.findViewById(R.id.btn_back);
        this.backLayout = this.rootLayout.findViewById(R.id.layout_btn_back);
        this.backButton.setOnClickListener(this);
        this.backLayout.setOnClickListener(this);
        this.refreshLayout = this.rootLayout.findViewById(R.id.layout_refresh);
        this.refreshImage = (ImageView) this.rootLayout
                .findViewById(R.id.refresh_img);
        this.refreshLayout.setOnClickListener(this);
        this.refreshImage.setOnClickListener(this);
        this.locationText = (TextView) this.rootLayout.findViewById(R.id.tv_location);
        this.locationText.setText("未知");

        this.loadingAnimation = AnimationUtils.loadAnimation(this,
                R.anim.round_loading);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        // The linear interpolator keeps the spin at a constant rate. The 500 ms duration replaces
        // whatever the animation resource sets.
        this.loadingAnimation.setDuration(500);

        View placeHeader = this.rootLayout.findViewById(R.id.layout_place);
        // The list is created in code and added to the root below the place header, via the BELOW
        // rule on that header's id, before setContentView shows the root.
        listView = new MyPullListView(this, 4);
        this.listView.initView(this, 0);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.BELOW, placeHeader.getId());
        this.rootLayout.addView(listView, listParams);
        this.setContentView(rootLayout);

        // The adapter holds the same items list object, which is why every later update mutates
        // items in place.
        this.adapter = new HomePageListAdapter2(this, items, 2, 0);
        this.adapter.setHandler(callback);
        this.adapter.setShadowEnabled(CommonUtils.isReplyGuideEnabled());

        // Until the first page arrives, the loading row is the only row, and pulling is switched
        // off.
        this.items.add(this.loadingItem);
        this.listView.setPullEnabled(false);
        this.listView.setRefreshListener(this);
        this.adapter.setListView(this.listView);
        this.listView.setAdapter(this.adapter);
    }

    /**
     * This runs only for ids in itemIds. It finds the first item whose id or secondId equals tid and whose
     * matching flag (praised or secondPraised) is still 0. That flag is set to 1 and the matching count (replyCount or secondReplyCount)
     * rises by one. A second call for the same item finds the flag set and skips it.
     */
    public void updateUnreadCount(int tid, int atLeastComments) {
        if (this.itemIds.contains(tid)) {
            int i = 0;
            for (int len = this.items.size(); i < len; i++) {
                HomeItem item = this.items.get(i);
                if (item.id == tid && item.praised == 0) {
                    item.praised = 1;
                    item.replyCount++;
                    break;
                }
                if (item.secondId == tid && item.secondPraised == 0) {
                    item.secondPraised = 1;
                    item.secondReplyCount++;
                    break;
                }
            }
            // The redraw runs whenever tid is in itemIds, even when no row's flag was still 0 and
            // nothing changed.
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the first item whose id or secondId equals id is touched. The PraiseTidCache lookup and the
     * redraw run only when the stored count differs from count.
     */
    public void updateCount(int id, int count, int cacheKind) {
        if (!this.itemIds.contains(id)) {
        } else {
            for (int i = 0; i < this.items.size(); i++) {
                HomeItem item = this.items.get(i);
                if (item.id == id) {
                    if (item.replyCount != count) {
                        item.replyCount = count;
                        // When the count changes, the praised flag is also reloaded from
                        // PraiseTidCache for this id rather than kept.
                        item.praised = PraiseTidCache
                                .isPraised(this, id);
                        this.adapter.notifyDataSetChanged();
                    }
                    break;
                }
                if (item.secondId == id) {
                    if (item.secondReplyCount != count) {
                        item.secondReplyCount = count;
                        item.secondPraised = PraiseTidCache
                                .isPraised(this, id);
                        this.adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onItemChanged(int position, boolean autoStart) {
        // adapter is null until initViews has run.
        if (this.adapter != null) {
            this.adapter.setAutoLoad(autoStart);
        }
    }

    @Override
    public int getItemKind(int position) {
        this.startAutoRefresh();
        this.loadPage(0);
        return 0;
    }

    public void startAutoRefresh() {
        autoRefreshEnabled = true;
        // Any pending task is removed before a new one is posted, so at most one auto-refresh task
        // is queued at a time.
        if (autoRefreshTask != null) {
            autoRefreshHandler.removeCallbacks(autoRefreshTask);
        }
        autoRefreshTask = new PlaceDetailMessageTask(this);
        autoRefreshHandler.postDelayed(autoRefreshTask, autoRefreshDelay);
    }

    public void submitAction(int tid, int count) {
        // The task gets the shared callback handler plus tid and count, and is run with the single
        // argument "POST".
        new PraiseLoadTask(this.callback, this, tid, count)
                .execute(new String[]{"POST"});
    }

    @Override
    public void onItemRemoved(int id) {
        // Once an appended page has added nothing, the list is only reset. Otherwise the current
        // page number is requested again.
        if (!this.hasMore) {
            this.listView.reset();
        } else {
            this.loadPage(this.page);
        }
    }

    public void stopAutoRefresh() {
        // autoRefreshEnabled is cleared only when a task was pending. If none was queued, the flag
        // keeps its value.
        if (this.autoRefreshTask != null) {
            this.autoRefreshHandler.removeCallbacks(this.autoRefreshTask);
            this.autoRefreshTask = null;
            this.autoRefreshEnabled = false;
        }
    }

    @Override
    public void onItemClicked(int id) {
        // The rows are dropped and the loading row is shown at once. The refresh task follows 1000
        // ms later on delayHandler.
        this.items.clear();
        this.itemIds.clear();
        this.items.add(this.loadingItem);
        adapter.notifyDataSetChanged();
        this.delayHandler.postDelayed(new PlaceDetailRefreshTask(this), 1000);
    }

    public void startRefreshAnimation() {
        refreshImage.startAnimation(loadingAnimation);
        // Replacing the pending reset task means only the latest tap's task runs, refreshDelay ms
        // after that tap.
        if (this.refreshTask != null) {
            this.refreshHandler.removeCallbacks(this.refreshTask);
        }
        this.refreshTask = new PlaceDetailResetTask(this);
        this.refreshHandler
                .postDelayed(this.refreshTask, this.refreshDelay);
    }

    public void loadPage(int topicId) {
        // Sends the activity's topicId field and the argument, together with the shared callback,
        // to the task as a POST.
        new NearbyKeyTask(this.callback, this, this.topicId,
                topicId).execute(new String[]{"POST"});
    }

    public void stopRefreshAnimation() {
        this.refreshImage.clearAnimation();
        this.refreshing = false;
    }

    public void removeItemById(int id) {
        if (this.itemIds.contains(id)) {
            // cache holds only id and is given as the last argument of addHomeItem while every
            // current row is copied into new lists. The lists are then swapped in place, and the
            // empty row is used if nothing remains.
            ArrayList<Integer> cache = new ArrayList<Integer>();
            cache.add(id);
            ArrayList<HomeItem> items = new ArrayList<HomeItem>();
            ArrayList<Integer> ids = new ArrayList<Integer>();
            for (int i = 0; i < this.items.size(); i++) {
                HomeItem item = this.items.get(i);
                itemHelper.addHomeItem(item, items, ids, 1, cache);
            }
            this.items.clear();
            this.itemIds.clear();
            this.itemIds.addAll(ids);
            this.items.addAll(items);
            if (this.items.size() == 0) {
                this.items.add(this.emptyItem);
            }
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The event listener is removed before the activity goes away. onDestroy removes it again.
        EventCenter.getInstance().removeListener(eventListener);
        super.onBackPressed();
        this.overridePendingTransition(R.anim.userinfo_left_in,
                R.anim.userinfo_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            // The button and its surrounding layout both finish the activity with the same
            // transition as the system back key.
            case R.id.layout_btn_back:
                finish();
                this.overridePendingTransition(R.anim.userinfo_left_in,
                        R.anim.userinfo_right_out);
                break;
            case R.id.layout_refresh:
            case R.id.refresh_img:
                if (!refreshing) {
                    startRefreshAnimation();
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicId = this.getIntent().getIntExtra("Tid", 0);
        // A missing "Tid" extra reads as 0. The activity then finishes without building views or
        // loading anything.
        if (topicId == 0) {
            this.finish();
        } else {
            this.initViews();
            this.loadPage(this.page);
        }
    }

    @Override
    protected void onDestroy() {
        EventCenter.getInstance().removeListener(eventListener);
        // A null token removes every pending callback and message on each handler.
        autoRefreshHandler.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

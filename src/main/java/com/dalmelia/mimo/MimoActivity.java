/*
 * Shows a paged topic list loaded by GetMimoTopicsListTask into MimoListAdapter. The screen has a
 * pull list view, a floating add button, a new-item tip and strips that report upload progress,
 * success and failure. items and itemIds are kept aligned, and the marker items headItem,
 * emptyItem and footerItem are stripped before each merge in onItemsLoaded. The list view has this
 * activity as its refresh listener, so pull-down, load-more and reload arrive through getItemKind,
 * onItemRemoved and onItemClicked, and each of them calls loadPage. mainHandler goes to the tasks
 * and the adapter, while uiHandler only times the upload success strip; onDestroy clears both
 * handlers, unregisters the receiver and removes the EventCenter listener.
 */
package com.dalmelia.mimo;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.chooselabel.ActivityLabelDetail;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.weimicreate.EventCenter;

import java.util.ArrayList;
import java.util.List;

public class MimoActivity extends ActivitySlideClose implements View.OnClickListener, ItemCallback {

    private final String logTag = MimoActivity.class.getSimpleName();

    RelativeLayout rootLayout;
    MyPullListView listView;
    MimoListAdapter adapter;
    private ImageView addButton;
    View tipsLayout;
    private TextView tipsText;
    /**
     * Shares its instance with the adapter, so it is mutated in place and never reassigned after
     * initData.
     */
    List<MimoItemData> items;
    private List<Integer> itemIds;
    /**
     * Marker rows built in initData with kinds 1, 3 and 2. onItemsLoaded removes all three before
     * merging data.
     */
    MimoItemData headItem;
    MimoItemData footerItem;
    MimoItemData emptyItem;
    /**
     * Added to EventCenter in initData and removed in onDestroy.
     */
    private UploadProgressListener eventListener;
    boolean destroyed;
    private String pendingText;
    int page;
    private boolean hasMore;
    /**
     * Counts load-more requests made after a page that added nothing; any page with data resets it
     * to 0.
     */
    private int retryCount;
    private Runnable refreshTask;
    private final int refreshIntervalMs;

    TranslateAnimation slideInAnim;
    TranslateAnimation slideOutAnim;
    Runnable showTipsTask;
    private Runnable hideTipsTask;
    /**
     * Set when the record control opens CreateMimoActivity, and cleared on pull-down refresh.
     * While it is set, a refresh reports no new-item count.
     */
    boolean recordPending;
    View recordLayout;
    View uploadProgressLayout;
    View uploadSuccessLayout;
    View uploadFailedLayout;
    TextView uploadProgressText;
    private TextView reUploadText;
    private ImageView cancelUploadImage;
    /**
     * Gates the record control. Upload success and upload cancel both set it back to true.
     */
    boolean canRecord;
    /**
     * Created in onCreate, so methods that post on it must not run before then.
     */
    private Handler uiHandler;
    String pendingTitle;
    String pendingContent;
    String pendingPath;
    String pendingLocation;
    String pendingTag;
    String pendingExtra;
    double latitude;
    double longitude;
    private RecordFinishReceiver finishReceiver;
    private IntentFilter finishFilter;
    /**
     * Built in the constructor, so it exists before any task or adapter receives it.
     */
    Handler mainHandler;

    /**
     * Everything except mainHandler and eventListener stays null or default until onCreate runs
     * initData and initViews.
     */
    public MimoActivity() {
    	super();
        rootLayout = null;
        listView = null;
        adapter = null;
        addButton = null;
        tipsLayout = null;
        tipsText = null;
        items = null;
        itemIds = null;
        headItem = null;
        footerItem = null;
        emptyItem = null;
        eventListener = new UploadProgressListener(this);
        destroyed = false;
        pendingText = "";
        page = 0;
        hasMore = true;
        retryCount = 0;
        refreshTask = null;
        refreshIntervalMs = 3000;
        slideInAnim = null;
        slideOutAnim = null;
        showTipsTask = null;
        hideTipsTask = null;
        recordPending = false;
        recordLayout = null;
        uploadProgressLayout = null;
        uploadSuccessLayout = null;
        uploadFailedLayout = null;
        uploadProgressText = null;
        reUploadText = null;
        cancelUploadImage = null;
        canRecord = true;
        uiHandler = null;
        pendingTitle = "";
        pendingContent = "";
        pendingPath = "";
        pendingLocation = "";
        pendingTag = "";
        pendingExtra = "";
        latitude = 0;
        longitude = 0;
        finishReceiver = null;
        finishFilter = null;
        mainHandler = new MimoMessageHandler(this);
    }

    void updateItemStatus(int itemId, int status) {
        // Only type-4 items are matched. The first item whose tid matches and whose replies value
        // differs is updated, and the scan stops there.
        if (itemIds.contains(itemId)) {
            boolean update = false;
            for (int i = 0; i < items.size(); i++) {
                MimoItemData item = items.get(i);
        		if (item.type == 4 && item.tid == itemId && item.replies != status) {
                	item.replies = status;
                	update = true;
                    break;
                }
            }
            if (update) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    void onItemsLoaded(ArrayList<MimoItemData> resultList, int action) {
        // Markers come out first, so neither merge below treats them as data.
        if (items.contains(headItem)) {
            items.remove(headItem);
        }
        if (items.contains(emptyItem)) {
            items.remove(emptyItem);
        }
        if (items.contains(footerItem)) {
            items.remove(footerItem);
        }
        // A null or empty result: action 1 restores the pull header, while other actions show the
        // footer hint and reset the list. An empty list then shows emptyItem with pull disabled.
        if (resultList == null || resultList.size() == 0) {
        	if (action == 1) {
    			listView.scheduleHeaderRestore();
    		} else {
    			listView.setFooterHintVisible(true);
        		listView.reset();
    		}
            if (items.size() == 0) {
                items.add(emptyItem);
                listView.setPullEnabled(false);
            }
            adapter.notifyDataSetChanged();
        } else {
        	int size = 0;
        	// There is data, so pulling is enabled again.
        	listView.setPullEnabled(true);
        	switch (action) {
    		case 1:
    			ArrayList<MimoItemData> mimoDataContainer = new ArrayList<MimoItemData>();
    			ArrayList<Integer> mimoDataIds = new ArrayList<Integer>();
    			// Every loaded item is tagged type 4 and placed first, and size counts those not
    			// already shown. For example, 5 loaded items with 2 already present give size 3.
    			for (MimoItemData mimoData : resultList) {
    				MimoItemData item = mimoData;
    				item.type = 4;
    				mimoDataContainer.add(item);
    				mimoDataIds.add(item.tid);
    				if (!itemIds.contains(item.tid)) {
    					size++;
    				}
    			}
    			// No count is shown when nothing was shown before, or when the refresh follows a
    			// tap on the record control.
    			if (itemIds.size() == 0 || recordPending) {
    				size = 0;
    			}

    			// Old items whose tid is not in the loaded set are appended after the loaded ones,
    			// so a repeated tid keeps only its freshly loaded copy at the top.
    			if (items.size() > 0) {
    				for (MimoItemData item : items) {
                        if (!mimoDataIds.contains(item.tid)) {
                            mimoDataContainer.add(item);
                            mimoDataIds.add(item.tid);
                        }
                    }
    				items.clear();
                    itemIds.clear();
                }

                items.addAll(mimoDataContainer);
                itemIds.addAll(mimoDataIds);
    			listView.scheduleHeaderRestore();
                adapter.notifyDataSetChanged();
    			hasMore = true;
    			/*显示加载了多少条新微密。*/
    			if (size > 0) {
    					String tips = String.format("%d条新微密", size);
    					tipsText.setText(tips);
                        mainHandler.postDelayed(hideTipsTask, 1000);
    		    }
    			break;
    		case 2:
    			boolean hasDalmelia = false;
    			// Only results whose tid is not already shown are appended. Unlike action 1, these
    			// items are not retagged as type 4.
    			for (MimoItemData holder : resultList) {
    				if (!itemIds.contains(holder.tid)) {
    					items.add(holder);
    					itemIds.add(holder.tid);
    					hasDalmelia = true;
    				}
    			}
    			
    			// A page that adds nothing shows the footer hint and sets hasMore false, and
    			// onItemRemoved then allows one retry.
    			if (hasDalmelia) {
    				listView.setFooterHintVisible(false);
    				hasMore = true;
    			} else {
    				listView.setFooterHintVisible(true);
    				hasMore = false;
    			}
    			listView.reset();
    			adapter.notifyDataSetChanged();
    			break;
    		}
        }
    }

    boolean isBlank(String str) {
        // Text made only of spaces does not count as blank here.
        return (str == null || str.equals("")) ? true : false;
    }

    // 初始化界面。
    private void initViews() {
        // The list fills the screen below a top margin equal to the title height, and the inflated
        // title bar overlays the top. A 50 dp add button sits centered 11 dp above the bottom.
        rootLayout = new RelativeLayout(this);
        listView = new MyPullListView(this, true, 4);
        listView.setBackgroundColor(getResources().getColor(R.color.color_B2));
        listView.setRefreshListener(this, 0);
        listView.setPullEnabled(true);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        int height = (int) getResources().getDimension(R.dimen.acitivity_title_height);
        lp.setMargins(0, height, 0, 0);
        rootLayout.addView(listView, lp);
        LayoutInflater inflater = LayoutInflater.from(MimoActivity.this);
        RelativeLayout titleBar = (RelativeLayout) inflater.inflate(R.layout.activity_mimo, null);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(titleBar, lp);
        addButton = new ImageView(MimoActivity.this);
        addButton.setImageResource(R.drawable.btn_channel_add_selector);
        int size = ActivityLabelDetail.dpToPx(this.getApplicationContext(), 50);
        lp = new LayoutParams(size, size);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        int bottom = ActivityLabelDetail.dpToPx(this.getApplicationContext(), 11);
        lp.setMargins(0, 0, 0, bottom);
        rootLayout.addView(addButton, lp);
        setContentView(rootLayout);
        // The adapter needs items to exist already, which is why initData runs before this in
        // onCreate.
        adapter = new MimoListAdapter(this, items);
        listView.setAdapter(adapter);
        adapter.setListView(listView);
        adapter.setHandler(mainHandler);
        listView.setRefreshListener(this, 0);
        // These lookups search the content view, so they must come after setContentView.
        tipsLayout = findViewById(R.id.layout_tips_new_dalmelia);
        tipsText = (TextView) findViewById(R.id.tv_tips_new_dalmelia);
        recordLayout = findViewById(R.id.layout_record);
        uploadProgressLayout = findViewById(R.id.layout_upload_progress);
        uploadSuccessLayout = findViewById(R.id.layout_upload_success);
        uploadFailedLayout = findViewById(R.id.layout_upload_failed);
        uploadProgressText = (TextView) findViewById(R.id.text_upload_progress);
        reUploadText = (TextView) findViewById(R.id.text_re_upload);
        cancelUploadImage = (ImageView) findViewById(R.id.image_cancel_upload);
        reUploadText.setOnClickListener(this);
        cancelUploadImage.setOnClickListener(this);
        findViewById(R.id.layout_cancel_upload).setOnClickListener(this);
        // The record and failure strips start hidden.
        recordLayout.setVisibility(View.GONE);
        uploadFailedLayout.setVisibility(View.GONE);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);
        addButton.setOnClickListener(new CreateClickListener(this));
    }

    // 更新微密的点赞数和点赞状态。
    final void updateItemProgress(int imageIndex, int progress) {
        // Sets praise on the first type-4 item whose tid matches and whose count differs, then
        // rereads its praised state from PraiseTidCache into extraCount.
        if (itemIds.contains(imageIndex)) {
            boolean update = false;
            for (int i = 0; i < items.size(); i++) {
                MimoItemData item = items.get(i);
                if (item.type == 4 && item != null && item.tid == imageIndex && item.praise != progress) {
                	item.praise = progress;
                	item.extraCount = PraiseTidCache.isPraised(this, imageIndex);
                    update = true;
                    break;
                }
            }
            if (update) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    // 初始化滑入和滑出动画。
    private void initAnimations() {
        // slideInAnim moves a view from one own height above down into place over 500 ms.
        // slideOutAnim moves it up by its own height over 300 ms.
        slideInAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1,
                Animation.RELATIVE_TO_SELF, 0);
        slideOutAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1);
        slideInAnim.setDuration(500);
        slideOutAnim.setDuration(300);
        // The tip runnables are created here, so onItemsLoaded depends on this method having run.
        showTipsTask = new ViewFadeInRunnable(this);
        hideTipsTask = new ViewShowRunnable(this);
        slideInAnim.setAnimationListener(new PostDelayListener(this));
        slideOutAnim.setAnimationListener(new HideContentListener(this));
    }

    // 发送点赞请求。
    final void sendActionRequest(int id, int action) {
        new PraiseLoadTask(mainHandler, this, id, action).execute("POST");
    }

    private void refreshList() {
        // Clears both lists together, shows only headItem and restarts from page 0.
        if (items.size() > 0) {
            items.clear();
            itemIds.clear();
        }
    	items.add(headItem);
    	adapter.notifyDataSetChanged();
    	page = 0;
    	loadPage(page);
    }

    // 下载微密列表数据。
    final void loadPage(int pageIndiex) {
        new GetMimoTopicsListTask(this, mainHandler, pageIndiex).execute("POST");
    }

    // 安排刷新任务。
    private void scheduleRefresh() {
        // Each call replaces refreshTask, and cancelScheduledRefresh removes whichever task was
        // stored last.
        refreshTask = new SendFinishRunnable(this);
        mainHandler.postDelayed(refreshTask, refreshIntervalMs);
    }

    // 删除刷新任务。
    final void cancelScheduledRefresh() {
        // Clearing the field makes a repeated cancel do nothing.
        if (refreshTask != null) {
            mainHandler.removeCallbacks(refreshTask);
            refreshTask = null;
        }
    }

    // 退出当前界面，若为任务中唯一界面则先启动应用的启动界面。
    private void exitToHome() {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);    
        if(manager != null){    
            // Looks only at the top task from getRunningTasks(1).
            ComponentName rootActivity = manager.getRunningTasks(1).get(0).baseActivity;
            ComponentName runningActivity = manager.getRunningTasks(1).get(0).topActivity;
            if (rootActivity != null && runningActivity != null) {
                // The launch intent is started with FLAG_ACTIVITY_CLEAR_TASK only when the task's
                // base and top activities share a class and the task holds fewer than two
                // activities.
                if (rootActivity.getClassName().equals(runningActivity.getClassName())) {
                    if(manager.getRunningTasks(1).get(0).numActivities < 2){
                        Intent i = this.getPackageManager().getLaunchIntentForPackage(runningActivity.getPackageName());
                        if (i != null) {
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                        }
                    }
                }
            }
        }
        // finish and the slide-out transition run on every path, whether or not the launch intent
        // was started.
        finish();
        overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
    }

    // 注册录制完成的广播接收器。
    private void registerFinishReceiver() {
        finishReceiver = new RecordFinishReceiver(this);
        finishFilter = new IntentFilter();
        // Listens only for the "FINISH_RECORD" action, and stays registered until onDestroy.
        finishFilter.addAction("FINISH_RECORD");
        registerReceiver(finishReceiver, finishFilter);
    }

    // 注销录制完成的广播接收器。
    private void unregisterFinishReceiver() {
        // The null check covers onDestroy running without a registered receiver.
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }

    // 上传成功时，显示上传完成动画。
    final void showUploadSuccess() {
        // Re-enables recording and clears pendingContent, then swaps the progress strip for the
        // success strip and posts TitleSlideRunnable on uiHandler after 1000 ms.
        canRecord = true;
        pendingContent = "";
        uploadProgressLayout.setVisibility(View.GONE);
        uploadSuccessLayout.setVisibility(View.VISIBLE);
        TitleSlideRunnable pageRunnable = new TitleSlideRunnable(this);
        uiHandler.postDelayed(pageRunnable, 1000);
    }

    final void hideRecordLayout() {
        // Both animations are loaded here. The first plays on recordLayout, and
        // RecordSwitchListener is handed the second.
        Animation uploadTitle1 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.replyinfo_titile_down_to_up);
        Animation uploadTitle2 = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.replyinfo_titile_up_to_down);
        uploadTitle1.setAnimationListener(new RecordSwitchListener(this, uploadTitle2));
        recordLayout.startAnimation(uploadTitle1);
    }

    public void initData() {
        // Must run before initViews, which gives items to the adapter, and before any list update,
        // which reads itemIds.
        EventCenter.getInstance().addListener(eventListener);
        items = new ArrayList<MimoItemData>();
        itemIds = new ArrayList<Integer>();
        emptyItem = new MimoItemData(2);
        headItem = new MimoItemData(1);
        footerItem = new MimoItemData(3);
    }

    @Override
    public void onItemChanged(int position, boolean hasMore) {
        if (adapter != null) {
            // adapter is null if the list reports a change before initViews has finished.
            adapter.setHasMore(hasMore);
        }
    }

    public void setEditable(boolean editable) {
        // The flag reaches the adapter as useLocalAvatar. Before the adapter exists, the call does
        // nothing.
        if (adapter != null) {
            adapter.setUseLocalAvatar(editable);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemKind(int view) {
        // Clears recordPending so the new-item count can show again, arms the 3000 ms task and
        // loads page 0. The return value is always 0.
        recordPending = false;
        scheduleRefresh();
        loadPage(0);
        return 0;
    }

    @Override
    public void onItemRemoved(int position) {
        // When the last page added nothing, one more request is allowed before the list only
        // resets. With hasMore false, the first call moves retryCount from 0 to 1 and loads; the
        // second call resets.
        if (!hasMore) {
            if (retryCount < 1) {
                retryCount++;
                loadPage(page);
            } else {
                listView.reset();
            }
        } else {
            retryCount = 0;
            loadPage(page);
        }
    }

    @Override
    public void onItemClicked(int item) {
    	items.clear();
        itemIds.clear();
    	items.add(headItem);
    	adapter.notifyDataSetChanged();
    	page = 0;
    	loadPage(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_back:
        case R.id.btn_back:
            exitToHome();
            break;
        case R.id.text_re_upload:
            // Retry plays the down-to-up animation on the failure strip, and UploadStartListener
            // is handed the up-to-down animation.
            Animation uploadTitle1 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.replyinfo_titile_down_to_up);
            Animation uploadTitle2 = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.replyinfo_titile_up_to_down);
            uploadTitle1.setAnimationListener(new UploadStartListener(this, uploadTitle2));
            uploadFailedLayout.startAnimation(uploadTitle1);
            break;
        case R.id.image_cancel_upload:
        case R.id.layout_cancel_upload:
            // Cancel re-enables recording and clears pendingContent before the failure strip
            // animates away.
            canRecord = true;
            pendingContent = "";
            Animation hide = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.replyinfo_titile_down_to_up);
            hide.setAnimationListener(new HideStatusListener(this));
            uploadFailedLayout.startAnimation(hide);
            break;
        case R.id.layout_recoder:
        case R.id.btn_recoder:
            // The record screen opens only while canRecord is true.
            if (canRecord) {
                recordPending = true;
                startActivity(new Intent(this, CreateMimoActivity.class));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. initData creates the lists that initViews needs, initAnimations creates
        // hideTipsTask for onItemsLoaded, and refreshList needs the adapter.
        uiHandler = new Handler();
        initData();
        initViews();
        initAnimations();
        registerFinishReceiver();
        if (CommonUtils.isReplyGuideEnabled()) {
            setEditable(true);
        } else {
            setEditable(false);
        }
        refreshList();
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the handlers are cleared. Both handlers lose every
        // pending task.
        unregisterFinishReceiver();
        destroyed = true;
        EventCenter.getInstance().removeListener(eventListener);
        mainHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to exitToHome and consumes the event, so the default back handling is
        // not reached.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitToHome();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

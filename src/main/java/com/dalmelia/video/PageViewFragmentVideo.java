/*
 * Shows one video post as a ListView whose header is a video player, with reply rows listed
 * beneath it. onCreate reads the fragment arguments and builds the reusable placeholder rows.
 * onCreateView calls initViews, which wires the header, player and adapter and then calls
 * refreshData to fill in the post. Task results go to uiHandler, and feed pages passed to
 * applyFeedResult are merged into items with itemIds alongside. Playback is tracked in playState
 * through setPlayState, and resumePlayback, startVideo, stopPlayer and handleScroll decide when to
 * play or pause, gated by autoPlayActive and visibleForPlay.
 */
package com.dalmelia.video;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.homepagelistview.HomePageListAdapter;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.ReplyListLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.topicdetail.ImageViewerController;
import com.dalmelia.topicdetail.PageListCallback;
import com.dalmelia.topicdetail.ReplyInfoTask;
import com.dalmelia.topicdetail.VideoListTask;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PageViewFragmentVideo extends Fragment implements ImageTarget, ImageViewerController{

	ListView listView;
	HomePageListAdapter adapter;
	/**
	 * Backing list shared with the adapter; every change here must be followed by
	 * notifyDataSetChanged for the list to show it.
	 */
	List<HomeItem> items;
	/**
	 * Read from the "num" argument and used for log messages and as the value passed to
	 * callback.onPageScrolled.
	 */
	int itemNum;
	private View rootView;
	View loadingView;
	/**
	 * Placeholder rows created once in onCreate and then reused, so removeSpecialItems and
	 * applyFeedResult can look up and remove the same objects later.
	 */
	HomeItem footerItem;
	private HomeItem headerItem;
	private HomeItem nearbyItem = null;
	private ReplyResultListener replyListener = new ReplyResultListener(this);
	HomeItem emptyItem;
	/**
	 * Ids of entries already added, passed with items to HomeItemConverter.addChannelItem; a
	 * refresh replaces the whole list.
	 */
	private List<Integer> itemIds;
	ItemChildNew itemData = null;
	Animation fadeOutAnim;
	Animation fadeInAnim;
	private ImageLoader dataManager;
	private ImageLoader2 requestManager;
	private Handler handler = null;//图片下载结果回调
	private ImageView coverView;
	private View placeholderView;
	private boolean loadImageFlag = true;//是否显示图片
	PageListCallback callback = null;
	String hostUserId;//主用户ID
	int maxItemCount = 8;
	private StrokeText titleText;
	private DetailVideoHeader detailHeader;//ListView头部
	private boolean loadingFlag = false;//是否正在加载
	boolean autoPlay = false;
	HomeItemConverter itemBuilder = new HomeItemConverter();//转换助手类
	/**
	 * Set from the SHOWNEARBY argument; only the value 1 lets the nearby row (type 14) be added.
	 */
	private int showNearby = 1;//显示附近内容
	/**
	 * Set from the SHOWREPLY argument; when it is 1, setItem loads the first page of replies.
	 */
	private int showReply = 0;
	private int sortMode = 1;
	int columnCount = 2;
	boolean visibleFlag = false;
	private boolean pausedFlag = false;
	private boolean shownFlag = false;
	/**
	 * Cleared when a load-more page adds nothing, set again by a refresh; loadMore does nothing
	 * while it is false.
	 */
	private boolean hasMore = true;
	int pageIndex = 0;
	boolean pendingLoad = true;//是否等待加载
	private int overScrollMode = View.OVER_SCROLL_NEVER;
	Runnable pendingTask = null;
	/**
	 * Delay in milliseconds before the PageLoadRunnable posted by scheduleDelayedTask runs.
	 */
	final int delayMs = 3000; 
	ViewHolder playerHolder = null;
	private final int bufferThreshold = 10;
	/**
	 * These values must match the literal case labels in setPlayState (1, 2, 3, 5, 6, 7); changing
	 * one means changing both.
	 */
	private final int STATE_PLAYING    = 1;
	private final int STATE_PAUSED    = 2;
	private final int STATE_ERROR    = 3;
	private final int STATE_END    = 5;
	private final int STATE_LOADING    = 6;
	private final int STATE_BUFFERING    = 7;
	/**
	 * Starts at 0, which matches no state constant, so the first setPlayState call with a real
	 * state never hits the unchanged-state early return.
	 */
	int playState = 0;//播放状态
	/**
	 * currentPosition and bufferedPosition are compared in resumeOrLoad, and any value above 0
	 * makes setPlayState hide the thumbnail.
	 */
	int currentPosition = 0;
	int bufferedPosition = 0;
	int screenHeight = 0;
	boolean isPrepared = false;
	/**
	 * Zero means the length is not known yet; resumeOrLoad fills it from the VideoView and
	 * stopPlayer clears it.
	 */
	int videoDuration = 0;
	/**
	 * Selects a plain resume through start() instead of a full playVideo setup; stopPlayer clears
	 * it.
	 */
	boolean isStarted = false;
	long lastStateTime = 0;
	int seekPosition = 0;
	/**
	 * Updated by handleScroll from the header's position; resumePlayback and shouldAutoPlay do
	 * nothing or return false while it is false.
	 */
	boolean visibleForPlay = true;
	/**
	 * Local file path from ImageFileCache, filled only when setImageUrl receives mediaType 1.
	 */
	String videoPath;//缓存路径
	boolean wasPlayed = false;
	/**
	 * Initialised by checkAutoPlayEnabled, set by startVideo and cleared by deactivate; scroll,
	 * refresh and URL updates may start playback only while it is true.
	 */
	boolean autoPlayActive = false;
	boolean isPaused = false;
	/**
	 * Receives results from the reply, comment, video and download tasks started here;
	 * hideControlsTask is posted 100 ms after initPlayer and removed in onDestroyView.
	 */
	Handler uiHandler = new VideoMessageHandler(this);
	Runnable hideControlsTask = new ProgressTicker(this);
	boolean destroyed;
	void applyFeedResult(ArrayList<ResultHolder> holders, int requestMode){
		
		// A failed load still clears loadingFlag, so a later loadMore can try again.
		if(holders == null){
			if(requestMode == 1){	//刷新模式
				this.hideLoading();
			}else{
				this.hideEmpty();
			}
			this.resetLoadingFlag();
			return;
		}
		
		switch(requestMode){
		// Refresh mode builds fresh lists first and swaps them into items and itemIds in one step.
		case 1:	//刷新模式
			
			List<HomeItem> tmpItems = new ArrayList<HomeItem>();
			ArrayList<Integer> placeholderIds = new ArrayList<>();
				
			if(placeholderIds != null && tmpItems != null){
				for(int i = 0; i < holders.size(); i++){
					final ResultHolder holder = holders.get(i);
					itemBuilder.addChannelItem(holder, tmpItems, placeholderIds, 13);
				}
					
				if(tmpItems.size() == 0){
						
					// Reads itemData, so a refresh result needs itemData to have been set already.
					if(itemData.nearbyCount > 0 && showNearby == 1){
						//添加附近动态
						this.addSpecialItem(tmpItems, 14, 0);
					}
						
					this.addSpecialItem(tmpItems, 0, -1);
					
				}else{
					// Both inserts go to index 0, so the nearby row ends up above the empty row.
					// For example, [r1, r2] becomes [empty, r1, r2] and then [nearby, empty, r1,
					// r2].
					this.addSpecialItem(tmpItems, 5, 0);
						
					if(itemData.nearbyCount > 0 && showNearby == 1){
						//添加附近动态
						this.addSpecialItem(tmpItems, 14, 0);
					}
				}
				
				// A refresh makes further pages loadable again, even if an earlier load-more had
				// reached the end.
				hasMore = true;
				items.clear();
				itemIds.clear();
					
				itemIds.addAll(placeholderIds);
					
				items.addAll(tmpItems);
					
				this.listView.requestLayout();
				adapter.notifyDataSetChanged();
					
				this.hideLoading();
					
				this.hideEmpty();
					
			}else{
					
				this.hideLoading();
				this.hideEmpty();
					
			}
				
			this.resetLoadingFlag();

			break;
		case 2:		//加载更多模式
			
			//删除Header,Footer
			if(holders.size() > 0){
				if(items.contains(headerItem)){
					items.remove(headerItem);
				}
				if(items.contains(footerItem)){
					items.remove(footerItem);
				}
			}
			
			//追加新Items
			boolean newAdded = false;
			for(int i = 0; i < holders.size(); i++){
				final ResultHolder holder = holders.get(i);
				// New entries are added directly to the live items and itemIds; the converter
				// returns true when it added something.
				boolean result = itemBuilder.addChannelItem(holder, items, itemIds, 13);
				if(result == true){
					newAdded = true;
				}
			}
			
			// A single remaining row after the merge gets the header row appended below it.
			if(items.size() == 1){
				this.addSpecialItem(items, 0, -1);
			}
			
			listView.requestLayout();
			adapter.notifyDataSetChanged();
			
			// A page that added nothing ends paging, so loadMore stops asking for more.
			if(newAdded == false){
				hasMore = false;
			}
			
			// Any mode other than 1 or 2 skips both cases and leaves loadingFlag set.
			this.resetLoadingFlag();
			this.hideEmpty();
			
			break;
		}
	}
	 final void playVideo(int newState){
    	// Requires playerHolder, which onCreate creates; positions are reset before the state
    	// change so setPlayState shows the thumbnail.
    	if(playerHolder.videoView == null){
    		return;
    	}
    	if(itemData.url != null && itemData.url.length() >= 5){
    		currentPosition = 0;
        	bufferedPosition = 0;
        	setPlayState(newState);
    		
    		// With a cached path and no earlier play, the URL is handed to the thumbnail loader
    		// with message code 1 on uiHandler instead of playing now.
    		if(this.videoPath != null && this.videoPath.length() > 5 && !wasPlayed){
    			CommonUtils.getThumbnailLoader().requestDownload(this.itemData.url, this.uiHandler, 1);
    		}else{
    			if(videoPath != null && videoPath.length() > 5){
    				playerHolder.videoView.setVideoPath(videoPath);
    				
    				// A cached source counts as progress, so later pause and loading states keep
    				// the thumbnail hidden.
    				currentPosition = 100;
    			}else{
    				playerHolder.videoView.setVideoPath(itemData.url);
    			}
    			
    			playerHolder.videoView.requestFocus();
    			
    			// Listeners are attached again on every call, each wrapping this fragment.
    			playerHolder.videoView.setOnPreparedListener(new PreparedListener(this));

        		playerHolder.videoView.setOnCompletionListener(new CompletionListener(this));
        		
        		playerHolder.videoView.setOnClickListener(new PlaybackClickListenerTwo(this));
        		
        		playerHolder.videoView.setOnErrorListener(new VideoErrorListener(this));
        		
    		}
    	}
    	
    }
	
	@Override
	public ImageView getImageView() {
		
		return this.playerHolder == null? null : this.playerHolder.thumbImage;
	}
	
	

	/**
	 * timeSeconds is a Unix time in seconds, and the current time includes the offset from
	 * TimeAdjustStore. For example, 7200 s ago gives min 120 and hour 2, so the result is "2小时前".
	 * Months count as 30 days and years as 360, so 400 days ago gives month 13 and year 1, which
	 * is "1年前". Times in the future give a negative l and return "刚刚".
	 */
	public  String formatTimeAgo(long timeSeconds){
	        Date curDate = new Date(System.currentTimeMillis() + TimeAdjustStore.getAdjustTime(getActivity()));
	        long l = (curDate.getTime()  - timeSeconds * 1000L)/1000;//秒
	        long day = l/(24*60*60);
	        long hour = (l/(60*60));
	        long min = (l/60);
	        long month = (l/(30*24*60*60));
	        long year = (l/(12* 30L*24*60*60));
	 
	        if(l < 60){
	        	return "刚刚";
	        }else{
	        	   if( min < 60 ){
	 	               return min+"分钟前";
	 	           }else if( hour < 24 ){
	 	               return hour+"小时前";
	 	           }else if( day < 30 ){
	 	               return day+"天前";
	 	           }else if(month < 12){
	 	               return month+"月前";
	 	           }else{
	 	               return year+"年前";
	 	           }
	        }
     
	     
	 } 
	/******************************************************************************************/
	
	
	@Override
	public void onProgress(int progress) {
		
		
	}
	
	/******************************************************************************************/
	
	
	
	public void postComment(int topicId, int commentId){
		// Non-positive topic ids are ignored; the task sends the stored longitude and latitude and
		// reports to uiHandler.
		if(topicId <= 0){
			return;
		}
		new ReplyInfoTask(this.uiHandler, this.getActivity(), topicId, commentId, FontManager.getInstance().getLongitude(MyApplication.getInstance()), FontManager.getInstance().getLatitude(MyApplication.getInstance())).execute("Post");
	}
	
	/**
	 * Does nothing until initViews has created the adapter.
	 */
	public void setAdapterEnabled(int pageIndex, boolean enabled){
		if(adapter != null){
			adapter.setEnabled(enabled);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean fromCache){
		// ImageTarget callback for the picUrl load started in refreshData with this fragment as
		// target.
		playerHolder.thumbImage.setImageBitmap(bitmap);
	}
	
	

	
	@Override
	public void onFailure(int errorCode) {
		
	}

	
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	/**
	 * Sets up the list and header, adds the initial placeholder rows and refreshes the post. It
	 * needs items and playerHolder from onCreate.
	 */
	public void initViews(View rootView){
		if(rootView == null){
			return;
		}
		
		if(!Build.MANUFACTURER.toLowerCase().contains("meizu")){
			overScrollMode = View.OVER_SCROLL_ALWAYS;
		}
		this.listView = (ListView)rootView.findViewById(R.id.listview);
		
		listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
		listView.setVerticalScrollBarEnabled(false);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		listView.setDivider(null);
		//设置header
		detailHeader = new DetailVideoHeader(getActivity());
		// initPlayer runs after this and uses playerHolder's views such as coverImage, retryButton
		// and overlay.
		detailHeader.bindHolder(playerHolder);

		listView.addHeaderView(detailHeader);
		
		initPlayer();

		adapter = new HomePageListAdapter(getActivity(), items, 2, 7);
		boolean shareEnabled = CommonUtils.isReplyGuideEnabled();
		this.adapter.setOwnerMode(shareEnabled);
    	adapter.enableVideoMode();
		
		if(this.itemData != null){
			adapter.setNearbyCount(itemData.nearbyCount);
		}
		// When no host id was passed, the post author's id is used and stored in hostUserId.
		if(hostUserId != null && hostUserId.length() > 0){
			adapter.setHighlightKey(hostUserId);
		}else if(itemData != null){
			hostUserId = String.valueOf(itemData.userId);
			adapter.setHighlightKey(String.valueOf(itemData.userId));
		}
		adapter.setHandler(this.uiHandler);
		items.clear();
		if(itemData != null){
			// A post without replies starts with the header row; otherwise the empty row and the
			// footer row go in until replies arrive.
			if(itemData.replyCount == 0){
				addSpecialItem(items, 0, -1);
			}else{
				addSpecialItem(items, 5, -1);
				
				addSpecialItem(items, 2, -1);
			}
		}
		
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollListener(this));
		
		
		// Runs last because refreshData writes to the adapter and the player views set up above.
		refreshData(true);
		
	}
	
	/**
	 * Needs the adapter, so it must be called after initViews. Removing all placeholders first
	 * keeps the same row from being added twice when it is called again.
	 */
	@Override
	public void setItem(ItemChildNew _item, boolean shown){
		if(_item == null){
			return;
		}
		this.itemData = _item;

		// The nearby row object is created only once and is added to the list later by
		// addSpecialItem.
		if(this.itemData.nearbyCount > 0 && this.nearbyItem == null && this.showNearby == 1){
			nearbyItem = new HomeItem();
			nearbyItem.type = 14;
			this.adapter.setNearbyCount(itemData.nearbyCount);
		}
		
		// Before any reply ids are known, a post with replies gets the empty row and the footer
		// row; in every other case it gets the header row.
		if(this.itemIds.size() == 0 && itemData.replyCount > 0){
			removeSpecialItems();
			addSpecialItem(items, 5, -1);
			addSpecialItem(items, 2, -1);
		}else{
			removeSpecialItems();
			addSpecialItem(items, 0, -1);
		}
		
		refreshData(true);
		
		if(this.showReply == 1){
			loadComments(0);
		}
		
	}
	
	
	
	public void setCallback(PageListCallback listener){
		callback = listener;
	}
	
	/**
	 * Needs itemData set. When autoplay is on, a clicked change plays right away (keepPaused
	 * false) and other changes only prepare the video.
	 */
	@Override
	public void setImageUrl(String _url, int mediaType, boolean clicked) {
		this.itemData.url = _url;
		this.itemData.mediaType = mediaType;
		if(mediaType == 1){
			//加载本地路径
			ImageFileCache cache = new ImageFileCache(getActivity());
			this.videoPath = cache.getPathForUrl(_url);
		}
		if(this.autoPlayActive){
				resumePlayback(clicked ? false : true);
		}
	}
	
	//添加各个Item到列表头下面
	public void addSpecialItem(List<HomeItem> tmpItems, int defaultItemType, int index){
		switch(defaultItemType){
		case 0:
			if(headerItem == null){
				headerItem = new HomeItem();
				headerItem.type = 0;
			}
			if(headerItem != null){
				if(index == -1){
					tmpItems.add(headerItem);
				}else{
					tmpItems.add(index, headerItem);
				}
			}
			break;
		case 2:
			
			if(footerItem == null){
				footerItem = new HomeItem();
				footerItem.type = 2;
			}
			if(footerItem != null){
				if(index == -1){
					tmpItems.add(footerItem);
				}else{
					tmpItems.add(index, footerItem);
				}
			}
			break;
		case 5:
			if(emptyItem == null){
				emptyItem = new HomeItem();
				emptyItem.type = 5;
			}
			if(emptyItem != null){
				if(index == -1){
					tmpItems.add(emptyItem);
				}else{
					tmpItems.add(index, emptyItem);
				}
			}
			
			break;
		case 14:
			//添加附近图片
			if(nearbyItem == null){
				nearbyItem = new HomeItem();
				nearbyItem.type = 14;
			}
			if(nearbyItem != null){
				if(index == -1){
					tmpItems.add(nearbyItem);
				}else{
					tmpItems.add(index, nearbyItem);
				}
			}
			break;
		}
	}
	
	//刷新数据
	public void refreshData(boolean shown){
    	// Nothing is refreshed unless itemData.picUrl is non-empty.
    	if(itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0){
    		
    		// The loaded bitmap comes back through onBitmapLoaded, and this.handler is passed
    		// along for the loader's use.
    		dataManager.loadImageAndRecycle(itemData.picUrl, this, this.handler);
    		
    		if(adapter != null){
    			if(hostUserId != null && hostUserId.length() > 0){
    				adapter.setHighlightKey(hostUserId);
    			}else if(itemData != null){
    				hostUserId = String.valueOf(itemData.userId);
    				adapter.setHighlightKey(String.valueOf(itemData.userId));
    			}
    		}

    		// Needs playerHolder's views, so calling it before initViews has bound the header is
    		// unsafe.
    		requestManager.display(itemData.cover, playerHolder.coverImage, null, 3, 10, null, false, true, false);
    		
    		playerHolder.bufferText.setText(formatTimeAgo(itemData.time));
    		// The title is shown wrapped in quotation marks; without a subtitle, the author's id
    		// is shown instead.
    		playerHolder.titleText.setText("“" + itemData.title + "”");
    		if(itemData.subtitle != null && itemData.subtitle.length() > 0){
    			playerHolder.durationText.setText(itemData.subtitle);
    		}else{
    			playerHolder.durationText.setText(String.valueOf(itemData.userId));
    		}
    		
    		adapter.setNearbyCount(itemData.nearbyCount);
    		
    		playerHolder.bufferText.setText(formatTimeAgo(itemData.time));
    		
    		if(autoPlayActive){
	    		// keepPaused true prepares the video without starting it.
	    		resumePlayback(true);
	    	}
    		
    	}
    	
    }
    
    //是否非空
    public boolean isNonEmpty(String userId){
    	if(userId != null && userId.length() > 0){
    		return true;
    	}
    	return false;
    }
 

	/**
	 * Removes one occurrence of each placeholder row; if a row was added twice, one copy stays.
	 */
	public void removeSpecialItems(){
		if(items.contains(nearbyItem)){
			items.remove(nearbyItem);
		}
		if(items.contains(headerItem)){
			items.remove(headerItem);
		}
		if(items.contains(emptyItem)){
			items.remove(emptyItem);
		}
		if(items.contains(footerItem)){
			items.remove(footerItem);
		}
	}
	
	
	public void updateTabPosition(int tabIndex, boolean shown){
		
		if(callback != null){
			// Tab indexes below 5 report page 0, and all others report page 4.
			if(tabIndex < 5){
				callback.onPageScrolled(0, itemNum);
			}else{
				callback.onPageScrolled(4, itemNum);
			}
			
		}
	}
	
	
	 public void resumePlayback(boolean keepPaused){
		    // Does nothing without a URL longer than 5 characters, with itemData.picUrl shorter than 5,
		    // while already playing, while loading, or while the header is off screen. keepPaused
		    // stops a started player, or prepares an unstarted one as paused.
		    if(itemData.url != null && itemData.url.length() > 5 && itemData.picUrl != null && itemData.picUrl.length() >= 5 && playerHolder.videoView != null && (playerHolder.videoView.isPlaying() == false) && playState != STATE_LOADING && this.visibleForPlay){
	    		Log.e("StartPlay", "继续播放:" + "当前ID:" + String.valueOf(itemNum));
	    		if(isStarted){
	    			if(!keepPaused){
	    				// resumeOrLoad sets PLAYING or LOADING before the player starts, so the
	    				// controls match what is buffered.
	    				resumeOrLoad();
	    				playerHolder.videoView.start();
	    				playerHolder.videoView.requestLayout();
	    			}else{
	    				pausePlayer();
	    			}
	    		}else{
	    			if(!keepPaused){
	    				playVideo(STATE_LOADING);
	    			}else{
	    				playVideo(STATE_PAUSED);
	    			}
	    			
	    		}
		    	
	    	}
	    }
	 
	 /**
	  * Arms the delayed page task and asks for the post details; the result is always 0.
	  */
	 public int scheduleAutoPlay(int position){
		 scheduleDelayedTask();
		 showControls();
		 return 0;
		
	 }
	 
	 // headerTop: 列表头部的当前偏移
	 public void handleScroll(int headerTop, boolean scrolling){
		 // Ignored while the video is loading or has ended. The header counts as visible while row
		 // 0 is first and its top is above -4/5 of screenHeight. With screenHeight 1000, a top of
		 // -700 is above -800 and resumes playback, while -900 changes nothing; pausing happens
		 // only once row 0 has scrolled away.
		 if(playState != STATE_END && playState != STATE_LOADING){
			 int firstVisiblePosition = listView.getFirstVisiblePosition();
			 if(firstVisiblePosition == 0){
				 if(headerTop > -screenHeight * 4 / 5){
					 Log.e("开始播放", String.valueOf(headerTop) + "firstVisible" + String.valueOf(firstVisiblePosition) + ":当前ID:" + String.valueOf(itemNum));
					 visibleForPlay = true;
					 if(autoPlayActive){
						 resumePlayback(false);
					 }
				 }
			 }else{
				 Log.e("停止播放", String.valueOf(headerTop) + "firstVisible" + String.valueOf(firstVisiblePosition) + ":当前ID:" + String.valueOf(itemNum));
				 visibleForPlay = false;
				 if(autoPlayActive){
					 pausePlayer();
				 }
			 }
		 }
	 }
	 
	 
	@Override
	public void refreshView() {
		 if(this.autoPlayActive){
			 resumePlayback(false);
		 }
		
	}

	@Override
	public void setPanelVisibility(int visibility) {
		
	}

	@Override
	public ItemChildNew getCurrentItem() {
		return itemData;
	}

	@Override
	public Bitmap getCurrentBitmap() {
		return null;
	}

	@Override
	public void setDisplayMode(int mode) {
		
		
	}
	
	/**
	 * loadingFlag blocks overlapping requests until applyFeedResult calls resetLoadingFlag.
	 */
	public void loadMore(int offset){
		if(loadingFlag == false && hasMore == true){
			loadingFlag = true;
			this.loadComments(pageIndex);
		}
	}

	@Override
	public void stopPlayback(){
		// Scrolls the list back to its first row, bringing the header player into view.
		listView.requestFocusFromTouch();
		listView.setSelection(0);
	}

	@Override
	public void setProgress(int progress) {
		
		
	}

	
	public void onLayoutChanged(int position){

	}

	
	@Override
	public int getState() {
		return 0;
	}

	
	@Override
	public void showControls(){
		// Needs itemData; without a usable URL (shorter than 5) it also fetches the topic details
		// to get one.
		this.postComment(itemData.tid, 0);
		if(this.itemData.url == null || this.itemData.url.length() < 5){
			this.loadTopicDetail(this.itemData.tid);
		}
	}

	
	@Override
	public void hideControls() {
		this.stopPlayer();
	}
	
	public void setPlayState(int newState){
    	// A repeated state returns early, leaving lastStateTime unchanged.
    	if(newState == playState){//状态没有变化，不处理
    		return;
    	}
    	
    	lastStateTime = System.currentTimeMillis();
    	
    	switch(newState){
    	case 1://正在播放
    		playerHolder.retryButton.setVisibility(View.INVISIBLE);
    		playerHolder.thumbImage.setVisibility(View.INVISIBLE);
    		playerHolder.loadingBar.setVisibility(View.INVISIBLE);
    		playerHolder.elapsedText.setVisibility(View.INVISIBLE);
    		
    		playerHolder.videoView.setVisibility(View.VISIBLE);
    		
    		playState = newState;
    		Log.e("状态切换", "播放中 ");
    		break;
    	case 2://暂停
			// Paused shows the thumbnail only when there is no progress yet.
			if(bufferedPosition > 0 || currentPosition > 0){
	    		playerHolder.thumbImage.setVisibility(View.INVISIBLE);
	    	}else{
	    		playerHolder.thumbImage.setVisibility(View.VISIBLE);
	    	}
    		playerHolder.retryButton.setVisibility(View.VISIBLE);
    		playerHolder.loadingBar.setVisibility(View.INVISIBLE);
    		playerHolder.elapsedText.setVisibility(View.INVISIBLE);
    		playState = newState;
    		Log.e("状态切换", "暂停");
    		break;
    	case 3://错误
    		playerHolder.retryButton.setVisibility(View.VISIBLE);
    		playerHolder.thumbImage.setVisibility(View.VISIBLE);
    		playerHolder.loadingBar.setVisibility(View.INVISIBLE);
    		
    		playerHolder.elapsedText.setVisibility(View.INVISIBLE);
    		playState = newState;
    		Log.e("状态切换", "错误");
    		break;
    	case 5://结束
			playerHolder.retryButton.setVisibility(View.VISIBLE);
			playerHolder.thumbImage.setVisibility(View.INVISIBLE);
    		playerHolder.loadingBar.setVisibility(View.INVISIBLE);
    		playerHolder.elapsedText.setVisibility(View.INVISIBLE);
    		playState = newState;
    		Log.e("状态切换", "结束");
    		break;
    	case 6://初始加载中
    	case 7://缓冲中
    		
    		// Loading and buffering both show the progress bar and elapsed text, and show the
    		// thumbnail only before anything is buffered.
    		if(bufferedPosition > 0){
    			playerHolder.thumbImage.setVisibility(View.INVISIBLE);
	    		playerHolder.loadingBar.setVisibility(View.VISIBLE);
	    		playerHolder.elapsedText.setVisibility(View.VISIBLE);
	    	}else{
	    		playerHolder.thumbImage.setVisibility(View.VISIBLE);
	    		playerHolder.loadingBar.setVisibility(View.VISIBLE);
	    		playerHolder.elapsedText.setVisibility(View.VISIBLE);
	    	}
    		playerHolder.retryButton.setVisibility(View.INVISIBLE);
    		playerHolder.videoView.setVisibility(View.VISIBLE);
    		playState = newState;
    		Log.e("状态切换", "加载中");
    		break;
    	// Unknown states change no views and leave playState as it was, but lastStateTime has
    	// already been updated.
    	default:
    		break;
    	}
    	
    }
	 public void initPlayer(){
	    	if(playerHolder != null){
	    		uiHandler.postDelayed(hideControlsTask, 100);
		    	
		    	// State is set to PAUSED before playVideo, so the setPlayState call inside
		    	// playVideo returns early.
		    	setPlayState(STATE_PAUSED);
		    	playVideo(STATE_PAUSED);
		    	playerHolder.coverImage.setOnClickListener(new DetailClickListener(this));
		    	playerHolder.durationText.setOnClickListener(new DetailClickListenerTwo(this));
		    	playerHolder.retryButton.setOnClickListener(new PlaybackClickListener(this));
		    	playerHolder.overlay.setOnClickListener(new PlayPauseClickListener(this));
	    	}
	    	
	}
	 
	 
	 public void loadComments(int pageIndex){
		 // Requires the same non-empty picUrl as refreshData; the page result arrives through
		 // uiHandler.
		 if(itemData == null || itemData.picUrl == null || itemData.picUrl.length() <= 0){
			 return;
		 }
		 new ReplyListLoadTask(uiHandler, getActivity(), itemData.tid, pageIndex).execute("POST");
	 }
	 
	 
	 public void resumeOrLoad(){
	    	if(playerHolder.videoView == null){
	    		return;
	    	}
	    	
	    	// Duration 0 means not yet prepared, so the state stays LOADING. Once the length is
	    	// known, PLAYING is chosen when currentPosition is at or past bufferedPosition; for
	    	// example, 0 and 0 give PLAYING. Callers call start() themselves.
	    	if(videoDuration == 0){
	    		videoDuration = playerHolder.videoView.getDuration();
	    	}
	    	
	    	if(videoDuration == 0){
	    		Log.e("VideoContinue", "加载中");
	    		setPlayState(STATE_LOADING);
	    	}else{
	    		
	    		if(currentPosition >= bufferedPosition){
	    			Log.e("VideoContinue", "播放");
	    			setPlayState(STATE_PLAYING);
	    		}else{
	    			Log.e("VideoContinue", "加载中");
	    			setPlayState(STATE_LOADING);
	    		}
	    	}
	    }
	 
	 public void onItemSelected(int position){
		 
	 }
    
    public void startVideo(){
    	if(playerHolder.videoView != null){
    		// Turns autoplay on even when no URL is available yet, so the URL that arrives later
    		// through setImageUrl can start playback.
    		this.autoPlayActive = true;
    		if(this.itemData.url != null && this.itemData.url.length() >= 5){
    			if(isStarted){
    				resumeOrLoad();
    				playerHolder.videoView.start();
    			}else{
    				playVideo(STATE_LOADING);
    			}
    			
    		}else{
    			showControls();
	    		setPlayState(STATE_BUFFERING);
	    		
    		}
    		
    	}
    }
    
    public void loadTopicDetail(int topicId){
    	if(topicId <= 0){
			return;
		}
        new VideoListTask(uiHandler, getActivity(), topicId).execute("");  
    }
	
	 public void deactivate(){
		    // Autoplay is cleared first so scroll and refresh events do not restart the video.
		    autoPlayActive = false;
	    	pausePlayer();
    }
	 
	 public void pausePlayer(){
		 stopPlayer();
	 }
	 

	    
	    public void stopPlayer(){
	    	// A started player is stopped and all counters are reset, so the next play has to go
	    	// through playVideo again. Either way the state ends as PAUSED.
	    	if(isStarted){
		    	currentPosition = 0;
		    	bufferedPosition = 0;
		    	this.isStarted = false;
		    	this.videoDuration = 0;
		    	this.seekPosition = 0;
		    	this.lastStateTime = 0;
		    	playerHolder.videoView.stopPlayback();
		    	setPlayState(STATE_PAUSED);
	    	}else{
	    		setPlayState(STATE_PAUSED);
	    	}
	    }
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();
		this.playerHolder = new ViewHolder();
		
		this.headerItem = new HomeItem();
		headerItem.type = 0;
		this.footerItem = new HomeItem();
		footerItem.type = 2;
		this.emptyItem = new HomeItem();
		emptyItem.type = 5;
		// These argument reads require getArguments() to be non-null.
		this.screenHeight = CommonUtils.getScreenWidth(getActivity());
		dataManager = CommonUtils.getFileLoader();
		requestManager = CommonUtils.getImageLoader();
		itemNum = getArguments().getInt("num");
		loadImageFlag = getArguments().getBoolean("loadimage", false);
		hostUserId = getArguments().getString("hostuserid");
		this.showNearby = getArguments().getInt("SHOWNEARBY");
		this.showReply = getArguments().getInt("SHOWREPLY");
		ArrayList<ItemChildNew> videoItems = getArguments().getParcelableArrayList("itemdata");
		if(videoItems != null){
			// Only the first element is used; an empty list makes get(0) throw.
			itemData = videoItems.get(0);
			if(this.isNonEmpty(itemData.picUrl)){
				if(itemData.nearbyCount > 0 && this.showNearby == 1){
					nearbyItem = new HomeItem();
					nearbyItem.type = 14;
				}
			}
		}
		// checkAutoPlayEnabled also assigns the field itself; the assignment here covers the false
		// case.
		this.autoPlayActive = this.checkAutoPlayEnabled();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.replyinfo_viewpager_item, container, false);
		this.initViews(rootView);
		// Registered here and removed in onDestroyView; the two calls must stay paired.
		EventCenter.getInstance().addListener(replyListener);
		return rootView;
	}

	@Override
	public void onDestroyView(){
		
		// Stopping the player and removing the ticker before the view is torn down keeps callbacks
		// from touching released views.
		playerHolder.videoView.stopPlayback();
        uiHandler.removeCallbacks(hideControlsTask);
        destroyed  = true;
        EventCenter.getInstance().removeListener(replyListener);
        
        super.onDestroyView();
        
        System.gc();
        Runtime.getRuntime().gc();
		
    }
	
	
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	
	/**
	 * True only while the header is visible, autoplay is on, and the state is LOADING, PLAYING or
	 * BUFFERING; the initial state 0 gives false.
	 */
	public boolean shouldAutoPlay(){
		boolean should = false;
		if(visibleForPlay && this.autoPlayActive){
			
			if(playState == this.STATE_LOADING){//初始加载中
				should = true;
			}else if(playState == this.STATE_PLAYING){//播放中
				should = true;
			}else if(playState == this.STATE_ERROR){//播放出错
				should = false;
			}else if(playState == this.STATE_END){//播放结束
				should = false;
			}else if(playState == this.STATE_PAUSED){//暂停中
				should = false;
			}else if(playState == this.STATE_BUFFERING){//缓冲中
				should = true;
			}
		}
		return should;
	}
	
	public int countVideoItems(){
		int count = 0;
		for(int i = 0; i < items.size(); i++){
			HomeItem item = items.get(i);
			// Type 13 items count 2 when secondId is nonzero, otherwise 1. For example, three such items
			// with one nonzero secondId give 4.
			if(item != null && item.type == 13){
				if(item.secondId != 0){
					count += 2;
				}else{
					count += 1;
				}
			}
		}
		return count;
	}
	


	public void resetLoadingFlag(){
		loadingFlag = false;
	
	}
	
	/**
	 * Each call posts a new PageLoadRunnable and keeps a reference only to the newest one, which
	 * is the one cancelDelayedTask removes.
	 */
	public void scheduleDelayedTask(){
		pendingLoad = true;
		pendingTask = new PageLoadRunnable(this);
		uiHandler.postDelayed(pendingTask, delayMs);
	}
	
	/**
	 * pendingLoad is cleared only when a task was pending.
	 */
	public void cancelDelayedTask(){
		if(pendingTask != null){
			uiHandler.removeCallbacks(pendingTask);
			pendingTask = null;
			pendingLoad = false;
		}
	}
	
	
	public void hideLoading(){
	}
	
	public void hideEmpty(){
	}
	
	/**
	 * Needs the Wi-Fi play setting, the reply guide flag and an available Wi-Fi connection all at
	 * once; when they hold, it sets autoPlayActive as a side effect and returns true.
	 */
	public boolean checkAutoPlayEnabled(){
		boolean should = false;
		if(new ProfileSettings(MyApplication.getInstance()).isWifiPlay() && CommonUtils.isReplyGuideEnabled() && CommonUtils.isWifiAvailable(MyApplication.getInstance())){
			autoPlayActive = true;
			should = true;
		}
		return should;
	}
}

/*
 * Feeds a ListView with timeline rows whose FeedItem.type picks, in getView, which builder
 * inflates or reuses a layout and binds it. Each builder keeps its widgets in a holder stored as
 * the view's tag and tags the clickable children with the row position on every bind. Clicks come
 * back through onClick, the image and comment callbacks and small listener classes. These read
 * that position, fetch the FeedItem again, and either start an activity or post a Message to the
 * Handler passed to the constructor. Sizes for the content area, image thumbnails and the
 * report/delete popup are worked out once in the constructor from screen width and density.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.CommonUtils;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageEmpty;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.homepagelistview.ListItemHomePageNotFriend;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.weimicreate.FontManager;

import java.util.ArrayList;

/**
 * Implements the click and image callbacks itself so every row widget can use the same adapter as
 * its listener.
 */
public class MiyouQuanAdapter extends BaseAdapter implements View.OnClickListener,CommentListener,ImageClickListener,Availability{
	/**
	 * Named FeedItem.type values; getView also handles 0, 3, 5, 6, 7, 9 and 10 as literals.
	 */
	private static final int TYPE_PRAISE_COMMENT = 1;
	private static final int TYPE_COMMENT = 2;
	private static final int TYPE_DIVIDER = 4;



	private Context context;
	private LayoutInflater inflater;
	private ArrayList<FeedItem> feedList;
	private ImageLoader2 imageLoader;
	public boolean enabled =true;
	/**
	 * Width in px left for text and images after row paddings and another 30 dp; the image grid
	 * uses it, and it caps a single thumbnail's long edge.
	 */
	private int contentWidth;
	private int gridSpacing;
	/**
	 * Milliseconds added to the device clock in formatTimeAgo before comparing with an item's
	 * time.
	 */
	private long serverTimeOffset =0;
	/**
	 * Raw image width and height are divided by this before computeThumbnailSize clamps them.
	 */
	private float thumbnailScale = 2.0f;
	/**
	 * Output buffer reused by every single-image row; computeThumbnailSize writes into it and the
	 * caller reads it at once, before another row overwrites it.
	 */
	int tempSize[];
	int typefaceId =0;
	/**
	 * The constructor replaces both limits, maxSmallSize with contentWidth and maxLargeSize with
	 * 100 dp, so these initial values hold only until then.
	 */
	private int maxSmallSize = 1000;//预览图的最长边上限
	private int maxLargeSize = 400;
	private UserApi userSession;
	
	PopupWindow popupWindow;//用户点击举报的弹出菜单
	Handler handler = null;
	/**
	 * Popup width and horizontal offsets are in dp and are multiplied by density wherever they are
	 * used.
	 */
	private int popupWidth = 140;
	private int offsetNormal = 25;
	private int offsetAnonymous = 40;
	private int offsetY = 20;
	
	/**
	 * Rows inside the popup; showPopupMenu shows one of them and tags both with the row position
	 * before the popup opens.
	 */
	View deleteLayout;
	View jubaoLayout;
	
	/**
	 * Takes an Activity so that context.startActivity works for the user-page and image-viewer
	 * intents.
	 */
	public MiyouQuanAdapter(Activity context,ArrayList<FeedItem> feedList,Handler handler){
		this.inflater = LayoutInflater.from(context);
		this.feedList = feedList;
		this.context = context;
		// Example: a 1080 px screen at density 3 with paddings of 36, 36 and 150 px gives 1080 −
		// 36 − 36 − 150 − 90 = 768 px.
		contentWidth = CommonUtils.getScreenWidth(context)-(int)context.getResources().getDimension(R.dimen.miyou_item_left_padding)-(int)context.getResources().getDimension(R.dimen.miyou_item_right_padding) -(int)context.getResources().getDimension(R.dimen.miyou_item_left_contentpadding)-(int)(30*CommonUtils.getDensity());
		// 4 dp in px: density 1.5 gives 6px.
		gridSpacing = (int)(CommonUtils.getDensity()*4);
		this.imageLoader = CommonUtils.getImageLoader();
		typefaceId = FontManager.getInstance().indexOfFont("heiti");

		// At density 3 with the 768 px example, thumbnails are capped at 768 px and small ones are
		// enlarged to 300 px.
		maxSmallSize = contentWidth;
		maxLargeSize = (int)(100*CommonUtils.getDensity());
		tempSize = new int[2];
		
		this.handler = handler;
		// initPopupMenu reads context, so context must be assigned before this call.
		initPopupMenu();
		// The popup compares each item's uid with this session's user number to choose between
		// delete and report.
		userSession = new UserApi(context);
	}
	
	/**
	 * Halves the raw size, then shrinks it so the long edge is at most maxSmallSize, or enlarges
	 * it so the long edge reaches maxLargeSize; a size in between is kept. With limits 768 and
	 * 300: 3000×1500 → 1500×750 → ×0.512 → 768×384; 400×200 → 200×100 → ×1.5 → 300×150; 1000×800 →
	 * 500×400, unchanged.
	 */
	public void computeThumbnailSize(int width,int height,int[] size){
		// A zero width or height returns without writing to size, so the array keeps whatever it
		// held before.
		if(width ==0||height==0)
			return;
		int thumbnailWidth = (int) (width/thumbnailScale);
		int thumbnailHeight = (int) (height/thumbnailScale);
		if((thumbnailWidth>maxSmallSize)||(thumbnailHeight>maxSmallSize)){
			//任意一条边大于maxSmallSize，需要缩小
			float scale = Math.min(maxSmallSize/(float)thumbnailHeight, maxSmallSize/(float)thumbnailWidth);
			size[0]= (int) (thumbnailWidth*scale);
			size[1]= (int) (thumbnailHeight*scale);
		}else if((thumbnailWidth<=maxLargeSize)&&(thumbnailHeight<=maxLargeSize)){

			// Here the smaller ratio enlarges the image until its longer edge equals maxLargeSize.
			float scale = Math.min(maxLargeSize/(float)thumbnailHeight, maxLargeSize/(float)thumbnailWidth);
			size[0]= (int) (thumbnailWidth*scale);
			size[1]= (int) (thumbnailHeight*scale);
		}else{
			size[0]= thumbnailWidth;
			size[1]= thumbnailHeight;
		}
	}
	
	/**
	 * Builds the single popup that every row shares; showPopupMenu only picks which row it shows,
	 * sets its height and anchors it.
	 */
	private void initPopupMenu(){
		DisplayMetrics dm  = context.getResources().getDisplayMetrics();

		LayoutInflater inflater = LayoutInflater.from(context);
		View popView = inflater.inflate(R.layout.popupwindow_miyouquan_menu, null);
		popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.AnimationPopupWindow);
		popupWindow.update();
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Width is popupWidth dp, for example 140 × 2 = 280 px at density 2.
		popupWindow.setWidth((int)(dm.density*popupWidth));
		
		//设置背景颜色
	    ColorDrawable dw = new ColorDrawable(0);
		// ColorDrawable(0) is fully transparent, so only the inflated layout's own drawing shows.
		popupWindow.setBackgroundDrawable(dw);
		
		TextView textJubao = (TextView)popView.findViewById(R.id.text_jubao);
		TextView textDelete = (TextView)popView.findViewById(R.id.text_delete);
		deleteLayout = popView.findViewById(R.id.layout_delete);
		jubaoLayout = popView.findViewById(R.id.layout_jubao);
		// One listener serves both text views; the layouts that showPopupMenu tags with the
		// position are deleteLayout and jubaoLayout.
		ReportDeleteClickListener listener = new ReportDeleteClickListener(this);
		textJubao.setOnClickListener(listener);
		textDelete.setOnClickListener(listener);
	}
	/**
	 * Toggles the popup: a tap while it is showing only dismisses it. The anchor's tag is the row
	 * position, despite the local name.
	 */
	private void showPopupMenu(View v,boolean isAnonymous){
		if(popupWindow==null){
			return;
		}
		
		if(popupWindow.isShowing()){
			popupWindow.dismiss();
		}else{
			Integer feedId = (Integer) v.getTag();
			// Skips the popup when the tagged position is not below getCount().
			if(feedId<getCount()){
				FeedItem item = getFeedItem(feedId);
				int viewHeight = 0;
				// The item's uid is compared numerically with the session user number; a match
				// shows delete, anything else shows report.
				if(item.uid == Integer.valueOf(userSession.getUserNumber())){
					if(deleteLayout!=null){
						deleteLayout.setVisibility(View.VISIBLE);
						jubaoLayout.setVisibility(View.GONE);
						viewHeight = (int)(45*CommonUtils.getDensity());
						popupWindow.setHeight(viewHeight);
					}
				}else{
					if(deleteLayout!=null){
						deleteLayout.setVisibility(View.GONE);
						jubaoLayout.setVisibility(View.VISIBLE);
						viewHeight = (int)(45*CommonUtils.getDensity());
						popupWindow.setHeight(viewHeight);
					}
				}
				// Both rows are tagged even when hidden, so whichever one is clicked can read the
				// position.
				deleteLayout.setTag(feedId);
				jubaoLayout.setTag(feedId);
							
				int[] location = new int[2];
				v.getLocationOnScreen(location);
				int screenHeight  = CommonUtils.getScreenHeight(context);
				// When the anchor's top plus the popup height passes the screen bottom, the y
				// offset moves the popup above the anchor. Example: screen 1920, anchor at 1850,
				// height 90 → 1940 > 1920, so y = −90 − 20 dp.
				if((location[1]+viewHeight)>screenHeight){
					if(isAnonymous)
						popupWindow.showAsDropDown(v,-(int)((popupWidth-offsetAnonymous)*CommonUtils.getDensity()), -viewHeight-(int)(offsetY*CommonUtils.getDensity()));//偏移量大小=（popupWidth-offset）*dp
					else
						popupWindow.showAsDropDown(v,-(int)((popupWidth-offsetNormal)*CommonUtils.getDensity()), -viewHeight-(int)(offsetY*CommonUtils.getDensity()));//偏移量大小=（popupWidth-offset）*dp
				}else{
					// The x offset moves the popup left by (popupWidth − offset) dp: at density 2
					// that is −230 px for the normal anchor and −200 px for the anonymous one.
					if(isAnonymous)
						popupWindow.showAsDropDown(v,-(int)((popupWidth-offsetAnonymous)*CommonUtils.getDensity()), 0);
					else
						popupWindow.showAsDropDown(v,-(int)((popupWidth-offsetNormal)*CommonUtils.getDensity()), 0);
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		return feedList.size();
	}

	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}
	
	public FeedItem getFeedItem(int position){
		return feedList.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// Every type returned by getItemViewType must lie in 0..14 for ListView recycling. The
		// types used are 0 to 7, 9 and 10.
		return 15;
	}

	/**
	 * ListView recycles only views of the same type, which is why each builder can cast a reused
	 * view's tag to the holder class it stored there.
	 */
	@Override
	public int getItemViewType(int position) {
		FeedItem item = getFeedItem(position);
		return item.type;
	}

	/**
	 * Dispatches on the raw type; a type with no case here leaves countView null.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View countView = null;
		switch (getItemViewType(position)) {
		case 0:
			countView = getFeedView(position,view);			
			break;
		case 10:
			countView = getSingleImageFeedView(position,view);			
			break;
		case TYPE_PRAISE_COMMENT:
			countView = getPraiseView(position,view);
			break;
		case TYPE_COMMENT:
			countView = getCommentView(position,view);
			break;
		case TYPE_DIVIDER:
			countView = getDividerView(position,view);
			break;
		case 3:
			countView = getLoadMoreView(position,view);
			break;
		case 5:
			countView = getEmptyView(position,view);
			break;
		case 6:
			countView = getErrorView(position,view);
			break;
		case 7:
			countView = getLoadingView(position,view);
			break;
		case 9:
			countView = getNotFriendView(position,view);
			break;
		}
		return countView;
	}
	
    /**
     * Binds a multi-image post row (type 0) with the head layout. Widget lookup and listener
     * wiring happen once per inflated view; each bind only refreshes content and position tags.
     */
    private View getFeedView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	// A recycled view carries the holder from its earlier bind, so the same holder and its
    	// widgets are reused.
    	TopicViewHolder topicViewHolder = view!=null?(TopicViewHolder)view.getTag():null;
    	if(topicViewHolder ==null){
    		topicViewHolder =new TopicViewHolder();
    	}
    	topicViewHolder.position = position;
    	topicViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_head, null);
            topicViewHolder.avatar = (ImageView) view.findViewById(R.id.img_head);

    		topicViewHolder.imageGrid = (NineGridLayout)view.findViewById(R.id.iv_images);
    		topicViewHolder.singleImage = (CustomImageView)view.findViewById(R.id.iv_oneImage);

    		topicViewHolder.moreButton = (Button)view.findViewById(R.id.tv_more);
    		topicViewHolder.commentLayout = view.findViewById(R.id.layout_comment);
    		topicViewHolder.commentIcon = (TextView)view.findViewById(R.id.tv_comment_icon);
    		topicViewHolder.content = (TextView)view.findViewById(R.id.tv_content);
    		topicViewHolder.location = (TextView)view.findViewById(R.id.tv_location);

    		topicViewHolder.praiseIcon = (TextView)view.findViewById(R.id.tv_praise_icon);
    		topicViewHolder.praiseLayout = view.findViewById(R.id.layout_praise);
    		topicViewHolder.time = (TextView)view.findViewById(R.id.tv_time);
    		topicViewHolder.userName = (TextView)view.findViewById(R.id.tv_username);
    		
    		topicViewHolder.imagesSpaceTop = view.findViewById(R.id.images_space_top);
    		topicViewHolder.imagesSpaceBottom = view.findViewById(R.id.images_space_bottom);
    		
    		// The grid is sized to contentWidth with gridSpacing gaps and reports image taps back
    		// to this adapter.
    		topicViewHolder.imageGrid.configure(contentWidth, gridSpacing, this);
    		topicViewHolder.singleImage.setListener(this);
    		topicViewHolder.imageGrid.setVisibility(View.VISIBLE);
    		topicViewHolder.singleImage.setVisibility(View.GONE);

    		
    		topicViewHolder.commentLayout.setOnClickListener(this);
    		topicViewHolder.praiseLayout.setOnClickListener(this);
    		topicViewHolder.moreButton.setOnClickListener(this);
    		topicViewHolder.avatar.setOnClickListener(this);
    		topicViewHolder.userName.setOnClickListener(this);
    		
    		
    		topicViewHolder.moreLayout = view.findViewById(R.id.layout_more);
    		topicViewHolder.moreLayout.setOnClickListener(this);
    		// Uses the font index resolved in the constructor.
    		topicViewHolder.content.setTypeface(FontManager.getInstance().fontStyles.get(typefaceId).typeface);
        }

        // Tags are rewritten on every bind because a recycled view can now stand for another
        // position, and onClick reads them.
        topicViewHolder.avatar.setTag(position);
		imageLoader.display(f.avatar, topicViewHolder.avatar,null,3,16,this,false,true,false);
		topicViewHolder.userName.setTag(position);
		// A missing nickname falls back to the uid as text.
		topicViewHolder.userName.setText(f.nickname==null?String.valueOf(f.uid):f.nickname);
		topicViewHolder.time.setText(formatTimeAgo(f.addtime));
		topicViewHolder.content.setText(f.content);
		topicViewHolder.location.setText(f.location);
		
		topicViewHolder.commentLayout.setTag(position);
		topicViewHolder.praiseLayout.setTag(position);
		topicViewHolder.moreButton.setTag(position);
		topicViewHolder.moreLayout.setTag(position);
		
		// The icon's enabled state tracks whether praised is 1.
		if(f.praised == 1){
			//赞过
			topicViewHolder.praiseIcon.setEnabled(true);
		}else{
			topicViewHolder.praiseIcon.setEnabled(false);
		}
		
		// The grid is used only for more than one image; with zero or one image, every image view
		// and spacer in this row is hidden.
		if((f.images!=null)&&(f.images.size()>1)){
			topicViewHolder.singleImage.setVisibility(View.GONE);
			topicViewHolder.imageGrid.setVisibility(View.VISIBLE);
			topicViewHolder.imagesSpaceBottom.setVisibility(View.VISIBLE);
			topicViewHolder.imagesSpaceTop.setVisibility(View.VISIBLE);
			topicViewHolder.imageGrid.setImages(f.images, position);
			ArrayList<ImageView> imageList = topicViewHolder.imageGrid.getImageViews();
			// Images load only when the grid produced exactly one ImageView per image, so index k
			// matches on both sides.
			if(imageList!=null&&(imageList.size()==f.images.size())){
				for(int k=0;k<imageList.size();k++){
					imageLoader.display(f.images.get(k).getUrl(), imageList.get(k),null,0,16,this,false,true,false);
				}
				
			}
		}else{
			topicViewHolder.singleImage.setVisibility(View.GONE);
			topicViewHolder.imageGrid.setVisibility(View.GONE);
			topicViewHolder.imagesSpaceBottom.setVisibility(View.GONE);
			topicViewHolder.imagesSpaceTop.setVisibility(View.GONE);
		}
		view.setTag(topicViewHolder);
		return view;
    
    }
    
    /**
     * Binds a single-image post row (type 10); it uses the same layout as getFeedView but shows
     * singleImage sized by computeThumbnailSize.
     */
    private View getSingleImageFeedView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	TopicViewHolder topicViewHolder = view!=null?(TopicViewHolder)view.getTag():null;
    	if(topicViewHolder ==null){
    		topicViewHolder =new TopicViewHolder();
    	}
    	topicViewHolder.position = position;
    	topicViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_head, null);
            topicViewHolder.avatar = (ImageView) view.findViewById(R.id.img_head);

    		topicViewHolder.imageGrid = (NineGridLayout)view.findViewById(R.id.iv_images);
    		topicViewHolder.singleImage = (CustomImageView)view.findViewById(R.id.iv_oneImage);

    		topicViewHolder.moreButton = (Button)view.findViewById(R.id.tv_more);
    		topicViewHolder.commentLayout = view.findViewById(R.id.layout_comment);
    		topicViewHolder.commentIcon = (TextView)view.findViewById(R.id.tv_comment_icon);
    		topicViewHolder.content = (TextView)view.findViewById(R.id.tv_content);
    		topicViewHolder.location = (TextView)view.findViewById(R.id.tv_location);

    		topicViewHolder.praiseIcon = (TextView)view.findViewById(R.id.tv_praise_icon);
    		topicViewHolder.praiseLayout = view.findViewById(R.id.layout_praise);
    		topicViewHolder.time = (TextView)view.findViewById(R.id.tv_time);
    		topicViewHolder.userName = (TextView)view.findViewById(R.id.tv_username);
    		topicViewHolder.imagesSpaceTop = view.findViewById(R.id.images_space_top);
    		topicViewHolder.imagesSpaceBottom = view.findViewById(R.id.images_space_bottom);
    		
    		topicViewHolder.imageGrid.configure(contentWidth, gridSpacing, this);
    		topicViewHolder.singleImage.setListener(this);
    		topicViewHolder.imageGrid.setVisibility(View.GONE);
    		topicViewHolder.singleImage.setVisibility(View.VISIBLE);
    		topicViewHolder.commentLayout.setOnClickListener(this);
    		topicViewHolder.praiseLayout.setOnClickListener(this);
    		topicViewHolder.moreButton.setOnClickListener(this);
    		topicViewHolder.avatar.setOnClickListener(this);
    		topicViewHolder.userName.setOnClickListener(this);
    		topicViewHolder.moreLayout = view.findViewById(R.id.layout_more);
    		topicViewHolder.moreLayout.setOnClickListener(this);
    		topicViewHolder.content.setTypeface(FontManager.getInstance().fontStyles.get(typefaceId).typeface);
        }

        topicViewHolder.avatar.setTag(position);
		imageLoader.display(f.avatar, topicViewHolder.avatar,null,3,16,this,false,true,false);
		topicViewHolder.userName.setTag(position);
		topicViewHolder.userName.setText(f.nickname==null?String.valueOf(f.uid):f.nickname);
		topicViewHolder.time.setText(formatTimeAgo(f.addtime));
		topicViewHolder.content.setText(f.content);
		topicViewHolder.location.setText(f.location);
		
		topicViewHolder.commentLayout.setTag(position);
		topicViewHolder.praiseLayout.setTag(position);
		topicViewHolder.moreButton.setTag(position);
		topicViewHolder.moreLayout.setTag(position);
		
		if(f.praised == 1){
			//赞过
			topicViewHolder.praiseIcon.setEnabled(true);
		}else{
			topicViewHolder.praiseIcon.setEnabled(false);
		}
		
		// Only an item with exactly one image shows it; any other count hides the image views and
		// spacers.
		if((f.images!=null)&&(f.images.size()==1)){
			topicViewHolder.singleImage.setVisibility(View.VISIBLE);
			topicViewHolder.imagesSpaceBottom.setVisibility(View.VISIBLE);
			topicViewHolder.imagesSpaceTop.setVisibility(View.VISIBLE);
			Image image = f.images.get(0);
			topicViewHolder.singleImage.setUrl(image.getUrl());
			// The row position is stored in the image so onImageClicked can find the FeedItem
			// through getIndex.
			topicViewHolder.singleImage.setIndex(position);
			// Writes the shared tempSize buffer, and the next lines read it at once.
			computeThumbnailSize(image.getWidth(),image.getHeight(),tempSize);
			ViewGroup.LayoutParams lp = topicViewHolder.singleImage.getLayoutParams();
			lp.width = tempSize[0];
			lp.height = tempSize[1];
			// A 0×0 result hides the image instead of loading it.
			if((tempSize[0] ==0)&&(tempSize[1]==0)){
				topicViewHolder.singleImage.setVisibility(View.GONE);

			}else{
				topicViewHolder.singleImage.setLayoutParams(lp);
				imageLoader.display(image.getUrl(), topicViewHolder.singleImage,null,0,16,this,false,true,false);
			}
		}else{
			topicViewHolder.imageGrid.setVisibility(View.GONE);
			topicViewHolder.singleImage.setVisibility(View.GONE);
			topicViewHolder.imagesSpaceBottom.setVisibility(View.GONE);
			topicViewHolder.imagesSpaceTop.setVisibility(View.GONE);
		}
		view.setTag(topicViewHolder);
		return view;
    
    }
    
	/**
	 * Binds a praise row (type 1). Name taps in the CommentTextView come back to
	 * onCommentClicked(type, id, name) through this adapter.
	 */
	private View getPraiseView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	ReplyViewHolder replyViewHolder = view!=null?(ReplyViewHolder)view.getTag():null;
    	if(replyViewHolder ==null){
    		replyViewHolder =new ReplyViewHolder();
    	}
    	replyViewHolder.position = position;
    	replyViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_praise, null);
            replyViewHolder.praiseText = (CommentTextView) view.findViewById(R.id.tv_praise);
            replyViewHolder.praiseText.setStyle(Color.argb(255, 130, 94, 166), Color.GRAY, this);
            replyViewHolder.praiseText.setTypeface(FontManager.getInstance().fontStyles.get(typefaceId).typeface);
        }
        // The praised flag is passed through as a boolean along with the praiser list and the row
        // position.
        if(f.praised ==1){
        	replyViewHolder.praiseText.showComments(f.praisers,true,position);
        }else{
        	replyViewHolder.praiseText.showComments(f.praisers,false,position);
        }
        
        view.setTag(replyViewHolder);
        return view;	    
    }
    
    /**
     * Binds a comment row (type 2). Its spacers merge runs of consecutive comments into one block.
     */
    private View getCommentView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	DetailViewHolder detailViewHolder = view!=null?(DetailViewHolder)view.getTag():null;
    	if(detailViewHolder ==null){
    		detailViewHolder =new DetailViewHolder();
    	}
    	detailViewHolder.position = position;
    	detailViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_comment, null);
            detailViewHolder.commentText = (CommentTextView) view.findViewById(R.id.txv_content);
            detailViewHolder.contentLayout = view.findViewById(R.id.layout_content);
            detailViewHolder.space = view.findViewById(R.id.space);
            detailViewHolder.spaceBottom = view.findViewById(R.id.space_bottom);
            detailViewHolder.commentText.setTypeface(FontManager.getInstance().fontStyles.get(typefaceId).typeface);
            detailViewHolder.commentText.setStyle(Color.argb(255, 130, 94, 166), Color.GRAY, this);
            // Tapping the comment body goes through CommentClickListener, which reads
            // contentLayout's position tag and calls onCommentClicked(position).
            detailViewHolder.contentLayout.setOnClickListener(new CommentClickListener(this));
            detailViewHolder.contentLayout.setOnLongClickListener(new ItemLongClickListener(this));
        }
        
        // The top spacer is hidden when the row above is also a comment. Example: rows praise,
        // comment, comment → only the first comment keeps it.
        if(getItemViewType(position -1)==TYPE_COMMENT){
        	detailViewHolder.space.setVisibility(View.GONE);
        }else{
        	detailViewHolder.space.setVisibility(View.VISIBLE);
        }
        
        // The bottom spacer is hidden when the next row is a comment or type 3; the last row
        // always shows it.
        if(position +1<getCount()){
        	if((getItemViewType(position +1)==TYPE_COMMENT)||(getItemViewType(position +1)==3)){
           	 detailViewHolder.spaceBottom.setVisibility(View.GONE);
           }else{
           	detailViewHolder.spaceBottom.setVisibility(View.VISIBLE);
           }
        }else{
        	detailViewHolder.spaceBottom.setVisibility(View.VISIBLE);
        }

        // The quoted user and the author are both passed, so the text view can render a reply to
        // someone.
        detailViewHolder.commentText.showComment(f.quoteNickname,f.quoteUid,f.nickname,f.uid,f.content);
        detailViewHolder.contentLayout.setTag(position);
        view.setTag(detailViewHolder);
        return view;	  

    }
    
    /**
     * Divider, loading, empty, error and not-friend rows keep only position and type in their
     * holder, because they have no widgets to rebind.
     */
    private View getDividerView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	HeaderViewHolder headerViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
    	if(headerViewHolder ==null){
    		headerViewHolder =new HeaderViewHolder();
    	}
    	headerViewHolder.position = position;
    	headerViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_divider, null);
        }
        
        view.setTag(headerViewHolder);
        return view;	  
    }
    
    private View getLoadingView(int position, View view){
   	 FeedItem f = getFeedItem(position);
   	 HeaderViewHolder loadingViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
   	 if(loadingViewHolder ==null){
   		loadingViewHolder =new HeaderViewHolder();
   	 }
   	loadingViewHolder.position = position;
   	loadingViewHolder.type = f.type;
       if (view == null) {
    	   view = new ListItemHomePageLoading(context);
       }
       view.setTag(loadingViewHolder);
       return view;
   }
    
    
    /**
     * Load-more row (type 3): its layout's position tag is read by onClick and passed to
     * onLoadMoreClicked.
     */
    private View getLoadMoreView(int position,View view){
    	FeedItem f = getFeedItem(position);
    	HeaderViewHolder headerViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
    	if(headerViewHolder ==null){
    		headerViewHolder =new HeaderViewHolder();
    	}
    	headerViewHolder.position = position;
    	headerViewHolder.type = f.type;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_miyouquan_loadmore, null);
            headerViewHolder.loadMoreLayout = view.findViewById(R.id.layout_loadmore);
            headerViewHolder.loadMoreLayout.setOnClickListener(this);
        }
        // Retagged on every bind because a recycled row can sit at a new position.
        headerViewHolder.loadMoreLayout.setTag(position);
        view.setTag(headerViewHolder);
        return view;	    
    }

    private View getNotFriendView(int position,View view){
   	 FeedItem f = getFeedItem(position);
   	 HeaderViewHolder notfriendViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
   	 if(notfriendViewHolder ==null){
   		 notfriendViewHolder =new HeaderViewHolder();
   	 }
   	notfriendViewHolder.position = position;
   	notfriendViewHolder.type = f.type;
       if (view == null) {
    	   view = new ListItemHomePageNotFriend(context);
       }
       view.setTag(notfriendViewHolder);
       return view;
   }

   /**
    * Error row (type 6): a tap on it goes to RefreshClickListener, which is created once per
    * inflated view.
    */
   private View getErrorView(int position,View view){
   	 FeedItem f = getFeedItem(position);
   	 HeaderViewHolder errorViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
   	 if(errorViewHolder ==null){
   		 errorViewHolder =new HeaderViewHolder();
   	 }
   	errorViewHolder.position = position;
   	errorViewHolder.type = f.type;
       if (view == null) {
    	   view = new ListItemHomePageError(context);
    	   ((ListItemHomePageError)view).setOnClickListener(new RefreshClickListener(this));
      }
       view.setTag(errorViewHolder);
       return view;
   }

   private View getEmptyView(int position,View view){
   	FeedItem f = getFeedItem(position);
   	HeaderViewHolder countViewHolder = view!=null?(HeaderViewHolder)view.getTag():null;
   	if(countViewHolder ==null){
   		countViewHolder =new HeaderViewHolder();
   	}
   	countViewHolder.position = position;
   	countViewHolder.type = f.type;
       if (view == null) {
    	   view = new ListItemHomePageEmpty(context);
       }
       view.setTag(countViewHolder);
       return view;
   }
	

	/**
	 * Takes time in seconds and the clock in milliseconds plus serverTimeOffset, then picks the
	 * largest unit under the next threshold. Months count as 30 days and years as 360. Example:
	 * 7500 s ago → 7500 / 3600 = 2 hours.
	 */
	public String formatTimeAgo(long time){
		String timeAgo = "";
		long interval = (System.currentTimeMillis() + serverTimeOffset - time * 1000) / 1000;
		// A future time gives a negative interval, which also falls into this first branch.
		if (interval < 60) {
			timeAgo = "刚刚";
		} else if (interval < 60 * 60) {
			timeAgo = String.valueOf(interval / 60) + "分钟前";
		} else if (interval < 60 * 60 * 24) {
			timeAgo = String.valueOf(interval / 60 / 60) + "小时前";
		}else if (interval < 60 * 60 * 24 *30) {
			timeAgo = String.valueOf(interval / 60 / 60/24) + "天前";
		}else if (interval < 60 * 60 * 24 *30*12) {
			timeAgo = String.valueOf(interval / 60 / 60/24/30) + "月前";
		}else{
			timeAgo = String.valueOf(interval / 60 / 60/24/30/12) + "年前";
		}
		return timeAgo;
	}
	
	/**
	 * A first argument of 1 marks the praise row at position id as liked. Any other value is
	 * passed to openUserMiyouQuan as the uid.
	 */
	@Override
	public void onCommentClicked(int type , int id,String name) {
		if(type ==1){
			markLiked(id);
		}else{
			openUserMiyouQuan(type, name);
		}
	}
	
	/**
	 * Opens the user's page with the extras "userid" and "name"; a uid of 0 or below does nothing.
	 */
	public void openUserMiyouQuan(int uid,String name){
		if(uid>0){
			Intent user_miyouquan = new Intent(context,ActivityUserMiyouQuan.class);
			user_miyouquan.putExtra("userid", uid);
			user_miyouquan.putExtra("name", name);
			context.startActivity(user_miyouquan);
		}
		
	}
	
	
	/**
	 * getIndex gives the feed position set at bind time and getPosition gives the tapped image's
	 * index. Only type 0 and type 10 rows with images open the viewer, which receives the whole
	 * image list.
	 */
	@Override
	public void onImageClicked(CustomImageView imageView) {
		int feedIndex = imageView.getIndex();
		int imageIndex = imageView.getPosition();
		FeedItem f = getFeedItem(feedIndex);
		if((f.type ==0)||(f.type ==10)){
    		if((f.images!=null)&&(f.images.size()!=0)){
    			Intent browserIntent = new Intent(context, ActivityViewPagerImage.class);
    			browserIntent.putParcelableArrayListExtra("ImageList", f.images);
    			browserIntent.putExtra("Index", imageIndex);
    			context.startActivity(browserIntent);
    		}
    	}
	}
	
	@Override
	public void onImageLongClicked(CustomImageView imageView){
	}
	
	public void setEnabled(boolean enable){
		this.enabled = enable;
	}
	
	@Override
	public void onReplyClicked(int id, int s, String text) {
	}
	
	/**
	 * The adapter passes itself to imageLoader.display as the Availability, so setEnabled changes
	 * what the loader gets back from here.
	 */
	@Override
	public boolean isAvailable() {
		return enabled;
	}
	
	/**
	 * The id from a praise row's callback is used as a list position; praised is set once and the
	 * list is refreshed.
	 */
	public void markLiked(int position){
		if(position<getCount()){
			FeedItem item = getFeedItem(position);
			if(item !=null){
				// Only praise rows carry praised. getPraiseView renders it by passing true to
				// showComments.
				if((item.type == TYPE_PRAISE_COMMENT)&&(item.praised != 1)){
					item.praised = 1;
					notifyDataSetChanged();
				}
			}
		}
	}
	
	/**
	 * For rows CommonUtils.isPlainType accepts, and for comment rows, posts what 1180 with the
	 * position in arg1. Without a handler nothing happens.
	 */
	public void onCommentClicked(int position){
		if(position<getCount()){
			if(handler !=null){
				FeedItem item = getFeedItem(position);
				if(CommonUtils.isPlainType(item.type)||(item.type == TYPE_COMMENT)){
		    		Message msg = handler.obtainMessage();
		            // A fresh Message is used when obtainMessage returns null.
		            if (msg == null) {
		                msg = new Message();
		            }
		            msg.what = 1180;
		            msg.arg1 =  position;
		            handler.sendMessage(msg);
				}
			}
		}
	}
	
	public void setServerTimeOffset(long offset){
		this.serverTimeOffset = offset;
	}
	
	/**
	 * An already praised item only shows a toast; otherwise it posts what 1169 with the position,
	 * and only for rows isPlainType accepts.
	 */
	public void onPraiseClicked(int position){
		if(position<getCount()){
			if(handler !=null){
				FeedItem item = getFeedItem(position);
				if(CommonUtils.isPlainType(item.type)){
					if(item.praised ==1){
						//赞过
						Toast.makeText(context, "已经赞过啦~", Toast.LENGTH_SHORT).show();
					}else{
						Message msg = handler.obtainMessage();
			            if (msg == null) {
			                msg = new Message();
			            }
			            msg.what = 1169;
			            msg.arg1 = position;
			            handler.sendMessage(msg);
					}
				}
			}
		}
	}
	
	
	public void onUserNameClicked(int position){
		if(position<getCount()){
			FeedItem item = getFeedItem(position);
			// Rows without a positive fid and uid do not open a user page.
			if((item.fid >0)&&(item.uid>0))
				openUserMiyouQuan(item.uid,item.nickname);
		}
	}

	/**
	 * Posts what 1003 with the load-more row's position.
	 */
	public void onLoadMoreClicked(int position){
		if(position<getCount()){
			if(handler !=null){
				Message msg = handler.obtainMessage();
	            if (msg == null) {
	                msg = new Message();
	            }
	            msg.what = 1003;
	            msg.arg1 = position;
	            handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Unlike the other senders, arg1 carries the item's fid rather than its position; the bounds
	 * check also rejects negative positions.
	 */
	public void onCollectClicked(int position){
		if((position >=0)&&(position<getCount())){
			FeedItem item = getFeedItem(position);
			Message msg = handler.obtainMessage();
            if (msg == null) {
                msg = new Message();
            }
            msg.what = 1007;
            msg.arg1 = item.fid;
            handler.sendMessage(msg);
		}
	}
	
	/**
	 * Same as onCollectClicked, but with what 1008.
	 */
	public void onUnfollowClicked(int position){
		if((position >=0)&&(position<getCount())){
			FeedItem item = getFeedItem(position);
			Message msg = handler.obtainMessage();
            if (msg == null) {
                msg = new Message();
            }
            msg.what = 1008;
            msg.arg1 = item.fid;
            handler.sendMessage(msg);
		}
	}
	

	/**
	 * Every view routed here stores an Integer position in its tag. tv_more and layout_more differ
	 * only in the popup's x offset: normal or anonymous.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.layout_praise:
			onPraiseClicked((Integer) view.getTag());
			break;
		case R.id.layout_comment:
			onCommentClicked((Integer) view.getTag());
			break;
		case R.id.img_head:
		case R.id.tv_username:
			onUserNameClicked((Integer) view.getTag());
			break;
		case R.id.layout_loadmore:
			onLoadMoreClicked((Integer) view.getTag());
			break;
		case R.id.tv_more:
			showPopupMenu(view,false);
			break;
		case R.id.layout_more:
			showPopupMenu(view,true);
			break;
		
		}		
	}
}

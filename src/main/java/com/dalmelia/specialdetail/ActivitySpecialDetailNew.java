/*
 * Shows one office post: a header with a downloaded image, title, body text and two buttons, above
 * a pull-to-load list of type-13 reply items fetched in pages. onCreate reads officeId from the
 * launching intent, builds the header and the list, starts OfficeInfoTask and puts the header into
 * the loading-image state. handleOfficeInfo fills the texts and starts the image load;
 * onBitmapLoaded resizes the header and asks for the first reply page; handleOfficeLoaded merges
 * each page through showItems. Background tasks are given mainHandler or taskHandler, and each
 * Bundle-taking method drops results whose "officeID" differs from officeId. startShare opens a
 * loading dialog and runs a ShareContentTask, while handleShareResult dispatches on shareData.type
 * and first downloads the image when it is not cached locally.
 */
package com.dalmelia.specialdetail;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tracking.analytics.Analytics;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.api.UserApi;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.homepagelistview.HomePageListAdapter;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ItemSepcial;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageFileCache;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.office.OfficeInfoTask;
import com.dalmelia.office.OfficeListTask;
import com.dalmelia.office.OfficeReplyInfo;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.share.QqShareHelper;
import com.dalmelia.sinashare.SinaShareData;
import com.dalmelia.sinashare.SinaShareManager;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.topicdetail.DownloadImageTask;
import com.dalmelia.topicdetail.LoadingDialog2;
import com.dalmelia.topicdetail.ShareContentTask;
import com.dalmelia.topicdetail.ShareInfo;
import com.dalmelia.topicdetail.ShareDialog;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.StrokeText;
import com.dalmelia.wxapi.WXShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ActivitySpecialDetailNew extends ActivitySlideClose
		implements com.sina.weibo.sdk.api.a.j, ItemCallback, ImageTarget{
	/**
	 * Converts dp to whole pixels, rounding to the nearest value by adding 0.5 before the cast: 3
	 * dp at density 1.5 gives 4.5 + 0.5 = 5 px.
	 */
	public static int dpToPx(Context context, float dp)
	{
		 float scale=context.getResources().getDisplayMetrics().density;
	     return (int)(dp*scale + 0.5f);
	}
	
	/**
	 * Only victimTid 7 has an effect. A type-13 item carries two tids (id and secondId), and
	 * only the first slot that matches and is not yet praised gets incremented, so a repeated call
	 * cannot count twice.
	 */
	final void applyPraise(int tid, int victimTid)
	{
		switch(victimTid)
		{
		case 7:
			{
				if( itemIds.contains(tid)==false )
					break;
				final int count = items.size();
				for( int i=0; i<count; i++ )
				{
					HomeItem item = items.get(i);
					if( item.type == 13 )
					{
						if( item.id==tid && item.praised==0 )
						{
							item.praised = 1;
							item.replyCount++;
							break;
						}
						else if( item.secondId==tid && item.secondPraised==0 )
						{
							item.secondPraised = 1;
							item.secondReplyCount++;
							break;
						}
					}
				}
				
				// The adapter is refreshed whenever itemIds holds the tid, even if no slot changed
				// in the loop.
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Syncs one item from a praise lookup: the first type-13 item whose id or secondId equals tid
	 * gets count and a fresh praised flag from PraiseTidCache. The adapter is refreshed only when
	 * the stored count differs, so repeated identical reports cause no redraw. Tids not listed in
	 * itemIds return at once.
	 */
	final void updatePraiseState(int tid, int count, int sign)
	{
		if( itemIds.contains(tid)==false )
			return;
		
		final int size = items.size();
		for( int i=0; i<size; i++ )
		{
			HomeItem item = items.get(i);
			if( item.type == 13 )
			{
				if( item.id==tid )
				{
					if( item.replyCount!=count )
					{
						item.replyCount = count;
						item.praised = PraiseTidCache.isPraised(this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				}
				else if( item.secondId==tid )
				{
					if( item.secondReplyCount!=count )
					{
						item.secondReplyCount = count;
						item.secondPraised = PraiseTidCache.isPraised(this, tid);
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Override
    public ImageView getImageView() {
    	// Returns the header image view as the target the image loader draws into; it is null
    	// before initHeaderView has run.
    	if( headerImage!=null )
    		return headerImage;
    	else
    		return null;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, boolean local)
    {
        if( bitmap!=null && pageState==PAGESTATE_IMAGE_LOADED )
        {
            headerImage.setImageBitmap(bitmap);
            
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            float scale = (float)bitmap.getHeight()/bitmap.getWidth();
            int imageHeight = (int)(scale*screenWidth);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
            		screenWidth, imageHeight);
            headerView.setLayoutParams(params);
            RelativeLayout.LayoutParams rparams = new RelativeLayout.LayoutParams(
            		screenWidth,imageHeight);
            headerImage.setLayoutParams(rparams);
            imageShadowLayout.setLayoutParams(rparams);
            adapter.notifyDataSetChanged();
            loadReplyList(0);
        }
    }

    @Override
    public void onProgress(int progress) {
        if( progress>100 ||
            progress < 0 ||
            pageState!=PAGESTATE_LOADING_IMAGE )
            return;
            
        progressView.setProgress(progress);
    }

	@Override
	public int getItemKind(int position) {
		
		if( hasImageUrl() == false )
		{
			loadOfficeInfo();		//在图片url的加载出来之后再获取replylist
		}
		else
		{
			loadOfficeInfo();
			loadReplyList(0);
			
		}
		
		scheduleTimeout();
		return 0;
	}

	@Override
	public void onItemClicked(int position) {
	}

	@Override
	public void onItemRemoved(int position) {
		if( loadingMore || hasMore==false )
			return;

		loadingMore = true;
		loadReplyList( this.nextOffset );
	}

	@Override
	public void onItemChanged(int changeType, boolean zoomIn) {
		switch( changeType )
		{
		case 7:
			{
				adapter.setEnabled(zoomIn);
				break;
			}
		}
	}	

	/**
	 * Results for another office id or with an empty list are ignored. A null entry switches the
	 * header to the failed state only when no info was loaded before, so an earlier good load
	 * stays on screen. Title, body and the two button captions are replaced only when the new text
	 * is non-empty, leaving the layout's defaults otherwise. The image load starts only when the
	 * header is not yet loaded and hasImageUrl finds a URL, using the first comma-separated entry
	 * of extraInfo.
	 */
	final void handleOfficeInfo(Bundle bundle)
    {
        int tid = bundle.getInt("officeID");
        if( tid != officeId )
            return;
        
        ArrayList<Parcelable> parList = bundle.getParcelableArrayList("officedata");
        if( parList==null || parList.size()==0 )
            return;
        
        OfficeReplyInfo info = (OfficeReplyInfo)parList.get(0);
        if( info==null )
        {
            if( officeInfo==null )
                onFailure(PAGESTATE_LOAD_FAILED);
            return;
        }
        
        officeInfo = info;
        
        if( officeInfo!=null )
        {
	        if( officeInfo.extraText != null && !officeInfo.extraText.equals("") )
	        {
	        	titleText.setText(officeInfo.extraText);
	        }
	        
	        if( officeInfo.content != null && !officeInfo.content.equals("") )
	        	{
	        	contentText.setText(officeInfo.content);
	        }
	        
	        
	        if( officeInfo.button1 != null && !officeInfo.button1.equals("") )
	        {
	        	replyButton.setText(officeInfo.button1);
	        }
	        
	        if( officeInfo.button2 != null && !officeInfo.button2.equals("") )
	        {
	        	shareButton.setText(officeInfo.button2);
	        }
	        
	        if( pageState != PAGESTATE_IMAGE_LOADED && hasImageUrl() )
            imageLoader.loadImageAndRecycle(officeInfo.extraInfo.split(",")[0], this, imageHandler);
        }
    }
    
    /**
     * Header states for pageState, switched through onFailure; pageState starts at 0, which
     * matches none of them, so the first onFailure call with any of these values applies its
     * views.
     */
    private static final int PAGESTATE_LOAD_FAILED = 9;
    private static final int PAGESTATE_LOADING_IMAGE = 8;
    private static final int PAGESTATE_IMAGE_LOADED  = 10;
    
    private ImageLoader imageLoader;
    private int pageState;
    /**
     * The only code showShareError reacts to.
     */
    private final int shareFailCode = 1001;
    /**
     * True while an append request started by onItemRemoved is pending.
     */
    private boolean loadingMore = false;
    boolean isDestroyed = false;
    private Button btnBack = null;
    private RelativeLayout backLayout = null;
    private HomePageListAdapter adapter = null;
    private View headerView = null;
    private ImageView headerImage = null;
    private CircleProgress progressView = null;
    private TextView replyButton = null;
    private TextView shareButton = null;
    private RelativeLayout contentLayout = null;
    private View loadingLayout = null;
    private View errorLayout = null;
    private StrokeText titleText = null;
    private StrokeText contentText = null;
    private RelativeLayout imageShadowLayout = null;
    /**
     * The adapter's backing list; headerItem is added first and never removed, and the marker
     * items below it are added and removed to show loading, empty and end-of-list rows.
     */
    private List<HomeItem> items = null;
    private List<Integer> itemIds = null;//用于记录item中包含的主键id
    private HomeItem headerItem = null;//用于标识最顶部topic的item
    /**
     * Marker items created once in initData with types 0, 2 and 5; their presence in items is
     * tested with contains and changed with add and remove.
     */
    private HomeItem footerItem = null;
    private HomeItem loadingItem = null;
    private HomeItem emptyItem = null;
    OfficeReplyInfo officeInfo = null ;
    ShareInfo shareData = null;
    private LoadingDialog2 loadingDialog = null;
    private com.sina.weibo.sdk.api.a.k weiboShareApi = null;
    private SpecialDetailClickListener clickListener = null;
    private ReplyCallbackAdapter replyCallback = new ReplyCallbackAdapter(this);
    private Animation fadeInAnimation = null;
    /**
     * Cleared when an append adds no new item, which stops onItemRemoved from requesting more; a
     * refresh sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Offset sent with the next append request, taken from "key_offset" in handleOfficeLoaded.
     */
    int nextOffset = 0;
    
    private HomeItemConverter itemConverter = new HomeItemConverter();
    
    RelativeLayout rootLayout = null;
    MyPullListView listView = null;
    private Runnable timeoutRunnable = null;
    private boolean fromTopicList = false;
    
	/**
	 * Set from the launching intent by parseIntentExtras; 0 means none was found and the activity
	 * finishes.
	 */
	int officeId = 0;
	
	PopupWindow popupWindow = null;
	private View popupView = null;
	private DismissPopupRunnable dismissPopupRunnable = new DismissPopupRunnable(this);
	
	/**
	 * Office, praise and list tasks are built with mainHandler, share and image-download tasks
	 * with taskHandler, and header image loads with imageHandler.
	 */
	Handler mainHandler = new MainHandler(this);
	private Handler imageHandler = new ImageHandler(this);
	private Handler taskHandler = new TaskHandler(this);

	/**
	 * Shows a fixed success text in the popup centred over layout_main and schedules its dismissal
	 * 1500 ms later; onDestroy removes that pending dismissal. Any exception while showing is
	 * caught and ignored, so the popup is simply skipped.
	 */
	protected void showPublishSuccess(final String desc){
		 try{
			 TextView view = (TextView)popupView.findViewById(R.id.text);
    		 view.setText("发布成功");
    		 
    		 popupWindow.showAtLocation((View) findViewById(R.id.layout_main), 
    	                Gravity.CENTER, 0, 0);
    		 mainHandler.postDelayed(dismissPopupRunnable, 1500);
		 }catch(Exception e){
			 
		 }
	}

	/**
	 * Starts the office-info request; its result is matched back to this page by officeId.
	 */
	final void loadOfficeInfo()
	{
		OfficeInfoTask task = new OfficeInfoTask(mainHandler, this, officeId);
		task.execute("POST");
	}

	final void loadPraiseInfo(int id, int type)
	{
		PraiseLoadTask task = new PraiseLoadTask(mainHandler, this, id, type);
		task.execute("POST");
	}
	
	/**
	 * Creates the list containers and the marker items; it must run before initListView, which
	 * seeds items with these markers.
	 */
	private void initData()
	{
		shareData = new ShareInfo();
		items = new ArrayList<HomeItem>();
		itemIds = new ArrayList<Integer>();
		
		headerItem = new HomeItem();
		headerItem.type = 25;
		footerItem = new HomeItem();
		footerItem.type = 0;
		loadingItem = new HomeItem();
		loadingItem.type = 2;
		emptyItem = new HomeItem();
		emptyItem.type = 5;
		
		fadeInAnimation = CommonUtils.getReplyTextFadeInAnimation();
	}

	private void initPopup()
	{
		popupView = getLayoutInflater().inflate(R.layout.upload_done_pop, null);
		// The popup is 150 by 150 dp, converted to pixels with MediaUtils.dipToPx.
		popupWindow = new PopupWindow(popupView, (int)MediaUtils.dipToPx(this, 1, 150.0f), 
				(int)MediaUtils.dipToPx(this, 1, 150.0f));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * All styling comes from entry 0 of FontManager's fontStyles. When the reply guide is enabled
	 * and noShadow is true, that style's shadow radius is applied; every other combination sets
	 * radius 0. Both callers pass true.
	 */
	private void applyTextStyle( StrokeText textView, boolean noShadow )
	{
		if( CommonUtils.isReplyGuideEnabled() )
		{
			if( noShadow )
				textView.setShadowLayer(FontManager.getInstance().fontStyles.get(0).shadowRadius, 0, 0, 
					FontManager.getInstance().fontStyles.get(0).shadowColor);
			else
				textView.setShadowLayer(0, 0, 0, 
					FontManager.getInstance().fontStyles.get(0).shadowColor);
		}
		else
		{
			textView.setShadowLayer(0, 0, 0, 
				FontManager.getInstance().fontStyles.get(0).shadowColor);
		}
		
		// size[0] is the base for the maximum width and size[1] the maximum height of the text
		// box.
		int[] size = new int[2];
		CommonUtils.getBannerSize(size);
		// For example, a scale of 0.8 with a banner width of 640 gives a maximum text
		// width of 512.
		textView.setMaxWidth( (int)(FontManager.getInstance().fontStyles.get(0).scale*size[0]) );
		textView.setMaxHeight(size[1]);
		textView.setTypeface(FontManager.getInstance().fontStyles.get(0).typeface, Typeface.BOLD);
		textView.setLineSpacing( FontManager.getInstance().fontStyles.get(0).letterSpacing, 
				FontManager.getInstance().fontStyles.get(0).lineSpacing);
		textView.setColors(FontManager.getInstance().fontStyles.get(0).strokeColor, 
				FontManager.getInstance().fontStyles.get(0).textColor);
		textView.invalidate();
	}
	
	/**
	 * Builds the header from replyinfo_office and sizes it for a 640-pixel-wide design: each
	 * dimension is the design value times screenWidth/640. On a 1080 px screen the scale is
	 * 1.6875, so a button is 252*1.6875 = 425 px wide and 72*1.6875 = 121 px high, and the body
	 * text is 50*1.6875 = 84 px. The header's height keeps the design aspect ratio from
	 * DalmeliaConstants until onBitmapLoaded resizes it to the image.
	 */
	private void initHeaderView()
	{
		headerView = this.getLayoutInflater().inflate(R.layout.replyinfo_office, null);
		
		headerImage = (ImageView)headerView.findViewById(R.id.img);
		progressView = (CircleProgress)headerView.findViewById(R.id.progress);
		replyButton = (TextView)headerView.findViewById(R.id.tv_replay);
		shareButton = (TextView)headerView.findViewById(R.id.tv_share);
		titleText = (StrokeText)headerView.findViewById(R.id.header_title);
		contentText = (StrokeText)headerView.findViewById(R.id.header_content);
		loadingLayout = headerView.findViewById(R.id.layout_loading);
		errorLayout = headerView.findViewById(R.id.layout_error);
		contentLayout = (RelativeLayout)headerView.findViewById(R.id.layout_content);
		LinearLayout operationLayout = (LinearLayout)headerView.findViewById(R.id.layout_operation);
		imageShadowLayout = (RelativeLayout)headerView.findViewById(R.id.layout_imageshadow);
		progressView.setProgress(0);
		
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int screenHeight = (int)((float)screenWidth/DalmeliaConstants.designWidth*DalmeliaConstants.designHeight);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
        		screenWidth, screenHeight);
        headerView.setLayoutParams(params);
        
        float screenScale = screenWidth/640.0f;
        int buttonWidth = (int)(252*screenScale);
        int buttonHeight = (int)(72*screenScale);
        int buttonMargin1 = (int)(40*screenScale);
        int buttonMargin2 = (int)(26*screenScale);
        float buttonFontSize = 26*screenScale;
        LinearLayout.LayoutParams replyParams = 
        		new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
        LinearLayout.LayoutParams shareParams = 
        		new LinearLayout.LayoutParams(buttonWidth,buttonHeight);
        replyParams.leftMargin = buttonMargin1;
        replyParams.rightMargin = buttonMargin2;
        shareParams.leftMargin = buttonMargin2;
        shareParams.rightMargin = buttonMargin1;
        replyButton.setLayoutParams(replyParams);
        shareButton.setLayoutParams(shareParams);
        // Sizes are set in raw pixels so the scaled values are not multiplied again by the display
        // density.
        replyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
        shareButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize);
        
        
		// The existing layout params are changed in place, so the rules from the XML layout stay
		// and only the margins change.
		RelativeLayout.LayoutParams rparams0 = 
				(RelativeLayout.LayoutParams)operationLayout.getLayoutParams();
		rparams0.bottomMargin = (int)(72*screenScale);
		operationLayout.setLayoutParams(rparams0);
		RelativeLayout.LayoutParams params1 = 
				(RelativeLayout.LayoutParams)titleText.getLayoutParams();
		params1.topMargin = (int)(40*screenScale);
		titleText.setLayoutParams(params1);
		
		int textHeight = (int)(36 * screenScale);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		RelativeLayout.LayoutParams params2 = 
				(RelativeLayout.LayoutParams)contentText.getLayoutParams();
		int margin = (int)(36 * screenScale);
		params2.leftMargin = params2.rightMargin = margin;
		contentText.setLayoutParams(params2);	
		
		textHeight = (int)(50 * screenScale);
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textHeight);
		
		applyTextStyle(titleText, true);
		applyTextStyle(contentText, true);
	}
	/**
	 * Marks a share as pending by copying officeId into shareData.tid before the request starts;
	 * dismissLoadingDialog resets it to 0 and handleShareResult checks it. flag is passed on to
	 * both the dialog and the ShareContentTask.
	 */
	final void startShare(int flag)
	{
		shareData.tid = officeId;
		showLoadingDialog(officeId, flag);
		startShareContent(officeId, 2, flag);
	}

	private void startShareContent(int replyId, int type, int flag)
	{
		ShareContentTask task = new ShareContentTask(taskHandler, this, replyId, type, flag);
		task.execute("POST");
	}
	
	/**
	 * Nothing is requested until officeInfo exists; the request uses officeInfo.tid with the given
	 * offset, 0 for the first page.
	 */
	private void loadReplyList(int offset)
	{
		if( officeInfo==null )
			return;
		
		OfficeListTask task = new OfficeListTask(mainHandler, this, officeInfo.tid, offset);
		
		task.execute("POST");
	}
	
	/**
	 * Writes a praise count into replyCount or secondReplyCount of the first type-13 item whose id
	 * or secondId is tid; tid 0 or an empty list is ignored. Unlike updatePraiseState it does not
	 * check itemIds and refreshes the adapter whenever it reaches the loop.
	 */
	final void updatePraiseCount(int tid, int praiseCount)
	{
		if( tid==0 || items==null || items.size()==0 )
			return;
		
		final int size = items.size();
		for( int i=0; i<size; i++ )
		{
			HomeItem citem = items.get(i);
			if( citem.type==13 )
			{
				if( citem.id==tid )
				{
					citem.replyCount = praiseCount;
					break;
				}
				else if( citem.secondId==tid )
				{
					citem.secondReplyCount = praiseCount;
					break;
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Requests the office info and switches the header to the loading view; imageLoader, fetched
	 * here, is used later by handleOfficeInfo and retryLoad.
	 */
	private void loadInitialData()
	{
		loadOfficeInfo();
		onFailure(PAGESTATE_LOADING_IMAGE);
		imageLoader = CommonUtils.getFileLoader();
	}
	
	/**
	 * Order matters: parseIntentExtras sets officeId, which initListView uses to seed the list;
	 * initHeaderView must precede initListView, which hands headerView to the adapter, and
	 * bindListeners, which wires header views; loadInitialData needs the header views that
	 * onFailure changes.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		super.onCreate(savedInstanceState);
		
		
	    this.rootLayout = (RelativeLayout)LayoutInflater.from(this)
	    		.inflate(R.layout.activity_replyinfo_office, null);
	    this.listView = new MyPullListView(this, true, 4);
	    View titleLayout = rootLayout.findViewById(R.id.layout_title);
	    RelativeLayout.LayoutParams params = new 
	    		RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	    params.addRule(RelativeLayout.BELOW, titleLayout.getId());
	    rootLayout.addView(listView, params);
	    
	    setContentView(rootLayout);
	    
	    Analytics.setUserId(this,  new UserApi(this).getUserNumber());
	    if( getIntent().getBooleanExtra("replyinfo_from_hot", false) )
	    {
	    	Analytics.logEvent(this, "hotpush");
	    }
	    Analytics.logEvent(this, "dalmelia_topic");
	    Analytics.logEvent(this, "tview");
	    
	    parseIntentExtras();

	    initData();
	    initPopup();
		initHeaderView();
		initListView();
		bindListeners();
		loadInitialData();
		
	    EventCenter.getInstance().addListener(replyCallback);
		 
		 weiboShareApi = com.sina.weibo.sdk.api.a.w.a(this, "YOUR_WEIBO_APP_KEY");
		 // The current intent is passed to weiboShareApi only when the activity is being
		 // recreated; onNewIntent does the same for later intents.
		 if( savedInstanceState!=null )
			 weiboShareApi.a( this.getIntent(), this );
		 SinaShareManager.getInstance().setApi(weiboShareApi);
		 
		 WXShareHelper.registerWithWeChat(this);


	}
	
	/**
	 * Seeds items with headerItem, then the empty and loading markers when an office id is set, or
	 * just footerItem otherwise. The header view reaches the adapter through setFooterView.
	 */
	private void initListView()
	{
		 this.btnBack = (Button)findViewById(R.id.btn_back);
	     this.backLayout = (RelativeLayout)findViewById(R.id.layout_back);
	     if( fromTopicList )
	    	 findViewById(R.id.text_used_topic).setVisibility(View.GONE);
		 
		 this.adapter = new HomePageListAdapter(this, items, 2, 7);
		 adapter.setOwnerMode( CommonUtils.isReplyGuideEnabled() );
		 adapter.setNearbyCount(0);
		 adapter.setHandler(mainHandler);
	     adapter.setFooterView(headerView);
	     
	     listView.initView(this,0);
	     listView.setPullEnabled(true);
		 listView.setAdapter(adapter);
		 
		 items.add(headerItem);
		 if( officeId>0 )
		 {
			 items.add(emptyItem);
			 items.add(loadingItem);
		 }
		 else
		 {
			 items.add(footerItem);
		 }
		 
		 adapter.notifyDataSetChanged();
		 
	}
	
	/**
	 * Returns false without a URL or share data. The image is read from the local cache only, and
	 * the share_icon drawable is sent when it is absent. isFriend chooses which analytics event is
	 * logged.
	 */
	private boolean shareToWeChat(String largeUrl, boolean isFriend)
	{
		if( largeUrl==null || shareData==null )
			return false;
		
		Bitmap largeImg = CommonUtils.getImageLoader()
				.loadLocalBitmap(largeUrl);
		if( largeImg==null )
			largeImg = BitmapFactory.decodeResource(getResources(), R.drawable.share_icon);
		
		WXShareHelper.shareWebpage(this, shareData.url, largeImg,
				"刚刚看到一个好玩的微密", shareData.content, 
				isFriend);
		if( isFriend )
			logShare(DalmeliaConstants.shareFriend);
		else
			logShare(DalmeliaConstants.shareWeixin);
		
		return true;
	}
	
	/**
	 * Returns false when there is no image URL, and callers then close the dialog and show the
	 * failure toast; otherwise it starts a download tagged with the share flag that reports
	 * through taskHandler.
	 */
	private boolean downloadShareImage(int flag)
	{
		if( shareData==null || shareData.imageUrl==null || shareData.imageUrl.length()==0 )
		{
			return false;
		}
		else
		{
			DownloadImageTask task = new DownloadImageTask(taskHandler, 
					this, shareData.imageUrl, flag);
			task.execute("POST");
			return true;
		}
	}
	
	/**
	 * Needs a share image URL even though the bitmap is passed in; without one it shows the
	 * failure toast. A missing bitmap is replaced by the share_icon drawable, and the analytics
	 * event is logged only when the Weibo client is found.
	 */
	private void shareToWeibo(Bitmap largeImg)
	{
		if( shareData==null || shareData.imageUrl==null || shareData.imageUrl.length()==0 )
		{
			showShareError(shareFailCode);
			return;
		}
		
		if( SinaShareManager.getInstance().isWeiboInstalled() == false)
		{
			Toast.makeText(MyApplication.getInstance(), "未安装微博客户端或微博客户端是非官方版本", 
					Toast.LENGTH_SHORT).show();
			return;
		}
		else
		{
			logShare(DalmeliaConstants.shareWeibo);
		}
		
		SinaShareManager.getInstance().reset();
		SinaShareData data = new SinaShareData();
		data.targetUrl = shareData.url;
		data.summary = shareData.content;
		data.title = data.summary;
		data.content = shareData.content;
		data.defaultIcon = BitmapFactory.decodeResource(getResources(), 
				R.drawable.share_icon);
		data.image = largeImg;
		if( data.image == null )
			data.image = data.defaultIcon;
		SinaShareManager.getInstance().share(data);
	}

	final void showShareDialog()
	{
		ShareDialog dialog = new ShareDialog(this, new ShareDialogListener(this));
		dialog.show();
	}
	
	
	/**
	 * Same walk as updatePraiseCount, but the value goes into likeCount or secondLikeCount.
	 */
	final void updateReplyCount(int tid, int replyCount)
	{
		if( tid == 0 || items == null || items.size() == 0 )
			return;
		
		final int size = items.size();
		for( int i=0; i<size; i++ )
		{
			HomeItem citem = items.get(i);
			if( citem.type==13 )
			{
				if( citem.id==tid )
				{
					citem.likeCount = replyCount;
					break;
				}
				else if( citem.secondId==tid )
				{
					citem.secondLikeCount= replyCount;
					break;
				}
			}
		}
		
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * mode 1 rebuilds the list as a refresh and mode 2 appends a page; for any other mode, results
	 * only strip the footer and loading markers. An empty page restores the pull header in mode 1
	 * or shows the footer hint otherwise.
	 */
	private void showItems(ArrayList<ResultHolder> holders, int mode)
	{
		if( items.contains(footerItem) )
			items.remove(footerItem);
		if( items.contains(loadingItem) )
			items.remove(loadingItem);
		
		if( holders==null || holders.size()==0 )
		{
			if( mode==1 )
				this.listView.scheduleHeaderRestore();
			else
			{
				listView.setFooterHintVisible(true);
				listView.reset();
			}
					
			// With only the header and the empty marker left, as in [header, empty], the empty
			// marker becomes the footer and pulling is switched off; a lone header gets the footer
			// the same way.
			if( items.size()==2 && items.contains(emptyItem) )
			{
				items.remove(emptyItem);
				items.add(footerItem);
				listView.setPullEnabled(false);
			}
			else if( items.size()==1 && items.contains(headerItem) )
			{
				items.add(footerItem);
				listView.setPullEnabled(false);
			}
			
			adapter.notifyDataSetChanged();
			
			return;
		}
		
		switch( mode )
		{
		case 1:
			List<HomeItem> newItems = new ArrayList<HomeItem>();
			ArrayList<Integer> newTids = new ArrayList<Integer>();
			
			newItems.add( headerItem );
			final int size = holders.size();
			for( int i=0; i<size; i++ )
			{
				ResultHolder holder = holders.get(i);
				itemConverter.addChannelItem(holder, newItems, newTids, 13);
			}
			
			// Existing items are merged behind the fresh ones only while the list holds fewer than
			// 60 entries, with tid 0 passed as ignored. A list of 20 entries keeps its old replies
			// after the new page, while one of 60 is replaced by the page alone.
			ArrayList<Integer> ignoreTids = new ArrayList<Integer>();
			ignoreTids.add(0);
			if( items.size() < 60 )
			{
				final int currentSize = items.size();
				for( int i=0; i<currentSize; i++ )
				{
					HomeItem citem = items.get(i);
					itemConverter.addHomeItem(citem, newItems, newTids, 
							13, ignoreTids);
				}
			}
			
			// If the page yielded no item, only the header is left and footerItem ends the list;
			// otherwise emptyItem goes right after the header at index 1.
			if( newItems.size()==1 )
			{
				newItems.add( footerItem );
			}
			else
				newItems.add(1, emptyItem);
			
			// itemIds is replaced together with items so applyPraise and updatePraiseState see the
			// same tids as the list.
			items.clear();
			itemIds.clear();
			itemIds.addAll(newTids);
			items.addAll(newItems);
			
			adapter.notifyDataSetChanged();
			hasMore = true;
			listView.scheduleHeaderRestore();
			break;
			
		case 2:
			// loaded turns true when addChannelItem reports an added item for any holder; if none
			// was added, hasMore becomes false and the footer hint shows the end of the list.
			boolean loaded = false;
			final int holderCount = holders.size();
			for( int i=0; i<holderCount; i++ )
			{
				ResultHolder holder = holders.get(i);
				if( itemConverter.addChannelItem(holder, items, 
						itemIds, 13) )
					loaded = true;
			}
			
			if( loaded )
			{
				listView.setFooterHintVisible(false);
				hasMore = true;
			}
			else
			{
				listView.setFooterHintVisible(true);
				hasMore = false;
			}
			resetLoadingMore();
			listView.reset();
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	/**
	 * A share result is handled only while shareData.tid is set; dismissLoadingDialog resets
	 * it to 0, so a result arriving after the dialog has closed falls into this branch and shows
	 * the failure toast. Result codes map as 1203 Weibo, 1204 WeChat, 1205 WeChat friends, 1206
	 * QQ, 1210 Qzone and 1209 SMS. Any other code does nothing.
	 */
	public void handleShareResult()
	{
		Bitmap img = null;
		if( (shareData.tid<=0) && shareData.tid!=officeId )
		{
			dismissLoadingDialog();
			showShareError(shareFailCode);
			return;
		}
		
		// Each image-based target first looks for the image in the local cache; when it is
		// missing, a download starts and the method returns with the dialog still open, closing it
		// with the failure toast only when no download could start.
		switch( shareData.type )
		{
			case 1203:
    		{
    			final String imgUrl = shareData.imageUrl;
    			if( img==null )
    				img = CommonUtils.getImageLoader().loadLocalBitmap(imgUrl);
    			if( img == null )
    			{	
    				if( downloadShareImage(shareData.type)==false )
    				{

    					dismissLoadingDialog();
    					showShareError(shareFailCode);
    				}
    				return;
    			}
    			else
    			{
    				dismissLoadingDialog();
    				shareToWeibo(img);
    			}
    			
    			break;
    		}
    		
    	case 1204:
    		{
    			String largeUrl = shareData.imageUrl;
				Bitmap largeImg = CommonUtils.getImageLoader()
						.loadLocalBitmap(largeUrl);
    			if( largeImg==null )
    			{
    				if( downloadShareImage(shareData.type)==false )
    				{
    					dismissLoadingDialog();
    					showShareError(shareFailCode);
    				}
    					
    				return;
    			}
    			else
    			{
    				dismissLoadingDialog();
    				shareToWeChat(largeUrl, false);
    			}
    				
    			break;
    		}
    		
    	case 1205:
		{
			String largeUrl = shareData.imageUrl;
			Bitmap largeImg = CommonUtils.getImageLoader()
					.loadLocalBitmap(largeUrl);
			if( largeImg==null )
			{
				if( downloadShareImage(shareData.type)==false )
				{
					dismissLoadingDialog();
					showShareError(shareFailCode);
				}
					
				return;
			}
			else
			{
				dismissLoadingDialog();
				shareToWeChat(largeUrl, true);
			}
				
			break;
		}
		
		// Once the image is cached, its local file path from ImageFileCache replaces the URL
		// handed to shareToQq.
		case 1206:
			String largeUrl = shareData.imageUrl;
			
			Bitmap smallImg = CommonUtils.getImageLoader()
					.loadLocalBitmap(largeUrl);
			
			//先预存图片到本地
			if( smallImg == null )
			{
				if( downloadShareImage(shareData.type)==false )
				{
					dismissLoadingDialog();
					showShareError(shareFailCode);
				}
					
				return;
			}
			else
			{
				ImageFileCache cache = new ImageFileCache(this);
				largeUrl = cache.getPathForUrl( shareData.imageUrl );
				dismissLoadingDialog();
				shareToQq(largeUrl);
			}
			
			break;
			

    	// Qzone gets no local path, so shareToQzone uses shareData.imageUrl.
    	case 1210:
    		{
    			dismissLoadingDialog();
    			shareToQzone(null);
    			
    			break;
    		}
    		
    	case 1209:
    	{
    		
    		dismissLoadingDialog();
	        // Opens the SMS composer with no recipient; the body is shareData.content followed
	        // directly by shareData.url with no separator.
	        Uri smsToUri = Uri.parse("smsto:");  
	        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);    
	        intent.putExtra("sms_body", shareData.content+shareData.url);   
	        startActivity(intent); 
	        
	        logShare(DalmeliaConstants.shareMessage);
    		break;
    	}
		}

	}
	
	 /**
	  * Sets the analytics user id before every event.
	  */
	 private void logShare(String shareTarget)
     {
            Analytics.setUserId(this, new UserApi(this).getUserNumber());
			Analytics.logEvent(this,shareTarget);
     } 

	
	/**
	 * Uses the local cache path as imageUrl when one is given, otherwise the remote
	 * shareData.imageUrl.
	 */
	private void shareToQq(String largeUrl)
	{
		Bundle params = new Bundle();
		params.putString("title", "刚发现一条微密很精彩，快来看看！");
		params.putString("targetUrl", shareData.url);
		params.putString("summary", shareData.content);
		if( largeUrl==null || largeUrl=="" || largeUrl.length()==0 )
			params.putString("imageUrl", shareData.imageUrl);
		else
			params.putString("imageUrl", largeUrl);
		params.putString("appName", "微密");
		params.putInt("req_type", 1);
		params.putInt("cflag",0);
		
		logShare(DalmeliaConstants.shareQq);
		QqShareHelper.shareToQq(params, this,largeUrl);
	}
	
	/**
	 * Qzone takes a list of image URLs; one is sent, the remote URL whenever smallUrl is empty.
	 */
	private void shareToQzone(String smallUrl)
	{
		Bundle params = new Bundle();
    	params.putInt("req_type", 1);
    	params.putString("title", "刚发现一条微密很精彩，快来看看！"); 
        params.putString("summary",shareData.content);
        params.putString("targetUrl", shareData.url);  
        
        ArrayList<String> urls = new ArrayList<String>();
        if( smallUrl==null || smallUrl=="" || smallUrl.length()==0 )
        	urls.add(shareData.imageUrl);
        else
        	urls.add(smallUrl);
        params.putStringArrayList("imageUrl", urls);  
        logShare(DalmeliaConstants.shareKongjian);
        QqShareHelper.shareToQzone(params,this, smallUrl);
	}

	final void showShareError(int errorCode)
	{
		switch(errorCode)
		{
    		case shareFailCode:
    			Toast.makeText(this, "分享失败，请检查您的网络", Toast.LENGTH_SHORT).show();
    			break;
		}
	}

	/**
	 * Error code 1501 ends the page with a toast. Other errors turn the header into the failed
	 * view only while it is still loading the image; after that a failed refresh just shows a
	 * toast and keeps the current content.
	 */
	final void handleOfficeError(Bundle bundle)
	{
		int officeTid = bundle.getInt("officeID");
		if(  officeTid!= officeId)
			return;
		
		int error = bundle.getInt("topicerrorcode");
		if(error==1501){
			Toast.makeText(MyApplication.getInstance(), "该贴不存在", Toast.LENGTH_LONG).show();
			exitPage();
		}else{
			if( pageState == PAGESTATE_LOADING_IMAGE )
			{
				checkNetwork();
				onFailure(PAGESTATE_LOAD_FAILED);
			}else{
				Toast.makeText(MyApplication.getInstance(), "刷新失败", Toast.LENGTH_SHORT).show();
			}
		}

	}
	
	/**
	 * mode comes from "officeloadmode" and the page's holders are the first element of
	 * "officedata". In refresh mode nextOffset is taken only while it is still 0, which is also
	 * when the adapter gets its time adjustment; an append always moves nextOffset forward.
	 */
	final void handleOfficeLoaded(Bundle bundle)
	{
	
		int pid = bundle.getInt("officeID");
		if( pid!=officeId )
			return;
		
		int mode = bundle.getInt("officeloadmode");
		ArrayList<Parcelable> parList = bundle.getParcelableArrayList("officedata");
		if( parList==null || parList.size()==0 )
			return;
		
		ArrayList<ResultHolder> holderList = (ArrayList<ResultHolder>)parList.get(0);
		int offset = bundle.getInt("key_offset");
		if( mode == 1)
		{
			if( nextOffset == 0 )
			{
				nextOffset = offset;
				adapter.setTimeOffset( TimeAdjustStore.getAdjustTime(this) );
			}
		}
		else
			this.nextOffset = offset;
		
		showItems(holderList, mode);
	}
	
	/**
	 * Swaps the loading and empty markers for footerItem and clears the load-more flag; once the
	 * loading marker is gone, only the flag is cleared.
	 */
	final void onReplyListLoaded(Bundle bundle)
	{
		int tid = bundle.getInt("officeID");
		if( tid!=officeId )
			return;
		
		if( items.contains(loadingItem) )
		{
			items.remove(loadingItem);
			
			if( items.contains(emptyItem) )
				items.remove(emptyItem);
			items.add(footerItem);
			adapter.notifyDataSetChanged();
		}
		
		resetLoadingMore();
	}
	
	private void resetLoadingMore()
	{
		loadingMore = false;
	}
	
	/**
	 * Posts a TimeoutRunnable 3000 ms ahead on mainHandler; cancelTimeout(7) removes it.
	 */
	private void scheduleTimeout()
	{
		timeoutRunnable = new TimeoutRunnable(this);
		mainHandler.postDelayed(timeoutRunnable, 3000);
	}
	
	/**
	 * Returns true, after showing a toast, when there is no connection; false when connected.
	 */
	private boolean checkNetwork()
	{
		if( !CommonUtils.isNetworkConnected( getApplicationContext() ))
		{
			Toast.makeText(getApplicationContext(), "网络连接失败，请检查网络！", 3000).show();
			return true;
		}
		else
			return false;
	}

	/**
	 * Puts the header back into the loading view with zero progress, then refetches the office
	 * info when no image URL is known yet, or reloads only the image when it is.
	 */
	final void retryLoad()
	{
		
		this.onFailure(PAGESTATE_LOADING_IMAGE);
		progressView.setProgress(0);
		
		if( hasImageUrl()==false )
			loadOfficeInfo();
		else
		{
			imageLoader.loadImageAndRecycle(officeInfo.extraInfo.split(",")[0], this, imageHandler);     	
		}
	}
	
	/**
	 * True only when the first comma-separated part of extraInfo is non-empty: "a.jpg,b.jpg"
	 * yields "a.jpg", while ",b.jpg" yields an empty first part and returns false.
	 */
	final boolean hasImageUrl()
	{
		if( officeInfo==null || officeInfo.extraInfo==null ||
			officeInfo.extraInfo.equals("") ||
			officeInfo.extraInfo.split(",")[0]==null ||
			officeInfo.extraInfo.split(",")[0].equals("") )
			return false;
		else
			return true;
	}

	@Override
	public void onFailure(int newState) {
		
		switch( newState )
		{
		case PAGESTATE_LOADING_IMAGE:
			if( pageState != newState )
			{
				contentLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				imageShadowLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.VISIBLE);
				errorLayout.setVisibility(View.GONE);
				headerImage.setVisibility(View.VISIBLE);
				pageState = PAGESTATE_LOADING_IMAGE;
			}
			break;

		case PAGESTATE_LOAD_FAILED:
			if( pageState != newState )
			{
				contentLayout.setVisibility(View.GONE);
				titleText.setVisibility(View.GONE);
				contentText.setVisibility(View.GONE);
				imageShadowLayout.setVisibility(View.GONE);
				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.VISIBLE);
				headerImage.setVisibility(View.VISIBLE);
				pageState = PAGESTATE_LOAD_FAILED;
			}
			break;
			
		case PAGESTATE_IMAGE_LOADED:
			if( pageState != newState )
			{
				contentLayout.setVisibility(View.VISIBLE);
				titleText.setVisibility(View.VISIBLE);
				contentText.setVisibility(View.VISIBLE);
				imageShadowLayout.setVisibility(View.VISIBLE);

				loadingLayout.setVisibility(View.GONE);
				errorLayout.setVisibility(View.GONE);
				headerImage.setVisibility(View.VISIBLE);
				pageState = PAGESTATE_IMAGE_LOADED;
				titleText.startAnimation(fadeInAnimation);
				contentText.startAnimation(fadeInAnimation);
			}
			break;

			

		default:
			break;
		}
		
	}
	
	/**
	 * Only command 7 is handled; it removes the pending timeout and clears the reference.
	 */
	final void cancelTimeout(int command)
	{
		switch(command)
		{
		case 7:
			if( timeoutRunnable!=null )
			{
				mainHandler.removeCallbacks(timeoutRunnable);
				timeoutRunnable = null;
			}
			break;
		}
	}

	/**
	 * Back can cancel the dialog; a touch outside it cannot.
	 */
	private void showLoadingDialog(int id1, int id2)
	{
		loadingDialog = new LoadingDialog2(this, id1, id2, new LoadingDialogListener(this));
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
	}
	

	@Override
	public void onBackPressed() {
		exitPage();
	}

	final void onEmptyAction()
	{
		
	}
	
	/**
	 * When this activity is both root and top of the current task with fewer than two activities,
	 * the app's launch intent is started with FLAG_ACTIVITY_CLEAR_TASK before finishing, so the
	 * launch screen replaces this page; otherwise it only finishes with the slide-out animation.
	 */
	final void exitPage()
	{
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		
		if( am!=null  )
		{
			ComponentName rootName = am.getRunningTasks(1).get(0).baseActivity;
			ComponentName topName = am.getRunningTasks(1).get(0).topActivity;
			
			if( rootName!=null && topName!=null && 
					rootName.getClassName().equals(topName.getClassName()) )
			{
				int numActivities = am.getRunningTasks(1).get(0).numActivities;
				if( numActivities<2 )
				{
					Intent intent =  getPackageManager().getLaunchIntentForPackage(topName.getPackageName());
					if( intent!=null )
					{
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
					}
				}
			}
		}
		finish();
		this.overridePendingTransition(R.anim.userinfo_left_in, R.anim.userinfo_right_out);
	}

	
	
	private void bindListeners()
	{
		clickListener = new SpecialDetailClickListener(this);
		btnBack.setOnClickListener(clickListener);
		backLayout.setOnClickListener(clickListener);
		errorLayout.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		replyButton.setOnClickListener(clickListener);
		errorLayout.setOnClickListener(clickListener);
		rootLayout.findViewById(R.id.text_used_topic).setOnClickListener(clickListener);
	}

	/**
	 * Resetting shareData.tid to 0 marks no share as pending, which handleShareResult checks.
	 */
	final void dismissLoadingDialog()
	{
		if( loadingDialog!=null )
			loadingDialog.dismiss();
		
		shareData.tid = 0;
	}

	/**
	 * An ItemSepcial in the "com.dalmelia.replyinfo_topiclist" list takes priority; the
	 * "replyinfo_pid" extra is read only when there are no extras or that list is missing or
	 * empty. finish() does not stop onCreate, so setup still runs to the end with officeId 0, and
	 * initListView then adds only the footer.
	 */
	private void parseIntentExtras()
	{
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		if( bundle==null )
		{
			readReplyPid(intent);
		}
		else
		{
			
			ArrayList<Parcelable> items = bundle.getParcelableArrayList(
					"com.dalmelia.replyinfo_topiclist");
			if( items==null || items.size()<=0 )
			{
				readReplyPid(intent);
			}
			else
			{
				ItemSepcial citem = (ItemSepcial)items.get(0);
				if( citem==null || citem.topicId==0 )
				{
					this.finish();
				}
				else
					officeId = citem.topicId;
			}
		}
		
		fromTopicList = intent.getBooleanExtra("isFromTopicList", false);
	}
	
	/**
	 * A missing or zero "replyinfo_pid" finishes the activity.
	 */
	private void readReplyPid(Intent intent)
	{
		officeId = intent.getIntExtra(
				"replyinfo_pid", 0);
		if( officeId==0 )
			this.finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		 weiboShareApi.a( intent, this );
	}

	@Override
	protected void onDestroy() {
		if(dismissPopupRunnable!=null){
    		 mainHandler.removeCallbacks(dismissPopupRunnable);
    	 }
		
		cancelTimeout(7);
		EventCenter.getInstance().removeListener(replyCallback);
		isDestroyed = true;
		Analytics.setUserId(this,  new UserApi(this).getUserNumber());
		Analytics.onPageDestroy(this);
		super.onDestroy();
		
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	@Override
	protected void onResume() {
		// Reports the same "tview" page name that onCreate logs as an event.
		super.onResume();
		Analytics.onPageResume(this, "tview");
	}
	
	

	@Override
	public void onResponse(com.sina.weibo.sdk.api.a.e response) {
		switch( response.b )
		{
		case 0:
			Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
			break;
			
		case 1:
			Toast.makeText(this, "分享取消", Toast.LENGTH_LONG).show();
			break;
			
		case 2:
			Toast.makeText(this, "分享失败"+"Error Message: " + response.c, 
					Toast.LENGTH_LONG).show();
			break;

		}
		
	}
		
}

/*
 * Shows one topic page: a list whose header is a video player and whose rows are the topic's
 * replies, plus helpers that save or render the topic's picture with its styled text. onCreate
 * reads the page arguments and builds the marker rows. onCreateView builds the list, header and
 * adapter through initViews and registers replyCallback with EventCenter until onDestroyView.
 * Reply and praise tasks are handed `handler`, and handleReplies merges a batch of results into
 * the shared `items`/`ids` lists behind the adapter. The video header is driven by setVideoState,
 * which the toggle, scroll and player listeners move between the loading, playing, paused, end and
 * error states.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.homepagelistview.HomePageListAdapter;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.homepagelistview.ReplyListLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.video.DetailVideoHeader;
import com.dalmelia.video.ViewHolder;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.StrokeText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the page for a pager-style host: it answers the ImageViewerController and ImageTarget
 * calls for the current item and reports clicks and bookmark state through PageListCallback.
 */
public class PageViewFragmentold extends Fragment implements View.OnClickListener, Availability,
		ImageTarget, ImageViewerController {

	private TextView titleView;
	private TextView subtitleView;
	/**
	 * Used only after null checks in onFailure and onBitmapLoaded, and returned as is by
	 * getImageView, so callers must accept null.
	 */
	private ImageView imageView;
	/**
	 * Bound in initViews; setListEnabled, stopPlayback, scrollToTop and onScrollPlay dereference
	 * it, so they need the view to exist.
	 */
	private ListView listView;

	/**
	 * Both loaders are fetched from CommonUtils in onCreate; imageLoader2 supplies the bitmaps
	 * that setProgress and getCurrentBitmap compose.
	 */
	private ImageLoader fileLoader;
	private ImageLoader2 imageLoader2;

	private ImageView pictureView;

	/**
	 * The page's data. Most methods treat a non-empty imageUrl as the sign that the item has
	 * content and return early or show a failure toast otherwise.
	 */
	ItemChildNew item = null;
	int pageNum;
	PageListCallback callback = null;

	private Handler externalHandler = null;
	private View placeholderView = null;
	boolean loadImage = true;

	/**
	 * Starts at FROM_ASSET; onFailure is the only method here that changes it, and getState
	 * reports it.
	 */
	int displayMode = FROM_ASSET;
	/**
	 * List row of itemType 14, created only when the item has nearby entries and showNearby is 1,
	 * so it can stay null. handleReplies puts it first in the list.
	 */
	private HomeItem nearbyItem = null;

	/**
	 * Set by loadMoreReplies and cleared by clearLoading, so at most one "load more" request is in
	 * flight.
	 */
	private boolean loading = false;
	boolean dataReady = false;
	private int pendingMode = 1;
	int listMode = 2;
	boolean pendingRefresh = false;
	boolean imageLoaded = false;

	private PageViewReplyCallback replyCallback = new PageViewReplyCallback(
			this);

	View replyPanel;
	View bottomPanel;
	View overlayPanel;

	private Animation replyFadeInAnim = null;
	private Animation replyFadeOutAnim = null;
	Animation headBottomUpAnim;
	Animation headBottomDownAnim;

	private StrokeText strokeText;
	View nearbyTipView;
	View replyTipView;
	TextView distanceView;
	private ImageView headView;

	CircleProgress progressView;
	private View firstPanel;
	private View secondPanel;

	/**
	 * Rows shown by the adapter; the same list object is passed to HomePageListAdapter, so it is
	 * changed in place and never reassigned.
	 */
	List<HomeItem> items;
	/**
	 * Marker rows: emptyItem (type 0) when there are no replies, moreItem (type 2) as a
	 * placeholder, topItem (type 5) above the replies. handleReplies finds them by identity with
	 * contains/remove.
	 */
	HomeItem emptyItem;
	HomeItem moreItem;
	HomeItem topItem;
	/**
	 * Ids that converter.addChannelItem collected alongside the reply rows; while it is empty,
	 * setItem may reset the rows to placeholders.
	 */
	private List<Integer> ids;
	HomePageListAdapter adapter;
	boolean available = false;
	boolean animationStarted = false;
	boolean dirty = false;
	String hostUserId = null;
	boolean destroyed = false;

	/**
	 * Reset to true when mode 1 reloads the replies and set to false when a mode 2 batch adds
	 * nothing, which stops loadMoreReplies.
	 */
	private boolean hasMore = true;

	/**
	 * Display modes handled by onFailure. FROM_URL has the same value, 10, as modeImage, so
	 * onBitmapLoaded applies a bitmap only while the mode is FROM_URL.
	 */
	private static final int FROM_URL = 10;
	private static final int FROM_DEFAULT = 9;
	private static final int FROM_ASSET = 8;

	/**
	 * Starts at 0 and is the mode loadMoreReplies passes to requestReplies.
	 */
	int replyMode = 0;

	private HomeItemConverter converter = new HomeItemConverter();
	/**
	 * 1 enables the feature; both values come from the SHOWNEARBY and SHOWREPLY arguments in
	 * onCreate.
	 */
	private int showNearby = 1;
	private int showReply = 0;

	// ---------- 视频相关 ----------
	ViewHolder videoHolder = null;
	DetailVideoHeader videoHeader;
	String videoUrl = "http://media.example/video/test7.mp4";
	/**
	 * Video states handled by setVideoState; an unlisted value leaves the views and videoState
	 * unchanged.
	 */
	private final int modeImage = 10;
	private final int statePlaying = 1;
	private final int statePaused = 2;
	private final int stateError = 3;
	private final int stateEnd = 5;
	private final int stateLoading = 6;
	/**
	 * Starts as loading; isIdleState reports true for loading or playing.
	 */
	int videoState = stateLoading;
	/**
	 * Read by syncVideoState and setVideoState to decide between the thumbnail and the loading
	 * view.
	 */
	int position = 0, duration = 0;
	/**
	 * Scroll distance in pixels used by onScrollPlay; a tenth of it, 108 by integer division, is
	 * the play threshold.
	 */
	int scrollThreshold = 1080;
	Handler handler = new OldPageViewHandler(this);
	Runnable progressRunnable = new ProgressPollingRunnable(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoHolder = new ViewHolder();
		items = new ArrayList<HomeItem>();
		ids = new ArrayList<Integer>();

		emptyItem = new HomeItem();
		emptyItem.itemType = 0;

		moreItem = new HomeItem();
		moreItem.itemType = 2;

		topItem = new HomeItem();
		topItem.itemType = 5;

		// getArguments() must be non-null, and "num" and the other keys are read from it. Missing
		// int keys read as 0, so SHOWNEARBY or SHOWREPLY default to off.
		pageNum = getArguments().getInt("num");
		loadImage = getArguments().getBoolean("loadimage", false);
		fileLoader = CommonUtils.getFileLoader();
		imageLoader2 = CommonUtils.getImageLoader();
		replyFadeInAnim = CommonUtils.getReplyTextFadeInAnimation();
		replyFadeOutAnim = CommonUtils.getReplyTextFadeOutAnimation();
		headBottomUpAnim = CommonUtils.getHeadBottomUpAnimation();
		headBottomDownAnim = CommonUtils.getHeadBottomDownAnimation();

		pageNum = getArguments().getInt("num");
		loadImage = getArguments().getBoolean("loadimage", false);
		hostUserId = getArguments().getString("hostuserid");
		showNearby = getArguments().getInt("SHOWNEARBY");
		showReply = getArguments().getInt("SHOWREPLY");
		// Only the first element is used, so a non-null list must hold at least one item. A
		// missing list leaves item null, which most methods check.
		ArrayList<ItemChildNew> list = getArguments().getParcelableArrayList(
				"itemdata");
		if (list != null) {
			item = list.get(0);
			// The nearby row is created only for an item with content, more than zero nearby
			// entries and showNearby set to 1.
			if (hasText(item.imageUrl)) {
				// 初始化显示“附近”标签
				if (item.nearbyCount > 0 && showNearby == 1) {
					nearbyItem = new HomeItem();
					nearbyItem.itemType = 14;

				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View viewInflated = inflater.inflate(
				R.layout.replyinfo_viewpager_item, container, false);
		// initViews runs before the reply listener is registered, so the list and adapter exist
		// when EventCenter calls back.
		initViews(viewInflated);
		EventCenter.getInstance().addListener(replyCallback);
		return viewInflated;
	}

	@Override
	public void onDestroyView() {
		// Marks the page as gone before unregistering, so code that checks `destroyed` can skip
		// stale updates.
		destroyed = true;
		EventCenter.getInstance().removeListener(replyCallback);
		super.onDestroyView();
		System.gc();
		Runtime.getRuntime().gc();
	}

	public void scrollToTop() {
		// With density 3 the limit is -960 px; a header top of -500 scrolls the list by -500 + 960
		// = 460 px over 280 ms, and a top at or below -960 does nothing.
		int vTop = videoHeader.getTop();
		if (vTop > (int) (-320 * CommonUtils.getDensity())) {
			listView.smoothScrollBy(
					vTop + (int) (320 * CommonUtils.getDensity()), 280);
		}
	}

	public void setReady(boolean ready) {
	}

	@Override
	public void setDisplayMode(int mode) {
		// Mode changes go through onFailure, which swaps the panels only when the mode differs.
		onFailure(mode);
	}

	@Override
	public ItemChildNew getCurrentItem() {
		return item;
	}

	@Override
	public void setItem(ItemChildNew item, boolean animation) {
		// A null item is ignored. Creating the nearby row here calls the adapter, so initViews
		// must already have run.
		if (item != null) {
			this.item = item;
			if (this.item.nearbyCount > 0 && nearbyItem == null
					&& showNearby == 1) {
				nearbyItem = new HomeItem();
				nearbyItem.itemType = 14;
				adapter.setNearbyCount(this.item.nearbyCount);
			}
			// While no reply ids are loaded, a topic with replies shows the top and placeholder
			// rows until the first batch replaces them.
			if (ids.size() == 0 && this.item.replyCount > 0) {
				items.clear();
				items.add(topItem);
				items.add(moreItem);
			}
			setReady(animation);

			updateHeaderInfo();
			
			// With showReply set to 1, a new item triggers a mode 0 reply request.
			if (showReply == 1) {
				requestReplies(0);
			}
		}
	}

	public void setCallback(PageListCallback callback) {
		this.callback = callback;
	}

	@Override
	public ImageView getImageView() {
		return imageView != null ? imageView : null;
	}

	public void setViewHandler(Handler handler) {
		this.externalHandler = handler;
	}

	@Override
	public void refreshView() {
		setReady(true);
		if (imageLoaded && replyPanel != null) {
			setReplyPanelVisible(View.VISIBLE);
		}
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public void setLoadImage(boolean enabled) {
		this.loadImage = enabled;
	}

	public void setHostUserId(String hostUserId) {
		this.hostUserId = hostUserId;
	}

	public String formatTimeAgo(long milliSeconds) {
		// The argument is multiplied by 1000, so it is in seconds. The local clock plus the stored
		// adjustment is compared with it; for example, an age of 7,200,000 ms gives 7200 s and
		// "2小时前" (hours).
		long second = (System.currentTimeMillis()
				+ TimeAdjustStore.getAdjustTime(getActivity()) - milliSeconds * 1000) / 1000;
		// A timestamp in the future gives a negative age and falls into this "just now" case.
		if (second < 60) {
			return "刚刚";
		}
		if (second < 3600) {
			return second / 60 + "分钟前";
		}
		if (second < 3600 * 24) {
			return second / 60 / 60 + "小时前";
		}
		if (second < 3600 * 24 * 30) {
			return second / 60 / 60 / 24 + "天前";
		}
		// A month is taken as 30 days and a year as 12 such months (360 days); 31,104,000 still
		// fits in an int.
		if (second < 3600 * 24 * 30 * 12) {
			return second / 60 / 60 / 24 / 30 + "月前";
		}
		return second / 60 / 60 / 24 / 30 / 12 + "年前";
	}
	
	public void updateHeaderInfo() {
		if (replyTipView == null || nearbyTipView == null
				|| item == null) {
			return;
		}
		// A head URL longer than 10 characters hides both tips.
		if (this.item.headUrl != null && this.item.headUrl.length() > 10) {
			replyTipView.setVisibility(View.INVISIBLE);
			nearbyTipView.setVisibility(View.INVISIBLE);
			return;
		}
		if (item == null || item.imageUrl == null) {
			replyTipView.setVisibility(View.INVISIBLE);
			nearbyTipView.setVisibility(View.INVISIBLE);
			return;
		}
		// The nearby tip wins over the reply tip; the distance is padded with spaces on both
		// sides.
		if (item.nearbyCount > 0 && showNearby == 1) {
			replyTipView.setVisibility(View.INVISIBLE);
			nearbyTipView.setVisibility(View.VISIBLE);
			distanceView.setText("   "
					+ CommonUtils.formatDistanceMeters(item.distance)
					+ "    ");
			return;
		}

		nearbyTipView.setVisibility(View.INVISIBLE);
		if (item.replyCount == 0) {
			replyTipView.setVisibility(View.INVISIBLE);
		} else {
			replyTipView.setVisibility(View.VISIBLE);
		}
	}

	public void loadHeadImage() {
		// item must be non-null here. Once a non-empty head URL is shown, updateHeaderInfo hides
		// both tips.
		if (this.item.headUrl != null && this.item.headUrl.length() > 0) {
			CommonUtils.getImageLoader().display(this.item.headUrl, headView, null,
					1, 3,
					null, false, false, false);
			updateHeaderInfo();
		}

	}

	public void loadReplyInfo(int replyId, int transId) {
		// Non-positive ids are ignored; the request carries the longitude and latitude stored in
		// FontManager.
		if (replyId > 0)
			new ReplyInfoTask(handler, getActivity(), replyId, transId,
					FontManager.getInstance().getLongitude(MyApplication.getInstance()),
					FontManager.getInstance().getLatitude(MyApplication.getInstance()))
					.execute(new String[] { "Post" });
	}

	@Override
	public void showControls() {
		// item.type is the value this class passes to the tasks and callbacks to identify the
		// topic.
		loadReplyInfo(item.type, 0);
	}

	public void requestPraise(int id) {
		new PraiseLoadTask(handler, getActivity(), id, 0)
				.execute(new String[] { "POST" });
	}

	/**
	 * Reports the topic as bookmarked exactly when the item has a non-empty imageUrl.
	 */
	public void notifyItemState() {
		if (callback != null) {
			if (hasText(item.imageUrl)) {
				callback.setBookmarked(item.type, true);
			} else {
				callback.setBookmarked(item.type, false);
			}
		}
	}

	public void bindHeader() {
		if (item != null && item.imageUrl != null
				&& item.imageUrl.length() > 0) {
			// A non-empty subtitle is shown as the title; the picture is loaded the same way in
			// both branches.
			if (item.subtitle != null && item.subtitle.length() > 0) {
				titleView.setText(item.subtitle);
				CommonUtils.getImageLoader().display(item.pictureUrl,
						pictureView, null, 3,
						10, null, false, true, false);
			} else {
				CommonUtils.getImageLoader().display(item.pictureUrl,
						pictureView, null, 3,
						10, null, false, true, false);
				titleView.setText(item.title);
			}
		}
	}

	public void initViews(View view) {
		if (view == null) {
			return;
		}
		// The list is styled with no dividers, scroll bar, fading edge or overscroll glow;
		// overscroll mode exists only from Honeycomb on.
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setBackgroundColor(getResources().getColor(R.color.low_gray_bk));
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);// 设置顶部滑动阴影是否显示
		}
		listView.setVerticalScrollBarEnabled(false);
		listView.setFadingEdgeLength(0);// 设置滚动阴影样式
		listView.setDividerHeight(0);
		listView.setDivider(null);
		// --- 视频头部视图 ---
		videoHeader = new DetailVideoHeader(getActivity());
		videoHeader.bindHolder(videoHolder);
		listView.addHeaderView(videoHeader);
		// initVideo dereferences the holder's retry button and overlay, so it follows bindHolder.
		initVideo();
		adapter = new HomePageListAdapter(getActivity(), items,
				2,
				7);
		boolean needReply = CommonUtils.isReplyGuideEnabled();
		adapter.setOwnerMode(needReply);
		if (item != null)
			adapter.setNearbyCount(item.nearbyCount);
		// The highlight key is hostUserId when set, otherwise item.title, which is also copied
		// into hostUserId.
		if (hostUserId != null && hostUserId.length() > 0) {
			adapter.setHighlightKey(hostUserId);
		} else if (item != null) {
			hostUserId = item.title;
			adapter.setHighlightKey(item.title);
		}
		adapter.setHandler(this.handler);
		// Initial rows: the empty marker when the item has no replies, otherwise the top and
		// placeholder rows until replies arrive.
		if (item != null) {
			if (item.replyCount == 0) {
				items.clear();
				items.add(emptyItem);
			} else {
				items.clear();
				items.add(topItem);
				items.add(moreItem);
			}
		}
		

		listView.setAdapter(adapter);
		listView.setOnScrollListener(new PageViewScrollListener(this));
		listView.setVisibility(View.VISIBLE);

	}

	@Override
	public void setProgress(int pos) {
		// Only an item with a non-zero type and a picture URL can be saved; any other item shows
		// the failure toast.
		if (item.type != 0 && item.imageUrl != null
				&& item.imageUrl.length() > 0) {
			String path = MediaUtils.getPicDir(getActivity());
			Bitmap image = null;
			String name = null;
			// The guide flag picks the source bitmap: the locally cached picture, or a default
			// picture for the item's type.
			if (CommonUtils.isReplyGuideEnabled()) {
				image = imageLoader2.loadLocalBitmap(item.imageUrl);
				// File name is "dalmelia_", the URL hash, pos, then 1 or 0 for the guide flag. Hash
				// 12345 with pos 2 and the flag on gives dalmelia_1234521.jpg. A negative hash keeps
				// its minus sign.
				name = "dalmelia_" + String.valueOf(item.imageUrl.hashCode())
						+ String.valueOf(pos) + "1.jpg";
			} else {
				image = imageLoader2
						.getBitmapOrDefault(CommonUtils.getDefaultPicName(item.type));
				name = "dalmelia_" + String.valueOf(item.imageUrl.hashCode())
						+ String.valueOf(pos) + "0.jpg";
			}
			if (image != null) {
				Bitmap markLogo = null;
				try {
					// A logo that fails to decode is left null and the image is saved without it.
					markLogo = BitmapFactory.decodeResource(getResources(),
							R.drawable.marklogo);
				} catch (Throwable t) {

				}
				String filePath = path + name;
				// pos 2 renders the styled text onto the picture; any other pos saves the picture
				// as a JPEG.
				if (pos == 2) {
					ChatImageUtils.saveTextImage(getActivity(), filePath,
							strokeText, imageView, image,
							FontManager.getInstance().indexOfFont(item.fontName),
							(int) (75 * CommonUtils.getDensity()), null, markLogo);
				} else {
					ChatImageUtils.saveJpegWithOverlay(filePath, image, null);
				}
				Toast.makeText(getActivity(), "成功保存到：相册\\weimi_pic\\" + name,
						Toast.LENGTH_LONG).show();
				// The media scan broadcast lets the gallery find the new file.
				notifyMediaScanner(filePath);
			} else {
				Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public int getState() {
		return displayMode;
	}

	public void setReplyPanelVisible(int v) {
		if (replyPanel != null) {
			// A change starts the fade animation and then moves the bottom panel to the same
			// visibility. Asking for the current visibility only reports it to
			// callback.onPageScrolled.
			if (replyPanel.getVisibility() != v) {
				if (v == View.VISIBLE) {
					// The overlay is shown only when the guide flag is on, but it is hidden on
					// every hide.
					if (CommonUtils.isReplyGuideEnabled()) {
						overlayPanel.setVisibility(v);
					}
					replyPanel.clearAnimation();
					replyPanel.setVisibility(v);
					replyPanel.startAnimation(replyFadeInAnim);
					replyFadeInAnim
							.setAnimationListener(new OldShowAnimationListener(this));

				} else {
					replyPanel.clearAnimation();
					replyPanel.setVisibility(v);
					overlayPanel.setVisibility(v);
					// Hiding restores the text without a shadow radius.
					applyTextStyle(false);
					replyPanel.startAnimation(replyFadeOutAnim);
					replyFadeOutAnim
							.setAnimationListener(new OldHideAnimationListener(this));
				}
				setBottomPanelVisible(v);
			} else {
				if (callback != null)
					callback.onPageScrolled(v, pageNum);
			}
		}
	}

	public void setBottomPanelVisible(int v) {
		if (bottomPanel != null) {
			// animationStarted is set on each change, and the listener attached right after
			// receives the animation's events.
			if (bottomPanel.getVisibility() != v) {
				if (v == View.VISIBLE) {
					bottomPanel.setVisibility(v);
					bottomPanel.clearAnimation();
					bottomPanel.startAnimation(headBottomUpAnim);
					animationStarted = true;
					headBottomUpAnim
							.setAnimationListener(new OldAnimatingFlagClearListener(this));
				} else {
					bottomPanel.setVisibility(v);
					bottomPanel.clearAnimation();
					bottomPanel.startAnimation(headBottomDownAnim);
					animationStarted = true;
					headBottomDownAnim
							.setAnimationListener(new OldAnimatingFlagResetListener(this));
				}

			}
		}
	}

	public boolean hasText(String imageUrl) {
		return imageUrl != null && imageUrl.length() > 0;
	}

	public void applyTextStyle(boolean reload) {
		// Items without a picture keep the current text style.
		if (item == null || item.imageUrl == null || item.imageUrl.length() <= 0) {
			return;
		}
		int i = 0;
		if (item.fontName != null) {
			i = FontManager.getInstance().indexOfFont(item.fontName);
		} 
		// A missing font name or an unknown font (negative index) falls back to style 0.
		if (i < 0) {
			i = 0;
		}
		// A shadow radius is used only when the guide flag is on and reload is true; otherwise the
		// radius is 0 and only the colour is set.
		if (CommonUtils.isReplyGuideEnabled()) {
			if (reload) {
				strokeText.setShadowLayer(
						FontManager.getInstance().fontStyles.get(i).shadowRadius, 0,
						0, FontManager.getInstance().fontStyles.get(i).shadowColor);
			} else {
				strokeText.setShadowLayer(0, 0, 0,
						FontManager.getInstance().fontStyles.get(i).shadowColor);
			}
		} else {
			strokeText.setShadowLayer(0, 0, 0,
					FontManager.getInstance().fontStyles.get(i).shadowColor);
		}
		int[] size = new int[2];
		CommonUtils.getBannerSize(size);
		// The maximum width is the style's scale times the banner width: scale 0.8 and a 1000 px
		// banner give 800 px.
		strokeText
		.setMaxWidth((int) (FontManager.getInstance().fontStyles.get(i).scale * size[0]));
		strokeText.setMaxHeight(size[1]);
		strokeText.setTypeface(FontManager.getInstance().fontStyles.get(i).typeface,
				1);
		strokeText.setLineSpacing(
				FontManager.getInstance().fontStyles.get(i).letterSpacing,
				FontManager.getInstance().fontStyles.get(i).lineSpacing);
		strokeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontManager.getInstance().fontStyles.get(i).fontSize);
		strokeText.setColors(
				FontManager.getInstance().fontStyles.get(i).strokeColor,
				FontManager.getInstance().fontStyles.get(i).textColor);
		strokeText.setStrokeWidth2(FontManager.getInstance().fontStyles.get(i).strokeWidth);
		strokeText.setText(item.text);
		strokeText.invalidate();
	}

	public void notifyMediaScanner(final String path) {
		// The activity must be attached, as the broadcast is sent through getActivity().
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File file = new File(path);
		Uri uri = Uri.fromFile(file);
		intent.setData(uri);
		getActivity().sendBroadcast(intent);
	}

	@Override
	public boolean isAvailable() {
		return available;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title is parsed as a decimal integer topic id, so a non-numeric title throws
		// NumberFormatException.
		case R.id.layout_left:
			if (callback != null && item != null && item.imageUrl != null
					&& item.imageUrl.length() > 0) {
				callback.showTopicMessage(
						Integer.valueOf(item.title).intValue(),
						item.subtitle);
			}
			break;
		// The label opens its own topic id and name, under the same content check as the left
		// layout.
		case R.id.img_label:
			if (callback != null && item != null && item.imageUrl != null
					&& item.imageUrl.length() > 0) {
				callback.showTopicMessage(item.labelTopicId, item.labelTopicName);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void setImageUrl(String imageUrl, int displayMode,
			boolean updateReplyPanel) {
	}

	@Override
	public Bitmap getCurrentBitmap() {
		// Same checks and bitmap source as setProgress; it returns the composed bitmap instead of
		// saving it, or null.
		if (this.item.type == 0
				|| this.item.imageUrl == null
				|| this.item.imageUrl.length() <= 0) {
			return null;
		}
		Bitmap image = null;
		Bitmap textImage = null;
		Bitmap maskLogo = null;
		if (CommonUtils.isReplyGuideEnabled()) {
			image = imageLoader2.loadLocalBitmap(item.imageUrl);
		} else {
			image = imageLoader2
					.getBitmapOrDefault(CommonUtils.getDefaultPicName(this.item.type));
		}
		if (image == null) {
			return null;
		}
		try {
			maskLogo = BitmapFactory.decodeResource(getResources(),
					R.drawable.marklogo);
		} catch (Throwable t) {

		}

		textImage = ChatImageUtils.buildTextImage(getActivity(), strokeText,
				imageView, image,
				FontManager.getInstance().indexOfFont(item.fontName),
				(int) (75 * CommonUtils.getDensity()), null, maskLogo);
		return textImage;
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean imageChanged) {
		// The bitmap is applied only in the FROM_URL mode (value 10). The reply panel appears when
		// the image changed or the host is showing this topic.
		if (bitmap != null && this.displayMode == modeImage) {
			imageLoaded = true;
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
			if (imageChanged) {
				setReplyPanelVisible(View.VISIBLE);
			} else if (callback != null && callback.getViewMode() == this.item.type) {
				setReplyPanelVisible(View.VISIBLE);
			}

		}

	}

	@Override
	public void onProgress(int progress) {
	}

	@Override
	public void onFailure(int state) {
		switch (state) {
		case FROM_ASSET:
			// Each mode switches panels only when it differs from the current one. Repeated calls
			// leave the views alone. FROM_ASSET is the starting mode, so a first FROM_ASSET call
			// changes nothing. initViews binds no panel or image view (the page's layout holds just
			// the list), so while they are unbound only the mode is kept.
			if (displayMode != FROM_ASSET) {
				if (imageView != null) {
					firstPanel.setVisibility(View.GONE);
					secondPanel.setVisibility(View.VISIBLE);
					imageView.setVisibility(View.VISIBLE);
				}
				displayMode = FROM_ASSET;
			}
			break;
		case FROM_DEFAULT:
			if (displayMode != FROM_DEFAULT) {
				if (imageView != null) {
					// FROM_DEFAULT shows the first panel; FROM_URL hides both panels and leaves
					// only the image.
					firstPanel.setVisibility(View.VISIBLE);
					secondPanel.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
				displayMode = FROM_DEFAULT;
			}
			break;
		case FROM_URL:
			if (displayMode != FROM_URL) {
				if (imageView != null) {
					firstPanel.setVisibility(View.GONE);
					secondPanel.setVisibility(View.GONE);
					imageView.setVisibility(View.VISIBLE);
				}
				displayMode = FROM_URL;
			}
			break;
		default:
			break;
		}

	}

	public void setListEnabled(boolean enabled) {
		listView.setEnabled(enabled);

	}

	@Override
	public void stopPlayback() {
		// Takes touch focus and selects position 0, the video header; the player itself is not
		// called.
		listView.requestFocusFromTouch();
		listView.setSelection(0);
	}

	@Override
	public void setPanelVisibility(int v) {
		// Forwards to onProgress, whose body is empty.
		onProgress(v);

	}

	@Override
	public void hideControls() {
	}
	
	void handleReplies(ArrayList<ResultHolder> holderList, int mode) {
		// A null result only clears the loading flag, so a later loadMoreReplies can retry.
		if (holderList == null) {
			clearLoading();
			return;
		}
		switch (mode) {
		// Mode 1 replaces every row. Three results with nearby on give nearby, top, r1, r2, r3; no
		// results give nearby (if enabled) and the empty marker.
		case 1:
			List<HomeItem> newReplyItems = new ArrayList<HomeItem>();
			ArrayList<Integer> newIds = new ArrayList<Integer>();
			for (int i = 0; i < holderList.size(); i++) {
				ResultHolder h = holderList.get(i);
				converter.addChannelItem(h, newReplyItems,
						newIds, 13);
			}
			items.clear();
			ids.clear();
			if (newReplyItems.size() == 0) {
				if (item.nearbyCount > 0 && showNearby == 1) {
					newReplyItems.add(0, nearbyItem);
				}
				newReplyItems.add(emptyItem);
			} else {
				newReplyItems.add(0, topItem);
				if (item.nearbyCount > 0
						&& showNearby == 1) {
					newReplyItems.add(0, nearbyItem);
				}
			}
			// A fresh load allows further pages again.
			hasMore = true;
			ids.addAll(newIds);
			items.addAll(newReplyItems);
			adapter.notifyDataSetChanged();
			clearLoading();

			break;
		// Mode 2 appends. The markers are removed only when the batch is non-empty, and the batch
		// counts as new only if some addChannelItem call returns true.
		case 2:
			if (holderList.size() > 0) {
				if (items.contains(emptyItem)) {
					items.remove(emptyItem);
				}
				if (items.contains(moreItem)) {
					items.remove(moreItem);
				}
			}
			boolean changeFlag = false;
			for (int i = 0; i < holderList.size(); i++) {
				ResultHolder h = holderList.get(i);
				if (converter.addChannelItem(h, items,
						ids, 13)) {
					changeFlag = true;
				}
			}
			// An emptied list shows the empty marker instead of a blank list.
			if (items.size() == 0) {
				items.add(emptyItem);
			}
			adapter.notifyDataSetChanged();
			if (!changeFlag) {
				hasMore = false;
			}
			clearLoading();
			break;
		default:
			break;

		}

	}
	/**
	 * Counts reply rows (type 13), counting a row with a non-zero span twice: spans 0, 1 and 0
	 * give 4. Null rows are skipped.
	 */
	public int countReplyItems() {
		int count = 0;
		for (int i = 0; i < items.size(); ++i) {
			HomeItem item = items.get(i);
			if (item == null)
				continue;
			if (item.itemType == 13) {
				if (item.span != 0) {
					count += 2;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	public void loadMoreReplies() {
		// Ignored while a request is running or after an empty page.
		if (loading || !hasMore) {
			return;
		}
		loading = true;
		requestReplies(replyMode);
	}
	public void requestReplies(int replyMode) {
		// Items without a picture send no request.
		if (item == null || item.imageUrl == null
				|| item.imageUrl.length() <= 0) {
			return;
		}
		ReplyListLoadTask task = new ReplyListLoadTask(handler, getActivity(),
				item.type, replyMode);
		task.execute(new String[] { "POST" });
	}

	public void clearLoading() {
		loading = false;

	}

	public void onScrollPlay(int scrollY, boolean smooth) {
		// Acts only while the header or the first row is at the top. With the threshold of 1080,
		// -1200 only logs a stop, -50 plays, and -500 does nothing.
		if (listView.getFirstVisiblePosition() < 2) {
			if (scrollY < -scrollThreshold) {
				Log.e("停止播放",String.valueOf(scrollY));
			} else if (scrollY > -scrollThreshold / 10) {
				Log.e("开始播放",String.valueOf(scrollY));
				playVideo();
			}
		}
	}
	
	private void setupVideoView() {
		// Listeners are attached only when the holder has a video view; they report preparation,
		// completion, clicks and errors back to this fragment.
		if(null!=videoHolder.videoView){
			videoHolder.videoView.setVideoPath(videoUrl);
			videoHolder.videoView.requestFocus();
			Log.e("播放开始","开始启动播放");
			
			videoHolder.videoView.setOnPreparedListener(new PageViewMediaPreparedListener(
					this));
			
			videoHolder.videoView
			.setOnCompletionListener(new OldVideoCompletionListener(
					this));
			videoHolder.videoView.setOnClickListener( new OldToolbarClickListener(this));
			videoHolder.videoView.setOnErrorListener(new VideoErrorListener(this));
		}
	}

	public void initVideo() {
		if (videoHolder != null) {
			// The progress poll starts 300 ms later, through the same handler the tasks use.
			handler.postDelayed(progressRunnable, 300);
			setVideoState(statePlaying);
			setupVideoView();
			
			videoHolder.retryButton.setOnClickListener(new PageViewFragmentClickListener(this));
			videoHolder.overlay.setOnClickListener(new PageViewFragmentSecondClickListener(this));
		}
	}

	public void syncVideoState() {
		if (videoHolder.videoView != null) {
			// A player duration of 0 means not prepared yet. Otherwise, position 5000 with
			// duration 4000 gives playing, and 1000 with 4000 gives loading.
			if (videoHolder.videoView.getDuration() == 0) {
				Log.e("VideoContinue","加载中");
				setVideoState(stateLoading);
			} else {
				if (position > duration) {
					Log.e("VideoContinue","播放");
					setVideoState(statePlaying);
				} else {
					Log.e("VideoContinue","加载中");
					setVideoState(stateLoading);
				}
			}
		}
	}

	public void toggleVideo() {
		if (videoHolder.videoView != null) {
			// Any state other than paused pauses the player; paused resyncs the state and starts
			// it.
			if (videoState != statePaused) {
				if (videoHolder.videoView.isPlaying()) {
					videoHolder.videoView.pause();
				}
				setVideoState(statePaused);
			} else {
				syncVideoState();
					videoHolder.videoView.start();
			}
		}
	}

	public void pauseVideo() {
		// Already paused: no call to the player and no state change.
		if (videoHolder.videoView != null && videoState != statePaused) {
			if (videoHolder.videoView.isPlaying()) {
				videoHolder.videoView.pause();
			}
			setVideoState(statePaused);
		}
	}

	public void playVideo() {
		if (videoHolder.videoView != null) {
			// State is synced before start so the loading or playing views match the player.
			if (!videoHolder.videoView.isPlaying()) {
				Log.e("StartPlay","继续播放");
				syncVideoState();
				videoHolder.videoView.start();
			}
		}
	}

	public void setVideoState(int state) {
		switch (state) {
		case statePlaying:
			videoHolder.retryButton.setVisibility(View.INVISIBLE);
			videoHolder.thumbImage.setVisibility(View.INVISIBLE);
			videoHolder.loadingBar.setVisibility(View.INVISIBLE);
			videoHolder.videoView.setVisibility(View.VISIBLE);
			videoState = state;
			Log.e("状态切换","播放中 ");
			break;
		case stateLoading:
			// While loading, the thumbnail is hidden once a duration is known; the loading bar
			// shows either way.
			if (duration > 0) {
				videoHolder.thumbImage.setVisibility(View.INVISIBLE);
				videoHolder.loadingBar.setVisibility(View.VISIBLE);
			} else {
				videoHolder.thumbImage.setVisibility(View.VISIBLE);
				videoHolder.loadingBar.setVisibility(View.VISIBLE);
			}
			videoHolder.retryButton.setVisibility(View.INVISIBLE);
			videoHolder.videoView.setVisibility(View.VISIBLE);
			videoState = state;
			Log.e("状态切换","加载中");
			break;
		// End and error show the same views: retry and thumbnail, with no loading bar.
		case stateEnd:
			videoHolder.retryButton.setVisibility(View.VISIBLE);
			videoHolder.thumbImage.setVisibility(View.VISIBLE);
			videoHolder.loadingBar.setVisibility(View.INVISIBLE);
			videoState = state;
			Log.e("状态切换","结束");
			break;
		case stateError:
			videoHolder.retryButton.setVisibility(View.VISIBLE);
			videoHolder.thumbImage.setVisibility(View.VISIBLE);
			videoHolder.loadingBar.setVisibility(View.INVISIBLE);
			videoState = state;
			Log.e("状态切换","错误");
			break;
		case statePaused:
			// Pausing shows the thumbnail only if nothing has played yet, that is when duration
			// and position are both at most 0.
			if (duration <= 0 && position <= 0) {
				videoHolder.thumbImage.setVisibility(View.VISIBLE);
			} else {
				videoHolder.thumbImage.setVisibility(View.INVISIBLE);
			}
			videoHolder.retryButton.setVisibility(View.VISIBLE);
			videoHolder.loadingBar.setVisibility(View.INVISIBLE);
			videoState = state;
			Log.e("状态切换","暂停");
			break;
		}
	}

	// true while the video is loading or playing
	public boolean isIdleState() {
		if (videoState == stateLoading || videoState == statePlaying) {
			return true;
		}
		// Error, end and paused all report false.
		if (videoState == stateError) {
			return false;
		}
		if (videoState == stateEnd) {
			return false;
		}
		if (videoState == statePaused) {
			return false;
		}
		return false;
	}
}

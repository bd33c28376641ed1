/*
 * Shows one post as a fragment page: a header with the main picture, its styled overlay text,
 * author, time and label, over a pull list of reply rows. onCreate reads the arguments into
 * itemData, builds the marker rows and loaders, and onCreateView then calls initViews, which
 * builds the list and header; setItem touches the adapter and header views directly, so it must
 * come after initViews. Async tasks are given the handler field, and reply results are merged into
 * the shared items list by updateItems, where type 1 replaces the list and type 2 appends a page.
 * loadState (8, 9 or 10, set through onFailure) decides whether a decoded picture is shown, the
 * overlay text may appear, or a save is allowed.
 */
package com.dalmelia.topicdetail;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ResultHolder;
import com.dalmelia.chat.ChatImageUtils;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.homepagelistview.ItemCallback;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.homepagelistview.PullScrollListener;
import com.dalmelia.homepagelistview.HomePageListAdapter;
import com.dalmelia.homepagelistview.PraiseLoadTask;
import com.dalmelia.homepagelistview.ReplyListLoadTask;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.itemcopy.HomeItemConverter;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.loadimage.MyApplication;
import com.dalmelia.praise.PraiseTidCache;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.MediaUtils;
import com.dalmelia.weimicreate.StrokeText;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Several interface methods just forward to others: setDisplayMode to onFailure,
 * setPanelVisibility to onProgress, showControls to sendPost.
 */
public class PageViewFragment extends Fragment implements OnClickListener, ItemCallback, PullScrollListener, ImageTarget, ImageViewerController {

	private View loadingView;
	private View errorView;
	private ImageView image;
	private ImageLoader imageLoader;
	private ImageLoader2 bitmapLoader;
	private TextView leftTime;
	MyPullListView listView;
	/**
	 * Rows backing the list; the same list object is handed to the adapter in initViews and is
	 * only ever cleared and refilled, never reassigned after onCreate.
	 */
	List<HomeItem> items;
	/**
	 * The marker rows are kept as single instances so contains and remove can find them again by
	 * identity.
	 */
	private HomeItem headerItem;
	HomeItem replyHeaderItem;
	HomeItem loadMoreItem;
	private HomeItem topItem;

	/**
	 * Ids of replies currently in the list; updateItemCounts and updateLike use it as a quick
	 * membership check before scanning rows.
	 */
	private List<Integer> replyIds;

	DetailListHeader listHeader;

	private ImageView labelImage;
	View textLayout;
	private StrokeText contentText;
	HomePageListAdapter adapter;
	Animation showAnim;
	Animation hideAnim;
	View shadowLayout;
	CircleProgress progressView;
	View upSlideLayout;
	View nearbyLayout;
	TextView nearbyDistance;
	View lookSrcLayout;
	int num;
	private View bottomLayout;
	private TextView leftUsername;
	ItemChildNew itemData = null;

	PageListCallback pageListener = null;
	private Handler callbackHandler = null;
	private View leftLayout = null;
	private boolean loadImage = true;
	/**
	 * Header picture state as set by onFailure: 8 shows the loading view, 9 the error view, 10
	 * neither.
	 */
	int loadState = 8;
	/**
	 * Left at 2 only when the manufacturer string matches in initViews, otherwise set to 0.
	 */
	int headerMode = 2;

	private HomeItem nearbyItem = null;
	private boolean loadingMore = false;
	boolean animating = false;
	private int pageIndex = 1;
	int replyLimit = 2;
	boolean hasImage = false;
	boolean imageShown = false;

	private ImageView authorAvatar;
	private PageViewReplyListener resumeListener = new PageViewReplyListener(this);
	private Animation slideInAnim = null;
	private Animation slideOutAnim = null;
	boolean slideAnimating = false;
	boolean hasLink = false;
	String hostUserId = null;
	boolean destroyed = false;

	/**
	 * Cleared when an appended page adds no rows, which stops onItemRemoved from asking for more.
	 */
	private boolean hasMore = true;
	int pageNumber = 0;
	HomeItemConverter itemBuilder = new HomeItemConverter();
	private int showNearby = 1;
	private int showReply = 0;

	public PageViewFragment() {
	}

	/**
	 * Merges a reply result into the list. A null result only restores or resets the pull header
	 * and clears loadingMore, so a failed load can be retried.
	 */
	void updateItems(ArrayList<ResultHolder> items, int type) {
		if (items == null) {
			// Type 1 is a full refresh, so the pull header is restored; other types just reset the
			// list.
			if (type == 1) {
				listView.scheduleHeaderRestore();
			} else {
				listView.reset();
			}
			resetLoadingMore();
		} else {
			switch (type) {
			case 1:
				// The new rows are built in temporary lists so the visible list stays intact until
				// the whole result has been converted.
				List<HomeItem> tmp = new ArrayList<HomeItem>();
				ArrayList<Integer> tmpids = new ArrayList<Integer>();
				if (tmpids == null || tmp == null) {
					listView.scheduleHeaderRestore();
					listView.reset();
					resetLoadingMore();
					break;
				}
				// The top row always comes first.
				addSpecialItem(tmp, 22, -1);
				for (int i = 0; i < items.size(); i++) {
					ResultHolder holder = items.get(i);
					itemBuilder.addChannelItem(holder, tmp, tmpids, 13);
				}
				// A size of 1 means no reply rows were added. Empty result: [22] becomes [22,14,0]
				// with nearby on, or [22,0] without.
				if (tmp.size() == 1) {
					if (itemData.nearbyCount > 0 && showNearby == 1) {
						addSpecialItem(tmp, 14, 1);
					}
					addSpecialItem(tmp, 0, -1);
				} else {
					// Both markers go in at index 1, so the nearby row lands before the load-more
					// row: [22,r1,r2] becomes [22,5,r1,r2] and then [22,14,5,r1,r2].
					addSpecialItem(tmp, 5, 1);
					if (itemData.nearbyCount > 0 && showNearby == 1) {
						addSpecialItem(tmp, 14, 1);
					}
				}
				// A fresh first page means more pages may follow again.
				hasMore = true;
				// The list is cleared and refilled in place, so the field keeps pointing at the
				// list given to the adapter.
				this.items.clear();
				replyIds.clear();
				replyIds.addAll(tmpids);
				this.items.addAll(tmp);
				listView.requestLayout();
				adapter.notifyDataSetChanged();
				listView.scheduleHeaderRestore();
				listView.reset();
				resetLoadingMore();
				break;
			// Type 2 appends a page; the placeholder and reply-header rows are dropped only when
			// the page actually has results.
			case 2:
				if (items.size() > 0) {
					if (this.items.contains(headerItem)) {
						this.items.remove(headerItem);
					}
					if (this.items.contains(replyHeaderItem)) {
						this.items.remove(replyHeaderItem);
					}
				}
				boolean added = false;
				for (int i = 0; i < items.size(); i++) {
					ResultHolder holder = items.get(i);
					// addChannelItem reports whether it added a row; replyIds is updated with the
					// new ids in the same call.
					if (itemBuilder.addChannelItem(holder, this.items, replyIds, 13)) {
						added = true;
					}
				}
				// If nothing but one row is left, the empty placeholder is put back.
				if (this.items.size() == 1) {
					addSpecialItem(this.items, 0, -1);
				}
				listView.requestLayout();
				adapter.notifyDataSetChanged();
				// A page that added no row ends paging.
				if (!added) {
					hasMore = false;
				}
				resetLoadingMore();
				listView.reset();
				break;
			}
		}
	}

	@Override
	public ImageView getImageView() {
		return image != null ? image : null;
	}

	/**
	 * 将秒级时间戳格式化为相对时间：刚刚、分钟前、小时前、天前、月前、年前
	 */
	public String formatTimeAgo(long sec) {
		// Server offset (in milliseconds) is added to the local clock before subtracting the post
		// time, then the difference is turned into seconds. Months count as 30 days and years as
		// 360. Example: a delta of 7200 s is under 86400, so 7200/3600 gives "2小时前".
		long delta = (System.currentTimeMillis() + TimeAdjustStore.getAdjustTime(this.getActivity()) - sec * 1000) / 1000;
		return delta < 60 ? "刚刚" : delta < 60 * 60 ? ((delta / 60) + "分钟前") : delta < 24 * 60 * 60 ? ((delta / 60 / 60) + "小时前") : delta < 30 * 24 * 60 * 60 ? ((delta / 60 / 60 / 24) + "天前")
				: delta < 12 * 30 * 24 * 60 * 60 ? ((delta / 60 / 60 / 24 / 30) + "月前") : ((delta / 60 / 60 / 24 / 30 / 12) + "年前");
	}

	@Override
	public void onProgress(int pg) {
		// Values outside 0 to 100 are ignored, and progress is drawn only while the header is
		// still in the loading state 8.
		if (pg > 100 || pg < 0) {
			return;
		}
		if (loadState == 8) {
			progressView.setProgress(pg);
		}
	}

	public void sendPost(int itemId, int groupId) {
		// Ids of zero or below send nothing; the task gets the current location from FontManager
		// and reports to handler.
		if (itemId > 0) {
			ReplyInfoTask postTask = new ReplyInfoTask(handler, getActivity(), itemId, groupId, FontManager.getInstance().getLongitude(MyApplication.getInstance()), FontManager.getInstance().getLatitude(
					MyApplication.getInstance()));
			postTask.execute("Post");
			if (!replyIds.contains(itemId)) {
			}
		}
	}

	public void updateItemCounts(int itemId, int replyCount, int userId) {
		// A row can hold a reply in its first slot (id) or second slot (secondId); only the first
		// matching slot is updated, and the praised flag is refreshed from PraiseTidCache only
		// when the count actually changed.
		if (replyIds.contains(itemId)) {
			for (int i = 0; i < items.size(); i++) {
				HomeItem replyItem = items.get(i);
				if (replyItem.id == itemId) {
					if (replyItem.replyCount != replyCount) {
						replyItem.replyCount = replyCount;
						replyItem.praised = PraiseTidCache.isPraised(getActivity(), itemId);
						listView.requestLayout();
						adapter.notifyDataSetChanged();
					}
					break;
				}
				if (replyItem.secondId == itemId) {
					if (replyItem.secondReplyCount != replyCount) {
						replyItem.secondReplyCount = replyCount;
						replyItem.secondPraised = PraiseTidCache.isPraised(getActivity(), itemId);
						listView.requestLayout();
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}
	}

	@Override
	public void onItemChanged(int position, boolean changed) {
		if (adapter != null) {
			adapter.setEnabled(changed);
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, boolean isOnMain) {
		// A bitmap is applied only once the state is 10. Off the main thread the text is shown
		// only if the pager's current view mode equals this post's tid.
		if (bitmap != null && loadState == 10) {
			imageShown = true;
			image.setImageBitmap(bitmap);
			if (isOnMain) {
				setHeaderVisibility(View.VISIBLE);
			} else if (pageListener != null && pageListener.getViewMode() == itemData.tid) {
				setHeaderVisibility(View.VISIBLE);
			}
		}
	}

	public void setHandler(Handler handler) {
		this.callbackHandler = handler;
	}

	public void initViews(View page) {
		if (page == null) {
			return;
		}
		// Any manufacturer whose lowercased name lacks that substring gets header mode 0.
		if (!Build.MANUFACTURER.toLowerCase().contains("meizu")) {
			headerMode = 0;
		}
		listView = new MyPullListView(getActivity(), 4, true);
		LinearLayout.LayoutParams lvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		FrameLayout parent = (FrameLayout) page.findViewById(R.id.layout_replyinfo_main);
		parent.addView(listView, lvParams);

		listView.setRefreshListener(this, 0);

		listView.setScrollListener(this);
		listView.setPullEnabled(true);
		// The list starts with pull enabled but touch disabled.
		listView.setTouchEnabled(false);

		listHeader = new DetailListHeader(getActivity());
		// The adapter receives the shared items list.
		adapter = new HomePageListAdapter(getActivity(), items, 2, 7);
		adapter.setHeaderView(listHeader);
		adapter.setOwnerMode(CommonUtils.isReplyGuideEnabled());
		if (itemData != null)
		adapter.setNearbyCount(itemData.nearbyCount);
		// An explicit host id wins; otherwise the author's userId becomes the highlight key and is
		// stored so loadContent reuses it.
		if (hostUserId != null && hostUserId.length() > 0) {
			adapter.setHighlightKey(hostUserId);
		} else if (itemData != null) {
			hostUserId = String.valueOf(itemData.userId);
			adapter.setHighlightKey(String.valueOf(itemData.userId));
		}
		adapter.setHandler(handler);
		// Initial rows are [22] then [0] when there are no replies, or [5,2] when replyCount is
		// above zero; with no item data only [22] is present.
		items.clear();
		addSpecialItem(items, 22, -1);
		if (itemData != null) {
			if (itemData.replyCount == 0) {
				addSpecialItem(items, 0, -1);
			} else {
				addSpecialItem(items, 5, -1);
				addSpecialItem(items, 2, -1);
			}
		}
		listView.setAdapter(adapter);
		bottomLayout = listHeader.findViewById(R.id.layout_bottom);
		lookSrcLayout = listHeader.findViewById(R.id.layout_look_src);
		srcImage = (ImageView) listHeader.findViewById(R.id.src_img);
		lookSrcLayout.setOnClickListener(this);
		// hasLookSrc was set in onCreate from a nonempty looksrc argument.
		if (hasLookSrc) {
			lookSrcLayout.setVisibility(View.VISIBLE);
		} else {
			lookSrcLayout.setVisibility(View.GONE);
		}
		if (!CommonUtils.isReplyGuideEnabled()) {
			bottomLayout.setBackgroundResource(getResources().getColor(R.color.transparent));
		}
		leftTime = (TextView) listHeader.findViewById(R.id.left_time);
		leftUsername = (TextView) listHeader.findViewById(R.id.left_username);
		leftLayout = listHeader.findViewById(R.id.layout_left);
		authorAvatar = (ImageView) listHeader.findViewById(R.id.left_username_img);
		leftLayout.setOnClickListener(this);

		contentText = (StrokeText) listHeader.findViewById(R.id.content);
		labelImage = (ImageView) listHeader.findViewById(R.id.img_label);
		labelImage.setOnClickListener(this);
		textLayout = listHeader.findViewById(R.id.layout_text);
		labelImage.setVisibility(View.VISIBLE);
		shadowLayout = listHeader.findViewById(R.id.layout_imageshadow);
		contentText.setGravity(Gravity.LEFT);
		contentText.setSingleLine(false);
		applyTextStyle(false);

		// Overlay text and shadow start hidden; setHeaderVisibility shows them only once the
		// picture state is 10.
		shadowLayout.setVisibility(View.INVISIBLE);
		textLayout.setVisibility(View.INVISIBLE);
		loadingView = listHeader.findViewById(R.id.layout_loading);
		errorView = listHeader.findViewById(R.id.layout_error);
		image = (ImageView) listHeader.findViewById(R.id.img);

		image.setOnClickListener(new PanelToggleListener(this));
		progressView = (CircleProgress) listHeader.findViewById(R.id.progress);
		progressView.setProgress(0);

		upSlideLayout = listHeader.findViewById(R.id.layout_upslide);
		upSlideLayout.setOnClickListener(new ReloadClickListener(this));
		nearbyLayout = listHeader.findViewById(R.id.layout_nearby);
		nearbyDistance = (TextView) listHeader.findViewById(R.id.nearby_distance);
		// Called again here because the nearby and up-slide layouts only exist now.
		updateNearbyView();
		errorView.setOnClickListener(new ActionClickListener(this));
		// The picture is fetched when the reply guide is off and there is a picture, when
		// loadImage was requested, or, through imageLoader.loadImage, when the file is already
		// local; otherwise only the header text is filled.
		if (!CommonUtils.isReplyGuideEnabled() && itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0 && itemData.picUrl.length() > 0) {
			loadContent(true);
		} else if (loadImage) {
			loadContent(true);
		} else if (itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0 && imageLoader.isAvailableLocally(itemData.picUrl)) {
			imageLoader.loadImage(itemData.picUrl, this, callbackHandler);
			loadContent(false);
		} else {
			loadContent(false);
		}
		if (showReply == 1) {
			// With SHOWREPLY set to 1 the list jumps to position 10.
			listView.setSelection(10);
		}
	}

	@Override
	public void setItem(ItemChildNew fb, boolean load) {
		if (fb != null) {
			itemData = fb;
			if (itemData.nearbyCount > 0 && nearbyItem == null && showNearby == 1) {
				nearbyItem = new HomeItem();
				nearbyItem.type = 14;
				adapter.setNearbyCount(itemData.nearbyCount);
			}
			// A source tid of 0 hides the look-source entry; a positive one shows it only if a
			// source URL was supplied.
			if (this.itemData.sourceTid == 0) {
				this.lookSrcLayout.setVisibility(View.INVISIBLE);
			}
			if (this.hasLookSrc && this.itemData.sourceTid > 0) {
				this.lookSrcLayout.setVisibility(View.VISIBLE);
			}
			// If no replies are loaded yet but some exist, all markers except the top row are
			// removed and load-more plus reply-header are appended.
			if (replyIds.size() == 0 && this.itemData.replyCount > 0) {
				removeSpecialItems();
				addSpecialItem(items, 5, -1);
				addSpecialItem(items, 2, -1);
			}
			loadContent(load);
			updateNearbyView();
			if (showReply == 1) {
				loadReplies(0);
			}
		}
	}

	public void setPageListener(PageListCallback callback) {
		this.pageListener = callback;
	}

	/**
	 * Asks the media scanner to index the saved file so it appears in the gallery.
	 */
	public void scanFile(String path) {
		Intent scanInten = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		scanInten.setData(Uri.fromFile(new File(path)));
		getActivity().sendBroadcast(scanInten);
	}

	@Override
	public void setImageUrl(String url, int layout, boolean fromPopup) {
	}

	/**
	 * Each marker is created once and reused, so the list never holds two different instances of
	 * the same marker. Index -1 appends; any other index inserts there and must be within 0 to
	 * size. Unknown types add nothing.
	 */
	public void addSpecialItem(List<HomeItem> tmp, int type, int index) {
		switch (type) {
		case 0:
			if (headerItem == null) {
				headerItem = new HomeItem();
				headerItem.type = 0;
			}
			if (headerItem != null) {
				if (index == -1) {
					tmp.add(headerItem);
				} else {
					tmp.add(index, headerItem);
				}
			}
			break;
		case 2:
			if (replyHeaderItem == null) {
				replyHeaderItem = new HomeItem();
				replyHeaderItem.type = 2;
			}
			if (replyHeaderItem != null) {
				if (index == -1) {
					tmp.add(replyHeaderItem);
				} else {
					tmp.add(index, replyHeaderItem);
				}
			}
			break;
		case 5:
			if (loadMoreItem == null) {
				loadMoreItem = new HomeItem();
				loadMoreItem.type = 5;
			}
			if (loadMoreItem != null) {
				if (index == -1) {
					tmp.add(loadMoreItem);
				} else {
					tmp.add(index, loadMoreItem);
				}
			}
			break;
		case 14:
			if (nearbyItem == null) {
				nearbyItem = new HomeItem();
				nearbyItem.type = 14;
			}
			if (nearbyItem != null) {
				if (index == -1) {
					tmp.add(nearbyItem);
				} else {
					tmp.add(index, nearbyItem);
				}
			}
			break;
		case 22:
			if (topItem == null) {
				topItem = new HomeItem();
				topItem.type = 22;
			}
			if (topItem != null) {
				if (index == -1) {
					tmp.add(topItem);
				} else {
					tmp.add(index, topItem);
				}
			}
			break;
		}
	}

	public void loadContent(boolean load) {
		// Nothing happens unless the item has a picture URL.
		if (this.itemData != null && this.itemData.picUrl != null && this.itemData.picUrl.length() > 0 && this.itemData.picUrl.length() > 0) {
			// The image is requested only if it isn't already shown. With the reply guide off a
			// default picture named from the tid is loaded with no handler; otherwise the real URL
			// is loaded with callbackHandler.
			if (load && !imageShown) {
				if (!CommonUtils.isReplyGuideEnabled()) {
					String picurl = CommonUtils.getDefaultPicName(this.itemData.tid);
					imageLoader.loadImageAndRecycle(picurl, this, null);
				} else {
					imageLoader.loadImageAndRecycle(this.itemData.picUrl, this, callbackHandler);
				}
			}
			if (adapter != null) {
				if (hostUserId != null && hostUserId.length() > 0) {
					adapter.setHighlightKey(hostUserId);
				} else if (this.itemData != null) {
					hostUserId = String.valueOf(this.itemData.userId);
					adapter.setHighlightKey(String.valueOf(this.itemData.userId));
				}
			}
			if (authorAvatar != null) {
				bitmapLoader.display(itemData.avatarUrl, authorAvatar, null, 3, 10, null, false, true, false);

			}
			if (hasLookSrc && lookSrcUrl != null && lookSrcUrl.length() > 0) {
				bitmapLoader
						.display(lookSrcUrl, srcImage, null, 1, 14, null, false, true, false);
			}
			loadHeaderImage();
			// The post time is given in seconds.
			leftTime.setText(formatTimeAgo((long) itemData.time));
			// Falls back to the uid when there is no nickname.
			if (itemData.nickname != null && itemData.nickname.length() > 0) {
				if (itemData.nickname != null && itemData.nickname.length() > 0) {
					leftUsername.setText(itemData.nickname);
				} else {
					leftUsername.setText(itemData.uid);
				}
			} else {
				leftUsername.setText(itemData.uid);
			}
			adapter.setNearbyCount(itemData.nearbyCount);
		}
	}

	@Override
	public int getItemKind(int position) {
		scheduleAutoScroll();
		if (this.getState() == 9) {
			setDisplayMode(8);
		}
		showControls();
		return 0;
	}

	ImageView srcImage;
	String lookSrcUrl;

	@Override
	public void onRefresh() {

	}

	@Override
	public void onFailure(int state) {
		switch (state) {
		case 8:
			if (loadState != state) {
				loadingView.setVisibility(View.VISIBLE);
				errorView.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				loadState = 8;
			}
			break;
		case 9:
			if (loadState != state) {
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				image.setVisibility(View.VISIBLE);
				loadState = 9;
			}
			break;
		case 10:
			if (loadState != state) {
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				loadState = 10;
			}
			break;
		}
	}

	public void updateLike(int itemId, int userId) {
		// Marks the first unpraised slot with this id as praised and increments its replyCount;
		// the list is redrawn whenever the id is known, even if no slot changed.
		if (replyIds.contains(itemId)) {
			int count = items.size();
			for (int i = 0; i < count; i++) {
				HomeItem replyItem = items.get(i);
				if (replyItem.id == itemId && replyItem.praised == 0) {
					replyItem.praised = 1;
					replyItem.replyCount++;
					break;
				}
				if (replyItem.secondId == itemId && replyItem.secondPraised == 0) {
					replyItem.secondPraised = 1;
					replyItem.secondReplyCount++;
					break;
				}
			}
			listView.requestLayout();
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onScrollEnd(int state, boolean isOnMain) {
		if (pageListener != null) {
			if (!isOnMain) {
				if (state < 5) {
					setHeaderVisibility(View.VISIBLE);
				}
			} else {
				if (state < 5) {
					pageListener.onPageScrolled(0, num);
				} else {
					pageListener.onPageScrolled(4, num);
				}
			}
		}
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setHostUserId(String hostUserId) {
		this.hostUserId = hostUserId;
	}

	public void setLoadImage(boolean loadImage) {
		this.loadImage = loadImage;
	}

	@Override
	public void onItemRemoved(int position) {
		// The loadingMore flag keeps one page request in flight at a time; updateItems clears it
		// when a result or failure arrives.
		if (!loadingMore && hasMore) {
			loadingMore = true;
			loadReplies(pageNumber);
		}
	}

	@Override
	public void onItemClicked(int position) {
	}

	@Override
	public void refreshView() {
		// Reloads content and, if the picture was already shown, brings the overlay text back.
		loadContent(true);
		if (imageShown && textLayout != null) {
			setHeaderVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onScrollStart(int state, boolean isOnMain) {
	}

	public void likeReply(int itemId, int replyId) {
		PraiseLoadTask loadTask = new PraiseLoadTask(handler, getActivity(), itemId, replyId);
		loadTask.execute("POST");
	}

	public void applyTextStyle(boolean withShadow) {
		// Styles the overlay text from the post's font. An unknown or missing font name falls back
		// to style 0. A shadow is drawn only when the reply guide is on and withShadow is true.
		if (this.itemData != null && this.itemData.picUrl != null && this.itemData.picUrl.length() > 0 && this.itemData.picUrl.length() > 0) {
			int fontIndex;
			if (this.itemData.fontName != null) {
				fontIndex = FontManager.getInstance().indexOfFont(this.itemData.fontName);
			} else {
				fontIndex = 0;
			}
			if (fontIndex < 0) {
				fontIndex = 0;
			}
			if (CommonUtils.isReplyGuideEnabled()) {
				if (withShadow) {
					contentText.setShadowLayer(FontManager.getInstance().fontStyles.get(fontIndex).shadowRadius, 0, 0,
							FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
				} else {
					contentText.setShadowLayer(0, 0, 0, FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
				}
			} else {
				contentText.setShadowLayer(0, 0, 0, FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
			}
			// 屏幕宽高
			int[] screenSize = new int[2];
			CommonUtils.getScreenSize(screenSize);
			// Max width is the style's scale times screen width, e.g. 0.8 × 1080 gives 864 px; max
			// height is the full screen height.
			contentText.setMaxWidth((int) (FontManager.getInstance().fontStyles.get(fontIndex).scale * screenSize[0]));
			contentText.setMaxHeight(screenSize[1]);
			contentText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface, Typeface.BOLD);
			contentText.setLineSpacing(FontManager.getInstance().fontStyles.get(fontIndex).letterSpacing,
					FontManager.getInstance().fontStyles.get(fontIndex).lineSpacing);
			contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontManager.getInstance().fontStyles.get(fontIndex).fontSize);
			contentText.setStroke(FontManager.getInstance().fontStyles.get(fontIndex).strokeWidth, FontManager.getInstance().fontStyles.get(fontIndex).strokeColor);
			contentText.setColors(FontManager.getInstance().fontStyles.get(fontIndex).strokeColor,
					FontManager.getInstance().fontStyles.get(fontIndex).textColor);
			contentText.setText(this.itemData.content);
			contentText.invalidate();
		}
	}

	public boolean isNotEmpty(String string) {
		return string != null && string.length() > 0;
	}

	@Override
	public Bitmap getCurrentBitmap() {
		Bitmap large = null;
		if (this.itemData.tid != 0 && this.itemData.picUrl != null && this.itemData.picUrl.length() > 0) {
			Bitmap source = null;
			if (CommonUtils.isReplyGuideEnabled()) {
				source = bitmapLoader.loadLocalBitmap(this.itemData.picUrl);
			} else {
				source = bitmapLoader.getBitmapOrDefault(CommonUtils.getDefaultPicName(this.itemData.tid));
			}
			if (source != null) {
				try {
					large = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
				} catch (Throwable t) {
				}
				Bitmap labelBitmap = bitmapLoader.getStyledBitmap(this.itemData.labelUrl, 1);
				large = ChatImageUtils.buildTextImage(getActivity(), contentText, image, source,
						FontManager.getInstance().indexOfFont(this.itemData.fontName), (int) (75 * CommonUtils.getDensity()), labelBitmap, large);
			}
		}
		return large;
	}

	@Override
	public void setDisplayMode(int mode) {
		onFailure(mode);
	}

	public void setListEnabled(boolean b) {
		listView.setEnabled(b);
	}

	@Override
	public void stopPlayback() {
		listView.requestFocusFromTouch();
		listView.setSelection(0);
	}

	@Override
	public void setPanelVisibility(int visibility) {
		onProgress(visibility);
	}

	@Override
	public ItemChildNew getCurrentItem() {
		return itemData;
	}

	@Override
	public void setProgress(int position) {
		if (itemData.tid != 0 && itemData.picUrl != null && itemData.picUrl.length() > 0) { // 有主图
			if (getState() == 10 || !CommonUtils.isReplyGuideEnabled()) {
				String dir = MediaUtils.getPicDir(getActivity());
				String fileName = null;
				Bitmap source = null;
				if (CommonUtils.isReplyGuideEnabled()) {
					source = bitmapLoader.loadLocalBitmap(itemData.picUrl);
					// The name is the picUrl hash, then position, then 1 for the downloaded
					// picture or 0 for the default one. For example, hash 12345 at position 2
					// gives dalmelia_1234521.jpg.
					fileName = "dalmelia_" + String.valueOf(itemData.picUrl.hashCode()) + String.valueOf(position) + "1.jpg";
				} else {
					source = bitmapLoader.getBitmapOrDefault(CommonUtils.getDefaultPicName(itemData.tid));
					fileName = "dalmelia_" + String.valueOf(itemData.picUrl.hashCode()) + String.valueOf(position) + "0.jpg";
				}

				if (source == null) {
					Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
				} else {
					Bitmap large = null;
					try {
						large = BitmapFactory.decodeResource(getResources(), R.drawable.marklogo);
					} catch (Throwable t) {
					}
					// 加文字保存
					String imgPath = dir + fileName;
					if (position == 2) {
						Bitmap labelBitmap = bitmapLoader.getStyledBitmap(itemData.labelUrl, 1);
						ChatImageUtils.saveTextImage(getActivity(), imgPath, contentText, image, source, FontManager.getInstance().indexOfFont(itemData.fontName), (int) (CommonUtils.getDensity() * 75),
								labelBitmap, large);
					} else {
						ChatImageUtils.saveJpegWithOverlay(imgPath, source, null);
					}
					// After reporting the path, the file is scanned so the gallery lists it.
					Toast.makeText(getActivity(), "成功保存到：相册\\weimi_pic\\" + fileName, Toast.LENGTH_LONG).show();
					this.scanFile(imgPath);

				}
			} else {
				Toast.makeText(getActivity(), "请图片加载完毕后再保存", Toast.LENGTH_SHORT).show();
			}
		} else {
			// no main photo
			Toast.makeText(getActivity(), "保存失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public int getState() {
		return loadState;
	}

	@Override
	public void showControls() {
		sendPost(itemData.tid, 0);
	}

	public void loadReplies(int groupId) {
		// Replies are only requested for posts with a picture; groupId is passed as the page to
		// load.
		if (itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0 && itemData.picUrl.length() > 0) {
			ReplyListLoadTask task = new ReplyListLoadTask(handler, getActivity(), itemData.tid, groupId);
			task.execute("POST");
		}
	}

	@Override
	public void hideControls() {
	}

	public void loadPageReplies(int itemId) {
		// Same request as likeReply with a reply id of 0.
		PraiseLoadTask loadTask = new PraiseLoadTask(handler, getActivity(), itemId, 0);
		loadTask.execute("POST");
	}

	public void updateHeaderText() {
		if (itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0) {
			if (itemData.nickname != null && itemData.nickname.length() > 0 && itemData.nickname != null && itemData.nickname.length() > 0) {
				leftUsername.setText(itemData.nickname);
				bitmapLoader.display(itemData.avatarUrl, authorAvatar, null, 3, 10, null, false, true, false);
			} else {
				bitmapLoader.display(itemData.avatarUrl, authorAvatar, null, 3, 10, null, false, true, false);
				leftUsername.setText(itemData.uid);

			}
		}
	}

	/**
	 * Showing needs state 10: otherwise pull is still re-enabled and the pager gets 0, and the
	 * method returns early. Hiding likewise disables pull and sends 4. Real changes animate the
	 * overlay and then the bottom bar through setListVisibility. When nothing changes, the
	 * visibility value itself goes to the pager; View.VISIBLE is 0 and View.INVISIBLE is 4,
	 * matching those codes.
	 */
	public void setHeaderVisibility(int visibility) {
		if (textLayout != null) {
			if (textLayout.getVisibility() != visibility) {
				if (visibility == View.VISIBLE) {
					listView.setPullEnabled(true);
					if (loadState != 10) {
						if (pageListener != null) {
							pageListener.onPageScrolled(0, num);
						}
						return;
					}
					if (CommonUtils.isReplyGuideEnabled()) {
						shadowLayout.setVisibility(visibility);
					}
					textLayout.clearAnimation();
					textLayout.setVisibility(visibility);
					textLayout.startAnimation(slideInAnim);
					slideInAnim.setAnimationListener(new ShowAnimationListener(this));
				} else {
					listView.setPullEnabled(false);
					if (loadState != 10) {
						if (pageListener != null) {
							pageListener.onPageScrolled(4, num);
						}
						return;
					}
					textLayout.clearAnimation();
					textLayout.setVisibility(visibility);
					shadowLayout.setVisibility(visibility);
					// Resets the text without a shadow while it is hidden.
					applyTextStyle(false);
					textLayout.startAnimation(slideOutAnim);
					slideOutAnim.setAnimationListener(new HideAnimationListener(this));
				}
				setListVisibility(visibility);
			} else if (pageListener != null) {
				pageListener.onPageScrolled(visibility, num);
			}

		}
	}

	public void loadHeaderImage() {
		// Only a nonempty label URL loads; the nearby views are refreshed because a label changes
		// which of them show.
		if (itemData.labelUrl != null && itemData.labelUrl.length() > 0) {
			bitmapLoader.display(itemData.labelUrl, labelImage, null, 1, 3, null, false, false, false);
			updateNearbyView();
		}

	}

	public void setListVisibility(int visibility) {
		// Acts only on a real change; slideAnimating is set when the animation starts, and the
		// attached listener receives this fragment.
		if (bottomLayout != null && bottomLayout.getVisibility() != visibility) {
			if (visibility == View.VISIBLE) {
				bottomLayout.setVisibility(visibility);
				bottomLayout.clearAnimation();
				bottomLayout.startAnimation(showAnim);
				slideAnimating = true;
				showAnim.setAnimationListener(new AnimatingFlagClearListener(this));
			} else {
				bottomLayout.setVisibility(visibility);
				bottomLayout.clearAnimation();
				bottomLayout.startAnimation(hideAnim);
				slideAnimating = true;
				hideAnim.setAnimationListener(new AnimatingFlagResetListener(this));
			}
		}
	}

	public void openAuthor() {
		// Reports the tid as bookmarked when the post has a picture URL and as not bookmarked
		// otherwise.
		if (pageListener != null) {
			if (isNotEmpty(itemData.picUrl)) {
				pageListener.setBookmarked(itemData.tid, true);
			} else {
				pageListener.setBookmarked(itemData.tid, false);
			}
		}
	}

	public void resetLoadingMore() {
		loadingMore = false;
	}

	/**
	 * A reply row (type 13) with a nonzero secondId holds two replies. For example, rows [13
	 * with second, 13 without] count 3.
	 */
	public int countReplyItems() {
		int count = 0;
		for (int i = 0; i < items.size(); i++) {
			HomeItem item = items.get(i);
			if (item != null && item.type == 13) {
				if (item.secondId != 0) {
					count += 2;
				} else {
					count++;
				}
			}
		}
		return count;
	}

	public void scrollListBy() {
		// Pulls the header up to 320 dp above the top over 280 ms. Example at density 2: threshold
		// -640 px; a header top of -100 scrolls by 540, leaving it at -640. A header already
		// higher than that isn't moved.
		int offset = listHeader.getTop();
		if (offset > (int) (-320 * CommonUtils.getDensity())) {
			listView.smoothScrollBy(offset + (int) (320 * CommonUtils.getDensity()), 280);
		}
	}

	Runnable scrollTask = null;
	/**
	 * Delay in milliseconds before the ResetPageRunnable posted by scheduleAutoScroll runs.
	 */
	final int delayMillis = 3000;

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.layout_left:
			if (pageListener != null) {
				if (itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0 && itemData.picUrl.length() > 0) {
					// The uid must parse as an integer, or Integer.valueOf throws
					// NumberFormatException.
					pageListener.showTopicMessage(Integer.valueOf(itemData.uid), itemData.nickname);
				}
			}
			break;
		case R.id.img_label:
			if (pageListener != null) {
				if (itemData != null && itemData.picUrl != null && itemData.picUrl.length() > 0) {
					pageListener.showTopicMessage(itemData.labelTopicId, itemData.labelTopicName);
				}
			}
			break;
		case R.id.layout_look_src:
			openLookSrc();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		items = new ArrayList<HomeItem>();
		replyIds = new ArrayList<Integer>();
		headerItem = new HomeItem();
		headerItem.type = 0;
		replyHeaderItem = new HomeItem();
		replyHeaderItem.type = 2;
		loadMoreItem = new HomeItem();
		loadMoreItem.type = 5;
		topItem = new HomeItem();
		topItem.type = 22;
		num = this.getArguments().getInt("num");
		loadImage = this.getArguments().getBoolean("loadimage", false);
		lookSrcUrl = this.getArguments().getString("looksrc");
		if (lookSrcUrl != null && lookSrcUrl.length() > 0) {
			hasLookSrc = true;
		}
		imageLoader = CommonUtils.getFileLoader();
		bitmapLoader = CommonUtils.getImageLoader();
		slideInAnim = CommonUtils.getReplyTextFadeInAnimation();
		slideOutAnim = CommonUtils.getReplyTextFadeOutAnimation();
		showAnim = CommonUtils.getHeadBottomUpAnimation();
		hideAnim = CommonUtils.getHeadBottomDownAnimation();
		num = this.getArguments().getInt("num");
		loadImage = this.getArguments().getBoolean("loadimage", false);
		hostUserId = this.getArguments().getString("hostuserid");
		showNearby = this.getArguments().getInt("SHOWNEARBY");
		showReply = this.getArguments().getInt("SHOWREPLY");
		ArrayList<ItemChildNew> value = this.getArguments().<ItemChildNew> getParcelableArrayList("itemdata");
		if (value != null) {
			itemData = value.get(0);
			// The nearby row exists only for posts with a picture, a positive nearby count and
			// SHOWNEARBY set to 1.
			if (isNotEmpty(itemData.picUrl) && itemData.nearbyCount > 0 && showNearby == 1) {
				nearbyItem = new HomeItem();
				nearbyItem.type = 14;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View page = inflater.inflate(R.layout.replyinfo_viewpager_item_test, container, false);
		initViews(page);
		// Registration is paired with the removal in onDestroyView.
		EventCenter.getInstance().addListener(resumeListener);
		return page;
	}

	@Override
	public void onDestroyView() {
		// The destroyed flag is set before unregistering and tearing down the views.
		destroyed = true;
		EventCenter.getInstance().removeListener(resumeListener);
		super.onDestroyView();
		// java虚拟机的垃圾回收器机制提供了一个指导性的机制告诉JVM去进行垃圾回收，但具体并不一定会执行。
		System.gc();
		Runtime.getRuntime().gc();
	}

	public void updateNearbyView() {
		if (upSlideLayout != null && nearbyLayout != null && itemData != null) {
			// A label URL longer than 10 characters hides both layouts.
			if ((itemData.labelUrl != null && itemData.labelUrl.length() > 0 && itemData.labelUrl.length() > 10)) {
				upSlideLayout.setVisibility(View.INVISIBLE);
				nearbyLayout.setVisibility(View.INVISIBLE);
			} else if (itemData != null && itemData.picUrl != null) {
				// Nearby wins over up-slide; up-slide shows only with no nearby row and at least
				// one reply. Example: nearbyCount 3 with SHOWNEARBY 1 shows the distance text
				// padded with spaces.
				if (itemData.nearbyCount > 0 && showNearby == 1) { // nearby in range
					upSlideLayout.setVisibility(View.INVISIBLE);
					nearbyLayout.setVisibility(View.VISIBLE);
					nearbyDistance.setText("   " + CommonUtils.formatDistanceMeters(itemData.distance) + "    ");
				} else {
					nearbyLayout.setVisibility(View.INVISIBLE);
					if (itemData.replyCount == 0) {
						upSlideLayout.setVisibility(View.INVISIBLE);
					} else {
						upSlideLayout.setVisibility(View.VISIBLE);
					}
				}
			} else {
				upSlideLayout.setVisibility(View.INVISIBLE);
				nearbyLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	public void removeSpecialItems() {
		// The top row is left in place; remove(Object) drops only the first occurrence of each
		// marker.
		if (items.contains(nearbyItem)) {
			items.remove(nearbyItem);
		}
		if (items.contains(headerItem)) {
			this.items.remove(headerItem);
		}
		if (items.contains(loadMoreItem)) {
			this.items.remove(loadMoreItem);
		}
		if (items.contains(replyHeaderItem)) {
			this.items.remove(replyHeaderItem);
		}
	}

	public void scheduleAutoScroll() {
		// Posts a ResetPageRunnable to handler after delayMillis; cancelAutoScroll removes the
		// current one and clears running.
		running = true;
		scrollTask = new ResetPageRunnable(this);
		handler.postDelayed(scrollTask, delayMillis);
	}

	public void cancelAutoScroll() {
		if (scrollTask != null) {
			handler.removeCallbacks(scrollTask);
			scrollTask = null;
			running = false;
		}
	}

	boolean running = true;

	boolean hasLookSrc = false;

	/**
	 * Handler passed to every task started here; it receives this fragment.
	 */
	Handler handler = new PageViewHandler(this);

	public void openLookSrc() {
		// A source tid of zero or less means the data isn't ready yet, so only a toast is shown;
		// otherwise the big-image activity opens with the source tid.
		if (itemData.sourceTid <= 0) {
			Toast.makeText(getActivity(), "请数据加载完毕，再试", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(getActivity(), AcitivtyChatHeadBigImage.class);
			intent.putExtra("tid", itemData.sourceTid);
			startActivity(intent);
		}
	}
}

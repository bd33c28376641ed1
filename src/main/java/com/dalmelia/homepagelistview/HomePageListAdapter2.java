/*
 * A ListView adapter that turns a list of HomeItem rows into views, choosing the layout from each
 * item's category (0..17). Most content rows show two cards side by side: the left card comes from
 * the plain fields and the right card from the "second" fields. getView creates a row view and its
 * ListItemViewHolder, or reuses both, then hands off to a bind method for that category. The bind
 * methods store a position, an ItemHolder or the item itself in view tags, and the click listeners
 * are built with this adapter. Praise, delete, refresh and load-more go out as Messages through
 * the Handler from setHandler, while opening an item starts an activity directly. The settings
 * shadowEnabled, showCounts, serverTimeOffset, jumpFloors and showNearby change how every row is
 * bound and opened.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.TaskRunner;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.StrokeImageLoader;
import com.dalmelia.myweimi.EmptyView;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.specialdetail.ActivitySpecialDetail;
import com.dalmelia.specialdetail.ActivitySpecialDetailNew;
import com.dalmelia.user.UserInfo;
import com.dalmelia.user.UserViewHolder;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Availability by reporting autoLoad from isAvailable.
 */
public class HomePageListAdapter2 extends BaseAdapter implements Availability {
	/**
	 * Loaded only below API level 11 (Honeycomb) and null from there on, so any use must check for
	 * null first.
	 */
	private final Animation praiseAnimation;

	/**
	 * The caller's list, kept as the same reference. Positions index straight into it and getCount
	 * reads its size, so any change to it must be followed by notifyDataSetChanged.
	 */
	List<HomeItem> items;
	Activity activity;
	/**
	 * Binds a category 6 row. The caption goes to countdownText when showType is 3 and to
	 * upvoteText otherwise. The image comes from item.text when shadows are on, and from
	 * CommonUtils.getDefaultPicName(item.id) when they are off. The left card shows distance and
	 * counts. The right card is bound only when secondText is non-empty; otherwise playButton is
	 * hidden and the right-card views keep whatever a recycled row last set.
	 */
	public void bindReplyItem(final ListItemViewHolder viewHolder,
			final HomeItem item, final int position) {

		if (item.showType == 3)
			applyTextStyle(viewHolder.countdownText, item.userName, true);
		else
			applyTextStyle(viewHolder.upvoteText, item.userName, false);

		// applyTextStyle already leaves the styled caption INVISIBLE, and this hides the other
		// caption, so both captions are invisible after this block. The one passed to
		// avatarLoader.display below is the caption linked to this card's image load.
		if (item.showType == 3) {
			viewHolder.lastReplyView.setVisibility(View.VISIBLE);
			viewHolder.upvoteText.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lastReplyView.setVisibility(View.INVISIBLE);
			viewHolder.countdownText.setVisibility(View.INVISIBLE);
		}

		// Both branches pass the same loader arguments. Only the image name changes: item.text
		// with shadows, or the default picture name derived from the id without.
		if (this.shadowEnabled)
		{
			if (item.showType == 3)
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.countdownText, item.token, 2, this, true, true,
						null, true);
			else
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 2, this, true, true,
						null, true);
		}
		else{
			if (item.showType == 3)
				avatarLoader.display(CommonUtils.getDefaultPicName(item.id), viewHolder.avatarView,
						viewHolder.countdownText, item.token, 2, this, true, true,
						null, true);
			else
				avatarLoader.display(CommonUtils.getDefaultPicName(item.id), viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 2, this, true, true,
						null, true);
		}
		// For these rows pageIndex holds a distance, which is formatted by
		// CommonUtils.formatDistanceKm.
		viewHolder.contentView.setText(CommonUtils
				.formatDistanceKm(item.pageIndex));
		// Counts go through formatCount, so 1234 likes shows as "1.2k".
		viewHolder.tagView.setText(formatCount(item.likeCount));
		viewHolder.nicknameView.setText(formatCount(item.replyCount));

		// The tag holds the adapter position so the shared listener can find the item; it is
		// rewritten on every bind because recycled views move between positions.
		viewHolder.rootView.setTag(position);
		viewHolder.rootView.setOnClickListener(new ItemTapListener(this));
		
		// Reuses the ItemHolder already tagged on a recycled container, so each container keeps
		// one holder. Position and target view must still be reset here, or a click would act on
		// the row this view showed before.
		Object tagx = viewHolder.imageContainer.getTag();
		ItemHolder itemHolderx = null;
		if (tagx == null){
			itemHolderx = new ItemHolder(this);
			itemHolderx.position = position;
			itemHolderx.view = viewHolder.countView;
		}else{
			itemHolderx = (ItemHolder) tagx;
			itemHolderx.position = position;
			itemHolderx.view = viewHolder.countView;
		}
		
		viewHolder.imageContainer.setTag(itemHolderx);
		viewHolder.imageContainer
				.setOnClickListener(new ExpandClickListener(this));

		// The video area is tagged with the bare position instead of an ItemHolder.
		viewHolder.videoContainer.setTag(position);
		viewHolder.videoContainer.setOnClickListener(new PositionClickListener(
				this));

		// A right card exists only when secondText is non-empty; the whole block below is skipped
		// for a single-card row.
		if (item.secondText != null && item.secondText.length() > 0) {
			if (item.secondShowType == 3)
				applyTextStyle(viewHolder.scoreText, item.secondUserName, true);
			else
				applyTextStyle(viewHolder.ratingText, item.secondUserName, false);

			if (item.secondShowType == 3) {
				viewHolder.videoIcon.setVisibility(View.VISIBLE);
				viewHolder.ratingText.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.videoIcon.setVisibility(View.INVISIBLE);
				viewHolder.scoreText.setVisibility(View.INVISIBLE);
			}

			if (this.shadowEnabled) {
				if (item.secondShowType == 3)
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.scoreText, item.secondToken, 2, this, true, true,
							null, true);
				else
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.ratingText, item.secondToken, 2, this, true, true,
							null, true);
			} else {
				if (item.secondShowType == 3)
					avatarLoader.display(CommonUtils.getDefaultPicName(item.secondId),
							viewHolder.coverView, viewHolder.scoreText,
							item.secondToken, 2, this, true, true, null, true);
				else
					avatarLoader.display(CommonUtils.getDefaultPicName(item.secondId),
							viewHolder.coverView, viewHolder.ratingText,
							item.secondToken, 2, this, true, true, null, true);

			}

			viewHolder.titleView.setText(CommonUtils
					.formatDistanceKm(item.secondPageIndex));
			viewHolder.floorView.setText(formatCount(item.secondLikeCount));
			viewHolder.subtitleView.setText(formatCount(item.secondReplyCount));
			
			// INVISIBLE rather than GONE, so the right half keeps its space whether or not a
			// second card is shown.
			viewHolder.playButton.setVisibility(View.VISIBLE);
			
			viewHolder.playButton.setTag(position);
			viewHolder.playButton
					.setOnClickListener(new OuterCollapseIndexListener(this));

			// Same holder reuse as the left card, but aimed at timeView.
			Object tag = viewHolder.replyContainer.getTag();
			ItemHolder itemHolder = null;
			if (tag == null) {
				itemHolder = new ItemHolder(this);
				itemHolder.position = position;
				itemHolder.view = viewHolder.timeView;
			} else {
				itemHolder = (ItemHolder) tag;
				itemHolder.position = position;
				itemHolder.view = viewHolder.timeView;
			}

			viewHolder.replyContainer.setTag(itemHolder);
			viewHolder.replyContainer
					.setOnClickListener(new TaggedCollapseActionListener(this));

			// The divider also carries the position and gets its own listener for the right card.
			viewHolder.divider.setTag(position);
			viewHolder.divider
					.setOnClickListener(new NonNegativeCollapseListener(this));
		} else {
			viewHolder.playButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Styles a caption from a FontManager font style, skipping the work when the view already
	 * shows the same text with the same shadow setting. The style index comes from indexOfFont and
	 * falls back to 0 for null or empty text or a negative result. The style supplies shadow,
	 * width scale, typeface, spacing, size, stroke and colours. Both paths leave the view
	 * INVISIBLE.
	 */
	public void applyTextStyle(StrokeText textView, String text,
			boolean singleRow) {
		String tag = (String) textView.getTag();
		// The cache key is the text joined with the shadow flag. For example, "abc" with shadows
		// on gives "abctrue", and a null text gives "nulltrue". Calling setShadowEnabled changes
		// every key, so each re-bound row gets its style applied again.
		if (tag != null
				&& tag.equals(String.valueOf(text + String.valueOf(this.shadowEnabled)))) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setTag(String.valueOf(text + String.valueOf(this.shadowEnabled)));
			
			// Filled by CommonUtils.getCardSize: element 0 is scaled for the maximum width and
			// element 1 becomes the maximum height.
			int screenSize[] = new int[2];
			CommonUtils.getCardSize(screenSize);
			
			// Style 0 is the default for a missing caption or a font that is not found.
			int index = 0;
			if (text != null && text.length() > 0)
				index = FontManager.getInstance().indexOfFont(text);
			if (index < 0)
				index = 0;

			// The shadow radius drops to 0 when shadows are off, while the shadow colour is still
			// set; the x and y offsets are always 0.
			textView.setShadowLayer(
					this.shadowEnabled ? FontManager.getInstance().fontStyles
							.get(index).shadowRadius : 0,
					0,
					0,
					FontManager.getInstance().fontStyles.get(index).shadowColor);
			// The width limit is the style's scale times the card width. For example, a scale of
			// 0.8 on a 500 px card gives a maximum of 400 px.
			textView.setMaxWidth((int) (FontManager.getInstance().fontStyles
					.get(index).scale * screenSize[0]));
			textView.setMaxHeight(screenSize[1]);
			textView.setTypeface(
					FontManager.getInstance().fontStyles.get(index).typeface, android.graphics.Typeface.BOLD);
			textView.setLineSpacing(FontManager.getInstance().fontStyles
					.get(index).letterSpacing, FontManager.getInstance().fontStyles
					.get(index).lineSpacing);
			// The size is given in scaled pixels, so it follows the user's font-size setting.
			textView.setTextSize(
					TypedValue.COMPLEX_UNIT_SP,
					FontManager.getInstance().fontStyles.get(index).fontSize);
			textView.setStroke(
					FontManager.getInstance().fontStyles.get(index).strokeWidth,
					FontManager.getInstance().fontStyles.get(index).strokeColor);
			textView.setColors(FontManager.getInstance().fontStyles.get(index).strokeColor,
					FontManager.getInstance().fontStyles.get(index).textColor);
			// singleRow captions (the showType 3 path) are cut to 2 lines and others to 8, with an
			// ellipsis at the end.
			if (singleRow)
				textView.setMaxLines(2);
			else
				textView.setMaxLines(8);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loader for category 16 avatars and the category 17 header; the caption-linked card images
	 * use avatarLoader instead.
	 */
	private ImageLoader2 imageLoader = null;
	public boolean autoLoad = true;
	public MyPullListView listView = null;
	/**
	 * Receives message codes 4 (refresh), 5 (load more), 1082 (praise) and 1152 (delete); while it
	 * is null, each of these requests is dropped.
	 */
	Handler handler = null;
	private LayoutInflater inflater;
	private StrokeImageLoader avatarLoader;
	/**
	 * Maps an item id to the floor passed as "jumpfloor" when that item is opened; ids not in the
	 * map use 0.
	 */
	private Map<Integer, Integer> jumpFloors;
	/**
	 * Sent with praise and delete messages so the receiver can tell which list the request came
	 * from.
	 */
	private int listId= 0;
	/**
	 * Passed to the category 1, 2 and 6 row views when they are created.
	 */
	private int listType;
	/**
	 * Sent to the reply screen as SHOWNEARBY: 1 when true and 2 when false.
	 */
	private boolean showNearby = true;
	
	// 阴影是否启用
	private boolean shadowEnabled= false;
	/**
	 * Milliseconds added to the device clock in formatTimeAgo, to bring "now" in line with the
	 * server's timestamps.
	 */
	private long serverTimeOffset = 0;
	/**
	 * With this set, rows that have a non-negative pageIndex show distance instead of age.
	 */
	private boolean showCounts = false;
	
	/**
	 * Only stores its arguments and fetches the shared loaders. The handler, list view and other
	 * settings come later through setters, and until setHandler is called the handler-based
	 * actions do nothing.
	 */
	public HomePageListAdapter2(Activity activity, List<HomeItem> items,
			int listType, int listId) {
		this.inflater = LayoutInflater.from(activity);
		avatarLoader = CommonUtils.getChatLoader();
		this.items = items;
		this.activity = activity;
		this.listType = listType;
		this.listId = listId;
		
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			praiseAnimation = AnimationUtils.loadAnimation(activity,
					R.anim.homeitem_praise_bigger);
		} else {
			praiseAnimation = null;
		}

		imageLoader = CommonUtils.getImageLoader();
	}
	
	/**
	 * Indexes the shared list directly, so a position outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public HomeItem getHomeItem(int position) {
		return this.items.get(position);
	}

	public void setShowCounts(boolean showCounts) {
		this.showCounts = showCounts;
	}
	
	/**
	 * time is in seconds and the clock is in milliseconds, so delta is in whole seconds. For
	 * example, 7200 s gives "2" plus the hour suffix, and 40 days gives "1" plus the month suffix.
	 * Months count as 30 days and years as 360. A time in the future makes delta negative, which
	 * takes the first branch.
	 */
	public String formatTimeAgo(long time) {
		// 时间差
		long delta = ((System.currentTimeMillis() + serverTimeOffset - (time * 1000)) / 1000);

		if (delta < 60) {
			return "刚刚";
		}

		if (delta < 60 * 60) {
			return String.valueOf(delta / 60) + "分钟前";
		}

		if (delta < 60 * 60 * 24) {
			return String.valueOf(delta / 60 / 60) + "小时前";
		}

		if (delta < 60 * 60 * 24 * 30) {
			return String.valueOf(delta / 60 / 60 / 24) + "天前";
		}

		if (delta < 60 * 60 * 24 * 30 * 12) {
			return String.valueOf(delta / 60 / 60 / 24 / 30) + "月前";
		}

		return String.valueOf(delta / 60 / 60 / 24 / 30 / 12) + "年前";

	}

	/**
	 * Updates the first row whose left id matches, or whose right card matches on a category 1 row
	 * with non-empty secondText. It then refreshes the list and stops. A tid or count of zero or
	 * less is ignored, so this cannot set a count back to 0.
	 */
	public void updateReplyCount(int tid, int count) {
		if (tid <= 0 || count <= 0)
			return;

		for (int i = 0; i < this.items.size(); i++) {
			HomeItem hi = this.items.get(i);
			if (hi.id == tid) {
				hi.replyCount = count;
				notifyDataSetChanged();
				break;
			} else if (hi.category == 1
					&& hi.secondText != null && hi.secondText.length() > 0
					&& hi.secondId == tid) {
				hi.secondReplyCount = count;
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Opens the left or right card of a row. Types accepted by CommonUtils.shouldShowType go to a
	 * special detail screen: type 2 and type 1001 each have their own screen, and any other
	 * accepted type returns without opening anything. All other items are copied into a fresh
	 * HomeItem holding only the fields the reply screens read, and open the video reply screen for
	 * showType 3 or the plain reply screen otherwise.
	 */
	public void openItem(int position, boolean showLeft) {
		// For an empty list the bound is -1, so every non-negative position is rejected; a
		// negative position passes this test and list.get throws.
		if (position <= this.items.size() - 1) {
			HomeItem info = this.items.get(position);
			if (showLeft) {
				if (CommonUtils
						.shouldShowType(info.showType)) {
					ItemSepcial itemS = new ItemSepcial();
					// The special screens read the topic id as id, replyId and topicId.
					itemS.id = itemS.replyId = itemS.topicId = itemS.tid = info.id;
					itemS.type = info.showType;
					itemS.title = info.token;
					itemS.imageUrl = info.text;
					itemS.name = info.token;
					itemS.content = info.text;
					// A special row keeps its page address in userName (ServerClient.parseCell).
					itemS.url = info.userName;
					// The same key is used for special and normal items; the special screens get a
					// one-element list of ItemSepcial.
					ArrayList itemsSepcial = new ArrayList();
					itemsSepcial.add(itemS);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(
							"com.dalmelia.replyinfo_topiclist",
							itemsSepcial);
					Intent intent = null;
					// Type 2 and type 1001 each map to one detail screen; any other value leaves
					// intent null.
					if (info.showType == 2) {
						intent = new Intent(activity,
								ActivitySpecialDetail.class);
					} else if (info.showType == 1001) {
						intent = new Intent(activity,
								ActivitySpecialDetailNew.class);
					}
					if (null == intent)
						return;
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.userinfo_right_in,
							R.anim.userinfo_left_out);
					return; // 既然不是正常类型,则跳出
				}
			} else {
				if (CommonUtils
						.shouldShowType(info.secondShowType)) {
					ItemSepcial itemS = new ItemSepcial();
					// The right card fills the same fields from the second* values.
					itemS.id = itemS.replyId = itemS.topicId = itemS.tid = info.secondId;
					itemS.type = info.secondShowType;
					itemS.title = info.secondToken;
					itemS.imageUrl = info.secondText;
					itemS.name = info.secondToken;
					itemS.content = info.secondText;
					itemS.url = info.secondUserName;
					ArrayList itemsSepcial = new ArrayList();
					itemsSepcial.add(itemS);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList(
							"com.dalmelia.replyinfo_topiclist",
							itemsSepcial);
					Intent intent = null;
					if (info.secondShowType == 2) {
						intent = new Intent(activity,
								ActivitySpecialDetail.class);
					} else if (info.secondShowType == 1001) {
						intent = new Intent(activity,
								ActivitySpecialDetailNew.class);
					}
					if (null != intent) {
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.overridePendingTransition(
								R.anim.userinfo_right_in,
								R.anim.userinfo_left_out);
					}
					return; // 既然不是正常类型,则跳出
				}
			}
			Intent intent = null;
			Bundle bundle = new Bundle();
			ArrayList itemsRoot = new ArrayList();
			if (position < items.size()) {
				List<HomeItem> itemsPre = new ArrayList<HomeItem>();
				// Only likes, replies, id, type, token, extra and time are copied. The left card
				// takes extra, and the right card takes rightExtra and secondTime.
				HomeItem item = new HomeItem();
				HomeItem tmp = items.get(position);
				if (tmp != null) {
					if (showLeft) {
						item.likeCount = tmp.likeCount;
						item.replyCount = tmp.replyCount;
						item.id = tmp.id;
						item.showType= tmp.showType;
						item.token=tmp.token;
						
						item.extra= tmp.extra;
						item.time= tmp.time;
						
					} else {
						item.likeCount = tmp.secondLikeCount;
						item.replyCount = tmp.secondReplyCount;
						item.id = tmp.secondId;
						item.showType= tmp.secondShowType;
						
						item.token=tmp.secondToken;
						item.extra= tmp.rightExtra;
						item.time= tmp.secondTime;
					}
					itemsPre.add(item);
					
					

					// Defaults to floor 0 when no map was set or this id has no entry.
					int jumpFloor = 0;
					if (this.jumpFloors != null
							&& this.jumpFloors.containsKey(item.id))
						jumpFloor = this.jumpFloors.get(item.id);
					if (item.showType== 3) {
						
						intent = new Intent(activity,
								ActivityReplyinfoNewVideo.class);
						intent.putExtra("jumpfloor", jumpFloor);
					} else {
						intent = new Intent(activity, ActivityReplyinfoNew.class);
						intent.putExtra("jumpfloor", jumpFloor);
					}

					// The bundle holds a list that contains the one-item list, so the reply screen
					// receives a list of lists.
					itemsRoot.add(itemsPre);
					bundle.putParcelableArrayList(
							"com.dalmelia.replyinfo_topiclist",
							itemsRoot);
					if (this.showNearby)
						bundle.putInt("SHOWNEARBY", 1);
					else
						bundle.putInt("SHOWNEARBY", 2);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
				}
			}
		}
	}

	/**
	 * Asks the handler to praise the left or right card. It needs a non-empty image text, a
	 * positive id, a handler and an item not praised before. Each failed check except the empty
	 * text shows the same "already liked" toast. The message carries the sender's screen position,
	 * presumably so the receiver can place an effect there.
	 */
	public void praiseItem(int position, boolean showLeft, View sender) {
		if (position <= this.items.size() - 1) {
			int tid = 0;
			int likeState = 0;
			HomeItem info = this.items.get(position);
			if (showLeft) {
				if (info.text == null
						|| info.text.length() <= 0)
					return;
				tid = info.id;
				likeState = info.praised;
			} else {
				if (info.secondText == null
						|| info.secondText.length() <= 0)
					return;
				tid = info.secondId;
				likeState = info.secondPraised;
			}

			if (tid <= 0 || handler == null || likeState != 0) {
				Toast.makeText(activity, "已喜欢过啦", Toast.LENGTH_SHORT).show();
				return;
			}

			// Code 1082 marks praise. The keys are "praisetid", "praiselistid", "praisex" and
			// "praiseY", and their letter case must match exactly on the receiving side.
			Message msg = new Message();
			msg.what = 1082;
			int[] location = new int[2];
			// Fills location with the sender's x and y in screen coordinates.
			sender.getLocationOnScreen(location);
			Bundle bundle = new Bundle();
			bundle.putInt("praisetid", tid);
			bundle.putInt("praiselistid", this.listId);
			bundle.putInt("praisex", location[0]);
			bundle.putInt("praiseY", location[1]);
			msg.setData(bundle);

			handler.sendMessage(msg);

		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Empty hook; it has no effect here.
	 */
	public void onAttachView(View view) {

	}

	public void setListView(MyPullListView listView) {
		this.listView = listView;
	}

	/**
	 * Binds a category 1 row. Each card is either normal or one of the types accepted by
	 * CommonUtils.shouldShowType. A normal card shows counts plus either distance or age. An
	 * accepted-type card hides the caption areas and shows a participation label when it has
	 * replies. Long clicks on the row and on the right play button get their own listeners.
	 */
	public void bindNormalItem(final ListItemViewHolder viewHolder,
			final HomeItem item, final int position) {

		if (item.showType == 3)
			applyTextStyle(viewHolder.countdownText, item.userName, true);
		else
			applyTextStyle(viewHolder.upvoteText, item.userName, false);

		if (item.showType == 3) {
			viewHolder.lastReplyView.setVisibility(View.VISIBLE);
			viewHolder.upvoteText.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lastReplyView.setVisibility(View.INVISIBLE);
			viewHolder.countdownText.setVisibility(View.INVISIBLE);
		}

		// Items passing shouldShowType always load item.text, even with shadows off. With
		// shadows on they pass 6 and false where the others pass 2 and true.
		if (this.shadowEnabled) {
			// 普通微密
			if (!CommonUtils.shouldShowType(item.showType)) {
				if (item.showType == 3) {
					avatarLoader.display(item.text, viewHolder.avatarView,
							viewHolder.countdownText, item.token, 2, this, true,
							true, null, true);
				}
				else {
					avatarLoader.display(item.text, viewHolder.avatarView,
							viewHolder.upvoteText, item.token, 2, this, true, true,
							null, true);
				}
			}
			// 福利呀
			else {
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 6, this, true, true,
						null, false);
			}
		}
		// 不启用阴影的时候
		else {
			if (!CommonUtils.shouldShowType(item.showType)) {
				// 普通微密
				if (item.showType== 3) {
					avatarLoader.display(CommonUtils.getDefaultPicName(item.id),
							viewHolder.avatarView, viewHolder.countdownText,
							item.token, 2, this, true, true, null, true);
				} else {
					avatarLoader.display(CommonUtils.getDefaultPicName(item.id),
							viewHolder.avatarView, viewHolder.upvoteText,
							item.token, 2, this, true, true, null, true);
				}
			} else {
				// 福利呀
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 2, this, true, true,
						null, false);
			}
		}

		// 普通的微密
		if (!CommonUtils
				.shouldShowType(item.showType)) {
			viewHolder.menuView.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.VISIBLE);
			viewHolder.tagView.setText(formatCount(item.likeCount));
			viewHolder.nicknameView.setText(formatCount(item.replyCount));

			// Distance replaces age only when both hold. For example, pageIndex 3 with showCounts
			// true shows the separator and distance, while pageIndex -1 shows the age.
			if  (item.pageIndex >= 0 && this.showCounts) {
				viewHolder.separator.setVisibility(View.VISIBLE);
				viewHolder.contentView.setVisibility(View.GONE);
				viewHolder.pointsView.setText(CommonUtils.formatDistanceKm(item.pageIndex));
			}
			else{
				viewHolder.separator.setVisibility(View.GONE);
				viewHolder.contentView.setText(this.formatTimeAgo(item.time));
				viewHolder.contentView.setVisibility(View.VISIBLE);
			}
		}
		// 福利呀
		else {
			// Accepted-type cards hide both caption areas again, whatever showType is.
			viewHolder.lastReplyView.setVisibility(View.INVISIBLE);
			viewHolder.countdownText.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.INVISIBLE);

			// Visibility depends on replyCount, but the number in the label is likeCount.
			if (item.replyCount == 0)
				viewHolder.menuView.setVisibility(View.INVISIBLE);
			else {
				viewHolder.menuView.setVisibility(View.VISIBLE);
				viewHolder.hintView.setText(String.format(" 已有%d人参加  ",
						item.likeCount));
			}
		}

		viewHolder.rootView.setTag(position);
		viewHolder.rootView.setOnClickListener(new ItemTapListener(this));
		// A long press on the row goes to OuterSelectListener, in addition to the tap listener.
		viewHolder.rootView.setOnLongClickListener(new OuterSelectListener(this));
		
		// 图片
		Object tagx= viewHolder.imageContainer.getTag();
		ItemHolder itemHolderx = null;
		if (tagx == null){
			itemHolderx = new ItemHolder(this);
			itemHolderx.position = position;
			itemHolderx.view= viewHolder.countView;
		}else{
			itemHolderx = (ItemHolder) tagx;
			itemHolderx.position = position;
			itemHolderx.view= viewHolder.countView;
		}
		
		viewHolder.imageContainer.setTag(itemHolderx);
		viewHolder.imageContainer.setOnClickListener(new ExpandClickListener(this));

		// 小播放
		viewHolder.videoContainer.setTag(position);
		viewHolder.videoContainer.setOnClickListener(new PositionClickListener(this));

		if (item.secondText != null && item.secondText.length() > 0) {

			if (item.secondShowType == 3)
				applyTextStyle(viewHolder.scoreText, item.secondUserName, true);
			else
				applyTextStyle(viewHolder.ratingText, item.secondUserName, false);
		

			if (item.secondShowType == 3) {
				viewHolder.playIcon.setVisibility(View.VISIBLE);
				viewHolder.ratingText.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder.playIcon.setVisibility(View.INVISIBLE);
				viewHolder.scoreText.setVisibility(View.INVISIBLE);
			}


			if (this.shadowEnabled) {
				// 普通微密
				if (!CommonUtils.shouldShowType(item.secondShowType)) {
					if (item.secondShowType == 3)
						avatarLoader.display(item.secondText, viewHolder.coverView,
								viewHolder.scoreText, item.secondToken, 2, this, true,
								true, null, true);
					else
						avatarLoader.display(item.secondText, viewHolder.coverView,
								viewHolder.ratingText, item.secondToken, 2, this, true,
								true, null, true);

				}
				// 福利呀
				else {
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.ratingText, item.secondToken, 6, this, true, true,
							null, false);
				}
			}
			// 不启用阴影的时候
			else {
				if (!CommonUtils.shouldShowType(item.secondShowType)) {
					// 普通微密
					if (item.secondShowType == 3)
						avatarLoader.display(
								CommonUtils.getDefaultPicName(item.secondId),
								viewHolder.coverView, viewHolder.scoreText,
								item.secondToken, 2, this, true, true, null, true);
					else
						avatarLoader.display(
								CommonUtils.getDefaultPicName(item.secondId),
								viewHolder.coverView, viewHolder.ratingText,
								item.secondToken, 2, this, true, true, null, true);
				} else {
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.ratingText, item.secondToken, 2, this, true, true,
							null, false);
				}
			}

			// 普通的微密
			if (!CommonUtils
					.shouldShowType(item.secondShowType)) {
				// The right-card counterparts of expandView and menuView: shareButton for normal
				// cards and bottomBar for accepted-type cards.
				viewHolder.shareButton.setVisibility(View.VISIBLE);
				viewHolder.bottomBar.setVisibility(View.INVISIBLE);

				viewHolder.floorView.setText(formatCount(item.secondLikeCount));
				viewHolder.subtitleView.setText(formatCount(item.secondReplyCount));

				
				Object tag = viewHolder.replyContainer.getTag();
				ItemHolder itemHolder= null;
				if (tag == null){
					itemHolder = new ItemHolder(this);
					itemHolder.position = position;
					itemHolder.view= viewHolder.timeView;
				}else{
					itemHolder = (ItemHolder) tag;
					itemHolder.position = position;
					itemHolder.view= viewHolder.timeView;
				}
				
				viewHolder.replyContainer.setTag(itemHolder);
				viewHolder.replyContainer.setOnClickListener(new TaggedCollapseActionListener(this));

				viewHolder.divider.setTag(position);
				viewHolder.divider.setOnClickListener(new NonNegativeCollapseListener(this));

				// The same distance-or-age rule as the left card, using secondPageIndex and
				// secondTime.
				if (item.secondPageIndex >=0 && this.showCounts) {
					viewHolder.moreButton.setVisibility(View.VISIBLE);
					viewHolder.titleView.setVisibility(View.GONE);
					
					viewHolder.authorView.setText(CommonUtils.formatDistanceKm(item.secondPageIndex));
				} else {
					viewHolder.moreButton.setVisibility(View.GONE);
					viewHolder.titleView.setText(formatTimeAgo(item.secondTime));
					viewHolder.titleView.setVisibility(View.VISIBLE);
				}
				
			}
			// 福利呀
			else {
				// The right card's caption areas are hidden again here, as on the left.
				viewHolder.playIcon.setVisibility(View.INVISIBLE);
				viewHolder.scoreText.setVisibility(View.INVISIBLE);

				viewHolder.shareButton.setVisibility(View.INVISIBLE);

				if (item.secondReplyCount == 0)
					viewHolder.bottomBar.setVisibility(View.INVISIBLE);
				else {
					viewHolder.bottomBar.setVisibility(View.VISIBLE);
					viewHolder.shareLabel.setText(String.format(" 已有%d人参加  ",
							item.secondLikeCount));
				}
			}

			viewHolder.playButton.setVisibility(View.VISIBLE);
			viewHolder.playButton.setTag(position);
			viewHolder.playButton.setOnClickListener(new OuterCollapseIndexListener(this));
			// A long press on the right card goes to ItemRemoveListener.
			viewHolder.playButton.setOnLongClickListener(new ItemRemoveListener(this));

		} else {
			// Without a right card the counts are shown raw with String.valueOf rather than
			// formatCount, and the title is cleared.
			viewHolder.floorView.setText(String.valueOf(item.secondLikeCount));
			viewHolder.subtitleView.setText(String.valueOf(item.secondReplyCount));
			viewHolder.titleView.setText("");

			viewHolder.playButton.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Does not call notifyDataSetChanged, so rows already on screen keep their old look until they
	 * are bound again; because of the style cache key, they are fully restyled when that happens.
	 */
	public void setShadowEnabled(boolean shadowEnabled) {
		this.shadowEnabled = shadowEnabled;
		onShadowChanged(shadowEnabled);
	}

	/**
	 * Empty hook, called after every setShadowEnabled.
	 */
	public void onShadowChanged(boolean value) {

	}

	/**
	 * Stored as given; later changes to the map affect which floor openItem passes.
	 */
	public void setJumpFloors(Map<Integer, Integer> jumpFloors) {
		this.jumpFloors = jumpFloors;
	}

	public void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	@Override
	public boolean isAvailable() {
		return this.autoLoad;
	}

	/**
	 * Compact count text. Counts below 1000, including negatives, are shown as they are. Up to
	 * 9999 the count is in thousands with one decimal: 1234 gives "1.2k" and 9999 gives "10.0k".
	 * Up to 99999 it is in tens of thousands: 12345 gives "1.2w". Above that, integer division
	 * drops the decimal, so 123456 gives "12w".
	 */
	public String formatCount(int count) {

		if (count < 1000)
			return String.valueOf(count);
		if (count >= 1000 && count < 10000) {

			DecimalFormat df1 = new DecimalFormat("##.0");
			String temp = df1.format(count / 1000.0);

			return String.valueOf(temp) + "k";
		}
		if (count >= 10000 && count < 100000) {
			DecimalFormat df1 = new DecimalFormat("##.0");
			String temp = df1.format(count / 10000.0);
			return String.valueOf(temp) + "w";
		}
		return String.valueOf(count / 10000) + "w";

	}

	/**
	 * Sends code 4 when a handler is set and does nothing otherwise.
	 */
	public void requestRefresh() {
		Message refresh = null;

		if (this.handler != null) {
			refresh = this.handler.obtainMessage();
			if (refresh == null)
				refresh = new Message();

			refresh.what = 4;
			this.handler.sendMessage(refresh);
		}
	}

	/**
	 * Sends code 5 under the same handler rule.
	 */
	public void requestLoadMore() {
		Message refresh = null;

		if (this.handler != null) {
			refresh = this.handler.obtainMessage();
			if (refresh == null)
				refresh = new Message();

			refresh.what = 5;
			this.handler.sendMessage(refresh);
		}
	}

	/**
	 * Like praiseItem, but silent. It returns without a message for a missing handler, an
	 * out-of-range position, an empty image text or a non-positive id, and otherwise sends code
	 * 1152 with "deletetid" and "deletelistid".
	 */
	public void deleteItem(int position, boolean showLeft) {
		if (this.handler == null || position > this.items.size() - 1)
			return;

		int tid = 0;
		HomeItem info = this.items.get(position);
		if (showLeft) {
			if (info.text == null
					|| info.text.length() <= 0)
				return;
			tid = info.id;
		} else {
			if (info.secondText == null
					|| info.secondText.length() <= 0)
				return;
			tid = info.secondId;
		}

		if (tid <= 0)
			return;

		Message msg = new Message();
		Bundle bundle = new Bundle();

		msg.what = 1152;

		bundle.putInt("deletetid", tid);
		bundle.putInt("deletelistid", this.listId);
		msg.setData(bundle);

		handler.sendMessage(msg);
	}

	public void setServerTimeOffset(long serverTimeOffset) {
		this.serverTimeOffset = serverTimeOffset;

	}

	/**
	 * Binds a category 2 row. It has no distance or age on the left card. The right card is always
	 * loaded as a normal card with no shouldShowType check. The listeners here are mostly
	 * different classes from the other rows: the header opens on tap and actionsContainer gets
	 * ItemRemoveListener.
	 */
	public void bindCommentItem(final ListItemViewHolder viewHolder,
			final HomeItem item, final int position) {
		if (item.showType == 3)
			applyTextStyle(viewHolder.countdownText, item.userName, true);
		else
			applyTextStyle(viewHolder.upvoteText, item.userName, false);

		if (item.showType == 3) {
			viewHolder.lastReplyView.setVisibility(View.VISIBLE);
			viewHolder.upvoteText.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.lastReplyView.setVisibility(View.INVISIBLE);
			viewHolder.countdownText.setVisibility(View.INVISIBLE);
		}

		if (this.shadowEnabled)
		{
			if (item.showType == 3)
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.countdownText, item.token, 2, this, true, true,
						null, true);
			else
				avatarLoader.display(item.text, viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 2, this, true, true,
						null, true);
		}
		else{
			if (item.showType == 3)
				avatarLoader.display(CommonUtils.getDefaultPicName(item.id), viewHolder.avatarView,
						viewHolder.countdownText, item.token, 2, this, true, true,
						null, true);
			else
				avatarLoader.display(CommonUtils.getDefaultPicName(item.id), viewHolder.avatarView,
						viewHolder.upvoteText, item.token, 2, this, true, true,
						null, true);
		}
		
		viewHolder.tagView.setText(formatCount(item.likeCount));
		viewHolder.nicknameView.setText(formatCount(item.replyCount));
		
		// 图片计数
		Object tagx= viewHolder.imageContainer.getTag();
		ItemHolder itemHolderx = null;
		if (tagx == null){
			itemHolderx = new ItemHolder(this);
			itemHolderx.position = position;
			itemHolderx.view= viewHolder.countView;
		}else{
			itemHolderx = (ItemHolder) tagx;
			itemHolderx.position = position;
			itemHolderx.view= viewHolder.countView;
		}
		
		viewHolder.imageContainer.setTag(itemHolderx);
		viewHolder.imageContainer.setOnClickListener(new TaggedExpandActionListener(this));

		viewHolder.videoContainer.setTag(position);
		viewHolder.videoContainer.setOnClickListener(new OuterExpandListener(this));

		// headerView also carries the position, since OuterSelectListener is attached to it here.
		viewHolder.headerView.setTag(position);
		viewHolder.headerView.setOnClickListener(new OuterSelectListener(this));

		viewHolder.rootView.setTag(position);
		viewHolder.rootView.setOnClickListener(new OuterResetClickListener(this));

		if (item.secondText != null && item.secondText.length() > 0) {
			
			// Verbose log only: the tag joins the row position with the hash of the cover view's
			// string form.
			Log.v("显示第" + String.valueOf(position) + "行右边:"
					+ viewHolder.coverView.toString().hashCode() ,item.secondText);

			if (item.secondShowType == 3)
				applyTextStyle(viewHolder.scoreText, item.secondUserName, true);
			else
				applyTextStyle(viewHolder.ratingText, item.secondUserName, false);

			
			if (item.secondShowType== 3) {
				viewHolder.videoIcon.setVisibility(View.VISIBLE);
				viewHolder.ratingText.setVisibility(View.INVISIBLE);
			}
			else {
				viewHolder.videoIcon.setVisibility(View.INVISIBLE);
				viewHolder.scoreText.setVisibility(View.INVISIBLE);
			}


			if (this.shadowEnabled) {
				// 普通微密
				if (item.secondShowType == 3)
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.scoreText, item.secondToken, 2, this, true,
							true, null, true);
				else
					avatarLoader.display(item.secondText, viewHolder.coverView,
							viewHolder.ratingText, item.secondToken, 2, this, true, true,
							null, true);

			} else {
				// 不启用阴影的时候
				// 普通微密
				if (item.secondShowType == 3)
					avatarLoader.display(
							CommonUtils.getDefaultPicName(item.secondId),
							viewHolder.coverView, viewHolder.scoreText,
							item.secondToken, 2, this, true, true, null, true);
				else
					avatarLoader.display(
							CommonUtils.getDefaultPicName(item.secondId),
							viewHolder.coverView, viewHolder.ratingText,
							item.secondToken, 2, this, true, true, null, true);
			}

			// 普通的微密
			viewHolder.floorView.setText(formatCount(item.secondLikeCount));
			viewHolder.subtitleView.setText(formatCount(item.secondReplyCount));
			
			Object tag = viewHolder.replyContainer.getTag();
			ItemHolder itemHolder= null;
			if (tag == null){
				itemHolder = new ItemHolder(this);
				itemHolder.position = position;
				itemHolder.view= viewHolder.timeView;
			}else{
				itemHolder = (ItemHolder) tag;
				itemHolder.position = position;
				itemHolder.view= viewHolder.timeView;
			}
			
			viewHolder.replyContainer.setTag(itemHolder);
			viewHolder.replyContainer.setOnClickListener(new TaggedCollapseViewListener(this));

			viewHolder.divider.setTag(position);
			viewHolder.divider
					.setOnClickListener(new OuterCollapseListener(this));

			viewHolder.actionsContainer.setTag(position);
			viewHolder.actionsContainer
					.setOnClickListener(new ItemRemoveListener(this));

			viewHolder.playButton.setVisibility(View.VISIBLE);
			viewHolder.playButton.setTag(position);
			viewHolder.playButton
					.setOnClickListener(new OuterCollapseAltListener(this));
		} else {
			// Unlike bindNormalItem, the counts here still go through formatCount when there is no
			// right card.
			viewHolder.floorView.setText(formatCount(item.secondLikeCount));
			viewHolder.subtitleView.setText(formatCount(item.secondReplyCount));
			viewHolder.titleView.setText("");

			viewHolder.playButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getHomeItem(position);
	}

	/**
	 * Every row reports id 0; BaseAdapter's hasStableIds defaults to false, so ListView does not
	 * depend on these ids.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * The category doubles as the recycling view type, so ListView passes back only views made for
	 * the same category.
	 */
	@Override
	public int getItemViewType(int position) {

		return getHomeItem(position).category;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns HomeItem.category as is, so every viewType must lie in 0..17. A
		// value outside that range breaks ListView's view recycling.
		return 18;
	}

	/**
	 * Builds or reuses a row view. A recycled view is kept only if its holder's viewType matches
	 * the item's category. New views are created per category, and some custom views fill the
	 * holder themselves through bind, bindHolder or bindViews. Category 8, 9, 14, 15, 16 and 17
	 * layouts fill the holder here with findViewById. The row's bind method then runs. null is
	 * returned only when the item at this position is null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemViewHolder viewHolder = null;
		View result = null;

		int[] screenSize = new int[2];
		CommonUtils.getCardSize(screenSize);
		HomeItem item = this.getHomeItem(position);
		if (item != null) {
			if (convertView != null) {
				// Every view this method returns is tagged with its holder, so a recycled
				// convertView always carries one.
				viewHolder = (ListItemViewHolder) convertView.getTag();
				// 如果类型不同,也要重新创建视图
				if (viewHolder.viewType != item.category) {
					viewHolder = new ListItemViewHolder();
					convertView = null;
				}
			} else {
				viewHolder = new ListItemViewHolder();
			}
			// Position and type are updated on reused holders as well as new ones.
			viewHolder.position = position;
			viewHolder.viewType = item.category;

			if (convertView == null) {

				if (item.category == 0) {
					convertView = new ListItemReplyInfoNoCommentNew(activity);
				} else if (item.category == 1) {
					Log.v("创建新的View", "当前行:" + String.valueOf(position));
					ListItemTestLayout ly = new ListItemTestLayout(activity,
							listType);
					convertView = ly;
					ly.bind(viewHolder);
				} else if (item.category == 2) {
					
						Log.v("创建新的View", "当前行:" + String.valueOf(position));
						ListItemMyDalmeliaFabu ly = new ListItemMyDalmeliaFabu(activity,
								listType);
						convertView = ly;
						ly.bindHolder(viewHolder);
	
					}
				else if (3 == item.category) {
					convertView = new ListItemHomePageLoading(activity);
				}
				else if (4 == item.category) {
					
					ListItemHomePageError lt= new ListItemHomePageError(activity);
					lt.bindHolder(viewHolder);
					convertView = lt;
				}
				else if (5 == item.category) {
					convertView = new ListItemReplyInfoCommentLine(activity);
				}
				else if (6 == item.category) {
					ListItemLayoutNearby lt = new ListItemLayoutNearby(activity,listType);
					convertView = lt;
					lt.bindHolder(viewHolder);
					
				}
				else if (7 == item.category) {
					// 填充视图
					convertView = new ListItemHomePageEmpty(activity);
				}
				else if (8 == item.category) {// 加载Item属性
					// Inflated with a null parent, so the layout's root layout_* attributes are
					// not applied.
					convertView = inflater.inflate(
							R.layout.userinfo_listview_item_property, null);
					viewHolder.tagView = ((TextView) convertView
							.findViewById(R.id.tv_item_num));
					viewHolder.nicknameView = ((TextView) convertView
							.findViewById(R.id.tv_like_num));
					viewHolder.sourceView = ((TextView) convertView
							.findViewById(R.id.tv_First));
					viewHolder.contentView = ((TextView) convertView
							.findViewById(R.id.tv_Second));

					viewHolder.expandView = convertView.findViewById(R.id.layout_username);
					viewHolder.extraView = ((TextView) convertView
							.findViewById(R.id.main_username));
					viewHolder.avatarView = ((ImageView) convertView
							.findViewById(R.id.tv_headimg));
				} else if (9 == item.category) {// 加载加好友
					convertView = inflater.inflate(
							R.layout.userinfo_listview_item_addfriends, null);
					viewHolder.menuView = convertView.findViewById(R.id.layout_need_addfriends);
					viewHolder.expandView = convertView.findViewById(R.id.layout_adding);
					viewHolder.separator = convertView.findViewById(R.id.layout_added);
					viewHolder.rootView = convertView.findViewById(R.id.layout_left_addfriend);
					viewHolder.playButton = convertView.findViewById(R.id.layout_right_chat);
				} else if (10 == item.category) {// 微密详情的标题
					ListItemNearbyTitile title = new ListItemNearbyTitile(
							activity);
					convertView = title;
					title.bindViews(viewHolder);
				} else if (11 == item.category) {
					convertView = new EmptyView(activity);
				} else if (12 == item.category) {// 我的微密
					convertView = new ListItemMyTopicsEmpty(activity);
				} else if (13 == item.category) {// 位置共享关闭提醒
					convertView = new ListItemLocationShutDown(activity);
				}
				else if (14 == item.category) {// 搜索类型
					convertView = inflater.inflate(
							R.layout.list_item_search_user_tips, null);
					viewHolder.tagView = ((TextView) convertView
							.findViewById(R.id.text_miyou_number));
				}
				else if (15 == item.category) {// 搜索类型
					convertView = inflater.inflate(
							R.layout.list_item_search_topic_tips, null);
					viewHolder.tagView = ((TextView) convertView
							.findViewById(R.id.text_mimi_number));
				}
				else if (16 == item.category) {// 搜索类型
					convertView = inflater.inflate(
							R.layout.list_item_search_user, null);
					
					viewHolder.avatarView = ((ImageView) convertView
							.findViewById(R.id.img_header));
					viewHolder.contentView = ((TextView) convertView
							.findViewById(R.id.text_nickname));
					viewHolder.nicknameView = ((TextView) convertView
							.findViewById(R.id.text_number));
					viewHolder.countView = ((TextView) convertView
							.findViewById(R.id.text_chat));
					viewHolder.headerView = (convertView.findViewById(R.id.layout_content));
				}
				else if (17 == item.category) {
					convertView = inflater.inflate(
							R.layout.userinfo_listview_item_property_new, null);
					
					// Category 17 keeps its views in a separate UserViewHolder, reached through
					// viewHolder.userInfo by bindUserInfo.
					UserViewHolder userViewHolder= new UserViewHolder();
					
					userViewHolder.aboutFriendText = ((TextView) convertView
							.findViewById(R.id.tv_about_friend));	
					userViewHolder.ageText= ((TextView) convertView
							.findViewById(R.id.tv_age));	
					
					userViewHolder.chatLayout= (LinearLayout) convertView
							.findViewById(R.id.layout_chat);	
					
					userViewHolder.aboutFriendLayout= (LinearLayout) convertView
							.findViewById(R.id.layout_about_friend);	
					
					
					userViewHolder.friendCountLayout= convertView
							.findViewById(R.id.layout_friend_count);	
					userViewHolder.friendCountText= (TextView) convertView
							.findViewById(R.id.tv_friend_count);	
					
					userViewHolder.headerImage= (ImageView) convertView
							.findViewById(R.id.img_header);	
					userViewHolder.likeLayout=  convertView
							.findViewById(R.id.layout_like);	
					userViewHolder.aboutFriendImage=(ImageView) convertView
							.findViewById(R.id.img_about_friend);	
					userViewHolder.likeText=(TextView) convertView
							.findViewById(R.id.tv_like);	
					
					
					userViewHolder.nicknameText=(TextView) convertView
							.findViewById(R.id.tv_nickname);	
					userViewHolder.dalmeliaLayout=  convertView
							.findViewById(R.id.layout_dalmelia);	
					
					userViewHolder.dalmeliaText=(TextView) convertView
							.findViewById(R.id.tv_dalmelia);	
					
					
					userViewHolder.totalDataLayout=  convertView
							.findViewById(R.id.layout_total_data);	
					viewHolder.userInfo=userViewHolder;
				}
				else {
					// Any category not listed above, for example a negative one, gets the loading
					// row.
					convertView = new ListItemReplyInfoLoading(activity);				
				}

			}

			// Categories 0, 3, 5, 7, 11, 12, 13, 14 and 15 get no binding and show their view as
			// created.
			if (item.category == 6) {
				bindReplyItem(viewHolder, item, position);
			} else if (item.category == 1) {
				bindNormalItem(viewHolder, item, position);
			} else if (4 == item.category) {
				// rootView is set only when the error row's bindHolder filled it, so the listener
				// is attached only then.
				if (viewHolder.rootView!= null) {
					viewHolder.rootView
							.setOnClickListener(new InnerRefreshClickListener(this));
				}
			}
			else if (item.category == 2) {
				bindCommentItem(viewHolder, item, position);
			}
			else if (8== item.category) {
				bindFriendItem(viewHolder, item, position);
			} else if (9== item.category) {
				bindSectionItem(viewHolder, item, position);
			} else if (10== item.category) {
				// hintView and rootView come from ListItemNearbyTitile.bindViews; the reply count
				// is shown raw.
				viewHolder.hintView.setText(String.valueOf(item.replyCount));
				viewHolder.rootView
						.setOnClickListener(new OuterResetClickListener(this));
			}
			else if (item.category== 14 ) {
				
			} else if (item.category== 15) {
				
			}
			else if (16== item.category) {
				
				// An empty or null nickname shows the placeholder name.
				if (item.nickname== null|| item.nickname.equals(""))
					viewHolder.contentView.setText("无名密友");
				else
					viewHolder.contentView.setText(item.nickname);
			
				viewHolder.nicknameView.setText("微密号：" + item.userId);
				imageLoader.display(item.icon,
						viewHolder.avatarView, null, 3, 9, this, false, true,
						false);
				TextView tvChat= viewHolder.countView; 
				
				// The chat text view carries the item, and both listeners get that view so they
				// can read it from its tag.
				tvChat.setTag(item);
				tvChat.setOnClickListener(new ChatLaunchListener(this,tvChat));
				
				viewHolder.headerView.setOnClickListener(new UserProfileListener(this,tvChat));
			}
			else if (17== item.category) {

				bindUserInfo(viewHolder, item);
			
			}
			
			
			

			// Set on every returned view so the cast on reuse holds.
			convertView.setTag(viewHolder);
			result = convertView;

		}
		return result;
	}

	/**
	 * Binds a category 9 row. showType 1, 2 and 3 each show exactly one of the three state views.
	 * Any other value leaves the visibility a recycled view already had.
	 */
	public void bindSectionItem(final ListItemViewHolder viewHolder,
			final HomeItem item, final int position) {
		if (item.showType== 1) {
			viewHolder.menuView.setVisibility(View.VISIBLE);
			viewHolder.expandView.setVisibility(View.INVISIBLE);
			viewHolder.separator.setVisibility(View.INVISIBLE);
		} else if (item.showType== 2) {
			viewHolder.menuView.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.VISIBLE);
			viewHolder.separator.setVisibility(View.INVISIBLE);
		} else if (item.showType== 3) {
			viewHolder.menuView.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.INVISIBLE);
			viewHolder.separator.setVisibility(View.VISIBLE);
		}

		// The root tag holds item.showType, not the position as in the other rows.
		viewHolder.rootView.setTag(item.showType);
		viewHolder.rootView
				.setOnClickListener(new RefreshClickListener(this));
		// playButton is not tagged here, so its listener cannot read a position from this row's
		// tag.
		viewHolder.playButton
				.setOnClickListener(new OuterSelectListener(this));
	}

	/**
	 * Binds a category 8 row: raw counts, an image from item.text and a name line. extraView is
	 * hidden in both branches below.
	 */
	public void bindFriendItem(final ListItemViewHolder viewHolder,
			final HomeItem item, int position) {

		viewHolder.tagView.setText(String.valueOf(item.likeCount));
		viewHolder.nicknameView.setText(String.valueOf(item.replyCount));

		CommonUtils.getImageLoader().display(item.text, viewHolder.avatarView, null, 3, 9,
				this, false, true, false);
		
		
		// Without a name, the placeholder goes to contentView and item.userName moves to sourceView,
		// swapping the two labels.
		if (item.token!= null && item.token.length() > 0) {
			viewHolder.extraView.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.VISIBLE);
			viewHolder.sourceView.setText(item.token);
			viewHolder.contentView.setText(item.userName);
		} else {
			viewHolder.extraView.setVisibility(View.INVISIBLE);
			viewHolder.expandView.setVisibility(View.VISIBLE);
			viewHolder.contentView.setText("Ta还没有设置昵称");
			viewHolder.sourceView.setText(item.userName);
		}
	}

	/**
	 * Binds a category 17 row. It needs viewHolder.userInfo, which getView sets for this category,
	 * and a non-null item.user. It fills the counts and header, hides the totals block for user id
	 * 100002, and styles the friend button from user.relation.
	 */
	private void bindUserInfo(final ListItemViewHolder viewHolder,
			final HomeItem item) {
		UserViewHolder userHolder = viewHolder.userInfo;
		UserInfo user = item.user;
		
		// Appending an int gives its decimal text, the same as String.valueOf.
		userHolder.likeText.setText(new StringBuilder().append(user.praiseCount).toString());
		userHolder.dalmeliaText.setText(new StringBuilder().append(user.totalCount).toString());
		userHolder.nicknameText.setText("微密号："+ user.userId);
		userHolder.friendCountText.setText(String.valueOf(user.friendCount));
		userHolder.ageText.setText(new StringBuilder().append(user.ageDay).append("天").toString());
		imageLoader.display(user.icon, userHolder.headerImage, null, 3, 9,
				this, false, true, false);
		
		if (user.userId == 100002) {
			
			userHolder.totalDataLayout.setVisibility(View.GONE);
		}else{
			userHolder.totalDataLayout.setVisibility(View.VISIBLE);
		}
		
		userHolder.chatLayout.setOnClickListener(new ChatUserListener(this, user));	
		// relation 1 shows the added state with a tick image, 5 shows the pending state with no
		// image, and any other value shows the add button.
		if (user.relation == 1) { //已经添加过了
			userHolder.aboutFriendText.setText("已加密友");
			userHolder.aboutFriendLayout.setBackgroundResource(R.drawable.btn_user_center_add_friend_darkgray);
			userHolder.aboutFriendText.setTextColor(activity.getResources().getColor(
					R.color.user_center_add_friend_gray));
			userHolder.aboutFriendImage.setVisibility(View.VISIBLE);
			userHolder.aboutFriendImage.setImageResource(R.drawable.ta_add_right);
		} else if (user.relation == 5) {//正在验证
			userHolder.aboutFriendText.setText("待验证");
			userHolder.aboutFriendLayout.setBackgroundResource(R.drawable.btn_user_center_add_friend_darkgray);
			userHolder.aboutFriendText.setTextColor(activity.getResources().getColor(
					R.color.user_center_add_friend_gray));
			userHolder.aboutFriendImage.setVisibility(View.GONE);
		} else { //还未添加
			userHolder.aboutFriendImage.setVisibility(View.VISIBLE);
			userHolder.aboutFriendText.setText("加密友");
			userHolder.aboutFriendImage.setImageResource(R.drawable.ta_addfriend);
			userHolder.aboutFriendLayout.setBackgroundResource(R.drawable.btn_user_center_add_friend);
			userHolder.aboutFriendText.setTextColor(activity.getResources().getColor(
					R.color.user_center_add_friend_purple));
		} 
		// Built with the adapter only, with no user or position, unlike the chat listener above.
		userHolder.aboutFriendLayout.setOnClickListener(new MessageSendListener(this));	
		
	}
	
	public void openNearbyUserList() {
		Intent intent = new Intent(activity, ActivityNearbyUserList.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
	}

	/**
	 * Read only when openItem builds the SHOWNEARBY extra.
	 */
	public void setShowNearby(boolean b) {
		this.showNearby = b;		
	}

	/**
	 * Starts a new TaskRunner for the activity on every call, passing true.
	 */
	public void openSettings() {
		new TaskRunner(activity).start(true);
	}
}

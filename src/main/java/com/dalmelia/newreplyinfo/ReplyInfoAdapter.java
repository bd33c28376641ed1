/*
 * Backs a reply-detail list: a BaseAdapter that turns a list of struReplyItem rows into views by
 * their type field. Type 0 is a reply row, type 1 is a header built around one shared
 * ReplyItemViews holder, and types 2 to 8 are other fixed rows. The header follows the current
 * ItemChildNew and a ViewConfig whose spacing value (8, 9 or 10) picks which header layouts are
 * visible. That value also gates the progress and bitmap callbacks the image loaders send to this
 * adapter as their ImageTarget. Callers must set the state, list view, container and handler
 * before the header is bound. Clicks from every row come back to onClick, which opens activities,
 * shows a ReplyMenuPopup, or toggles likes in the model and reports them to the handler as
 * messages.
 */
package com.dalmelia.newreplyinfo;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.UserApi;
import com.dalmelia.chooselabel.ActivityLabelUserList;
import com.dalmelia.emojicon.EmojiconTextView;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.CircleProgress;
import com.dalmelia.homepagelistview.ItemChildNew;
import com.dalmelia.homepagelistview.ListItemReplyInfoLoading;
import com.dalmelia.homepagelistview.ListItemReplyInfoNoCommentNew;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.ImageLoader;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.ImageTarget;
import com.dalmelia.topicdetail.DetailListHeader;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so one listener serves every clickable child it binds. It
 * implements Availability to report showLookSrc, and ImageTarget so image loaders hand progress,
 * bitmaps and failures back to the header.
 */
public class ReplyInfoAdapter extends BaseAdapter implements View.OnClickListener,
		Availability, ImageTarget {
	/**
	 * The caller's list is held as given; every count, item lookup and praise toggle reads or
	 * changes it directly.
	 */
	private List<struReplyItem> replyItems;
	private LayoutInflater inflater;
	private Activity activity;
	private ImageLoader2 imageLoader;
	/**
	 * Milliseconds added to the device clock in formatTimeAgo, so ages are measured against server
	 * time.
	 */
	private long serverTimeOffset = 0;
	private boolean headerReady = false;

	private boolean autoScroll = false;
	ImageLoader urlLoader;
	public boolean showLookSrc = true;
	public MyPullListView listView = null;
	/**
	 * screenWidth minus paddingPx is the width that refreshNames fits the liked-by names into.
	 */
	int screenWidth;
	int paddingPx;
	Handler handler = null;
	/**
	 * Shared header state. spacing selects the header layout and is written by onFailure, and
	 * offset keeps the last accepted progress value. position is compared with the list's header
	 * height and the header's top on avatar taps, while mode and enabled gate other header parts.
	 * Must be set through setState before any header binding, since most header methods read it
	 * without a null check.
	 */
	private ViewConfig state = null;
	/**
	 * The item the header shows; set by setCurrentItem and read by header binding, the click
	 * handlers, the nearby and praise-list rows, and the author check in getView.
	 */
	ItemChildNew currentItem = null;
	/**
	 * Header views, created by initHolderViews when the type 1 row is inflated; the row holders in
	 * getView are separate local objects.
	 */
	private ReplyItemViews holder = null;
	private DetailListHeader headerView = null;
	/**
	 * Set once a bitmap arrives in onBitmapLoaded; the avatar tap only toggles the panel after
	 * that.
	 */
	private boolean imageLoaded = false;
	private Animation slideIn = null;
	private Animation slideOut = null;

	Animation showAnim = null;
	Animation hideAnim = null;
	RelativeLayout container;
	Animation bottomShow, bottomHide;
	private ReplyMenuPopup popup = null;
	int fontIndex = 0;
	/**
	 * Authors in this list are exempt from the restriction worked out in showItemMenu.
	 */
	ArrayList<Integer> highlightUserIds = null;
	/**
	 * Set by setLikeUserNames and cleared by refreshNames after it measures the names again.
	 */
	boolean namesDirty = false;
	/**
	 * Colors the first liked-by name on the next measuring pass only, then clears itself.
	 */
	boolean highlightFirst = false;
	@SuppressLint("NewApi")
	public ReplyInfoAdapter(Activity context, List<struReplyItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = CommonUtils.getImageLoader();
		this.replyItems = items;
		this.activity = context;
		imageLoader = CommonUtils.getImageLoader();
		urlLoader = CommonUtils.getFileLoader();
		int scrWidth = CommonUtils.getScreenWidth(activity);
		screenWidth = scrWidth;

		// 59 dp in px: density 1.5 gives 88 px and density 3.0 gives 177 px.
		paddingPx = (int) (CommonUtils.getDensity() * 59);
		showAnim = CommonUtils.getTitleUpDownAnimation();
		hideAnim = CommonUtils.getTitleDownUpAnimation();
		slideIn = CommonUtils.getReplyTextFadeInAnimation();
		slideOut = CommonUtils.getReplyTextFadeOutAnimation();
		bottomShow = CommonUtils.getHeadBottomUpAnimation();
		bottomHide = CommonUtils.getHeadBottomDownAnimation();

		// The XML scale animation is loaded only on versions before Honeycomb, the same versions
		// where playLikeAnimation uses it; newer versions use property animators instead.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			praiseAnim = AnimationUtils.loadAnimation(context,
					R.anim.homeitem_praise_bigger);
		// Font looked up once by name and used for every reply row's typeface in getView.
		fontIndex = FontManager.getInstance().indexOfFont("heiti");

		popup = new ReplyMenuPopup(activity);
		// Popup menu actions go to a ReplyActionForwarder built on this adapter.
		popup.setListener(new ReplyActionForwarder(this));

		UserApi api = new UserApi(context);
		// Integer.valueOf throws NumberFormatException unless the stored user number is a decimal
		// integer, so construction needs a numeric user number.
		myUserId = Integer.valueOf(api.getUserNumber());
	}
	int myUserId;
	/**
	 * Builds a single line of liked-by names. Each name is added only if the text so far, the name
	 * and, when more names follow, a trailing count suffix still fit in screenWidth minus
	 * paddingPx. At the first name that doesn't fit, it appends the suffix with
	 * currentItem.praiseCount and stops. Example: at density 3.0 on a 1080 px screen the line may
	 * be 1080 - 177 = 903 px wide. The result is cached in displayText.
	 */
	private void refreshNames(TextView view) {
		if (likeUserNames == null || view == null)
			return;

		if (likeUserNames.size() == 0)
			return;

		// By this point displayText was built by an earlier dirty pass, because setLikeUserNames
		// is the only setter of likeUserNames and it always marks the names dirty.
		if (!namesDirty) {
			view.setText(displayText);
			return;
		}

		String data = "";
		int lineWidth = screenWidth - paddingPx;
		TextPaint paint = view.getPaint();
		int count = likeUserNames.size();
		for (int i = 0; i < count; i++) {
			String text = "";
			if (data != null && data.length() > 0)
				text = ",  " + likeUserNames.get(i);
			else
				text = likeUserNames.get(i);
			// A name that is not the last is measured together with the count suffix, so the
			// suffix has room if the next name gets cut off.
			if (i < count - 1)
				text += ",  等" + String.valueOf(currentItem.praiseCount) + "人";
			// Example: with three names and praiseCount 12, the second name is kept only if data,
			// separator, name and the suffix with 12 all fit. Otherwise data gets the suffix right
			// after the first name and the loop ends.
			if ((int) paint.measureText(data + text) > lineWidth) {
				data += "等" + String.valueOf(currentItem.praiseCount) + "人";
				break;
			} else {
				if (data != null && data.length() != 0)
					data += ",  "
							+ likeUserNames.get(i);
				else
					data = likeUserNames.get(i);
			}
		}

		displayText = new SpannableStringBuilder(data);
		// The red span covers exactly the first name's characters, which start at offset 0 because
		// the first name is always placed first.
		if (highlightFirst) {
			highlightFirst = false;
			int len = likeUserNames.get(0).length();
			ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.argb(255, 204, 73, 61));
			displayText.setSpan(fcsRed, 0, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		view.setText(displayText);
		namesDirty = false;
	}

	@Override
	public ImageView getImageView() {
		return holder.avatarImage != null ? holder.avatarImage : null;
	}

	/**
	 * Ignores values outside 0..100 and any progress while spacing is not 8. The last accepted
	 * value is kept in state.offset so bindCurrentItem can restore the ring after rebinding.
	 */
	@Override
	public void onProgress(int progress) {
		if (progress > 100 || progress < 0)
			return;
		if (state.spacing != 8)
			return;
		if (holder == null || holder.sendProgress == null)
			return;

		holder.sendProgress.setProgress((float) progress);
		state.offset = progress;
	}

	/**
	 * Flips one reply's like flag in the model only. It acts when id is positive, position is
	 * below the count, the row is type 0 and its rid equals id. The count moves by one and is
	 * clamped at zero after an unlike. Example: praise 0 with praised 1 becomes -1, is clamped to
	 * 0, and praised becomes 0. The caller updates the row views.
	 */
	public void togglePraise(int id, int position) {
		if (id <= 0 || position >= getCount())
			return;

		struReplyItem item = replyItems.get(position);
		if (item.type != 0)
			return;

		if (item.rid != id)
			return;

		if (item.praised == 1) {
			item.praise--;
			item.praised = 0;
			if (item.praise < 0)
				item.praise = 0;
		} else {
			item.praise++;
			item.praised = 1;
		}
	}

	/**
	 * Opens the user page with the id as the string extra "number" and the display name as "name";
	 * non-positive ids do nothing.
	 */
	public void openUserProfile(int id, String name) {
		if (id <= 0)
			return;

		Intent intent = new Intent(activity, UserActivityNew.class);
		intent.putExtra("number", String.valueOf(id));
		intent.putExtra("name", name);

		activity.startActivity(intent);
	}

	public void setTimeOffset(long timeOffset) {
		this.serverTimeOffset = timeOffset;
	}

	@SuppressLint("NewApi")
	@Override
	public void onBitmapLoaded(final Bitmap bitmap, boolean success) {
		// Only a bitmap that arrives while spacing is 10 is shown; null bitmaps and loads during
		// other states are dropped.
		if (bitmap == null || state.spacing != 10)
			return;

		// Re-applies the layout visibilities for spacing 10 before the avatar view receives the
		// bitmap.
		onFailure(state.spacing);
		imageLoaded = true;
		holder.avatarImage.setImageBitmap(bitmap);

		// The text panel is revealed only for a successful load, and only while the list's header
		// is not active.
		if (success && !listView.isHeaderActive()) {
			setPanelVisibility(View.VISIBLE);
		}
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Finds the header's child views into the shared holder, wires their clicks to onClick and
	 * sets their first visibilities. It reads state.enabled, so setState must come first. The
	 * footer text and divider start invisible and are later shown by setPanelVisibility. It ends
	 * by styling the text and updating the nearby and action area from currentItem.
	 */
	public void initHolderViews(View view) {
		if (holder == null)
			holder = new ReplyItemViews();
		holder.bottomView = view.findViewById(R.id.layout_bottom);
		holder.moreView = view.findViewById(R.id.layout_look_src);
		holder.extraIcon = (ImageView) view.findViewById(R.id.src_img);
		holder.moreView.setOnClickListener(this);
		// The look-source entry appears only when the state enables it; GONE also removes it from
		// layout.
		if (state.enabled)
			holder.moreView.setVisibility(View.VISIBLE);
		else
			holder.moreView.setVisibility(View.GONE);

		if (!CommonUtils.isReplyGuideEnabled())
			holder.bottomView.setBackgroundResource(activity.getResources()
					.getColor(R.color.transparent));

		holder.timeText = (TextView) view.findViewById(R.id.left_time);
		holder.nickName = (TextView) view.findViewById(R.id.left_username);
		holder.extraView = view.findViewById(R.id.layout_left);
		holder.badgeImage = (ImageView) view.findViewById(R.id.left_username_img);
		holder.extraView.setOnClickListener(this);
		holder.floorText = (StrokeText) view.findViewById(R.id.content);
		holder.flowerIcon = (ImageView) view.findViewById(R.id.img_label);
		holder.flowerIcon.setOnClickListener(this);
		holder.footerView = view.findViewById(R.id.layout_text);
		
		holder.flowerIcon.setVisibility(View.VISIBLE);
		
		holder.divider = view.findViewById(R.id.layout_imageshadow);

		holder.floorText.setGravity(Gravity.LEFT);
		holder.floorText.setSingleLine(false);

		applyTextStyle(true);

		holder.divider.setVisibility(View.INVISIBLE);
		holder.footerView.setVisibility(View.INVISIBLE);

		holder.contentRoot = view.findViewById(R.id.layout_loading);
		holder.headerView = view.findViewById(R.id.layout_error);

		holder.avatarImage = (ImageView) view.findViewById(R.id.img);
		holder.avatarImage.setOnClickListener(this);

		holder.sendProgress = (CircleProgress) view
				.findViewById(R.id.progress);
		// Starts the ring at zero; bindCurrentItem later restores state.offset through onProgress.
		holder.sendProgress.setProgress(0);

		holder.actionBar = view.findViewById(R.id.layout_upslide);
		holder.actionBar.setOnClickListener(this);

		holder.praiseView = view.findViewById(R.id.layout_nearby);
		holder.praiseCount = (TextView) view.findViewById(R.id.nearby_distance);
		updateNearbyView();

		holder.headerView.setOnClickListener(this);
	}

	/**
	 * Works out two popup flags: whether the reply author is the current user, and whether the
	 * restricted case does not apply. Restriction applies when the user API reports hasFlower. It
	 * is lifted for authors listed in highlightUserIds and for replies written by the current
	 * user. Positions past the end of the list are ignored.
	 */
	public void showItemMenu(View root, int position, int id, int userId) {
		if (position >= replyItems.size())
			return;

		struReplyItem item = replyItems.get(position);
		boolean restricted = false;

		UserApi userApi = new UserApi(activity);
		int myUserId = Integer.valueOf(userApi.getUserNumber());
		
		if (userApi.hasFlower()) {
			restricted = true;
			if (highlightUserIds != null && highlightUserIds.contains(item.uid)) {
				restricted = false;
			}
			if (myUserId == item.uid) {
				restricted = false;
			}
		}

		// The first flag compares the passed author id, not item.uid, with the current user.
		if (userId == myUserId)
			popup.show(root, true, (int) position, id, !restricted);
		else
			popup.show(root, false, (int) position, id, !restricted);
	}
	Animation praiseAnim;
	@SuppressLint("NewApi")
	public void playLikeAnimation(View view, boolean like) {
		if (view != null) {
			if (like)
				view.setBackgroundResource(R.drawable.reply_like_red);
			else
				view.setBackgroundResource(R.drawable.reply_like);
		}
		
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
    		view.startAnimation(praiseAnim);
        } else {
			AnimatorSet set = new AnimatorSet();
			ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.6f);
			ObjectAnimator ob = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.6f);
			set.setDuration(200);
			set.playTogether(oa, ob);
			set.start();
			set.addListener(new PopBounceListener(this, view));
        }
	}
	
	public void setContainer(RelativeLayout layout) {
		container = layout;
	}
	
	/**
	 * With bind true the header is refreshed at once; otherwise the next header getView binds it.
	 */
	public void setCurrentItem(ItemChildNew item, boolean bind) {
		currentItem = item;
		if (bind) {
			bindCurrentItem();
		}
	}
	
	public void setListView(MyPullListView list) {
		listView = list;
	}
	
	public void setState(ViewConfig newState) {
		state = newState;
	}
	
	ArrayList<String> likeUserNames;
	public void openLabelUsers(String packageId, int itemId) {
		if (itemId <= 0 || packageId == null || packageId.length() <= 0)
			return;
		
		Intent intent = new Intent(activity, ActivityLabelUserList.class);
		intent.putExtra("packageid", packageId);
		intent.putExtra("itemid", itemId);
		
		activity.startActivity(intent);
	}
	
	public void setHighlightUserIds(ArrayList<Integer> ids) {
		highlightUserIds = ids;
	}
	
	/**
	 * Marks the names dirty so the next refreshNames measures them again; self asks for the first
	 * name to be colored on that pass.
	 */
	public void setLikeUserNames(ArrayList<String> names, boolean self) {
		likeUserNames = names;
		namesDirty = true;
		highlightFirst = self;
	}
	
	public void setAutoScroll(boolean scroll) {
		autoScroll = scroll;
	}
	
	@Override
	public boolean isAvailable() {
		return showLookSrc;
	}

	/**
	 * Dispatches by view id. Header ids use the shared holder and currentItem. Row ids read the
	 * ReplyDetailViews or ReplyViewHolder stored as the clicked view's tag in getView, and check
	 * that its position is still inside the list before use.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_left: {
			// The profile opens only when currentItem has an image URL longer than five
			// characters; userNumber must parse as an integer.
			if (currentItem.imageUrl != null && currentItem.imageUrl.length() > 5) {
				int id = Integer.valueOf(currentItem.userNumber);
				openUserProfile(id, currentItem.userName);
			}
		}
			break;
		case R.id.img_label:
			if (currentItem.imageUrl != null && currentItem.imageUrl.length() > 5) {
				openLabelUsers(String.valueOf(currentItem.labelPackageId), currentItem.labelItemId);
			}
			break;
		case R.id.img: {
			if (currentItem == null || currentItem.imageUrl == null
					|| currentItem.imageUrl.length() <= 0)
				break;

			// The avatar tap toggles the text panel only under three conditions: the list header
			// height is at most state.position, the header's top equals state.position exactly,
			// and a bitmap has been loaded.
			if (listView.getHeaderHeight() <= state.position)
				if (holder.footerView != null && headerView != null)
					if (headerView.getTop() == state.position
							&& imageLoaded) {
						
						if (holder.footerView.getVisibility() == View.VISIBLE) {
							setPanelVisibility(View.INVISIBLE);
						} else {
							setPanelVisibility(View.VISIBLE);
						}
						
					}
		}
			break;
		case R.id.layout_error:
			// Requires setHandler to have been called; the handler decides what 1156 triggers.
			handler.sendEmptyMessage(1156);
			break;
		case R.id.layout_upslide:
			scrollToHeader();
			break;
		case R.id.layout_more:
		case R.id.tv_time:
		case R.id.tv_more: {
			// The menu opens only for reply rows whose stored view type still matches the item at
			// that position.
			ReplyDetailViews rowHolder = (ReplyDetailViews) v.getTag();
			if (rowHolder.position < getCount()) {
				struReplyItem item = getItemAt(rowHolder.position);
				if (item.type == rowHolder.viewType && rowHolder.viewType == 0) {
					showItemMenu(rowHolder.moreLayout, rowHolder.position, item.rid, item.uid);
				}
			}
		}
			break;
		case R.id.layout_praise: {
			// The tag is the ReplyViewHolder set in getView: state holds the row position and
			// titleView the count text.
			ReplyViewHolder holder = (ReplyViewHolder) v.getTag();
			if (holder != null && handler != null) {
				if (holder.state >= getCount()) {
					break;
				}
				
				// obtainMessage takes a pooled Message; the null check falls back to a new one.
				Message msg = handler.obtainMessage();
				if (msg == null) {
					msg = new Message();
				}

				if (holder.state >= getCount()) {
					break;
				}
				
				struReplyItem item = getItemAt(holder.state);

				if (item != null) {
					if (item.type != 0)
						break;
					
					// Once a reply that is already liked has three recorded hits, a further tap
					// only shows a toast. Below that limit, a hit is recorded for every like and
					// unlike.
					int hit = CommonUtils.getHitCount(item.rid);
					if (hit >= 3 && item.praised == 1) {
						Toast.makeText(activity, "已经喜欢过啦", Toast.LENGTH_SHORT)
								.show();
						break;
					}

					// arg1 carries the reply id and arg2 the row position. what is 1170 for an
					// unlike and 1169 for a like, and the message is sent only when the id is
					// positive.
					msg.arg1 = (int) item.rid;
					msg.arg2 = holder.state;

					if (item.praised == 1) {
						//unlike	
						CommonUtils.setHitCount(item.rid);
						
						togglePraise(item.rid, holder.state);
						// After an unlike the count text is hidden at zero, matching how getView
						// draws a row with no likes.
						if (item.praise == 0)
							holder.titleView.setVisibility(View.INVISIBLE);
						else {
							holder.titleView.setText(String.valueOf(item.praise));
							holder.titleView.setVisibility(View.VISIBLE);
						}
						msg.what = 1170;
						playLikeAnimation(holder.rootView, false);
					} else {
						// like
						CommonUtils.setHitCount(item.rid);
						
						togglePraise(item.rid, holder.state);
						holder.titleView.setText(String.valueOf(item.praise));
						holder.titleView.setVisibility(View.VISIBLE);
						msg.what = 1169;
						playLikeAnimation(holder.rootView, true);
					}

					if (msg.arg1 > 0)
						handler.sendMessage(msg);
				}
			}
		}
			break;
		case R.id.img_usericon: {
			ReplyDetailViews holder = (ReplyDetailViews) v.getTag();
			if (holder != null && getCount() > holder.position) {
				struReplyItem item = getItemAt(holder.position);
				if (item.type == 0) {
					com.c.a.e.e(activity, "reply_user_avatar");
					openUserProfile(item.uid, item.nickname);
				}
			}
		}
			break;
		}
	}

	public struReplyItem getItemAt(int position) {
		return replyItems.get(position);
	}

	/**
	 * Chooses between the action bar and the distance view in the header. A label image URL longer
	 * than ten characters hides both. Otherwise, with an image URL, a positive nearbyCount in mode
	 * 1 shows the distance text padded with spaces. Without nearby items, the action bar shows
	 * only when there are replies. With no image URL, both stay hidden.
	 */
	public void updateNearbyView() {
		if (holder == null || holder.actionBar == null || holder.praiseView == null)
			return;
		
		if (currentItem == null)
			return;

		if (currentItem.labelImageUrl != null && currentItem.labelImageUrl.length() > 10) {
			holder.actionBar.setVisibility(View.INVISIBLE);
			holder.praiseView.setVisibility(View.INVISIBLE);
		} else if (currentItem != null && currentItem.imageUrl != null) {
			if (currentItem.nearbyCount > 0 && state.mode == 1) {
				holder.actionBar.setVisibility(View.INVISIBLE);
				holder.praiseView.setVisibility(View.VISIBLE);
				String text = "   "
						+ CommonUtils.formatDistanceMeters(currentItem.distance)
						+ "    ";
				holder.praiseCount.setText(text);
			} else {
				holder.praiseView.setVisibility(View.INVISIBLE);
				if (currentItem.replyCount == 0)
					holder.actionBar.setVisibility(View.INVISIBLE);
				else
					holder.actionBar.setVisibility(View.VISIBLE);
			}
		} else {
			holder.actionBar.setVisibility(View.INVISIBLE);
			holder.praiseView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Styles the header's stroked text from the FontManager style named by currentItem.fontName,
	 * falling back to index 0 when the name is null or the lookup is negative. full keeps the
	 * style's shadow radius, but only while the reply guide is enabled. Max width is the style's
	 * scale times the banner width, e.g. scale 0.8 on a 1000 px banner gives 800 px. Max height is
	 * the banner height.
	 */
	public void applyTextStyle(boolean full) {
		if (currentItem == null)
			return;

		if (currentItem.imageUrl == null || currentItem.imageUrl.length() <= 0
				|| currentItem.imageUrl.length() <= 0)
			return;
		if (holder == null)
			return;

		int index = 0;

		if (currentItem.fontName != null)
			index = FontManager.getInstance().indexOfFont(currentItem.fontName);

		if (index < 0)
			index = 0;

		if (CommonUtils.isReplyGuideEnabled()) {
			if (full)
				holder.floorText.setShadowLayer(FontManager.getInstance()
						.fontStyles.get(index).shadowRadius, 0, 0,
						FontManager.getInstance().fontStyles.get(index).shadowColor);
			else
				holder.floorText.setShadowLayer(0, 0, 0, FontManager
						.getInstance().fontStyles.get(index).shadowColor);
		} else {
			holder.floorText.setShadowLayer(0, 0, 0, FontManager.getInstance()
					.fontStyles.get(index).shadowColor);
		}

		int[] sizes = new int[2];
		CommonUtils.getBannerSize(sizes);
		holder.floorText.setMaxWidth((int) (FontManager.getInstance()
				.fontStyles.get(index).scale * sizes[0]));
		holder.floorText.setMaxHeight(sizes[1]);

		holder.floorText.setTypeface(FontManager.getInstance().fontStyles.get(index).typeface,
				Typeface.BOLD);
		holder.floorText.setLineSpacing(FontManager.getInstance().fontStyles.get(index).letterSpacing,
				FontManager.getInstance().fontStyles.get(index).lineSpacing);
		holder.floorText.setTextSize(TypedValue.COMPLEX_UNIT_SP, FontManager
				.getInstance().fontStyles.get(index).fontSize);
		holder.floorText.setColors(FontManager.getInstance().fontStyles.get(index).textColor,
				FontManager.getInstance().fontStyles.get(index).strokeColor);
		holder.floorText
				.setStrokeWidth2(FontManager.getInstance().fontStyles.get(index).strokeWidth);
		holder.floorText.setText(currentItem.content);
		holder.floorText.invalidate();
	}

	public StrokeText getContentText() {
		return holder == null ? null : holder.floorText;
	}

	/**
	 * Shows or hides the header's text footer together with the container and the bottom view, and
	 * turns pulling on the list on or off to match. If the footer already has the wanted
	 * visibility, only the container is synced. When spacing is not 10, only the container changes
	 * and the method returns before touching the footer or bottom view. At 10 the footer fades,
	 * the divider follows and the bottom view is updated last.
	 */
	public void setPanelVisibility(int visibility) {
		if (holder == null)
			return;
		if (holder.footerView.getVisibility() == visibility) {
			setListVisibility(visibility);
			return;
		}

		if (visibility == View.VISIBLE) {
			listView.setPullEnabled(true);
			if (state.spacing != 10) {
				setListVisibility(View.VISIBLE);
				return;
			} else {
				// The divider is shown only when the reply guide is enabled, while hiding always
				// hides it.
				if (CommonUtils.isReplyGuideEnabled()) {
					holder.divider.setVisibility(visibility);
				}
				holder.footerView.clearAnimation();
				holder.footerView.setVisibility(visibility);
				holder.footerView.startAnimation(slideIn);
				applyTextStyle(true);
				setListVisibility(View.VISIBLE);
			}
		} else {
			listView.setPullEnabled(false);
			if (state.spacing != 10) {
				setListVisibility(View.INVISIBLE);
				return;
			} else {
				holder.footerView.clearAnimation();
				holder.footerView.setVisibility(visibility);
				holder.divider.setVisibility(visibility);
				applyTextStyle(false);
	
				holder.footerView.startAnimation(slideOut);
				applyTextStyle(true);
				setListVisibility(View.INVISIBLE);
			}
		}
		setBottomVisibility(visibility);
	}

	public ImageView getImageView2() {
		return holder == null ? null : holder.avatarImage;
	}

	/**
	 * Animates the bottom bar only on an actual change of visibility. The new visibility is set
	 * before the animation starts, so the view's state already reflects the target while it plays.
	 */
	public void setBottomVisibility(int visibility) {
		if (holder.bottomView != null
				&& holder.bottomView.getVisibility() != visibility) {
			if (visibility == View.VISIBLE) {
				holder.bottomView.setVisibility(visibility);
				holder.bottomView.clearAnimation();
				holder.bottomView.startAnimation(bottomShow);
			} else {
				holder.bottomView.setVisibility(visibility);
				holder.bottomView.clearAnimation();
				holder.bottomView.startAnimation(bottomHide);
			}
		}
	}

	/**
	 * Returns the header spacing value, which onFailure keeps at 8, 9 or 10.
	 */
	public int getLoadState() {
		return state.spacing;
	}

	public void setShowLookSrc(boolean value) {
		showLookSrc = value;
	}

	public void markHeaderReady() {
		headerReady = true;
	}

	/**
	 * Scrolls so the header's top ends 320 dp above the list top over 280 ms, and only if it is
	 * not already at or past that point. Example at density 2.0: the limit is -640 px, so a top of
	 * -100 scrolls by 540 px and leaves the top at -640.
	 */
	public void scrollToHeader() {
		int top = headerView.getTop();
		if (top > (int) (-CommonUtils.getDensity() * 320)) {
			listView.smoothScrollBy(top + (int) (CommonUtils.getDensity() * 320),
					280);
		}
	}

	/**
	 * The show or hide animation starts only when the container's visibility actually changes, so
	 * repeated calls don't restart it; setContainer must have been called.
	 */
	void setListVisibility(int visibility) {
		if (visibility == View.VISIBLE) {
			if (container.getVisibility() != View.VISIBLE) {
				container.setVisibility(View.VISIBLE);
				container.clearAnimation();
				container.startAnimation(showAnim);
			}
		} else {
			if (container.getVisibility() == View.VISIBLE) {
				container.setVisibility(View.INVISIBLE);
				container.clearAnimation();
				container.startAnimation(hideAnim);
			}
		}
	}

	/**
	 * The label URL also decides the action bar in updateNearbyView, so that is refreshed after
	 * the label load starts.
	 */
	public void loadLabelImage() {
		if (currentItem.labelImageUrl != null && currentItem.labelImageUrl.length() > 0) {
			imageLoader.display(currentItem.labelImageUrl, holder.flowerIcon, null,
					1, 3, null,
					false, false, false);
			updateNearbyView();
		}
	}
	
	/**
	 * Refreshes the header from currentItem. It re-applies the spacing layout and starts the main
	 * image load with this adapter as the target. It then restores the progress ring, loads the
	 * badge and label images, and fills in the time and name. Does nothing until both setState and
	 * initHolderViews have run.
	 */
	public void bindCurrentItem() {
		if (state == null || holder == null)
			return;
		
		onFailure(state.spacing);
		
		if (currentItem == null || currentItem.imageUrl == null
				|| currentItem.imageUrl.length() <= 0 || currentItem.imageUrl.length() <= 0)
			return;
		
		// With the reply guide disabled, a default picture chosen by picType is loaded without the
		// handler; otherwise the item's own image URL is loaded and the handler is passed along.
		if (!CommonUtils.isReplyGuideEnabled()) {
			urlLoader.loadImageAndRecycle(CommonUtils.getDefaultPicName(currentItem.picType), this, null);
		} else {
			urlLoader.loadImageAndRecycle(currentItem.imageUrl, this,
					handler);
		}

		onProgress(state.offset);

		if (currentItem.userIconUrl != null && currentItem.userIconUrl.length() > 0)
			imageLoader.display(currentItem.userIconUrl, holder.badgeImage, null,
					3, 10, null,
					false, true, false);

		loadLabelImage();

		if (currentItem.time > 0)
			holder.timeText.setText(formatTimeAgo(currentItem.time));

		// The nickname falls back to the user number when the name is empty; with no user number
		// the text is left unchanged.
		if (currentItem.userNumber != null && currentItem.userNumber.length() > 0) {
			if (currentItem.userName != null && currentItem.userName.length() > 0
					&& currentItem.userName != null && currentItem.userName.length() > 0) {
				holder.nickName.setText(currentItem.userName);
			} else {
				holder.nickName.setText(currentItem.userNumber);
			}
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onFailure(int displayState) {
		if (displayState == 8) {
			if (holder != null && state != null) {
				holder.contentRoot.setVisibility(View.VISIBLE);
				holder.headerView.setVisibility(View.GONE);
				holder.avatarImage.setVisibility(View.VISIBLE);
				state.spacing = 8;
			}
		} else if (displayState == 9) {
			if (holder != null && state != null) {
				holder.contentRoot.setVisibility(View.GONE);
				holder.headerView.setVisibility(View.VISIBLE);
				holder.avatarImage.setVisibility(View.VISIBLE);
				state.spacing = 9;
			}
		} else if (displayState == 10) {
			if (holder != null && state != null) {
				holder.contentRoot.setVisibility(View.GONE);
				holder.headerView.setVisibility(View.GONE);
				holder.avatarImage.setVisibility(View.VISIBLE);
				state.spacing = 10;
			}
		}
	}

	@Override
	public int getCount() {
		return replyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@SuppressLint("NewApi")
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		struReplyItem item = getItemAt(position);
		return item.type;
	}

	/**
	 * unixTime is in seconds and is compared with device time plus serverTimeOffset in
	 * milliseconds. The first unit still under its limit is used, with months as 30 days and years
	 * as twelve such months. Example: a difference of 7,500,000 ms is 7500 s, 125 minutes and 2
	 * hours, so the hour branch returns 2. A future time gives a negative difference and lands in
	 * the first branch.
	 */
	public String formatTimeAgo(long unixTime) {
		long difference = (System.currentTimeMillis() + serverTimeOffset)
				- unixTime * 1000;
		long secondsAgo = difference / 1000;
		long minutesAgo = secondsAgo / 60;
		long hoursAgo = minutesAgo / 60;
		long daysAgo = hoursAgo / 24;
		long monthsAgo = daysAgo / 30;
		long years = monthsAgo / 12;
		if (secondsAgo < 60)
			return "刚刚";
		else if (minutesAgo < 60)
			return String.valueOf(minutesAgo) + "分钟前";
		else if (hoursAgo < 24)
			return String.valueOf(hoursAgo) + "小时前";
		else if (daysAgo < 30)
			return String.valueOf(daysAgo) + "天前";
		else if (monthsAgo < 12)
			return String.valueOf(monthsAgo) + "月前";
		else
			return String.valueOf(years) + "年前";
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView only when its tag's view type matches the item's type; otherwise a
		// new view is built for the type. The row is then bound by type, and its ReplyDetailViews
		// is stored as the view's tag for clicks and later recycling.
		struReplyItem item = getItemAt(position);
		if (item == null)
			return null;

		ReplyDetailViews holder = null;
		View view = convertView;
		
		if (view != null) {
			holder = (ReplyDetailViews) view.getTag();
			if (holder.viewType != item.type) {
				view = null;
				holder = new ReplyDetailViews();
			}
		} else {
			holder = new ReplyDetailViews();
		}
		// Position and view type are rewritten on every bind, since click handlers read them from
		// the tag to find the current item.
		holder.position = position;
		holder.viewType = (int) item.type;

		if (view == null) {
			if (item.type == 0) {
				// reply
				view = inflater.inflate(R.layout.reply_list_item_single, null);
				
				if (view != null) {
					holder.userIcon = (ImageView) view.findViewById(R.id.img_usericon);
					holder.nameText = (TextView) view.findViewById(R.id.tv_username);
					holder.backgroundState = 0; // default state
					holder.praiseIcon = (TextView) view.findViewById(R.id.tv_praise_icon);
					holder.praiseText = (TextView) view.findViewById(R.id.tv_praise);
					holder.srcLayout = view.findViewById(R.id.layout_srcContent);
					holder.floorText = (TextView) view.findViewById(R.id.tv_curfloor);
					holder.srcContentText = (EmojiconTextView) view.findViewById(R.id.tv_srcContent);
					holder.bottomLine = (ImageView) view.findViewById(R.id.img_line_bottom);
					holder.locationText = (TextView) view.findViewById(R.id.tv_location);
					holder.timeText = (TextView) view.findViewById(R.id.tv_time);
					holder.timeText.setOnClickListener(this);
					holder.moreText = (TextView) view.findViewById(R.id.tv_more);
					holder.moreText.setOnClickListener(this);
					holder.moreLayout = view.findViewById(R.id.layout_more);
					holder.moreLayout.setOnClickListener(this);
					holder.contentText = (EmojiconTextView) view.findViewById(R.id.tv_curContent);
					holder.louzhuText = (TextView) view.findViewById(R.id.tv_louzhu);
					holder.praiseLayout = view.findViewById(R.id.layout_praise);
					holder.praiseLayout.setOnClickListener(this);
					// The praise layout carries its own ReplyViewHolder pointing at the heart and
					// count views; onClick uses it to update the row without rebinding the list.
					ReplyViewHolder vh = new ReplyViewHolder(this);
					vh.rootView = holder.praiseIcon;
					vh.titleView = holder.praiseText;
					holder.praiseLayout.setTag(vh);
					
					// Emoji sizes and paddings scale with density: at density 2.0 the quote emoji
					// is 32 px, the content emoji 34 px and the padding -4 px.
					holder.srcContentText.setEmojiconSize((int) (CommonUtils
							.getDensity() * 16));
					holder.contentText.setEmojiconSize((int) (CommonUtils
							.getDensity() * 17));
					holder.contentText.setEmojiPadding((int) (-2 * CommonUtils
							.getDensity()));
					holder.srcContentText.setEmojiPadding((int) (-2 * CommonUtils
							.getDensity()));
					holder.srcContentText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.contentText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.nameText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.louzhuText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.floorText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.locationText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.timeText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.praiseText.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface);
					holder.userIcon.setOnClickListener(this);
				}
			} else if (1 == item.type) {
				// header
				headerView = new DetailListHeader(activity);
				initHolderViews(headerView);

				view = headerView;
			} else if (2 == item.type) {
				// nearby
				view = inflater.inflate(R.layout.replyinfo_listview_item_nearby,
						null);
				holder.praiseText = (TextView) view.findViewById(R.id.first_tv);
				holder.rootView = view;
			} else if (3 == item.type) {
				// praise list
				view = inflater.inflate(
						R.layout.replyinfo_listview_item_praiselist, null);
				holder.nameText = (TextView) view.findViewById(R.id.first_tv);
				holder.rootView = view;
			} else if (4 == item.type) {
				view = inflater.inflate(R.layout.reply_list_item_allreply, null);
			} else if (5 == item.type) {
				view = inflater.inflate(R.layout.reply_list_item_hotreply, null);
			} else if (6 == item.type) {
				view = inflater.inflate(R.layout.reply_list_item_down_more,
						null);
			} else if (7 == item.type) {
				view = new ListItemReplyInfoLoading(activity);
			} else if (8 == item.type) {
				view = new ListItemReplyInfoNoCommentNew(activity);
			}
		}

		if (item.type == 0) {
			// The background drawable is swapped only when the highlight flag differs from what
			// the recycled view already shows.
			if (holder.backgroundState != item.highlight) {
				if (item.highlight == 1) {
					holder.backgroundState = 1;
					view.setBackgroundResource(R.drawable.replyinfo_new_listitem_selector_highlight);
				} else {
					holder.backgroundState = 0;
					view.setBackgroundResource(R.drawable.replyinfo_new_listitem_selector);
				}
			}
			 
			holder.floorText.setText(String.valueOf(position) + "楼");
			// The bottom line is hidden when the next row is type 4, and shown otherwise,
			// including on the last row.
			if (position + 1 < getCount()) {
				// check next item type
				int itemType = getItemAt(position + 1).type;
				if (itemType == 4) {
					holder.bottomLine.setVisibility(View.INVISIBLE);
				} else {
					holder.bottomLine.setVisibility(View.VISIBLE);
				}
			} else {
				holder.bottomLine.setVisibility(View.VISIBLE);
			}

			holder.userIcon.setTag(holder);
			imageLoader.display(item.avatar, holder.userIcon, null,
					3, 9, this,
					false, true, false);

			// set louzhu id
			if (louzhuId == 0 && currentItem.userNumber != null
					&& currentItem.userNumber.length() > 0) {
				louzhuId = Integer.valueOf(currentItem.userNumber);
			}

			if (louzhuId == item.uid) {
				holder.nameText.setTextColor(activity.getResources().getColor(
						R.color.replyinfo_item_louzhucolor));
				holder.louzhuText.setVisibility(View.VISIBLE);
				holder.contentText.setTextColor(activity.getResources().getColor(
						R.color.replyinfo_item_louzhucolor));
			} else {
				holder.nameText.setTextColor(activity.getResources().getColor(
						R.color.replyinfo_item_usercolor));
				holder.contentText.setTextColor(activity.getResources().getColor(
						R.color.color_T6));
				holder.louzhuText.setVisibility(View.INVISIBLE);
			}

			if (item.nickname != null && item.nickname.length() > 0) {
				holder.nameText.setText(item.nickname);
			} else {
				holder.nameText.setText(String.valueOf(item.uid));
			}

			if (item.praise == 0)
				holder.praiseText.setVisibility(View.INVISIBLE);
			else {
				holder.praiseText.setVisibility(View.VISIBLE);
				holder.praiseText.setText(String.valueOf(item.praise));
			}

			if (item.praised == 1)
				holder.praiseIcon.setBackgroundResource(R.drawable.reply_like_red);
			else
				holder.praiseIcon.setBackgroundResource(R.drawable.reply_like);

			holder.contentText.setText(item.content);

			// The quote area is hidden only when the quote is neither deleted nor tied to a floor.
			// A deleted quote shows a fixed notice; otherwise the quoted floor and content are
			// shown.
			if (item.quoteDeleted == 0 && item.quoteFloor == 0) {
				holder.srcLayout.setVisibility(View.GONE);
			} else {
				if (item.quoteDeleted == 1)
					holder.srcContentText.setText("该评论已被删除");
				else
					holder.srcContentText.setText("回复" + String.valueOf(item.quoteFloor) + "楼："
							+ item.quoteContent);
				holder.srcLayout.setVisibility(View.VISIBLE);
			}

			holder.floorText.setText(String.valueOf(item.floor) + "楼");
			holder.locationText.setText(item.location);
			holder.timeText.setText(formatTimeAgo(item.addtime));
			holder.timeText.setTag(holder);

			// Position and like flag are refreshed on the praise holder at each bind, because
			// recycled rows move between positions.
			ReplyViewHolder vh = (ReplyViewHolder) holder.praiseLayout.getTag();
			vh.state = position;
			vh.index = item.praised;
			
			holder.moreText.setTag(holder);
			holder.moreLayout.setTag(holder);
		} else if (item.type == 2) {
			// nearby count
			if (holder.praiseText != null) {
				// The count comes from currentItem.nearbyCount, not from the row item.
				holder.praiseText.setText(" 附近又新增了" + String.valueOf(currentItem.nearbyCount) + "个微密");
			}
		} else if (item.type == 3) {
			// Names come from refreshNames, which reuses its cached text until the names change.
			if (holder.nameText != null) {
				refreshNames(holder.nameText);
			}
		} else if (1 == item.type) {
			bindCurrentItem();
		}

		// The holder is stored on every row type so the next recycle can compare its view type.
		if (view != null)
			view.setTag(holder);
		else
			view = null;
		return view;
	}

	@Override
	public int getViewTypeCount() {
		// Ten view types are declared; getView builds types 0 through 8.
		return 10;
	}

	/**
	 * Zero until the first reply row is bound, after which it holds the thread author's number.
	 */
	int louzhuId;
	/**
	 * Cached output of refreshNames, reused while namesDirty is false.
	 */
	SpannableStringBuilder displayText;
}

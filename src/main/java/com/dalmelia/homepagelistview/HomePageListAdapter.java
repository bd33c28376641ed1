/*
 * Backs a list of cards whose rows usually hold a main half and an optional second half, each with
 * styled text over an image, two counts and a relative time. getView builds or recycles a row view
 * by HomeItem.type and passes types 1 and 13 to bindMainContent or bindLouzhuContent. Those
 * methods style the text from FontManager, start image loads and store the row position in view
 * tags for the click listeners. Like and delete taps become Messages to the Handler from
 * setHandler, while reply taps start a detail screen with a copy of one half. Set ownerMode,
 * highlightKey and timeOffset before rows are bound.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.loadimage.StrokeImageLoader;
import com.dalmelia.main.MainActivityTab;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.weimicreate.FontManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements Availability through isAvailable, and the adapter passes itself into every
 * imageLoader.display call it makes.
 */
public class HomePageListAdapter extends BaseAdapter implements
		Availability {
	private LayoutInflater inflater;
	private StrokeImageLoader imageLoader;
	/**
	 * Holds the caller's list itself, not a copy, so a change the caller makes shows only after
	 * notifyDataSetChanged. Every position handed to the methods below indexes straight into it.
	 */
	List<HomeItem> items;
	private Activity context;
	/**
	 * Returned by isAvailable and toggled with setEnabled.
	 */
	public boolean enabled = true;

	public MyPullListView listView = null;

	/**
	 * Receives the like (1082) and delete (1152) messages. While it is null, praiseItem and
	 * deleteItem do nothing.
	 */
	private Handler handler = null;

	/**
	 * Passed unchanged to the type 1 and type 13 row layouts when they are created.
	 */
	private int listMode = 0;
	/**
	 * Sent with every like and delete message so the receiver can tell which list the row came
	 * from.
	 */
	private int listId = 0;
	/**
	 * When true, both bind methods give text its font's shadow radius and load the image keyed by
	 * the text itself. When false, the shadow radius is 0 and the key comes from
	 * CommonUtils.getDefaultPicName of the id.
	 */
	private boolean ownerMode = false;
	/**
	 * Compared with each half's deviceId in bindLouzhuContent to show the owner mark and to choose
	 * highlightId.
	 */
	String highlightKey = null;
	/**
	 * A value of 0 means no half has been chosen yet. The first bound half whose deviceId equals
	 * highlightKey claims it. No method here resets it, so a later setHighlightKey does not move
	 * it.
	 */
	private int highlightId = 0;
	/**
	 * Shown in the type 14 nearby row.
	 */
	private int nearbyCount = 0;
	// 时间偏移量
	private long timeOffset = 0;

	/**
	 * Returned as is for rows of type 22, so the same View instance serves every such row.
	 */
	private View headerView = null;
	/**
	 * Returned as is for rows of type 25, with the same single-instance rule as headerView.
	 */
	private View footerView = null;

	/**
	 * Only changes the nearby row's background. enableVideoMode turns it on, and nothing here
	 * turns it off.
	 */
	private boolean videoMode = false;

	/**
	 * Empty hook that setOwnerMode calls after storing the new mode, so a subclass can override
	 * it.
	 */
	public void onOwnerChanged(boolean newMode) {
	}

	/**
	 * Only stores the flag and calls the hook. Rows already on screen keep their old look until
	 * they are bound again.
	 */
	public void setOwnerMode(boolean mode) {
		this.ownerMode = mode;
		onOwnerChanged(mode);
	}

	/**
	 * Throws for a position outside 0..size-1, as List.get does.
	 */
	public HomeItem getHomeItem(int pos) {
		return items.get(pos);
	}

	/**
	 * Takes a timestamp in seconds and compares it with the clock in milliseconds plus timeOffset.
	 * It then picks the largest unit that fits: under 60 s is "just now", then minutes, hours,
	 * days, 30-day months and 360-day years, always rounded down. Example: a time 5000 s in the
	 * past gives 5000/3600 = 1, so "1 hour ago". A future time gives a negative distance and also
	 * lands in "just now".
	 */
	public String formatTimeAgo(long time) {
		long current = System.currentTimeMillis();
		current += timeOffset;
		// Converts seconds to milliseconds to match the clock; the difference is divided back into
		// seconds below.
		time *= 1000;
		long distance = (current - time) / 1000;
		if (distance < 60) {
			return "刚刚";
		} else if (distance >= 60 && distance < 3600) {
			return String.valueOf(distance / 60) + "分钟前";
		} else if (distance >= 3600 && distance < 86400) {
			return String.valueOf(distance / 60 / 60) + "小时前";
		} else if (distance >= 86400 && distance < 86400 * 30) {
			return String.valueOf(distance / 60 / 60 / 24) + "天前";
		} else if (distance >= 86400 * 30 && distance < 86400 * 30 * 12) {
			return String.valueOf(distance / 60 / 60 / 24 / 30) + "月前";
		} else {
			return String.valueOf(distance / 60 / 60 / 24 / 30 / 12) + "年前";
		}
	}

	/**
	 * mode becomes listMode and listId tags outgoing messages. The image loader is the shared one
	 * from CommonUtils.getChatLoader.
	 */
	public HomePageListAdapter(Activity context, List<HomeItem> items, int mode,
			int listId) {
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = CommonUtils.getChatLoader();
		this.items = items;
		this.context = context;
		this.listMode = mode;
		this.listId = listId;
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
	 * Every position reports id 0, so rows are told apart only by position.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Finds the first row whose main id equals tid, or, on a type 1 row with second text, whose
	 * second id does. It writes praise into that half's replyCount, refreshes the list and stops.
	 * A zero or negative tid or praise is ignored, so this cannot set a count to 0, and an
	 * unmatched tid changes nothing.
	 */
	public void updateCounts(int tid, int praise) {
		if (tid <= 0 || praise <= 0)
			return;
		for (int i = 0; i < items.size(); i++) {
			HomeItem item = items.get(i);
			if (item.id == tid) {
				item.replyCount = praise;
				this.notifyDataSetChanged();
				return;
			} else if (item.type == 1 && item.secondText != null && item.secondText.length() > 0) {
				if (item.secondId == tid) {
					item.secondReplyCount = praise;
					this.notifyDataSetChanged();
					return;
				}
			}

		}
	}

	/**
	 * Copies the chosen side into the first-half fields of a fresh HomeItem, so the reply screen
	 * always reads the first half whichever side was tapped. Media type 3 opens the video variant.
	 */
	public void openReplyInfo(int position, boolean isMain) {
		// Positions past the end do nothing.
		if (position > items.size() - 1)
			return;
		Bundle bundle = new Bundle();
		// The extra is a list holding one list that holds the single copied HomeItem, stored under
		// the key below.
		ArrayList list = new ArrayList();
		if (position < items.size()) {
			List<HomeItem> lout = new ArrayList<HomeItem>();
			// Only the id, both counts, showType, token, deviceId and time are copied; every other
			// field of the copy keeps its default.
			HomeItem it = new HomeItem();
			HomeItem itT = items.get(position);
			if (itT != null) {
				if (isMain) {
					it.likeCount = itT.likeCount;
					it.replyCount = itT.replyCount;
					it.id = itT.id;
					it.showType = itT.showType;
					it.token = itT.token;
					it.deviceId = itT.deviceId;
					it.time = itT.time;
				} else {
					it.likeCount = itT.secondLikeCount;
					it.replyCount = itT.secondReplyCount;
					it.id = itT.secondId;
					it.showType = itT.secondShowType;
					it.token = itT.secondToken;
					it.deviceId = itT.secondDeviceId;
					it.time = itT.secondTime;
				}
				lout.add(it);
				Intent intent = null;
				if (it.showType == 3) {
					intent = new Intent(context, ActivityReplyinfoNewVideo.class);
				} else {
					intent = new Intent(context, ActivityReplyinfoNew.class);
				}
				list.add(lout);
				bundle.putParcelableArrayList(
						"com.dalmelia.replyinfo_topiclist", list);
				intent.putExtras(bundle);
				context.startActivity(intent);
				// Applied right after startActivity so the new screen slides in.
				context.overridePendingTransition(R.anim.userinfo_right_in,
						R.anim.userinfo_left_out);
			}
		}
	}

	/**
	 * Turns a like tap on one half into message 1082, carrying the half's id, listId and the
	 * tapped view's screen position. Nothing happens without a handler, for a position past the
	 * end, or when the chosen half has no text. If the half is already liked (praised is not 0) or
	 * its id is not positive, only a short "already liked" toast appears.
	 */
	public void praiseItem(int position, boolean isMain, View v) {
		if (handler == null || position > this.items.size() - 1)
			return;
		HomeItem item = items.get(position);
		int praiseTid = 0;
		int praiseState = 0;
		if (isMain) {
			if (item.text != null && item.text.length() > 0) {
				praiseTid = item.id;
				praiseState = item.praised;
			} else {
				return;
			}
		} else {
			if (item.secondText != null && item.secondText.length() > 0) {
				praiseTid = item.secondId;
				praiseState = item.secondPraised;
			} else {
				return;
			}
		}
		if (praiseTid > 0 && handler != null && praiseState == 0) {
			Message message = new Message();
			message.what = 1082;
			Bundle bundle = new Bundle();
			int[] xy = new int[2];
			v.getLocationOnScreen(xy);
			bundle.putInt("praisetid", praiseTid);
			bundle.putInt("praiselistid", listId);
			// Keys are case-sensitive, so the receiver must read praisex and praiseY exactly as
			// spelled.
			bundle.putInt("praisex", xy[0]);
			bundle.putInt("praiseY", xy[1]);
			message.setData(bundle);
			handler.sendMessage(message);
		} else {
			Toast.makeText(context, "已喜欢过啦", Toast.LENGTH_SHORT).show();

		}
	}

	public void setHandler(Handler h) {
		handler = h;
	}

	public void setHeaderView(View v) {
		headerView = v;
	}

	public void setListView(MyPullListView v) {
		listView = v;
	}

	/**
	 * Binds a type 1 row. It styles the main text from the font matched to userName, loads its
	 * image, fills the counts and time, and stores the position in tags that the click listeners
	 * read. It then does the same for the second half when secondText is non-empty, or hides that
	 * half. Because row views are recycled, the styling is reapplied on each bind.
	 */
	public void bindMainContent(HomeItem item, final ListItemViewHolder holder,
			int position) {
		// temp receives the card size: [0] is the width, scaled by the font's scale into the
		// text's max width, and [1] is the max height.
		int[] temp = new int[2];
		CommonUtils.getCardSize(temp);
		int fontIndex = 0;
		if (item.userName != null) {
			fontIndex = FontManager.getInstance().indexOfFont(item.userName);
		}
		// A negative result from indexOfFont falls back to style 0.
		if (fontIndex < 0) {
			fontIndex = 0;
		}
		if (ownerMode) {
			holder.mainTextView.setShadowLayer(
					FontManager.getInstance().fontStyles.get(fontIndex).shadowRadius, 0.0F,
					0.0F,
					FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
		} else {
			holder.mainTextView.setShadowLayer(0.0F, 0.0F, 0.0F,
					FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
		}
		holder.mainTextView.setMaxWidth((int) (FontManager.getInstance().fontStyles
				.get(fontIndex).scale * temp[0]));
		holder.mainTextView.setMaxHeight(temp[1]);
		holder.mainTextView.setTypeface(
				FontManager.getInstance().fontStyles.get(fontIndex).typeface,
				Typeface.BOLD);
		holder.mainTextView.setLineSpacing(
				FontManager.getInstance().fontStyles.get(fontIndex).letterSpacing,
				FontManager.getInstance().fontStyles.get(fontIndex).lineSpacing);
		holder.mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				FontManager.getInstance().fontStyles.get(fontIndex).fontSize);
		holder.mainTextView.setStroke(
				FontManager.getInstance().fontStyles.get(fontIndex).strokeWidth,
				FontManager.getInstance().fontStyles.get(fontIndex).strokeColor);
		holder.mainTextView.setColors(FontManager.getInstance().fontStyles.get(fontIndex).strokeColor,
				FontManager.getInstance().fontStyles.get(fontIndex).textColor);
		holder.mainTextView.setMaxLines(8);
		holder.mainTextView.setEllipsize(TruncateAt.END);
		// Hidden before the view is handed to imageLoader.display together with the image view and
		// this adapter.
		holder.mainTextView.setVisibility(View.INVISIBLE);
		if (ownerMode) {
			imageLoader.display(item.text, holder.mainImage, holder.mainTextView,
					item.token, 2, this, true, true,
					null, true);
		} else {
			imageLoader.display(
					CommonUtils.getDefaultPicName(item.id), holder.mainImage,
					holder.mainTextView, item.token,
					2, this, true, true, null,
					true);
		}
		// mainReplyText shows likeCount and mainPraiseText shows replyCount. Keep this pairing
		// when editing, since the second half and bindLouzhuContent use it too.
		holder.mainReplyText.setText(formatCount(item.likeCount));
		holder.mainPraiseText.setText(formatCount(item.replyCount));
		holder.mainPraiseButton.setTag(position);
		holder.mainTimeText.setText(formatTimeAgo(item.time));
		holder.mainView.setTag(position);
		holder.mainView.setOnClickListener(new ExpandLoggingTapListener(this));
		// A recycled button's ItemTag is reused and overwritten, so a click sees this bind's
		// position and icon rather than an earlier row's.
		ItemTag tag = null;
		if (!(holder.mainPraiseButton.getTag() instanceof ItemTag)) {
			tag = new ItemTag(
					this);
			tag.position = position;
			tag.view = holder.mainPraiseIcon;
		} else {
			tag = (ItemTag) holder.mainPraiseButton
					.getTag();
			tag.position = position;
			tag.view = holder.mainPraiseIcon;
		}
		holder.mainPraiseButton.setTag(tag);
		holder.mainPraiseButton.setOnClickListener(new ExpandTaggedTapListener(this));
		holder.mainReplyButton.setTag(position);
		holder.mainReplyButton.setOnClickListener(new PositiveIndexExpandTapListener(this));

		// 如果Subb,存在,显示出来反之隐藏掉
		if (item.secondText != null && item.secondText.length() > 0) {
			Log.v("显示第" + String.valueOf(position) + "行右边:"
					+ holder.subImage.toString().hashCode(), item.secondText);
			// without a sub font the main font index is kept
			int fontIndexT = fontIndex;
			if (item.secondUserName != null) {
				fontIndexT = FontManager.getInstance().indexOfFont(item.secondUserName);
			}
			if (fontIndexT < 0) {
				fontIndexT = 0;
			}
			if (ownerMode) {
				holder.subTextView.setShadowLayer(
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowRadius,
						0.0F,
						0.0F,
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowColor);
			} else {
				holder.subTextView.setShadowLayer(0.0F, 0.0F, 0.0F,
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowColor);
			}
			holder.subTextView.setMaxWidth((int) (FontManager.getInstance().fontStyles
					.get(fontIndexT).scale * temp[0]));
			holder.subTextView.setMaxHeight(temp[1]);
			holder.subTextView.setTypeface(
					FontManager.getInstance().fontStyles.get(fontIndexT).typeface,
					Typeface.BOLD);
			holder.subTextView.setLineSpacing(
					FontManager.getInstance().fontStyles.get(fontIndexT).letterSpacing,
					FontManager.getInstance().fontStyles.get(fontIndexT).lineSpacing);
			holder.subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					FontManager.getInstance().fontStyles.get(fontIndexT).fontSize);
			holder.subTextView.setStroke(
					FontManager.getInstance().fontStyles.get(fontIndexT).strokeWidth,
					FontManager.getInstance().fontStyles.get(fontIndexT).strokeColor);
			holder.subTextView.setColors(FontManager.getInstance().fontStyles.get(fontIndexT).strokeColor,
					FontManager.getInstance().fontStyles.get(fontIndexT).textColor);
			holder.subTextView.setMaxLines(8);
			holder.subTextView.setEllipsize(TruncateAt.END);
			holder.subTextView.setVisibility(View.INVISIBLE);
			if (ownerMode) {
				imageLoader.display(item.secondText, holder.subImage, holder.subTextView,
						item.secondToken, 2, this, true, true,
						null, true);
			} else {
				imageLoader.display(
						CommonUtils.getDefaultPicName(item.secondId),
						holder.subImage, holder.subTextView, item.secondToken,
						2, this, true, true, null, true);
			}
			holder.subReplyText.setText(formatCount(item.secondLikeCount));
			holder.subPraiseText.setText(formatCount(item.secondReplyCount));
			holder.subTimeText.setText(formatTimeAgo(item.secondTime));
			// Setting VISIBLE undoes the INVISIBLE left when a recycled row had no second half.
			holder.subView.setVisibility(View.VISIBLE);
			holder.subView.setTag(position);
			holder.subView.setOnClickListener(new IndexCollapseTapListener(this));

			ItemTag tag2 = null;
			if (holder.subPraiseButton.getTag() == null) {
				tag2 = new ItemTag(
						this);
				tag2.position = position;
				tag2.view = holder.subPraiseIcon;
			} else {
				tag2 = (ItemTag) holder.subPraiseButton
						.getTag();
				tag2.position = position;
				tag2.view = holder.subPraiseIcon;
			}
			holder.subPraiseButton.setTag(tag2);
			holder.subPraiseButton.setOnClickListener(new TaggedCollapseTapListener(this));
			holder.subReplyButton.setTag(position);
			holder.subReplyButton.setOnClickListener(new PositiveIndexCollapseTapListener(
					this));

		} else {
			// The counts and time are still written, without formatCount shortening, but the half
			// is INVISIBLE. Unlike GONE, this keeps its space in the layout.
			holder.subReplyText.setText(String.valueOf(item.secondLikeCount));
			holder.subPraiseText.setText(String.valueOf(item.secondReplyCount));
			holder.subTimeText.setText(this.formatTimeAgo(item.secondTime));
			holder.subView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Binds a type 13 row like bindMainContent, adding owner marks and a tip for the highlighted
	 * half. A half whose deviceId equals highlightKey shows its owner mark. When Louzhu tips are
	 * disabled and the half is highlightId, its time goes into replyInfoLouzhu and its tip view is
	 * passed to imageLoader.display instead of null.
	 */
	public void bindLouzhuContent(HomeItem item,
			final ListItemViewHolder holder, int position) {
		int[] temp = new int[2];
		CommonUtils.getCardSize(temp);
		// Tips and marks start GONE on each bind, so a recycled row shows them only when this item
		// matches.
		holder.mainTipView.setVisibility(View.GONE);
		holder.subTipView.setVisibility(View.GONE);
		holder.mainOwnerMark.setVisibility(View.GONE);
		holder.subOwnerMark.setVisibility(View.GONE);
		int fontIndex = 0;
		if (item.userName != null) {
			fontIndex = FontManager.getInstance().indexOfFont(item.userName);
		}
		if (fontIndex < 0) {
			fontIndex = 0;
		}
		if (ownerMode) {
			holder.mainTextView.setShadowLayer(
					FontManager.getInstance().fontStyles.get(fontIndex).shadowRadius, 0.0F,
					0.0F,
					FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
		} else {
			holder.mainTextView.setShadowLayer(0.0F, 0.0F, 0.0F,
					FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
		}
		holder.mainTextView.setMaxWidth((int) (FontManager.getInstance().fontStyles
				.get(fontIndex).scale * temp[0]));
		holder.mainTextView.setMaxHeight(temp[1]);
		holder.mainTextView.setTypeface(
				FontManager.getInstance().fontStyles.get(fontIndex).typeface,
				Typeface.BOLD);
		holder.mainTextView.setLineSpacing(
				FontManager.getInstance().fontStyles.get(fontIndex).letterSpacing,
				FontManager.getInstance().fontStyles.get(fontIndex).lineSpacing);
		holder.mainTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				FontManager.getInstance().fontStyles.get(fontIndex).fontSize);
		holder.mainTextView.setStroke(
				FontManager.getInstance().fontStyles.get(fontIndex).strokeWidth,
				FontManager.getInstance().fontStyles.get(fontIndex).strokeColor);
		holder.mainTextView.setColors(FontManager.getInstance().fontStyles.get(fontIndex).strokeColor,
				FontManager.getInstance().fontStyles.get(fontIndex).textColor);
		holder.mainTextView.setMaxLines(8);
		holder.mainTextView.setEllipsize(TruncateAt.END);
		holder.mainTextView.setVisibility(View.INVISIBLE);
		// The first matching half seen claims highlightId; later matches still get the mark but
		// not the tip. Example: if row 2's main half matches first, highlightId becomes its id,
		// and a matching half in row 5 shows only the mark.
		if (item.deviceId != null && item.deviceId.equals(this.highlightKey)
				&& highlightId == 0) {
			highlightId = item.id;
		}
		if (item.deviceId != null && item.deviceId.equals(this.highlightKey)) {
			holder.mainOwnerMark.setVisibility(View.VISIBLE);
		}
		if (ownerMode) {
			if (!CommonUtils.isLouzhuTipsEnabled()
					&& highlightId == item.id) {
				holder.mainOwnerMark.setVisibility(View.VISIBLE);
				holder.replyInfoLouzhu.setInfoText(formatTimeAgo(item.time), true);
				imageLoader.display(item.text, holder.mainImage, holder.mainTextView,
						item.token, 2, this, true, true, holder.mainTipView,
						true);
			} else {
				imageLoader.display(item.text, holder.mainImage, holder.mainTextView,
						item.token, 2, this, true, true,
						null, true);
			}
		} else {
			if (!CommonUtils.isLouzhuTipsEnabled()
					&& highlightId == item.id) {
				holder.mainOwnerMark.setVisibility(View.VISIBLE);
				holder.replyInfoLouzhu.setInfoText(formatTimeAgo(item.time), true);
				imageLoader.display(
						CommonUtils.getDefaultPicName(item.id), holder.mainImage,
						holder.mainTextView, item.token,
						2, this, true, true, holder.mainTipView,
						true);
			} else {
				imageLoader.display(
						CommonUtils.getDefaultPicName(item.id), holder.mainImage,
						holder.mainTextView, item.token,
						2, this, true, true, null,
						true);
			}
		}
		// Both tip views get listeners even when they stay GONE.
		holder.mainTipView.setOnClickListener(new HideViewClickListener(this));
		holder.subTipView.setOnClickListener(new HideViewTapListener(this));
		holder.mainReplyText.setText(formatCount(item.likeCount));
		holder.mainPraiseText.setText(formatCount(item.replyCount));
		holder.mainTimeText.setText(formatTimeAgo(item.time));
		holder.mainView.setTag(position);
		holder.mainView.setOnClickListener(new ExpandLoggingClickListener(this));
		ItemTag tag = null;
		if (holder.mainPraiseButton.getTag() == null) {
			tag = new ItemTag(
					this);
			tag.position = position;
			tag.view = holder.mainPraiseIcon;
		} else {
			tag = (ItemTag) holder.mainPraiseButton
					.getTag();
			tag.position = position;
			tag.view = holder.mainPraiseIcon;
		}
		holder.mainPraiseButton.setTag(tag);
		holder.mainPraiseButton.setOnClickListener(new TaggedExpandClickListener(this));
		holder.mainReplyButton.setTag(position);
		holder.mainReplyButton.setOnClickListener(new PositiveIndexExpandListener(this));

		// 如果Subb,存在,显示出来反之隐藏掉
		if (item.secondText != null && item.secondText.length() > 0) {
			Log.v("显示第" + String.valueOf(position) + "行右边:"
					+ holder.subImage.toString().hashCode(), item.secondText);
			// without a sub font the main font index is kept
			int fontIndexT = fontIndex;
			if (item.secondUserName != null) {
				fontIndexT = FontManager.getInstance().indexOfFont(item.secondUserName);
			}
			if (fontIndexT < 0) {
				fontIndexT = 0;
			}
			if (ownerMode) {
				holder.subTextView.setShadowLayer(
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowRadius,
						0.0F,
						0.0F,
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowColor);
			} else {
				holder.subTextView.setShadowLayer(0.0F, 0.0F, 0.0F,
						FontManager.getInstance().fontStyles.get(fontIndexT).shadowColor);
			}
			holder.subTextView.setMaxWidth((int) (FontManager.getInstance().fontStyles
					.get(fontIndexT).scale * temp[0]));
			holder.subTextView.setMaxHeight(temp[1]);
			holder.subTextView.setTypeface(
					FontManager.getInstance().fontStyles.get(fontIndexT).typeface,
					Typeface.BOLD);
			holder.subTextView.setLineSpacing(
					FontManager.getInstance().fontStyles.get(fontIndexT).letterSpacing,
					FontManager.getInstance().fontStyles.get(fontIndexT).lineSpacing);
			holder.subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					FontManager.getInstance().fontStyles.get(fontIndexT).fontSize);
			holder.subTextView.setStroke(
					FontManager.getInstance().fontStyles.get(fontIndexT).strokeWidth,
					FontManager.getInstance().fontStyles.get(fontIndexT).strokeColor);
			holder.subTextView.setColors(FontManager.getInstance().fontStyles.get(fontIndexT).strokeColor,
					FontManager.getInstance().fontStyles.get(fontIndexT).textColor);
			holder.subTextView.setMaxLines(8);
			holder.subTextView.setEllipsize(TruncateAt.END);
			holder.subTextView.setVisibility(View.INVISIBLE);
			// The mark is checked before the claim below, so a second half can both show the mark
			// and claim highlightId in the same bind when no half matched earlier.
			if (item.secondDeviceId != null && item.secondDeviceId.equals(this.highlightKey)) {
				holder.subOwnerMark.setVisibility(View.VISIBLE);
			}
			if (item.secondDeviceId != null && item.secondDeviceId.equals(this.highlightKey)
					&& highlightId == 0) {
				highlightId = item.secondId;
			}
			if (ownerMode) {
				if (!CommonUtils.isLouzhuTipsEnabled()
						&& highlightId == item.secondId) {
					holder.replyInfoLouzhu.setInfoText(formatTimeAgo(item.secondTime),
							false);
					imageLoader.display(item.secondText, holder.subImage, holder.subTextView,
							item.secondToken, 2, this, true, true,
							holder.subTipView, true);
				} else {
					imageLoader.display(item.secondText, holder.subImage, holder.subTextView,
							item.secondToken, 2, this, true, true,
							null, true);
				}
			} else {
				if (!CommonUtils.isLouzhuTipsEnabled()
						&& highlightId == item.secondId) {
					holder.replyInfoLouzhu.setInfoText(formatTimeAgo(item.secondTime),
							false);
					imageLoader
							.display(CommonUtils
									.getDefaultPicName(item.secondId),
									holder.subImage, holder.subTextView, item.secondToken,
									2, this, true, true,
									holder.subTipView, true);
				} else {
					imageLoader
							.display(CommonUtils
									.getDefaultPicName(item.secondId),
									holder.subImage, holder.subTextView, item.secondToken,
									2, this, true, true,
									null, true);
				}
			}

			holder.subReplyText.setText(formatCount(item.secondLikeCount));
			holder.subPraiseText.setText(formatCount(item.secondReplyCount));
			holder.subTimeText.setText(formatTimeAgo(item.secondTime));
			holder.subView.setVisibility(View.VISIBLE);
			holder.subView.setTag(position);
			holder.subView.setOnClickListener(new IndexCollapseClickListener(this));
			ItemTag tag2 = null;
			if (holder.subPraiseButton.getTag() == null) {
				tag2 = new ItemTag(
						this);
				tag2.position = position;
				tag2.view = holder.subPraiseIcon;
			} else {
				tag2 = (ItemTag) holder.subPraiseButton
						.getTag();
				tag2.position = position;
				tag2.view = holder.subPraiseIcon;
			}
			holder.subPraiseButton.setTag(tag2);
			holder.subPraiseButton.setOnClickListener(new TaggedCollapseClickListener(this));
			holder.subReplyButton.setTag(position);
			holder.subReplyButton.setOnClickListener(new PositiveIndexCollapseListener(this));

		} else {
			holder.subReplyText.setText(String.valueOf(item.secondLikeCount));
			holder.subPraiseText.setText(String.valueOf(item.secondReplyCount));
			holder.subTimeText.setText(this.formatTimeAgo(item.secondTime));
			holder.subView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reuses convertView only when its holder was made for the same item type; otherwise it builds
	 * a fresh view. The mapping is: 0 no-comment row, 1 ListItemLayout, 13 Louzhu layout, 5
	 * comment line, 14 inflated nearby row, 22 headerView, 25 footerView, and anything else a
	 * loading row. Only types 13, 1 and 14 are bound afterwards. The holder is stored as the
	 * view's tag at the end, which the reuse check relies on. A null item returns null.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		HomeItem item = getHomeItem(position);
		ListItemViewHolder holder = null;
		if (item != null) {
			if (convertView != null) {
				holder = (ListItemViewHolder) convertView.getTag();
				// Dropping convertView forces a new view of the right class for the new type.
				if (holder.type != item.type) {
					holder = new ListItemViewHolder();
					convertView = null;
				}
			} else {
				holder = new ListItemViewHolder();
			}
			// Position and type are written before binding, so the next reuse check compares
			// against this row's type.
			holder.position = position;
			holder.type = item.type;
			if (convertView == null) {
				if (item.type == 0) {
					convertView = new ListItemReplyInfoNoCommentNew(context);
				} else if (item.type == 1) {
					Log.v("创建新的View", "当前行:" + String.valueOf(position));
					ListItemLayout layout = new ListItemLayout(context,
							listMode);
					convertView = layout;
					layout.bindHolder(holder);
				} else if (item.type == 13) {
					Log.v("创建新的View", "当前行:" + String.valueOf(position));
					ListItemReplyInfoLouzhu layout = new ListItemReplyInfoLouzhu(
							context, listMode);
					convertView = layout;
					layout.bind(holder);
				} else if (5 == item.type) {

					convertView = new ListItemReplyInfoCommentLine(context);
				} else if (14 == item.type) {
					convertView = inflater.inflate(
							R.layout.replyinfo_listview_item_nearby, null);
					holder.peopleNum = (TextView) convertView
							.findViewById(R.id.people_num);
					holder.mainView = convertView;
					// The background is swapped only when the view is first created; rows created
					// earlier keep theirs.
					if (this.videoMode) {

						View nearby = convertView
								.findViewById(R.id.nearby_main);
						if (nearby != null) {
							nearby.setBackgroundResource(R.drawable.replyinfo_nearby_item_video);
						}
					}

				} else if (22 == item.type) {
					convertView = this.headerView;
				} else if (25 == item.type) {
					convertView = this.footerView;
				} else {
					convertView = new ListItemReplyInfoLoading(context);
				}
			}
			if (item.type == 13) {
				bindLouzhuContent(item, holder, position);
			} else if (item.type == 1) {
				bindMainContent(item, holder, position);
			} else if (item.type == 14) {
				if (holder.peopleNum != null) {
					holder.peopleNum.setText(String.valueOf(this.nearbyCount));
				}
				// Taps on the nearby row open the main tab through openMainTab.
				holder.mainView.setOnClickListener(new MainTabClickListener(this));
			}
			convertView.setTag(holder);
			view = convertView;
		}
		return view;
	}

	public void setHighlightKey(String key) {
		this.highlightKey = key;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

	@Override
	public boolean isAvailable() {
		return this.enabled;
	}

	/**
	 * Counts under 1000 are shown as they are. From 1000 to 9999 the count is divided by 1000 with
	 * one decimal and a k, so 1500 gives 1.5k. From 10000 to 99999 it is divided by 10000 with one
	 * decimal and a w, so 25000 gives 2.5w. From 100000 up it uses integer division by 10000, so
	 * 123456 gives 12w. Rounding can reach the next band's value: 9999 gives 10.0k. Negative
	 * counts print unchanged.
	 */
	public String formatCount(int count) {
		String countTip = null;
		DecimalFormat format;
		if (count < 1000) {
			countTip = String.valueOf(count);
		} else if (count >= 1000 && count < 10000) {
			format = new DecimalFormat("##.0");
			countTip = String.valueOf(format.format(count / 1000.0)) + "k";
		} else if (count >= 10000 && count < 100000) {
			format = new DecimalFormat("##.0");
			countTip = String.valueOf(format.format(count / 10000.0)) + "w";
		} else {
			countTip = String.valueOf(count / 10000) + "w";
		}
		return countTip;
	}

	/**
	 * Opens MainActivityTab with the extra maintab set to 4, using the same slide animation as the
	 * reply screens.
	 */
	public void openMainTab() {
		Intent intent = new Intent(context, MainActivityTab.class);
		intent.putExtra("maintab", 4);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	/**
	 * Sends message 1152 with the chosen half's id and listId. A missing handler, a position past
	 * the end, an empty half or a non-positive id sends nothing, with no feedback.
	 */
	public void deleteItem(int position, boolean isMain) {
		if (handler == null || position > this.items.size() - 1)
			return;
		HomeItem item = items.get(position);
		int tid = 0;
		if (isMain) {
			if (item.text != null && item.text.length() > 0) {
				tid = item.id;
			} else {
				return;
			}
		} else {
			if (item.secondText != null && item.secondText.length() > 0) {
				tid = item.secondId;
			} else {
				return;
			}
		}
		if (tid > 0) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			message.what = 1152;
			bundle.putInt("deletetid", tid);
			bundle.putInt("deletelistid", listId);
			message.setData(bundle);
			handler.sendMessage(message);
		}
	}

	/**
	 * Milliseconds added to the device clock in formatTimeAgo; only rows bound afterwards use the
	 * new value.
	 */
	public void setTimeOffset(long time) {
		this.timeOffset = time;
	}

	public void setFooterView(View v) {
		this.footerView = v;
	}

	public void enableVideoMode() {
		this.videoMode = true;
	}

	public void setNearbyCount(int c) {
		this.nearbyCount = c;
	}

	/**
	 * Does the same as openReplyInfo: it opens the video or plain reply screen with a copy of the
	 * chosen half.
	 */
	public void startReplyInfo(int position, boolean isMain) {
		if (position > items.size() - 1)
			return;
		Bundle bundle = new Bundle();
		ArrayList list = new ArrayList();
		if (position < items.size()) {
			List<HomeItem> lout = new ArrayList<HomeItem>();
			HomeItem it = new HomeItem();
			HomeItem itT = items.get(position);
			if (itT != null) {
				if (isMain) {
					it.likeCount = itT.likeCount;
					it.replyCount = itT.replyCount;
					it.id = itT.id;
					it.showType = itT.showType;
					it.token = itT.token;
					it.deviceId = itT.deviceId;
					it.time = itT.time;
				} else {
					it.likeCount = itT.secondLikeCount;
					it.replyCount = itT.secondReplyCount;
					it.id = itT.secondId;
					it.showType = itT.secondShowType;
					it.token = itT.secondToken;
					it.deviceId = itT.secondDeviceId;
					it.time = itT.secondTime;
				}
				lout.add(it);
				Intent intent = null;
				if (it.showType == 3) {
					intent = new Intent(context, ActivityReplyinfoNewVideo.class);
				} else {
					intent = new Intent(context, ActivityReplyinfoNew.class);
				}
				list.add(lout);
				bundle.putParcelableArrayList(
						"com.dalmelia.replyinfo_topiclist", list);
				intent.putExtras(bundle);
				context.startActivity(intent);
				context.overridePendingTransition(R.anim.userinfo_right_in,
						R.anim.userinfo_left_out);
			}
		}
	}

}

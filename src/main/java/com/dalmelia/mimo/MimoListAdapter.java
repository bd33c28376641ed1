/*
 * Feeds a pull-to-refresh list from a shared list of MimoItemData and builds one of four row kinds
 * per item type: error, loading, empty placeholder or mimo entry. getView reuses a recycled row
 * only when its holder's type matches. bindViewHolder then fills mimo rows and attaches
 * per-position click listeners that call back into openUserProfile, openDetail or onPraiseClick. A
 * praise tap is not handled here; it is posted as message 1082 to the handler given to setHandler.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.StrokeImageLoader;
import com.dalmelia.myweimi.EmptyView;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.user.UserActivityNew;

import java.util.List;

public class MimoListAdapter extends BaseAdapter implements Availability {
	/**
	 * Row kinds are compared against MimoItemData.type and stored in the holder's index, which
	 * decides whether a recycled row can be reused.
	 */
	public static final int TYPE_LOADING = 1;
	public static final int TYPE_MY_DALMELIA = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_MIMO = 4;
	
	private Activity activity = null;
	private LayoutInflater inflater = null;
	private List<MimoItemData> items = null;
	private MimoItemViewHolder viewHolder = null;
	MyPullListView listView = null;
	private Handler handler = null;
	/**
	 * isAvailable returns this flag; it starts true, so the list may ask for more items until
	 * setHasMore(false) is called.
	 */
	private boolean hasMore = true;
	/**
	 * When false, thumbnails use a default picture chosen from the item's tid instead of the
	 * item's own thumb URL.
	 */
	private boolean useLocalAvatar = true;
	private StrokeImageLoader imageLoader = null;
	private ImageLoader2 avatarLoader = null;
	private long serverTimeOffset;
	public MimoListAdapter(Activity activity, List<MimoItemData> items) {
		super();
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.items = items;
		serverTimeOffset = TimeAdjustStore.getAdjustTime(activity);
		avatarLoader = CommonUtils.getImageLoader();
		imageLoader = CommonUtils.getChatLoader();
	}
	
	/**
	 * Sends a praise tap to the handler as message 1082, with the post id and the icon's screen
	 * coordinates, which MimoMessageHandler uses to place the like animation. Nothing happens when
	 * no handler is set or the position is out of range, and an item whose extraCount is 1 only
	 * gets a toast.
	 */
	final void onPraiseClick(final int position, final View praiseIcon) {
		if (handler != null) {
			MimoItemData data = this.getItemAt(position);
			if (data != null) {
				if (data.extraCount == 1) {
					Toast.makeText(activity, "已喜欢过啦", Toast.LENGTH_SHORT).show();
				} else {
					Message msg = handler.obtainMessage();
					if (msg == null) {
						msg = new Message();
					}
					msg.what = 1082;
					int[] location = new int[2];
					praiseIcon.getLocationOnScreen(location);
					Bundle bundle = new Bundle();
					// These bundle keys must match the ones MimoMessageHandler reads, including
					// the capital Y in praiseY.
					bundle.putInt("praisetid", data.tid);//帖子ID
					bundle.putInt("praiselistid", 0);
					bundle.putInt("praisex", location[0]);
					bundle.putInt("praiseY", location[1]);
					msg.setData(bundle);
					handler.sendMessage(msg); 
				}
			}
		}
	}

	/**
	 * Fills a mimo row with its texts, the avatar and doll images and the thumbnail. It then
	 * replaces the click listeners so that they point at this row's current position, not at the
	 * item the recycled view showed before.
	 */
	private void bindViewHolder(final MimoItemData data, MimoItemViewHolder viewHolder, int position) {
		viewHolder.nameText.setText(data.nickname);
		viewHolder.contentText.setText(formatTime(data.addTime));
		viewHolder.timeText.setText(StringFormatUtil.formatCount(data.replies));
		viewHolder.repliesText.setText(StringFormatUtil.formatCount(data.praise));
		avatarLoader.display(data.headerUrl, viewHolder.avatarView, null,
				3, 9, this, false, true, false);
		avatarLoader.display(data.doll, viewHolder.replyIconView, null,
				3, 9, this, false, true, false);
		viewHolder.strokeText.setVisibility(View.INVISIBLE);
		if (useLocalAvatar) {
			imageLoader.display(data.thumb, 
					viewHolder.thumbView, 
					viewHolder.strokeText, 
					data.content,
					1, this, true, true, null, true);
		} else {
			String defName = CommonUtils.getDefaultPicName(data.tid);
			imageLoader.display(defName, 
					viewHolder.thumbView, 
					viewHolder.strokeText, 
					data.content,
					1, this, true, true, null, true);
		}
		
		this.viewHolder.avatarView.setOnClickListener(new AvatarClickListener(this, position));
		this.viewHolder.nameText.setOnClickListener(new NameClickListener(this, position));
		this.viewHolder.praiseIconView.setOnClickListener(new DetailClickListener(this, position));
		this.viewHolder.praiseWidget.setOnClickListener(new ReplyClickListener(this, position));
		this.viewHolder.commentWidget.setOnClickListener(new PraiseClickListener(this, position));
	}
	
	/**
	 * Opens UserActivityNew with the item's uid passed as a string extra; out-of-range positions
	 * are ignored.
	 */
	void openUserProfile(int position) {
		MimoItemData data = this.getItemAt(position);
		if (data != null) {
			Intent intent = new Intent(activity, UserActivityNew.class);
			intent.putExtra("number", String.valueOf(data.uid));
			activity.startActivity(intent);
		}
	}
	
	/**
	 * Only TYPE_MIMO items open ActivityMimoDetail, keyed by the item's tid; other row kinds and
	 * out-of-range positions do nothing.
	 */
	final void openDetail(int position) {
		MimoItemData data = this.getItemAt(position);
		if (data != null) {
			if (data.type == MimoListAdapter.TYPE_MIMO) {
				Intent intent = new Intent(activity, ActivityMimoDetail.class);
				intent.putExtra("replyinfo_pid", data.tid);
				activity.startActivity(intent);
			}
		}
	}
	
	/**
	 * Bounds-checked lookup that returns null outside 0..size-1; getView and the click paths treat
	 * null as nothing to do.
	 */
	public MimoItemData getItemAt(int position) {
		if (position < items.size() && position >= 0) {
			return items.get(position);
		}
		return null;
	}
	
	/**
	 * Turns a post time in seconds into a relative label by comparing it with the server-adjusted
	 * clock in milliseconds. Months count as 30 days and years as 360 days, and a future time
	 * gives a negative difference that falls into the first branch. For example, a difference of
	 * 7,500 seconds is under a day, and 7500 / 60 / 60 = 2, so the label reads 2 hours ago.
	 */
	public String formatTime(long onTime) {
		String formatTime = "刚刚";
		long now = System.currentTimeMillis() + this.serverTimeOffset;
		long timeout = (now - (onTime * 1000)) / 1000; // 秒
		if (timeout < 60) {
			formatTime = "刚刚";
		} else if (timeout < 60 * 60) { // 60 * 60秒 = 1小时
			timeout = timeout / 60;
			formatTime = timeout + "分钟前";
		} else if (timeout < 60 * 60 * 24) {
			timeout = timeout / 60 / 60;
			formatTime = timeout + "小时前";
		} else if (timeout < 60 * 60 * 24 * 30) {
			timeout = timeout / 60 / 60 / 24;
			formatTime = timeout + "天前";
		} else if (timeout < 60 * 60 * 24 * 30 * 12) {
			timeout = timeout / 60 / 60 / 24 / 30;
			formatTime = timeout + "月前";
		} else {
			// Years are counted through 30-day months: 400 days gives 13 months, and 13 / 12 gives
			// 1.
			timeout = timeout / 60 / 60 / 24 / 30;
			timeout = timeout / 12;
			formatTime = timeout + "年前";
		}
		return formatTime;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setListView(MyPullListView listView) {
		this.listView = listView;
	}

	public void setUseLocalAvatar(boolean useLocalAvatar) {
		this.useLocalAvatar = useLocalAvatar;
	}

	@Override
	public boolean isAvailable() {
		return this.hasMore;
	}
	
	public void setHasMore(boolean hasMore ) {
		this.hasMore = hasMore;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or reuses the row for one position and returns null for positions without data. A
	 * recycled view is kept only when it carries a holder whose index matches the item type.
	 * Otherwise convertView is dropped and a fresh row of the right kind is created, with the
	 * holder pointing at its widgets.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = null;
		final MimoItemData data = this.getItemAt(position);
		
		if (data != null) {
			if (convertView != null) { // 判断是否可以被重用
				viewHolder = (MimoItemViewHolder) convertView.getTag(); // 标签中获取视图
				if (viewHolder == null) {
					viewHolder = new MimoItemViewHolder();
					convertView = null;
				} else if (viewHolder.index != data.type) {
					viewHolder = new MimoItemViewHolder();
					convertView = null;
				}
			} else {
				viewHolder = new MimoItemViewHolder();
			}
			
			viewHolder.index = data.type;
			
			if (convertView == null) {
				v = convertView;
				if (data.type == TYPE_ERROR) {
					v = new ListItemHomePageError(activity);
					viewHolder.topView = (ListItemHomePageError) v;
				} else if (data.type == TYPE_LOADING) {
					v = new ListItemHomePageLoading(activity);
					viewHolder.bottomView = ((ListItemHomePageLoading) v);
				} else if (data.type == TYPE_MY_DALMELIA) {
					v = new EmptyView(activity);
					viewHolder.divider = (EmptyView) v;
				} else if (data.type == TYPE_MIMO){
					MimoListItemLayout itemView = new MimoListItemLayout(activity, 0);
					itemView.fillHolder(viewHolder);
					v = itemView;
				}
			} else {
				v = convertView;
			}
			
			// For a new row whose type is none of the four known kinds, v stays null, so nothing
			// is tagged and null is returned.
			if (v != null && viewHolder != null) {
				if (data.type == TYPE_ERROR) {
					// Error rows get a retry listener on every bind; loading and placeholder rows
					// need no binding.
					viewHolder.topView.setOnClickListener(new RetryClickListener(this));
				} else if (data.type == TYPE_MIMO) {
					bindViewHolder(data, viewHolder, position); // 显示画面
				}
				v.setTag(viewHolder); // 设置标签
			}
		}
		return v;
	}
}

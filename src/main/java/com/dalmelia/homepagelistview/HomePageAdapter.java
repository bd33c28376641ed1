/*
 * List adapter that builds one view per ListItemInfo row according to its itemType. getView reuses
 * a recycled view only when its tagged ReplyHeaderViewHolder has the same itemType. Otherwise it
 * builds a view for type 3, 4, 7, 17 or 24, then binds data for types 4, 17 and 24 and tags the
 * view with the holder. Clicks on the type 4 row are routed to the pull list view given through
 * setPullListView.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.List;

public class HomePageAdapter extends BaseAdapter implements Availability {
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list reference rather than a copy, so getCount and getItemAt read its
	 * current contents.
	 */
	private List<ListItemInfo> items;
	private ImageLoader2 imageLoader;
	Bitmap placeholderBitmap;
	Context context;

	public Handler handler;

	public ListItemInfo getItemAt(int position) {
		return items.get(position);
	}

	public HomePageAdapter(Activity activity, List<ListItemInfo> data,
			Handler handler) {
		inflater = LayoutInflater.from(activity);
		imageLoader = CommonUtils.getImageLoader();
		items = data;
		this.context = activity;
		this.handler = handler;
	}

	/**
	 * 距离
	 */
	public String formatDistance(String distanceString) {
		// Null or empty input gives "未知"; a non-numeric string makes Float.valueOf throw
		// NumberFormatException.
		if (distanceString == null || distanceString.length() == 0) {
			return "未知";
		}

		// The float is truncated toward zero, then kilometres use integer division: "999.9" gives
		// 999米, "1500.7" gives 1500 and then 1公里, and "2999" still gives 2公里.
		int distance = (int) Float.valueOf(distanceString).floatValue();
		if (distance < 1000) {
			return String.valueOf(distance) + "米";
		} else {
			return String.valueOf(distance / 1000) + "公里";
		}
	}

	public MyPullListView pullListView = null;

	public void setPullListView(MyPullListView listview) {
		this.pullListView = listview;
	}

	public boolean enabled = true;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public boolean isAvailable() {
		return this.enabled;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ListItemInfo entry = getItemAt(position);
		if (null == entry) {
			return null;
		}
		ReplyHeaderViewHolder holder = null;
		if (convertView != null) {
			holder = (ReplyHeaderViewHolder) convertView.getTag();

			if (holder.itemType != entry.itemType) {
				// The item type differs, so the recycled view is dropped.
				convertView = null;
				holder = new ReplyHeaderViewHolder();
			}

		} else {
			holder = new ReplyHeaderViewHolder();
		}

		// Updated on every call, including reuse, so the tag always records the row's current type
		// and position.
		holder.itemType = entry.itemType;
		holder.itemPosition = position;

		if (convertView == null) {

			// Types 3 and 7 get a freshly constructed view with no holder fields filled; any type
			// outside 3, 4, 7, 17 and 24 leaves convertView null.
			if (3 == entry.itemType) {
				convertView = new ListItemHomePageLoading(context);
			} else if (4 == entry.itemType) {
				// The error view is kept in holder.divider so the click listener can be attached
				// in the binding step below, also after reuse.
				convertView = holder.divider = new ListItemHomePageError(
						context);
			} else if (7 == entry.itemType) {
				convertView = new ListItemHomePageEmpty(context);

			} else if (17 == entry.itemType) {

				convertView = inflater.inflate(
						R.layout.nearby_listview_item_normal, null);
				// In this layout countView shows the formatted distance, contentView the count and
				// timeView the subtitle; nameView only toggles visibility.
				holder.headerImage = (ImageView) convertView
						.findViewById(R.id.img);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tv_nearby_distance);

				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_friend_icon);

				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_like_num);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_top_username);

			} else if (24 == entry.itemType) {
				convertView = inflater.inflate(
						R.layout.praise_listview_item_normal, null);
				holder.headerImage = (ImageView) convertView
						.findViewById(R.id.img);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_username);
				holder.countView = (TextView) convertView
						.findViewById(R.id.line_part);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.line_full);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_friend_icon);

			}
		}

		if (convertView != null && holder != null) {
			if (4 == entry.itemType) {
				// A new listener is attached on every bind; a click ends the pull list view's
				// refresh.
				holder.divider
						.setOnClickListener(new ErrorRetryClickListener(this));
			} else if (17 == entry.itemType) {
				imageLoader.display(entry.iconUrl, holder.headerImage, null, 3,
						9, this, false, true, false);
				holder.countView.setText(formatDistance(entry.link));
				if (entry.isPublic) {
					holder.nameView.setVisibility(View.VISIBLE);
				} else {
					holder.nameView.setVisibility(View.INVISIBLE);
				}
				holder.contentView.setText(String.valueOf(entry.count));
				holder.timeView.setText(entry.subtitle);

			} else if (24 == entry.itemType) {
				imageLoader.display(entry.iconUrl, holder.headerImage, null, 3,
						9, this, false, true, false);
				holder.timeView.setText(entry.subtitle);
				if (entry.isPublic) {
					holder.nameView.setVisibility(View.VISIBLE);
				} else {
					holder.nameView.setVisibility(View.INVISIBLE);
				}

				// Only the final row swaps which of the two views is visible: with 5 items,
				// position 4 shows contentView and hides countView, while positions 0 to 3 do the
				// reverse.
				if (position == items.size() - 1) {
					holder.countView.setVisibility(View.INVISIBLE);
					holder.contentView.setVisibility(View.VISIBLE);
				} else {
					holder.countView.setVisibility(View.VISIBLE);
					holder.contentView.setVisibility(View.INVISIBLE);
				}

			}

			convertView.setTag(holder);
		} else {
			// Reached when no view was built for this itemType, so this row gets null.
			convertView = null;
		}

		return convertView;
	}

}

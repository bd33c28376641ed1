/*
 * BaseAdapter over a list of HomeItem rows that builds each row view by its category. getView
 * reuses a recycled view only when the holder in its tag has the same category. Channel rows (23)
 * get their title, a comma-formatted count, a separator choice and an image from ImageLoader2.
 * setEllipsizedText trims the title to the pixel width that the constructor derives from the
 * screen width and density. isAvailable reports the showFooter flag.
 */
package com.dalmelia.homepagelistview;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.itemcopy.HomeItem;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.List;

/**
 * 首页列表适配器
 */
public class HomeListAdapter extends BaseAdapter implements Availability {

	private ImageLoader2 imageLoader = null;

	private List<HomeItem> items;

	private LayoutInflater inflater;

	private Activity activity;

	public MyPullListView listView = null;

	private int listType = 0;

	public boolean showFooter = true;

	public int availableWidth = 0;

	public int fixedWidth = 0;

	public int marginWidth = 0;

	public HomeListAdapter(Activity activity, List<HomeItem> items,
			int pageSize, int type) {
		inflater = LayoutInflater.from(activity);

		this.items = items;
		this.activity = activity;
		this.listType = type;
		imageLoader = CommonUtils.getImageLoader();

		// Screen width in pixels. Every width that setEllipsizedText uses is subtracted from it.
		availableWidth = CommonUtils.getScreenWidth(this.activity);

		// Density is multiplied before the cast to int. At 1.5 this gives 102 px, and at 3.0 it gives
		// 204 px.
		fixedWidth = (int) (68 * CommonUtils.getDensity());

		marginWidth = (int) (27 * CommonUtils.getDensity());
	}

	public HomeItem getHomeItem(int pos) {
		return items.get(pos);
	}

	public void setListView(MyPullListView lv) {
		this.listView = lv;
	}

	/**
	 * 按剩余宽度截断长文本，compactMode 为 1 时再减去边距
	 * @param longStr
	 * @param longTextView
	 * @param endStr
	 * @param endTextView
	 * @param compactMode
	 */
	public void setEllipsizedText(String longStr, TextView longTextView,
			String endStr, TextView endTextView, int compactMode) {
		if (longStr != null && endTextView != null && longTextView != null
				&& endStr != null) {
			// Measures the trailing string with the paint of its own view, so its font size is
			// taken into account.
			int endTiemLength = (int) (endTextView.getPaint()
					.measureText(endStr));
			int longTextWidth = 0;
			// Example at density 3.0 on a 1080 px screen with a 60 px end string: compact mode
			// gives 1080-204-60-81 = 735 px, and any other mode gives 816 px.
			if (compactMode == 1) {
				longTextWidth = availableWidth - fixedWidth - endTiemLength
						- marginWidth;
			} else {
				longTextWidth = availableWidth - fixedWidth - endTiemLength;
			}

			// TextUtils.ellipsize cuts longStr with "…" at the end so that it fits longTextWidth
			// in longTextView's paint.
			String str = (String) TextUtils.ellipsize(longStr,
					longTextView.getPaint(), longTextWidth,
					TextUtils.TruncateAt.END);

			longTextView.setText(str);
		}

	}

	public void setShowFooter(boolean showFooter) {
		this.showFooter = showFooter;
	}

	@Override
	public boolean isAvailable() {
		return showFooter;
	}

	/**
	 * Works on decimal digits from the right and puts a comma before every fourth digit. Values
	 * under 1000 are returned unchanged.
	 */
	public String formatNumber(int num) {
		if (num < 1000) {
			return String.valueOf(num);
		}

		String str = "";

		// 每三位数字插入一个逗号
		int index = 0;
		while (num > 0) {
			int n = num % 10;
			// Trace for 1234567: the digits 7, 6 and 5 build "567", 4 gives "4,567", then 3 and 2
			// give "234,567", and 1 gives "1,234,567".
			if (++index >= 4) {
				str = String.valueOf(n) + "," + str;
				index = 1;
			} else {
				str = String.valueOf(n) + str;
			}
			num /= 10;
		}

		return str;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		return getHomeItem(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		final HomeItem item = getHomeItem(pos);
		// A null item yields a null view, and no holder is set.
		if (item == null) {
			convertView = null;
			return convertView;
		}

		ListItemViewHolder holder;

		// 复用convertView的holder，item类型不同时重新创建
		if (convertView != null) {
			holder = (ListItemViewHolder) convertView.getTag();
			// Each category inflates a different layout with different holder fields, so a
			// recycled view of another category is dropped and rebuilt.
			if (holder.itemType != item.category) {
				// item 类型不一样，recycle的convertView无法使用
				convertView = null;
				holder = new ListItemViewHolder();

			}
		} else {
			holder = new ListItemViewHolder();
		}
		// Position and category are refreshed on every bind, including reused holders, so the tag
		// always describes the current row.
		holder.itemPosition = pos;
		holder.itemType = item.category;

		if (convertView == null) {
			switch (item.category) {
			case 3: // 加载中
				convertView = new ListItemHomePageLoading(activity);
				break;
			case 4: // 出错
				ListItemHomePageError errorItem = new ListItemHomePageError(
						activity);
				// The error row gets the holder here. The click listener below is attached only
				// when holder.rootView is non-null.
				errorItem.bindHolder(holder);
				convertView = errorItem;
				break;
			// 空白
			case 7:
				convertView = new ListItemHomePageEmpty(activity);
				break;
			case 23: // 频道
				convertView = inflater.inflate(R.layout.listview_item_channel,
						null);
				holder.avatarView = (ImageView) convertView
						.findViewById(R.id.img_icon);
				holder.extraView = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tagView = (TextView) convertView
						.findViewById(R.id.tv_num);
				holder.nicknameView = (TextView) convertView
						.findViewById(R.id.img_public);
				holder.sourceView = (TextView) convertView
						.findViewById(R.id.tv_line_part);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tv_line_full);

			}
		}

		// 根据item 类型
		if (item.category == 4) {
			if (holder.rootView != null) {
				// A new LoadMoreClickListener is attached on each bind of an error row.
				holder.rootView
						.setOnClickListener(new LoadMoreClickListener(this));
			}
		} else if (23 == item.category) {
			holder.extraView.setText(item.text);
			String distanceNum = formatNumber(item.likeCount);
			holder.tagView.setText(distanceNum);
			// Only the last row shows the tv_line_full view; every other row shows tv_line_part.
			if (pos == getCount() - 1) {
				holder.sourceView.setVisibility(View.INVISIBLE);
				holder.countView.setVisibility(View.VISIBLE);
			} else {
				holder.sourceView.setVisibility(View.VISIBLE);
				holder.countView.setVisibility(View.INVISIBLE);
			}
			holder.nicknameView.setVisibility(View.INVISIBLE);
			// This replaces the plain title set above with a version ellipsized to the space left
			// beside the count text (compactMode 0, no margin).
			setEllipsizedText(item.text, holder.extraView, distanceNum,
					holder.tagView, 0);

			imageLoader
					.display(item.token, holder.avatarView, null, 1, 15, this, false, true, false);
		}

		// 设置tag
		convertView.setTag(holder);
		return convertView;
	}

}

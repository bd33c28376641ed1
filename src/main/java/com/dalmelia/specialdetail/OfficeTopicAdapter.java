/*
 * A list adapter for topic rows that picks each row's view by the item's type: error, loading and
 * empty placeholders from the home page list, or an inflated topic row filled with image, title,
 * content and participant count. getView reuses convertView only when its ViewHolder tag has the
 * same type as the item, and it keeps the current holder in a field. Error rows get a
 * RetryClickListener, which reaches the list view set through setListView. isAvailable reports
 * loadMoreEnabled, and nothing here changes it from true.
 */
package com.dalmelia.specialdetail;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageEmpty;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.List;

public class OfficeTopicAdapter extends BaseAdapter implements Availability {

	public static final int TYPE_NORMAL = 1;
	public static final int TYPE_LOADING = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_EMPTY = 4;
	
	private Activity activity = null;
	private LayoutInflater inflater = null;
	/**
	 * Kept as passed in; getCount and getItemAt read it on every call.
	 */
	private List<ItemDataOfficeTopicList> items = null;
	private ViewHolder holder = null;
	MyPullListView listView = null;
	private ImageLoader2 imageLoader = null;
	private boolean loadMoreEnabled = true;

	public OfficeTopicAdapter(Activity activity, List<ItemDataOfficeTopicList> items) {
		this.activity = activity;
		this.items = items;
		this.inflater = this.activity.getLayoutInflater();
		imageLoader = CommonUtils.getImageLoader();
	}
	
	public ItemDataOfficeTopicList getItemAt(int position) {
		// Out-of-range positions, such as -1 or size, return null instead of throwing.
		if (position < items.size() && position >= 0) {
			return items.get(position);
		}
		return null;
	}
	
	public void setListView(MyPullListView listView) {
		this.listView = listView;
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
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemDataOfficeTopicList item = getItemAt(position);
		if (item != null) {
			// A recycled view with no holder, or with a holder of another type, is dropped so that
			// a view of the right kind is built; for example, an error row offered for a normal
			// item is not reused.
			if (convertView != null) {
				holder = (ViewHolder)convertView.getTag();
				if (holder == null) {
					holder = new ViewHolder();
					convertView = null;
				}else if (holder.type != item.type) {
					holder = new ViewHolder();
					convertView = null;
				}
			}else {
				holder = new ViewHolder();
			}
			holder.type = item.type;
			// When a new view is built, a type other than the four constants leaves view null, and
			// getView returns null.
			if (convertView == null) {
				if (item.type == TYPE_ERROR) {
					view = new ListItemHomePageError(activity);
					holder.errorView = view;
				}else if (item.type == TYPE_LOADING) {
					view = new ListItemHomePageLoading(activity);
					holder.loadingView = view;
				}else if (item.type == TYPE_EMPTY) {
					view = new ListItemHomePageEmpty(activity);
					holder.emptyView = view;
				}else if (item.type == TYPE_NORMAL) {
					view = inflater.inflate(R.layout.list_item_office_topic_list, null);

					holder.photoView = (ImageView)view.findViewById(R.id.img_photo);
					holder.titleView = (TextView)view.findViewById(R.id.tv_title);
					holder.contentView = (TextView)view.findViewById(R.id.tv_content);
					holder.numberView = (TextView)view.findViewById(R.id.tv_number);
					
				}
			}else {
				view = convertView;
			}
			// The listener and texts are bound on every call, for new and recycled views alike.
			if (view != null && holder != null) {
				if (item.type == TYPE_ERROR) {
					holder.errorView.setOnClickListener(new RetryClickListener(this));
				}else if (item.type == TYPE_NORMAL) {
					imageLoader.display(item.imageSrc,holder.photoView, null, 1, 12, this, false,true,false);//传入圆角值
					
					holder.titleView.setText(item.title);
					holder.contentView.setText(item.content);
					// Appends the participant suffix to the number; for example, 12 is shown as
					// 12人参加.
					holder.numberView.setText(item.number +"人参加");
				}
				// Tagging the holder lets the next recycle check its type.
				view.setTag(holder);
			}
		}
		return view;
	}


	@Override
	public boolean isAvailable() {
		return loadMoreEnabled;
	}

}

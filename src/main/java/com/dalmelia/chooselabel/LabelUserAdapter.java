/*
 * List adapter for a label's user list, where each UserInfo3 item's version field selects the row
 * kind: header, user, loading, error or empty. getView reuses a recycled row only when its tagged
 * ListItemHolder has the same kind, and otherwise builds the row again. It then binds data and
 * listeners for that kind. The listeners reach back to the activity and handler set through
 * setActivity and setHandler.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.UserInfo3;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class LabelUserAdapter extends BaseAdapter {
	
	/**
	 * Row kinds compared with UserInfo3.version; an item with any other version gets no view and
	 * getView returns null.
	 */
	public static final int TYPE_USER = 2;
	public static final int TYPE_LOADING = 5;
	public static final int TYPE_ERROR = 6;
	public static final int TYPE_EMPTY = 7;
	public static final int TYPE_HEADER = 8;
	
	private LayoutInflater inflater = null;
	private Context context = null;
    Activity activity = null;
    Handler handler = null;
    /**
     * One holder field shared by all getView calls; each call replaces it before use.
     */
    private ListItemHolder holder = null;
	private List<UserInfo3> items = null;
	private ImageLoader2 imageLoader;
	
	public LabelUserAdapter(Context context){
        this.context = context;
        items = new ArrayList<UserInfo3>();
        imageLoader = CommonUtils.getImageLoader();
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
	
	public UserInfo3 getItemAt(int position) {
		// Returns null for a null or empty list, or for a position past the end, e.g. position 5
		// with 5 items.
		if(this.items == null || this.items.size() == 0 || position > this.items.size() - 1)
			return null;
		
		return this.items.get(position);
	}
	
	public void setActivity(Activity activity){
		this.activity = activity;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	public void setItems(List<UserInfo3> items) {
		this.items = items;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		UserInfo3 item = getItemAt(position);
		View view = null;
		if(item == null) {
			return null;
		}
		// A recycled row is kept only if it carries a holder of the same kind. A missing or
		// mismatched tag discards it so that a matching view is built below.
		if(convertView != null) {
			holder = (ListItemHolder)convertView.getTag();
			if(holder == null) {
				convertView = null;
				holder = new ListItemHolder();
			}
			
			else if(holder.type != item.version){
				convertView = null;
				holder = new ListItemHolder();
			}
		} 
		else {
			holder = new ListItemHolder();
		}
		holder.type = item.version;
		if(convertView == null) {
			if(item.version == TYPE_ERROR) {
				View errorLayout = new ListItemHomePageError(this.context);
				holder.errorView = errorLayout;
				view = errorLayout;
			} else if(item.version == TYPE_LOADING){
				View loadingLayout = new ListItemHomePageLoading(this.context);
				holder.loadingView = loadingLayout;
				view = loadingLayout;
			} else if(item.version == TYPE_EMPTY) {
				EmptyLabelUserView emptyView = new EmptyLabelUserView(context);
				holder.emptyView = emptyView;
				view = emptyView;
			} else if(item.version == TYPE_USER) {
				// Inflated with a null parent, so the list does not apply the layout's root layout
				// parameters.
				view = inflater.inflate(R.layout.list_item_label_user_normal, null);
				holder.avatarView = (ImageView) view.findViewById(R.id.img_header);
				holder.nameText = (TextView) view.findViewById(R.id.text_name);
				holder.likeText = (TextView) view.findViewById(R.id.text_like_sum);
				holder.contentLayout = view.findViewById(R.id.layout_content);
			} else if (item.version == TYPE_HEADER) {
				view = inflater.inflate(R.layout.list_item_label_user_header, null);
				holder.countText  = (TextView) view.findViewById(R.id.text_people_sum);
				holder.iconView = (ImageView) view.findViewById(R.id.img_label);
			}
			
		} else {
			view = convertView;
		}
		
		// Binding runs for both new and reused rows. Loading and empty rows have nothing to bind.
		if(view != null && holder != null) {
			if(item.version == TYPE_ERROR){
				holder.errorView.setOnClickListener(new RetryClickListener(this));
			} else if(item.version == TYPE_USER){
				holder.likeText.setText(item.praiseCount+"人喜欢");
				imageLoader.display(item.avatar, holder.avatarView, null, 3, 9, null, false, true, false);
				// When the nickname is null or empty, the numeric uid is shown as the name.
				if (item.nickname != null && !item.nickname.equals("")) {
					holder.nameText.setText(item.nickname);
				} else {
					holder.nameText.setText(""+item.uid);
				}
				holder.contentLayout.setOnClickListener(new UserClickListener(this , item));
			} else if (item.version == TYPE_HEADER) {
				// reserved1 holds the label's use count and reserved2 its icon URL, as
				// UserListHandler fills them. A count of 0 or less shows the no-users text
				// instead.
				if(item.reserved1 > 0) {
					holder.countText.setText(item.reserved1+"人使用");
				} else {
					holder.countText.setText("暂无密友使用");
				}
				if (item.reserved2 != null && item.reserved2.length() > 0 && !item.reserved2.equals("")) {
					imageLoader.display(item.reserved2, holder.iconView,
							null, 1, 3, null,false,false,false);
				}
			}
			// Tagging the view with its holder is what lets the reuse check recognise it on the
			// next call.
			view.setTag(holder);
		} else {
			view = null;
		}
		return view;
	}

}

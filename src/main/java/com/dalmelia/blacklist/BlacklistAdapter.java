/*
 * Maps the activity's row list onto views. Each row's type selects either a placeholder view
 * (error, empty or loading) or an inflated user row (normal or last). A recycled view is reused
 * only when the type stored in its holder matches the row's type; otherwise a new view is built.
 * Taps on remove and retry become handler messages through RemoveClickListener and
 * RetryClickListener, which read this adapter's handler field.
 */
package com.dalmelia.blacklist;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class BlacklistAdapter extends BaseAdapter{
	
    /**
     * Row types; getView compares them with ItemViewHolder.type to decide whether a recycled view
     * fits.
     */
    public static final int TYPE_LOADING = 1;
	public static final int TYPE_ERROR = 2;
	public static final int TYPE_ITEM = 3;
	public static final int TYPE_EMPTY = 4;
	public static final int TYPE_LAST = 5;
	
    /**
     * Holder for the view being bound in the current getView call; it is reassigned on each call.
     */
    private ItemViewHolder viewHolder =null;
    private LayoutInflater inflater = null;
    private Context context =null;
    /**
     * Package-visible so the click listeners can post to it; while it is null, taps send nothing.
     */
    Handler handler = null;
	
	private List<BlacklistItem> items =null;
	private ImageLoader2 imageLoader;
	
    /**
     * Starts with an empty list so getCount works before setItems is called; images come from the
     * loader shared through CommonUtils.
     */
    public BlacklistAdapter(Context ctx){
    	context =ctx;
    	items =new ArrayList<BlacklistItem>();
    	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	imageLoader = CommonUtils.getImageLoader();
    }
    
    public void setHandler(Handler handler) {
		this.handler = handler;
	}
    
    
    
    /**
     * Keeps the caller's list object itself, so later changes to that list appear on the next
     * notifyDataSetChanged.
     */
    public void setItems(List<BlacklistItem> list){
		items    =list;		
		notifyDataSetChanged();
	}
    
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end, or an empty list, yield null instead of throwing.
		if(items ==null||items.size() ==0  ||position >=items.size()){
			return null;
		}
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View cView, ViewGroup parent) {
		final View convertView;
		final BlacklistItem item =(BlacklistItem)getItem(position);
		if(item ==null){
			return null;
		}
		if(cView !=null){
			viewHolder =(ItemViewHolder)cView.getTag();
			// A recycled view built for another type is dropped. Example: a loading view passed
			// back for a user row is discarded and a new row is inflated.
			if(viewHolder.type !=item.type){
				viewHolder =new ItemViewHolder();
				cView =null;
			}
		}else{
			viewHolder =new ItemViewHolder();
		}
		
		viewHolder.type =item.type;
		// True when no view was passed in or the one passed in had a different type.
		boolean isNeedInit =cView ==null;
		if(isNeedInit){
			if(item.type ==TYPE_ERROR){
				viewHolder.errorView =new ListItemHomePageError(context);
				convertView =viewHolder.errorView;
				convertView.setTag(viewHolder);
			}else if(item.type ==TYPE_EMPTY){
				viewHolder.lastView =new EmptyBlacklistView(context);
				convertView =viewHolder.lastView;
				convertView.setTag(viewHolder);
			}else if(item.type ==TYPE_LOADING){
				viewHolder.loadingView =new ListItemHomePageLoading(context);
				convertView =viewHolder.loadingView;
				convertView.setTag(viewHolder);
			}else if(item.type ==TYPE_ITEM){
				// Inflated with a null parent, so the root's layout params from the XML are not
				// applied.
				convertView  =inflater.inflate(R.layout.list_item_blacklist, null);
				viewHolder.avatar =(ImageView)convertView.findViewById(R.id.img_header);
				viewHolder.nickname =(TextView)convertView.findViewById(R.id.text_nickname);
				viewHolder.removeButton =(TextView)convertView.findViewById(R.id.text_remove);
				viewHolder.divider =convertView.findViewById(R.id.view_line);
				viewHolder.content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
				convertView.setTag(viewHolder);
			}else if(item.type ==TYPE_LAST){
				// The last row uses its own layout but looks up the same child views.
				convertView  =inflater.inflate(R.layout.list_item_balcklist_last, null);
				viewHolder.avatar =(ImageView)convertView.findViewById(R.id.img_header);
				viewHolder.nickname =(TextView)convertView.findViewById(R.id.text_nickname);
				viewHolder.removeButton =(TextView)convertView.findViewById(R.id.text_remove);
				viewHolder.divider =convertView.findViewById(R.id.view_line);
				viewHolder.content = (RelativeLayout) convertView.findViewById(R.id.layout_content);
				convertView.setTag(viewHolder);
			}else{
				convertView =null;
			}
		}else{
			convertView =cView;
		}
		
		// Listeners are set on every bind, for new and recycled views alike, so they always point
		// at the current row.
		if(item.type ==TYPE_ERROR){
			viewHolder.errorView.setOnClickListener(new RetryClickListener(this));
		}else if(item.type ==TYPE_LOADING){
			
		}else if(item.type ==TYPE_EMPTY){
			
		}else if(item.type ==TYPE_ITEM||item.type ==TYPE_LAST){
			// A null or empty nickname falls back to the numeric id; for example, user 12345 shows
			// as "12345".
			if (item.nickname != null && item.nickname.length() > 0) {
				viewHolder.nickname.setText(item.nickname);
			} else {
				viewHolder.nickname.setText(String.valueOf(item.userId));
			}
			imageLoader.display(item.avatarUrl, viewHolder.avatar, null, 3, 9, null, false, true, false);
			// The tag carries the user id that RemoveClickListener reads back.
			viewHolder.removeButton.setTag(Integer.valueOf(item.userId));
			viewHolder.removeButton.setOnClickListener(new RemoveClickListener(this));
		}
		return convertView; 
	}
}

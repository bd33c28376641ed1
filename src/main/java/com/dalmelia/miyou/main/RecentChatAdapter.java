package com.dalmelia.miyou.main;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.miliao.ListItemMiliaoEmpty;
import com.dalmelia.user.UserActivityNew;

import java.util.List;

/**
 * Lists recent chats. FriendExtraInfo.rowType picks the row kind: 1 is an empty placeholder and 2 is
 * a chat row.
 */
public class RecentChatAdapter extends BaseAdapter implements Availability { // NO_UCD (use default)

    public final int TYPE_EMPTY = 1;
    public final int TYPE_RECENT_CHAT = 2;
	private FragmentActivity activity = null;
	private LayoutInflater inflater = null;
	private List<FriendExtraInfo> items = null;
	private RecentChatViewHolder holder = null;
	private ImageLoader2 imageLoader = null;
	/**
	 * This is the value isAvailable returns. The adapter is also passed to the image loader as its
	 * Availability.
	 */
	public boolean loadingEnabled = true;

	public RecentChatAdapter(FragmentActivity activity, List<FriendExtraInfo> items) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
		this.items = items;
		imageLoader = CommonUtils.getImageLoader();

	}

	/**
	 * Takes a list position, not a user id, and reads the item when tapped; an out-of-range
	 * position opens nothing. The userId field is sent as the "number" extra.
	 */
	final void openUserProfile(int position) {
		FriendExtraInfo itemData = getRecentAt(position);
		if (itemData != null) {

			Intent intent = new Intent(activity, UserActivityNew.class);
			intent.putExtra("number", String.valueOf(itemData.userId));
			activity.startActivity(intent);
		}
	}

	public FriendExtraInfo getRecentAt(int position) {
		if (position < items.size() && position >= 0) {
			return items.get(position);
		}
		return null;
	}
	
	public void setLoadingEnabled(boolean enable){
		loadingEnabled = enable;
	}
	
	@Override
	public boolean isAvailable(){
		return loadingEnabled;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecentAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		// Returns null for a position with no item. A view is reused only when its holder was
		// built for the same rowType.
		FriendExtraInfo itemData = getRecentAt(position);
		if (itemData != null) {
			if (convertView != null) {
				holder = (RecentChatViewHolder) convertView.getTag();
				if (holder == null) {
					holder = new RecentChatViewHolder();
					convertView = null;
				} else if (holder.type != itemData.rowType) {
					holder = new RecentChatViewHolder();
					convertView = null;
				}
			} else {
				holder = new RecentChatViewHolder();
			}
			holder.type = itemData.rowType;

			if (convertView == null) {
			    if (itemData.rowType == TYPE_EMPTY) {
			        convertView = new ListItemMiliaoEmpty(activity);
			        holder.itemView = convertView;
			    } else if (itemData.rowType == TYPE_RECENT_CHAT) {
			    	convertView = inflater.inflate(R.layout.list_item_chat_recent, null);
			    	holder.contentView = convertView;
					holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
					holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
					holder.nicknameText = (TextView) convertView.findViewById(R.id.tv_nickname);
					holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
					holder.unreadText = (TextView) convertView.findViewById(R.id.tv_unread_num);
					holder.statusImage = (ImageView)convertView.findViewById(R.id.img_status);
			    }
					 
			}

			if (convertView != null && holder != null) {
			    if (itemData.rowType == TYPE_RECENT_CHAT) {
			        // flags 0 hides the status icon; any other value shows it.
			        if(itemData.flags == 0){
			        	holder.statusImage.setVisibility(View.GONE);
			        }else{
			        	holder.statusImage.setVisibility(View.VISIBLE);
			        }
					imageLoader.display(itemData.avatarUrl, holder.avatar, null, 3, 9, this,
							false, true, false);

					// A null or empty nickname falls back to "密友" followed by userId, so userId 7
					// shows "密友7".
					if (itemData.nickname == null || itemData.nickname.length() == 0) {
						holder.nicknameText.setText("密友" + itemData.userId);
					} else {
						holder.nicknameText.setText(itemData.nickname);
					}

					// Values above 99 get a "+" appended, so 120 shows "120+". Zero or less hides
					// the badge but keeps its space.
					if (itemData.unreadCount > 0) {
						if (itemData.unreadCount > 99) {
							holder.unreadText.setText(String.valueOf(itemData.unreadCount) + "+");
						} else {
							holder.unreadText.setText(String.valueOf(itemData.unreadCount));
						}
						holder.unreadText.setVisibility(View.VISIBLE);
					} else {
						holder.unreadText.setVisibility(View.INVISIBLE);
					}

					holder.contentText.setText(itemData.content);
					holder.timeText.setText(itemData.description);

					// The listener captures the position, not the item, so a tap reads whatever
					// sits at that position when it is clicked.
					holder.avatar.setOnClickListener(new RecentChatClickListener(this,position));
			    }
				// Tagging the view with its holder lets the rowType check above match it when the
				// view is recycled.
				convertView.setTag(holder);
				view = convertView;

			}

		}

		return view;
	}

}

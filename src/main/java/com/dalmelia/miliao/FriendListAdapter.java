/*
 * Backs a MyPullListView of ChatMessage rows, choosing a row layout from each item's viewType and
 * binding avatar, name, unread count, content and time. Rows of viewType 11 also show an
 * add-friend area whose look follows the item's addState. Clicks there go through
 * AddFriendClickListener or ProfileClickListener, which read the row position from the view tag
 * and call notifyAddFriend, and notifyAddFriend turns that position into a Handler message.
 * isAvailable exposes loadMoreEnabled through the Availability interface.
 */
package com.dalmelia.miliao;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.ImageLoader2;

import java.util.List;

public class FriendListAdapter extends BaseAdapter implements Availability {
    private LayoutInflater inflater;
    /**
     * Assigned, not copied: changes to the caller's list show up on the next getView, and getCount
     * reads its size.
     */
    private List<ChatMessage> items;
    public boolean loadMoreEnabled = true;
    private ImageLoader2 imageLoader;
    Context context;
    public Handler handler;
    public MyPullListView listView = null;

    public FriendListAdapter(Activity context, List<ChatMessage> items, Handler handler) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = CommonUtils.getImageLoader();
        this.items = items;
        this.context = context;
        this.handler = handler;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1, following the List
     * contract.
     */
    public ChatMessage getFriend(int position)
    {
        return items.get(position);
    }

    public void setListView(MyPullListView listView)
    {
        this.listView = listView;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    @Override
    public boolean isAvailable() {
        return loadMoreEnabled;
    }

    /**
     * Turns a row click into Handler message 1407 carrying the index under addfriendsposition. A
     * null item at that index sends nothing, and an index out of range throws from items.get.
     */
    public void notifyAddFriend(int index)
    {
        ChatMessage item = items.get(index);
        if(item != null)
        {
            Message message = handler.obtainMessage();
            if (message == null)
            {
                message = new Message();
            }
            message.what = 1407;

            Bundle bundle = new Bundle();
            bundle.putInt("addfriendsposition",index);
            message.setData(bundle);
            // 发送消息
            handler.sendMessage(message);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    /**
     * Every row reports id 0; rows are identified by position instead, which the click listeners
     * read from view tags.
     */
    @Override
    public long getItemId(int position){
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ChatMessage item = getFriend(position);
         if(item == null) {
            return null;
        }

        // holder.position stores the item's viewType, not the list position; it decides whether a
        // recycled view can be reused.
        ItemViewHolder holder;
        if(view != null)
        {
            holder = (ItemViewHolder) view.getTag();
            //需要重新初始化UI组件
            if(holder.position != item.viewType)
            {
                // Dropping the view forces a fresh inflate below, since a recycled view built for
                // another viewType lacks this type's child views.
                view = null;
                holder = new ItemViewHolder();
            }
        }
        else
        {
            holder = new ItemViewHolder();
        }

        holder.position = item.viewType;
        // viewType 11 and 14 inflate row layouts that are bound below; 16, 15 and 17 create views
        // that getView does not bind further.
        if (view == null)
        {
             if(item.viewType == 11)
             {
                view = inflater.inflate(R.layout.list_item_friends, null);
            }
             else if(14 == item.viewType)
             {
                 view = inflater.inflate(R.layout.list_item_message, null);
             }
             else if(16 == item.viewType)
            {
                view = new ListItemMiliaoFriendsEmpty(context);
            }
            else if(15 == item.viewType)
            {
                view = new ListItemMiliaoEmpty(context);
            }
            else if(17 == item.viewType)
            {
                view = new ListItemHomePageLoading(context);
            }
        }
         // A viewType outside 11, 14, 15, 16 and 17 leaves view null on a fresh row, so getView
         // returns null for it.
         if(view == null || holder == null) {
            return null;
        }
        if(holder.position == 11)
        {
            // divide
            holder.divider = view.findViewById(R.id.layout_item);
            // 记录位置
            holder.divider.setTag(Integer.valueOf(position));

            holder.icon = (ImageView) view.findViewById(R.id.img);
            holder.timeText = (TextView) view.findViewById(R.id.tv_top_time);
            // 会话条数
            holder.countText = (TextView) view.findViewById(R.id.tv_top_messagenum);
            holder.nameText = (TextView) view.findViewById(R.id.tv_top_username);
            holder.statusText = (TextView) view.findViewById(R.id.tv_bottom_content);
            holder.progressBar = (ProgressBar) view.findViewById(R.id.loading);
            holder.actionText = (TextView) view.findViewById(R.id.tv_bfriends);
            // These tags give AddFriendClickListener and ProfileClickListener the row position.
            // They are reset on every bind because a recycled view may now show another row.
            holder.actionText.setTag(Integer.valueOf(position));
            holder.messageText = (TextView)view.findViewById(R.id.tv_friends_success);

            holder.actionView = view.findViewById(R.id.layout_btn_add);
            holder.actionView.setTag(Integer.valueOf(position));
            holder.actionView.setOnClickListener(
                    new AddFriendClickListener(this));
            holder.actionText.setOnClickListener(
                    new ProfileClickListener(this));
            imageLoader.display(item.iconUrl, holder.icon,null, 3, 9, this,false, true, false);

            // A null or empty nickname falls back to the fixed prefix plus userId; for example,
            // userId 42 shows the prefix followed by 42.
            if (item.nickname != null && item.nickname.length() != 0) {
                holder.nameText.setText(item.nickname);
            } else {

                holder.nameText.setText("密友" + item.userId);
            }
            // INVISIBLE rather than GONE keeps the count's space in the layout when messageCount
            // is zero or less.
            if (item.messageCount > 0) {
                holder.countText.setText(String.valueOf(item.messageCount));

                holder.countText.setVisibility(View.VISIBLE);
            }
            else {
                holder.countText.setVisibility(View.INVISIBLE);
            }
            holder.statusText.setText(item.content);
            holder.timeText.setText(item.time);

            //1 success, 2 not added, 3 adding
            if(item.addState == 1)
            {
                // Each state sets all three views explicitly, since a recycled row may still show
                // another state. An addState other than 1, 2 or 3 leaves them as the recycled view
                // had them.
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.actionView.setVisibility(View.INVISIBLE);
                holder.messageText.setVisibility(View.VISIBLE);
            }
            else if(item.addState == 3)
            {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.actionView.setVisibility(View.INVISIBLE);
                holder.messageText.setVisibility(View.INVISIBLE);
            }
            else if(item.addState == 2)
            {
                holder.progressBar.setVisibility(View.INVISIBLE);
                holder.actionView.setVisibility(View.VISIBLE);
                holder.messageText.setVisibility(View.INVISIBLE);
            }
        }
        else if(holder.position == 14)
        {
             // divide
             holder.divider = view.findViewById(R.id.layout_item);
             // 记录位置
             holder.divider.setTag(Integer.valueOf(position));

             holder.icon = (ImageView) view.findViewById(R.id.img);
             // This layout names its time view tv_time, unlike tv_top_time in the friend row; the
             // 14 branch binds the same fields minus the add-friend views.
             holder.timeText = (TextView) view.findViewById(R.id.tv_time);
             // 会话条数
             holder.countText = (TextView) view.findViewById(R.id.tv_top_messagenum);
             holder.nameText = (TextView) view.findViewById(R.id.tv_top_username);
             holder.statusText = (TextView) view.findViewById(R.id.tv_bottom_content);

             imageLoader.display(item.iconUrl, holder.icon,null, 3, 9, this,false, true, false);

             if (item.nickname != null && item.nickname.length() != 0) {
                 holder.nameText.setText(item.nickname);
             } else {

                 holder.nameText.setText("密友" + item.userId);
             }
             if (item.messageCount > 0) {
                 holder.countText.setText(String.valueOf(item.messageCount));

                 holder.countText.setVisibility(View.VISIBLE);
             }
             else {
                 holder.countText.setVisibility(View.INVISIBLE);
             }
             holder.statusText.setText(item.content);
             holder.timeText.setText(item.time);
         }
        // Tagging the holder lets the next getView for this recycled view compare its viewType.
        view.setTag(holder);
        return view;
    }

}

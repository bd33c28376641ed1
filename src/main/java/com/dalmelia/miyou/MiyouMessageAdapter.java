/*
 * Adapts the message center's list of MiyouMessage entries to list rows. getView sends types 0 and
 * 1 to bindView. bindView reuses or inflates a reply row, fills in the avatar, the name and the
 * relative time, shows either the source image or the source text, and stores a MessageViewHolder
 * in the row's tag. The adapter keeps the caller's ArrayList by reference, so changes made to it
 * elsewhere appear after notifyDataSetChanged. Every image load passes this adapter as the
 * Availability, and setEnabled sets its answer.
 */
package com.dalmelia.miyou;

import android.app.Activity;
import android.os.Handler;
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

import java.util.ArrayList;

public class MiyouMessageAdapter extends BaseAdapter implements Availability {

    private LayoutInflater inflater;
    private ArrayList<MiyouMessage> items;
    private ImageLoader2 imageLoader;
    private Handler handler;
    /**
     * isAvailable returns this value, and the image loader receives this adapter on each display
     * call.
     */
    private boolean enabled = true;
    /**
     * Milliseconds added to the device clock in formatTime to approximate server time. The value
     * is zero until setServerTimeOffset is called.
     */
    private long serverTimeOffset = 0;

    public MiyouMessageAdapter(Activity context, ArrayList<MiyouMessage> items, Handler handler) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.handler = handler;
        imageLoader = CommonUtils.getImageLoader();
    }

    /**
     * Binds a reply or like row. A holder found on a recycled view is reused; otherwise a new one
     * is created. Child views are looked up only when the layout is newly inflated.
     */
    private View bindView(int position, View convertView) {
        MiyouMessage message = getMessage(position);
        MessageViewHolder holder = null;

        if (convertView != null) {
            holder = (MessageViewHolder) convertView.getTag();
            if (holder == null)
                holder = new MessageViewHolder();
        } else {
            holder = new MessageViewHolder();
        }

        holder.position = position;
        holder.type = message.type;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_miyou_message_reply, null);

            holder.avatar = (ImageView) convertView.findViewById(R.id.img_user);

            holder.sourceImage = (ImageView) convertView.findViewById(R.id.img_src);
            holder.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
            holder.sourceText = (TextView) convertView.findViewById(R.id.tv_src);

            holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_username);
        }

        imageLoader.display(message.avatarUrl, holder.avatar, null, 3, 9, this, false, true, false);
        // A null or empty name falls back to the numeric userId.
        if (message.userName != null && message.userName.length() > 0)
            holder.nameText.setText(message.userName);
        else
            holder.nameText.setText(String.valueOf(message.userId));

        holder.timeText.setText(formatTime(message.time));

        if (message.type == 0) // reply
            holder.replyText.setText("回复: " + message.replyContent);
        else if (message.type == 1) // love
            holder.replyText.setText("赞了你");

        // A URL shorter than 5 characters counts as no image, so the text preview is shown
        // instead. INVISIBLE, rather than GONE, keeps the space of both views in the layout.
        if (message.imageUrl != null && message.imageUrl.length() >= 5) {
            holder.sourceImage.setVisibility(View.VISIBLE);
            holder.sourceText.setVisibility(View.INVISIBLE);
            imageLoader
                    .display(message.imageUrl, holder.sourceImage, null, 1, 16, this, false, true, false);
        } else {
            holder.sourceImage.setVisibility(View.INVISIBLE);
            holder.sourceText.setVisibility(View.VISIBLE);
            holder.sourceText.setText(message.sourceContent);
        }

        // The holder is set as the tag on every bind so a later bind can reuse it.
        convertView.setTag(holder);
        return convertView;
    }

    public MiyouMessage getMessage(int position) {
        return items.get(position);
    }

    /**
     * Converts a time in seconds into a relative label in whole units, using 30-day months and
     * 360-day years. Example: with now plus the offset at 1,000,000,000 ms and time at 990,000 s,
     * diff is (1,000,000,000 - 990,000,000) / 1000 = 10,000 s. That is under 86,400, so the label
     * is 10,000 / 3600 = 2 hours. A time in the future gives a negative diff, which falls into the
     * first branch.
     */
    public String formatTime(long time) {
        long diff = (System.currentTimeMillis() + serverTimeOffset - (time * 1000)) / 1000;
        if (diff < 60)
            return "刚刚";
        else if (diff < 3600)
            return diff / 60 + "分钟前";
        else if (diff < 86400) {
            return (diff / 60 / 60) + "小时前";
        } else if (diff < 86400 * 30) {
            return (diff / 60 / 60 / 24) + "天前";
        } else if (diff < 86400 * 30 * 12) {
            return (diff / 60 / 60 / 24 / 30) + "月前";
        } else {
            return (diff / 60 / 60 / 24 / 30 / 12) + "年前";
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isAvailable() {
        return enabled;
    }

    public void setServerTimeOffset(long offset) {
        serverTimeOffset = offset;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The message type doubles as the view type, so it must stay between 0 and getViewTypeCount()
     * - 1 for row recycling to work.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only types 0 and 1 get a view; any other type returns null.
        switch (getItemViewType(position)) {
        case 0:
        case 1:
            return bindView(position, convertView);
        }

        return null;
    }

    @Override
    public int getViewTypeCount() {
        // Declares three view types, which covers type values 0 to 2.
        return 3;
    }

}

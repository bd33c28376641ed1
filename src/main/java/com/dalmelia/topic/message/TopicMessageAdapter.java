/*
 * Feeds a list of notice messages into rows of a list view, using one recycled row layout per
 * message. getView reuses or inflates a row and caches its views in a TopicMessageViewHolder. It
 * then calls bindTimeAndColor, and one bind method chosen by the message type string; each bind
 * method fills the same icon and three text parts. The adapter works directly on the list passed
 * to its constructor, so the add, set and clear methods change the caller's list, and refreshing
 * the view is left to the caller. Most position getters return 0 or null past the end instead of
 * throwing.
 */
package com.dalmelia.topic.message;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.message.NoticeMessageInfo;
import com.dalmelia.message.SessionInfo;
import com.dalmelia.push.service.ChatPushHandler;

import java.util.ArrayList;
import java.util.Date;

public class TopicMessageAdapter extends BaseAdapter{
	/**
	 * Public and shared with the caller, because the constructor stores the given list itself
	 * rather than a copy.
	 */
	public ArrayList<NoticeMessageInfo>  messages;
	private ImageLoader2 imageLoader;
	private Activity activity;
	/**
	 * Round versions of two drawables, made once in loadBitmaps; the flower and official rows fall
	 * back to plain resources when these are null.
	 */
	private Bitmap flowerBitmap;
	private Bitmap topicIconBitmap;
	public TopicMessageAdapter(Activity activity,ArrayList<NoticeMessageInfo> messages)
	{
		this.imageLoader = null;
		this.messages = messages;
		this.activity = activity;
		// loadBitmaps reads activity, so it must run after that field is set.
		loadBitmaps();
		imageLoader = CommonUtils.getImageLoader();
	}
	
	/**
	 * Returns the message's floor. Only positions past the end are guarded, so a negative position
	 * still throws from ArrayList.
	 */
	public int getItemType(int position)
	{
		if(position >= messages.size())
		{
			return 0;
		}
		return messages.get(position).getFloor();
	}
	
	public void clearMessages()
	{
		messages.clear();
	}
	
	public void setMessage(int position,NoticeMessageInfo message)
	{
		messages.set(position, message);
	}
	
	public void addMessage(NoticeMessageInfo info)
	{
		messages.add(info);
	}
	
	public ArrayList<NoticeMessageInfo> getMessages()
	{
		return messages;
	}
	
	@Override
	public int getCount() {
		return messages.size();
	}
	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}
	@Override
	public long getItemId(int position) {
		if(position >= messages.size())
		{
			return 0;
		}
		return messages.get(position).getNoticeId();
	}
	
	public void bindPraiseItem(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		imageLoader.display(message.getIcon(), holder.icon, null, 2, 13, null, false, true, false);
		holder.prefixText.setText("有");
		holder.countText.setText(message.getCount()+"人");
		// Floor 0 picks the wording for a liked post; any other floor picks the wording for a
		// liked reply.
		if(message.getFloor() == 0)
		{
			holder.suffixText.setText("对您的微密表示喜欢");
		}else{
			holder.suffixText.setText("赞了您的回复");
		}
	}
	
	public void bindReplyItem(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		imageLoader.display(message.getIcon(), holder.icon, null, 2, 13, null, false, true, false);
		holder.prefixText.setText("有");
		holder.countText.setText(message.getCount()+"人");
		holder.suffixText.setText("回复了您");
	}
	
	public void loadBitmaps()
	{
		flowerBitmap = CommonUtils.makeRoundBitmap(CommonUtils.loadRawBitmap(activity, R.drawable.flower));
		topicIconBitmap = CommonUtils.makeRoundBitmap(CommonUtils.loadRawBitmap(activity, R.drawable.icon_topicmessage));
		
	}
	
	/**
	 * Returns the message's relate id, or 0 past the end.
	 */
	public int getMessageFlag(int position)
	{
		if(position >= messages.size())
		{
			return 0;
		}
		return messages.get(position).getRelateId();
	}
	
	public void bindFlowerItem(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		if(flowerBitmap != null)
		{
			holder.icon.setImageBitmap(flowerBitmap);
		}else{
			holder.icon.setImageResource(R.drawable.message_icon_flower);
		}
		holder.prefixText.setText("收到");
		// getSenderName supplies the text shown in the count slot, which is coloured red for
		// unread rows.
		holder.countText.setText(getSenderName(message));
		holder.suffixText.setText("的密花，开始密聊吧");
	}
	
	public NoticeMessageInfo getMessageAt(int index)
	{
		if(index >= messages.size())
		{
			return null;
		}else{
			return messages.get(index);
		}
	}
	
	public void bindOfficialItem(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		if(topicIconBitmap != null)
		{
			holder.icon.setImageBitmap(topicIconBitmap);
		}else{
			holder.icon.setImageResource(R.drawable.icon_topicmessage);
		}
		holder.prefixText.setText("收到");
		holder.countText.setText("一条");
		holder.suffixText.setText("官方消息");
	}
	
	public String getAvatarUrl(int position)
	{
		if(position >= messages.size())
		{
			return null;
		}
		return messages.get(position).getIcon();
	}
	
	public void bindFollowedPostItem(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		imageLoader.display(message.getIcon(), holder.icon, null, 2, 13, null, false, true, false);
		holder.prefixText.setText("您关注的帖子中有");
		holder.countText.setText("楼主");
		holder.suffixText.setText("的新动态");
	}
	
	public String getMessageTypeAt(int position)
	{
		if(position >= messages.size())
		{
			return null;
		}
		return messages.get(position).getType();
	}
	
	public int getPeopleCount(int position)
	{
		if(position >= messages.size())
			return 0;
		return messages.get(position).getCount();
	}
	
	public void bindTimeAndColor(TopicMessageViewHolder holder,NoticeMessageInfo message)
	{
		Date c = new Date();
		long now = c.getTime();
		// Elapsed whole seconds, taking getModTime on the same millisecond clock as
		// Date.getTime(); a modification time in the future gives a negative m, which also counts
		// as under a minute.
		long m = (now - message.getModTime())/1000;
		if(m < 60)
		{
			holder.timeText.setText("刚刚");
		}else{
			// The long passes through a String into Integer.valueOf, so an elapsed value beyond
			// int range throws NumberFormatException.
			String millisecond = String.valueOf(m);
			holder.timeText.setText(formatTimeAgo(Integer.valueOf(millisecond)));
		}
		
		// Read rows are all light gray. Unread rows put the count in red, and the time in red only
		// while it is under a minute old.
		if(message.getReadFlag() ==1)
		{
			//they've read the message 
			holder.prefixText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
			holder.countText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
			holder.suffixText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
			holder.timeText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
		}else{
			holder.prefixText.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
			holder.countText.setTextColor(activity.getResources().getColor(R.color.text_common_red));
			holder.suffixText.setTextColor(activity.getResources().getColor(R.color.text_dark_gray));
			if(m < 60)
			{
				holder.timeText.setTextColor(activity.getResources().getColor(R.color.text_common_red));
			}else{
				holder.timeText.setTextColor(activity.getResources().getColor(R.color.text_light_gray));
			}
		}
	}
	
	/**
	 * Splits seconds into 365-day years, 30-day months, 7-day weeks, days, hours and minutes, each
	 * taken from the remainder of the larger unit, and returns the largest nonzero one with its
	 * suffix. Example: 90000 gives 0 years, 0 months, 0 weeks and 1 day, so it returns 1 with the
	 * day suffix. bindTimeAndColor calls it only with at least 60, so from there the seconds
	 * branch is never reached.
	 */
	public String formatTimeAgo(int seconds)
	{
		int days,months,years,weeks,hours,minutes;
		years = Integer.valueOf(seconds/3600/24/365);
		months = Integer.valueOf(seconds%(3600*24*365)/(24*30*3600));
		weeks = Integer.valueOf(seconds%(3600*24*365)%(24*30*3600)/(3600*24*7));
		days = Integer.valueOf(seconds%(3600*24*365)%(24*30*3600)%(3600*24*7)/(3600*24));
		hours = Integer.valueOf(seconds%(3600*24*365)%(24*30*3600)%(3600*24*7)%(3600*24)/(3600));
		minutes = Integer.valueOf(seconds%(3600*24*365)%(24*30*3600)%(3600*24*7)%(3600*24)%(3600)/60);
		seconds = Integer.valueOf(seconds%(3600*24)%(3600)%60);
		if(years > 0)
		{
			return years+"年前";
		}else if(months > 0)
		{
			return months+"月前";
		}else if(weeks > 0)
		{
			return weeks+"周前";
		}else if(days > 0)
		{
			return days+"天前";
		}else if(hours > 0)
		{
			return hours+"小时前";
		}else if(minutes > 0)
		{
			return minutes+"分钟前";
		}else if((seconds >= 0))
		{
			return seconds+"秒前";
		}else{
			return "0秒前";
		}
	}
	
	/**
	 * Parses the message content as sender info through a new ChatPushHandler on each call. With
	 * no session or an empty name, the result is the fixed prefix plus the session type; a null
	 * session gives the prefix followed by 0.
	 */
	public String getSenderName(NoticeMessageInfo info)
	{
		ChatPushHandler handler = new ChatPushHandler(activity);
		SessionInfo session = handler.parseSenderInfo(info.getContent());
		String senderName = session == null ? "" : session.getSessionName();
		int senderId = session == null ? 0 : session.getSessionType();
		if(senderName == null || senderName.length() == 0)
		{
			senderName = "密友"+senderId;
		}
		
		return senderName;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TopicMessageViewHolder holder ;
		// A null convertView means there is no recycled row, so the layout is inflated and its
		// views cached in the tag; otherwise the cached holder is reused.
		if (convertView == null){
			holder = new TopicMessageViewHolder();
			
			convertView = View.inflate(activity,
					R.layout.topic_message_item, null);
			holder.countText = (TextView) convertView.findViewById(R.id.desc_count);
			holder.prefixText = (TextView) convertView.findViewById(R.id.desc_prefix);
			holder.timeText = (TextView) convertView.findViewById(R.id.desc_time);
			holder.suffixText = (TextView) convertView.findViewById(R.id.desc_suffix);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.extraText = (TextView)convertView.findViewById(R.id.tv_text);
			convertView.setTag(holder);
		} else {
			holder = (TopicMessageViewHolder) convertView.getTag();
		}
		// Reset on every call because the row may be recycled.
		holder.extraText.setVisibility(View.INVISIBLE);
		NoticeMessageInfo message = messages.get(position);
		bindTimeAndColor(holder,message);
		// getType is called without a null check, so a null type throws. A type that matches none
		// of the five constants leaves the icon and texts from whatever this view last showed.
		if(message.getType().equals(DalmeliaConstants.MSG_TYPE_PRAISE))
		{
			bindPraiseItem(holder, message);
		}else if(message.getType().equals(DalmeliaConstants.MSG_TYPE_REPLY))
		{
			bindReplyItem(holder,message);
		}else if(message.getType().equals(DalmeliaConstants.MSG_TYPE_FLOWER))
		{
			bindFlowerItem(holder,message);
		}else if(message.getType().equals(DalmeliaConstants.MSG_TYPE_OFFICIAL))
		{
			bindOfficialItem(holder,message);
		}else if(message.getType().equals(DalmeliaConstants.MSG_TYPE_FOLLOWED_POST))
		{
			bindFollowedPostItem(holder,message);
		}
		return convertView;
	}

}

/*
 * Backs the channel feed list: getView builds or reuses a row view chosen by each TopicItem's
 * type, and bindRow fills reply and video rows with text, counts, avatar, cover image and
 * per-position click listeners. Those listeners call back into openReply, openUserProfile and
 * praise, which start other activities or post a message to the handler given through setHandler.
 * Relative timestamps add a server clock offset read once in the constructor. The holder field is
 * shared state: getView sets it before calling bindRow, and bindRow writes through it.
 */
package com.dalmelia.channel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.api.SessionState;
import com.dalmelia.api.TopicItem;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.homepagelistview.MyPullListView;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.StrokeImageLoader;
import com.dalmelia.myweimi.EmptyView;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNew;
import com.dalmelia.newreplyinfo.ActivityReplyinfoNewVideo;
import com.dalmelia.timecache.TimeAdjustStore;
import com.dalmelia.user.UserActivityNew;
import com.dalmelia.weimicreate.FontManager;
import com.dalmelia.weimicreate.StrokeText;

import java.util.List;

public class ChannelListAdapter extends BaseAdapter implements Availability {
	/**
	 * Row type codes compared with TopicItem.type; a recycled view is reused only when its holder
	 * carries the same code.
	 */
	public static final int TYPE_REPLY = 1;
	public static final int TYPE_LOADING = 2;
	public static final int TYPE_ERROR = 3;
	public static final int TYPE_MYWEIMI = 4;
	public static final int TYPE_VIDEO = 5;
	private Activity activity = null;
	private List<TopicItem> items = null;
	MyPullListView listView = null;
	/**
	 * Holder of the row being built right now; every getView call overwrites it, so it only means
	 * something during that call.
	 */
	private ChannelItemViewHolder holder = null;
	private StrokeImageLoader imageLoader = null;
	private ImageLoader2 headLoader = null;
	/**
	 * When false, cover images load from a default picture name derived from the topic status
	 * instead of the topic's own image address.
	 */
	private boolean showBigImage = true; 
	/**
	 * Target of praise messages; praise returns without doing anything while this is null.
	 */
	private Handler handler = null;
	/**
	 * Reported through isAvailable from the Availability interface, and changed only through
	 * setLoadMoreEnabled.
	 */
	private boolean loadMoreEnabled = true;
	/**
	 * Millisecond offset added to the local clock in formatRelativeTime; read once here, so later
	 * changes to the stored adjustment are not seen by this adapter.
	 */
	private long serverTimeOffset;
	private int itemWidth;
	public ChannelListAdapter(Activity activity, List<TopicItem> items, int width) {
		this.activity = activity;
		this.items = items;
		imageLoader = CommonUtils.getChatLoader();
		headLoader = CommonUtils.getImageLoader();
    	serverTimeOffset = TimeAdjustStore.getAdjustTime(this.activity);
    	itemWidth = width;
	}
	/**
	 * Opens the detail screen for a reply or video row; other types, a missing item or topic, or a
	 * null view do nothing. Reply rows pass the topic's fields and the author's name and avatar as
	 * extras, while video rows pass only the topic status as the id plus an ISVIDEO flag of 2.
	 * Both use the same slide transition.
	 */
	final void openReply(int position, View view) {
		TopicItem item = getFeedItem(position);
        if(item!=null && item.topic != null && view != null) {
    		if(item.type == ChannelListAdapter.TYPE_REPLY){
    			Intent intent = new Intent(activity, ActivityReplyinfoNew.class);                
    			intent.putExtra("replyinfo_pid", item.topic.getStatus());
    			intent.putExtra("replyinfo_big_url", item.topic.getUserId());
    			intent.putExtra("replyinfo_userid", String.valueOf(item.uid));
    			intent.putExtra("replyinfo_content", item.topic.getToken());
    			intent.putExtra("replyinfo_nickname", item.nickname);
    			intent.putExtra("replyinfo_head_url", item.avatar);
    			intent.putExtra("replyinfo_time", item.topic.getTimestamp());


    			activity.startActivity(intent);
    			activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
    		}
    		else if(item.type == ChannelListAdapter.TYPE_VIDEO) {	
    			Intent intent = new Intent(activity, ActivityReplyinfoNewVideo.class);   
    			intent.putExtra("replyinfo_pid", item.topic.getStatus());
    			intent.putExtra("ISVIDEO", 2);
    			
    			activity.startActivity(intent);
    			activity.overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
    		}
        }
	}
	/**
	 * Fills a reply or video row. The video flag picks which text view carries the topic token:
	 * the label text, with its layout shown, or the cover text, with the label layout hidden. Both
	 * text views are then set invisible, and the chosen one and the token are handed to the cover
	 * image loader. Counts, name and time are written through this.holder rather than the
	 * parameter; getView passes that same object, so they agree.
	 */
	private void bindRow(ChannelItemViewHolder holder, TopicItem item, int position, boolean video) {
		StrokeText textView;
		SessionState topic = item.topic;
		if(video) {
			applyTextStyle(holder.labelText, true, topic.getSessionKey());
			holder.labelLayout.setVisibility(View.VISIBLE);
			textView = holder.labelText;
		} else {
			applyTextStyle(holder.coverText, true, topic.getSessionKey());
			holder.labelLayout.setVisibility(View.INVISIBLE);
			textView = holder.coverText;
		}
		
		textView.setText(item.topic.getToken());
		holder.coverText.setVisibility(View.INVISIBLE);
		holder.labelText.setVisibility(View.INVISIBLE);
	    this.holder.commentCountView.setText(StringFormatUtil.formatCount(topic.getCount()));
    	this.holder.praiseCountView.setText(StringFormatUtil.formatCount(topic.getTotal()));
	    headLoader.display(item.avatar, this.holder.iconView, null, 3, 9, 
	    		this, false, true, false);
	    this.holder.titleView.setText(item.nickname);
	    this.holder.subtitleView.setText(formatRelativeTime(topic.getTimestamp()));
	    if(showBigImage) {
		    imageLoader.display(topic.getUserId(), 
		    		holder.coverImage, textView, topic.getToken(), 1,  
		    		this, true, true, null, true);
	    } else {
		    imageLoader.display(CommonUtils.getDefaultPicName(topic.getStatus()),
		    		holder.coverImage, textView, topic.getToken(), 1, 
		    		this, true, true, null, true);
	    }

    	// New listeners are made on every bind, so a recycled view always acts on the position it
    	// now shows rather than the one it was built for.
    	this.holder.iconView.setOnClickListener(
    			new ProfileClickListener(this,position));
    	this.holder.titleView.setOnClickListener(new NameClickListener(this, position));
    	this.holder.maskImage.setOnClickListener(new ContentClickListener(this, position));
    	this.holder.commentWidget.setOnClickListener(new ReplyClickListener(this, position));
    	this.holder.praiseWidget.setOnClickListener(new PraiseClickListener(this, position));
	}
	/**
	 * Styles a text view from the font style matching identity; a null identity or one not found
	 * (index below 0) falls back to style 0. The shadow keeps the style's radius only when the
	 * reply guide is enabled and hasText is true; in every other case the radius is 0, which draws
	 * no shadow. Text size is the same for all styles, baseTextSize minus 2 sp.
	 */
	private void applyTextStyle(StrokeText textView, boolean hasText, String identity) {
		int fontIndex = identity != null ? 
				FontManager.getInstance().indexOfFont(identity) : 0;
		if(fontIndex < 0) {
			fontIndex = 0;
		}
		// 设置文字阴影
        if(CommonUtils.isReplyGuideEnabled()) {
        	if(hasText) {
        		textView.setShadowLayer(FontManager.getInstance().fontStyles.get(fontIndex).shadowRadius, 0.0f, 0.0f, 
        				FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
        	} else {
        		textView.setShadowLayer(0.0f, 0.0f, 0.0f,
        				FontManager.getInstance().fontStyles.get(fontIndex).shadowColor);
        	}
        } else {
        	textView.setShadowLayer(0.0f, 0.0f, 0.0f, FontManager.getInstance().fontStyles.get(fontIndex).shadowColor );
        }
        // Max width is scale of the banner width, e.g. 0.8 × 720 = 576 px. Height is capped
        // at the full banner height.
        int[] dim = new int[2];
        CommonUtils.getBannerSize(dim);
        textView.setMaxWidth((int) (FontManager.getInstance().fontStyles.get(fontIndex).scale * dim[0]));
        textView.setMaxHeight(dim[1]);
        textView.setTypeface(FontManager.getInstance().fontStyles.get(fontIndex).typeface, Typeface.BOLD);
        textView.setLineSpacing(
        		FontManager.getInstance().fontStyles.get(fontIndex).letterSpacing,
        		FontManager.getInstance().fontStyles.get(fontIndex).lineSpacing);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DalmeliaConstants.baseTextSize - 2);
        textView.setColors(
        		FontManager.getInstance().fontStyles.get(fontIndex).strokeColor,
        		FontManager.getInstance().fontStyles.get(fontIndex).textColor);
        // Forces a redraw so the new stroke colors and shadow show at once.
        textView.invalidate();
	}
	/**
	 * Opens the user screen for the row author's uid; out-of-range positions and rows without a
	 * topic are ignored.
	 */
	void openUserProfile(int index) {
     	TopicItem item = getFeedItem(index);
        if(item!=null && item.topic != null) {
            Intent intent = new Intent(activity, UserActivityNew.class);
            intent.putExtra("number", String.valueOf(item.uid));
            activity.startActivity(intent);
        }
	}
	/**
	 * For a topic whose flags equal 1, only shows an already-liked toast. Otherwise sends message
	 * 1082 to the handler with the topic status and the clicked view's screen position, so the
	 * receiver knows what was praised and where.
	 */
	final void praise(int position, View clickedView) {
		if(handler == null)
			return;
		TopicItem item = getFeedItem(position);
		if(item==null || item.topic==null)
			return;
		if (item.topic.getFlags() == 1)
			Toast.makeText(activity, "已喜欢过啦", 
					Toast.LENGTH_SHORT).show();
		else {
			Message message = handler.obtainMessage();
			// obtainMessage takes a message from the shared pool; creating one directly is only a
			// fallback.
			if(message == null)
				message = new Message();
			message.what = 1082;
			// getLocationOnScreen fills x at index 0 and y at index 1.
			int[] imageLocation = new int[2];
			clickedView.getLocationOnScreen(imageLocation);
			Bundle b = new Bundle();
			b.putInt("praisetid", item.topic.getStatus());
			b.putInt("praiselistid", 0);
			b.putInt("praisex", imageLocation[0]);
			b.putInt("praiseY", imageLocation[1]);
			message.setData(b);
			handler.sendMessage(message);
		}
	}
	/**
	 * Bounds-checked lookup that returns null instead of throwing for negative or too-large
	 * positions; the callers in this class check for that null.
	 */
	public TopicItem getFeedItem(int location) {
		return location < items.size() && location >= 0 ?
				items.get(location) : null;
	}
	/**
	 * time is in seconds, the clock and offset in ms. An age of 1000 s gives "16分钟前", 7200 "2小时前", 90000
	 * "1天前". A future time (negative age) gives "刚刚". A month is 30 days and a year 360.
	 */
	public String formatRelativeTime(long time) {
		// Each unit divides by whole numbers and truncates, e.g. 3599 s gives 59 minutes and 86399
		// s gives 23 hours.
		long seconds = (System.currentTimeMillis() + serverTimeOffset - (time * 1000)) / 1000;
		
		// Thresholds are checked in rising order, so any age of 360 days or more falls to the
		// years branch.
		return seconds<60 ? 
			"刚刚" :
			seconds >= 60 && seconds < 60*60 ?
				String.valueOf(seconds/60) + "分钟前" :
				seconds >= 60*60 && seconds < 60*60*24 ?
					String.valueOf(seconds/60/60) + "小时前" :
					seconds >= 60*60*24 && seconds < 60*60*24*30 ?
						String.valueOf(seconds/60/60/24) + "天前" :
						seconds >= 60*60*24*30 && seconds < 60*60*24*30*12 ?
							String.valueOf(seconds/60/60/24/30) + "月前" :
							String.valueOf(seconds/60/60/24/30/12) + "年前";
	}
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	public void setListView(MyPullListView listView) {
		this.listView = listView;
	}
	public void setShowBigImage(boolean show) {
		showBigImage = show;
	}
	@Override
	public boolean isAvailable() {
		return loadMoreEnabled;
	}
	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}
	@Override
	public int getCount() {
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return getFeedItem(position);
	}
	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}
	/**
	 * Reuses the recycled container only when its tag holds a holder of the same row type;
	 * otherwise makes a new holder and a new view for the type. Returns null for a missing item, a
	 * type with no matching view, or a reply or video row without a topic. Error rows get a retry
	 * listener; loading and empty rows need no binding.
	 */
	@Override
	public View getView(int position, View container, ViewGroup parent) {
		TopicItem item = getFeedItem(position);
		if (item==null)
			return null;
		// 重用ContentView
		if(container!= null){
			this.holder = (ChannelItemViewHolder) container.getTag();
			if(this.holder == null) {
				this.holder = new ChannelItemViewHolder();
				container = null;
			} else {
				// A type mismatch drops the recycled view, since for example a loading view cannot
				// be filled as a reply row.
				if(this.holder.type != item.type) {
					this.holder = new ChannelItemViewHolder();
					container = null;
				}
			}
		} else
			this.holder = new ChannelItemViewHolder();
		// Set before building so the tag written at the end records the type this view was built
		// for.
		this.holder.type = item.type;
		if( container == null){
			if (item.type==TYPE_ERROR) {
				ListItemHomePageError errorView = new ListItemHomePageError(activity);	
				container = errorView;
				this.holder.spotView=errorView;
			} else if (item.type==TYPE_LOADING) {
				ListItemHomePageLoading homePageLoading = new ListItemHomePageLoading(activity);
		        container = homePageLoading;
		        this.holder.bottomView=homePageLoading;
			} else if (item.type==TYPE_MYWEIMI) {
				EmptyView emptyView = new EmptyView(activity);
				container = emptyView;
				this.holder.shadowView = emptyView;
			} else if(item.type == TYPE_REPLY) {
				// Reply and video rows share one layout class; fillHolder is handed the holder
				// before bindRow reads its views.
				ChannelListItemLayout replyView = new ChannelListItemLayout(activity, this.itemWidth);
				replyView.fillHolder(this.holder);
				container = replyView;
			} else if(item.type == TYPE_VIDEO) {
				ChannelListItemLayout replyView = new ChannelListItemLayout(activity, this.itemWidth);
				replyView.fillHolder(this.holder);
				container = replyView;
			}
		}
		if(container == null || this.holder == null)
			return null;
		// 填充内容数据
		if (item.type==TYPE_REPLY) {
			if(item.topic == null)
				return null;
			bindRow(this.holder, item, position, false); 	
		} else if (item.type == TYPE_VIDEO) {
			if(item.topic == null)
				return null;
			bindRow(this.holder, item, position, true);
		} else if (item.type==TYPE_ERROR) {
			this.holder.spotView.setOnClickListener(
					new RetryClickListener(this));
		}
		// This tag is what the reuse check at the top reads on the next call for this view.
		container.setTag(this.holder);
		return container;
	}
}

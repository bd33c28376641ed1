/*
 * Feeds the Me screen's list a single row: the mefragmentlist layout, whose sub-layouts serve as
 * menu entries. getView binds every entry's click to this adapter, and onClick turns the tapped
 * view id into one of the string keys below and publishes it through observable, so the observers
 * decide what to open. The row also shows the MeCounts values, the no-image checkbox and the
 * sticker label status from ProfileSettings. All of these are read at bind time, so a change to
 * getCounts() or to the settings shows only after notifyDataSetChanged rebinds the row.
 */
package com.dalmelia.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.api.ProfileSettings;
import com.dalmelia.loadimage.MyApplication;

public class MeListAdapter extends BaseAdapter implements View.OnClickListener {
	
	/**
	 * Keys that onClick publishes, one per menu entry. An observer receives the key as the
	 * notifyObservers argument and compares it with these fields.
	 */
	public static String MESSAGE_KEY = "MESSAGE";
	
	public static String MY_PUB_KEY = "MY_PUB";
	
	public static String MY_REPLY_KEY = "MY_REPLY";
	
	public static String MY_FAV_KEY = "MY_FAV";
	
	public static String NICK_KEY = "NICK";
	
	public static String PRIVACY_KEY = "PRIVACY";
	
	public static String SETTING_KEY = "SETTING";
	
	public static String ABOUT_KEY = "ABOUT";
	
	public static String UPDATE_KEY = "UPDATE";
	
	public static String QUIT_KEY = "QUIT";
	
	public static String HEADER_KEY = "HEADER";
	
	/**
	 * onClick never publishes WUTU_KEY; that row is driven by its checkbox instead.
	 */
	public static String WUTU_KEY = "WUTU";
	
	/**
	 * This key is lower-case, unlike the other keys, so observers must match this exact text.
	 */
	public static String LABEL_KEY = "chooselabel";
	
	public static String PERSON_DATA_KEY = "PERSON_DATA";
	
	/**
	 * Observers added here receive the key of each tapped entry.
	 */
	public MeObservable observable;
	
	/**
	 * The only data object: getItem returns it for every position, and the row reads its fields on
	 * each bind.
	 */
	private MeCounts counts;
	
	
	public MeListAdapter() {
		observable = new MeObservable();
		counts = new MeCounts();
	}
	
	public MeCounts getCounts() {
		return counts;
	}

	@Override
	public int getCount() {
		// A single row holds the whole menu, so getView is only called for position 0.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return counts;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MeItemHolder holder = null;
		// Sub-views are looked up once per inflated row and cached in a MeItemHolder tag; a
		// recycled row reuses them.
		if (convertView == null) {
			holder = new MeItemHolder();
			// The layout is inflated with a null parent, so the layout params of its XML root are
			// not applied.
			convertView = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.mefragmentlist, null);
			holder.messageLayout = (RelativeLayout)convertView.findViewById(R.id.layout_message);
			holder.pubLayout = (RelativeLayout)convertView.findViewById(R.id.layout_my_pub);
			holder.replyLayout = (RelativeLayout)convertView.findViewById(R.id.layout_my_reply);
			holder.favLayout = (RelativeLayout)convertView.findViewById(R.id.layout_my_fav);
			holder.nickLayout = (RelativeLayout)convertView.findViewById(R.id.layout_nick);
			holder.privacyLayout = (RelativeLayout)convertView.findViewById(R.id.layout_privacy);
			holder.settingLayout = (RelativeLayout)convertView.findViewById(R.id.layout_setting);
			holder.aboutLayout = (RelativeLayout)convertView.findViewById(R.id.layout_about);
			holder.updateLayout = (RelativeLayout)convertView.findViewById(R.id.layout_update);
			holder.quitButton = (Button)convertView.findViewById(R.id.btn_quit);
			holder.headerLayout = (RelativeLayout)convertView.findViewById(R.id.layout_header);
			holder.wutuLayout = (RelativeLayout)convertView.findViewById(R.id.layout_wutu);
			holder.labelLayout = (RelativeLayout)convertView.findViewById(R.id.layout_label);
			holder.personalDataLayout = (RelativeLayout)convertView.findViewById(R.id.layout_personal_data);
			convertView.setTag(holder);
		}
		else {
			holder = (MeItemHolder)convertView.getTag();
		}
		
		// Listeners are set on every bind, recycled rows included, and all of them route to this
		// adapter's onClick.
		holder.messageLayout.setOnClickListener(this);
		holder.pubLayout.setOnClickListener(this);
		holder.replyLayout.setOnClickListener(this);
		holder.favLayout.setOnClickListener(this);
		holder.nickLayout.setOnClickListener(this);
		holder.privacyLayout.setOnClickListener(this);
		holder.settingLayout.setOnClickListener(this);
		holder.aboutLayout.setOnClickListener(this);
		holder.quitButton.setOnClickListener(this);
		holder.updateLayout.setOnClickListener(this);
		holder.headerLayout.setOnClickListener(this);
		holder.labelLayout.setOnClickListener(this);
		holder.personalDataLayout.setOnClickListener(this);
		// The listener is attached before setChecked, so restoring the state fires it and sends a
		// noimagemode broadcast whenever the state actually flips. A new listener is created on
		// every bind.
		CheckBox c = (CheckBox)holder.wutuLayout.findViewById(R.id.check_wutu);
		c.setOnCheckedChangeListener(new NoImageModeListener(this));
		boolean open = CommonUtils.isReplyGuideEnabled();
		// The box shows the inverse of isReplyGuideEnabled: enabled gives unchecked.
		if (open == true) {
			c.setChecked(false);
		}
		else {
			c.setChecked(true);
		}
		
		// Settings are re-read on each bind, so the label status follows the latest stored sticker
		// state.
		ProfileSettings settings = new ProfileSettings(MyApplication.getInstance());
		
		TextView messageNum = (TextView)holder.messageLayout.findViewById(R.id.tv_num);
		if (counts != null) {
			// A count of zero hides the badge instead of showing 0; a count of 3 shows 3.
			if(counts.messageCount != 0){
				messageNum.setVisibility(View.VISIBLE);
				messageNum.setText(""+counts.messageCount);
			}else{
				messageNum.setVisibility(View.INVISIBLE);
			}
		}
		else {
			messageNum.setVisibility(View.INVISIBLE);
		}
		
		TextView pubNum = (TextView)holder.pubLayout.findViewById(R.id.tv_pub_num);
		TextView repleyNum = (TextView)holder.replyLayout.findViewById(R.id.tv_my_reply);
		TextView favNum = (TextView)holder.favLayout.findViewById(R.id.tv_my_fav);
		
		// These three counts are shown even when zero, wrapped in parentheses: favCount 2 gives
		// (2).
		if(null != counts){
			favNum.setText("(" + counts.favCount + ")");
			repleyNum.setText("(" + counts.replyCount + ")");
			pubNum.setText("(" + counts.pubCount + ")");
		}
		
		TextView labelStatus = (TextView)holder.labelLayout.findViewById(R.id.tv_labelstatus);
		ImageView imgNeedRead = (ImageView)holder.labelLayout.findViewById(R.id.img_new);
		
		// When the sticker is not new, show its name, or a fixed placeholder when the name is null
		// or empty, and hide the new marker. When it is new, hide the status text and show the
		// marker.
		if(!settings.isStickerNewStatus()){
			labelStatus.setVisibility(View.VISIBLE);
			imgNeedRead.setVisibility(View.INVISIBLE);
			String stickerName = settings.getStickerName();
			if(stickerName != null && stickerName.length() > 0){
				labelStatus.setText(stickerName);
			}else{
				labelStatus.setText("\u672a\u8bbe\u7f6e");
			}
		}else{
			labelStatus.setVisibility(View.INVISIBLE);
			imgNeedRead.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public void onClick(View view) {
		// Each handled id publishes its key; an id without a case publishes nothing.
		switch(view.getId()){
		case R.id.layout_message:
			observable.notifyChange(MESSAGE_KEY);
			break;
		case R.id.layout_header:
			observable.notifyChange(HEADER_KEY);
			break;
		case R.id.layout_setting:
			observable.notifyChange(SETTING_KEY);
			break;
		case R.id.layout_my_pub:
			observable.notifyChange(MY_PUB_KEY);
			break;
		case R.id.layout_my_reply:
			observable.notifyChange(MY_REPLY_KEY);
			break;
		case R.id.layout_my_fav:
			observable.notifyChange(MY_FAV_KEY);
			break;
		case R.id.layout_personal_data:
			observable.notifyChange(PERSON_DATA_KEY);
			break;
		case R.id.layout_nick:
			observable.notifyChange(NICK_KEY);
			break;
		case R.id.layout_label:
			observable.notifyChange(LABEL_KEY);
			break;
		case R.id.layout_privacy:
			observable.notifyChange(PRIVACY_KEY);
			break;
		case R.id.layout_update:
			observable.notifyChange(UPDATE_KEY);
			break;
		case R.id.layout_about:
			observable.notifyChange(ABOUT_KEY);
			break;
		case R.id.btn_quit:
			observable.notifyChange(QUIT_KEY);
			break;
		}
	}
	
	
}

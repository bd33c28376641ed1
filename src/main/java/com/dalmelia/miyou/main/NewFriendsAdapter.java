/*
 * Backs a ListView of FriendInfo requests, where each item's rowId picks an empty placeholder or a
 * request row. Request rows show a name, an avatar and either two action texts or a fixed result
 * label. Taps on agree, on the second action or on the avatar go through listener objects that
 * call back into this adapter's activity, handler, requestManager and showRejectDialog. The second
 * action opens a dialog whose reject and ignore choices both dismiss it: reject starts a request
 * through requestManager, and ignore posts a message to the handler.
 */
package com.dalmelia.miyou.main;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.myweimi.EmptyView;

import java.util.List;

/**
 * class description： list adapter for the new friend requests
 */
public class NewFriendsAdapter extends BaseAdapter implements Availability { // NO_UCD (use default)

	/**
	 * Tag for the Log.v trace of each avatar URL.
	 */
	private final String TAG = "ListAdapterNewFriends";

	Activity activity = null;
	private List<FriendInfo> requests = null;
	private LayoutInflater inflater = null;
	/**
	 * A single shared field that each getView call overwrites with the holder of the row being
	 * bound.
	 */
	private ItemHolder holder = null;
	private ImageLoader2 imageLoader = null;

	public final int TYPE_EMPTY = 1;
	public final int TYPE_FRIEND_REQUEST = 2;
	public boolean hasMore = true;
	
	/**
	 * Shared with requestManager and read by IgnoreClickListener to post its message.
	 */
	Handler handler = null;
	MiyouRequestManager requestManager = null;

	public NewFriendsAdapter(Activity activity, List<FriendInfo> requests, final Handler handler) {
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
		this.requests = requests;
		imageLoader = CommonUtils.getImageLoader();
		this.handler = handler;
		requestManager = new MiyouRequestManager(this.activity, this.handler);
	}

	private void bindRequestItem(final ItemHolder holder,final FriendInfo data) {
		
		// An empty nickname falls back to the uid, so uid 42 with no nickname shows "42".
		if(StringFormatUtil.isEmpty(data.nickName)){
			holder.nameText.setText(String.valueOf(data.uid));
		}else{
			holder.nameText.setText(data.nickName);
		}

		Log.v(TAG, "itemData.imageUrl-->" + data.iconUrl);
		// Passes this adapter as the loader's Availability argument, and its isAvailable always
		// returns true.
		imageLoader.display(data.iconUrl, holder.avatar, null, 3, 9, this,
				false, true, false);

		// The sex field selects the row state: 1, 3 and 4 hide both action texts and show a fixed
		// result label, while 2 shows the two actions and hides the label. Other values keep the
		// recycled view's state.
		if (data.sex == 1) {
			holder.remarkText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.sexText.setVisibility(View.VISIBLE);
			holder.sexText.setText("已同意");
		} else if(data.sex == 3){
			holder.remarkText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.sexText.setVisibility(View.VISIBLE);
			holder.sexText.setText("已忽略");
		}else if(data.sex == 4){
			holder.remarkText.setVisibility(View.GONE);
			holder.statusText.setVisibility(View.GONE);
			holder.sexText.setVisibility(View.VISIBLE);
			holder.sexText.setText("已拒绝");
		}else if (data.sex == 2) {
			holder.remarkText.setVisibility(View.VISIBLE);
			holder.statusText.setVisibility(View.VISIBLE);
			holder.sexText.setVisibility(View.GONE);
		}

		// New listeners are set on every bind so a recycled view acts on the data of the row it
		// now shows.
		holder.remarkText.setOnClickListener(new AgreeClickListener(this,data));
		holder.statusText.setOnClickListener(new FriendRequestClickListener(this,data));
		holder.avatar.setOnClickListener(new FriendProfileClickListener(this,data));

	}

	/**
	 * Views are looked up after show(), and each button gets a listener holding this dialog so it
	 * can dismiss it.
	 */
	void showRejectDialog(final FriendInfo itemData) {

		final NewFriendsIgnoreDialog dialog = new NewFriendsIgnoreDialog(activity);
		dialog.show();

		TextView reject = (TextView) dialog.findViewById(R.id.tv_reject);
		TextView ignor = (TextView) dialog.findViewById(R.id.tv_ignore);

		reject.setOnClickListener(new RejectClickListener(this,dialog,itemData));
		ignor.setOnClickListener(new IgnoreClickListener(this,dialog,itemData));

	}

	/**
	 * Returns null for any position outside 0 to size-1, and getView then returns null for it.
	 */
	public FriendInfo getRequestAt(int position) {
		if (position < requests.size() && position >= 0) {
			return requests.get(position);
		}
		return null;
	}

	@Override
	public boolean isAvailable() {
		return true;
	}

	@Override
	public int getCount() {
		return requests.size();
	}

	@Override
	public Object getItem(int position) {
		return getRequestAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		FriendInfo itemData = getRequestAt(position);
		if (itemData != null) {
			// A recycled view is reused only when its tag holds a holder built for the same rowId;
			// otherwise a new view is built.
			if (convertView != null) {
				holder = (ItemHolder) convertView.getTag();
				if (holder == null) {
					holder = new ItemHolder();
					convertView = null;
				} else if (holder.type != itemData.rowId) {
					holder = new ItemHolder();
					convertView = null;
				}
			} else {
				holder = new ItemHolder();
			}
			holder.type = itemData.rowId;

			if (convertView == null) {
				if (itemData.rowId == TYPE_EMPTY) {
					convertView = new EmptyView(activity);
					holder.actionView = convertView;
				} else if (itemData.rowId == TYPE_FRIEND_REQUEST) {
					convertView = inflater.inflate(R.layout.list_item_new_friends, null);

					holder.itemView = convertView;
					holder.avatar = (ImageView) convertView.findViewById(R.id.img_head);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_nickname);
					holder.remarkText = (TextView) convertView.findViewById(R.id.tv_status_agree);
					holder.statusText = (TextView) convertView.findViewById(R.id.tv_status_ignore);
					holder.sexText = (TextView) convertView.findViewById(R.id.tv_status_describe);
				}
			}
			// Empty rows need no binding; only request rows are bound.
			if (itemData.rowId == TYPE_FRIEND_REQUEST) {
				bindRequestItem(holder, itemData);
			}

			// Tagging the view with its holder lets the rowId check above match it when the view
			// is recycled.
			convertView.setTag(holder);
			view = convertView;

		}

		return view;
	}

}

/*
 * Backs a ListView of ItemDataMiyou rows, where each item's type picks one of six row kinds and
 * getView inflates and binds the matching layout. Taps and long presses go through small listener
 * objects that call back into this adapter's package fields: activity, fragment, openUserProfile,
 * requestManager, longPressMenu, unverifiedMenu and friendService. The constructor builds the
 * request manager from the given handler and creates both popup menus, so these exist before any
 * row is bound. Rows are recycled only when the recycled view was built for the same type.
 */
package com.dalmelia.miyou.main;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.main.ChatFragmentNew;
import com.dalmelia.user.UserActivityNew;

import java.util.List;

/**
 * class name :  MiyouListAdapter
 * class description:  the adapter in the fragment
 */
public class MiyouListAdapter extends BaseAdapter { // NO_UCD (use default)

	/**
	 * Package-visible so the listeners can start activities and show toasts from it.
	 */
	FragmentActivity activity = null;
	private List<ItemDataMiyou> items = null;
	ChatFragmentNew fragment = null;
	private LayoutInflater inflater = null;
	/**
	 * A single shared field that each getView call overwrites; it holds the holder of the row
	 * being bound at that moment, not per-row state.
	 */
	private MiyouViewHolder holder = null;
	private ImageLoader2 imageLoader = null;
	/**
	 * Shares the handler passed to the constructor; listeners call it to start background
	 * requests.
	 */
	MiyouRequestManager requestManager = null;
	private Handler handler = null;

	MiyouManagerPopup longPressMenu = null;
	DeleteChatPopup unverifiedMenu = null;

	/**
	 * Row type codes compared with ItemDataMiyou.getType(); getView also stores the type in
	 * holder.position to decide whether a recycled view fits.
	 */
	public final int TYPE_HEADER = 1;
	public final int TYPE_FOOTER = 2;// 底部共多少条记录
	public final int TYPE_SECTION = 3;// 密友
	public final int TYPE_CHILD_MY = 4;// 密友
	public final int TYPE_CHILD_UNVERIFIED = 5;// 待验证
	public final int TYPE_LOADING = 6;// loading

	/**
	 * Null until MiyouDeleteListener first needs it, which then creates and stores it here.
	 */
	FriendDao friendService = null;

	public MiyouListAdapter(FragmentActivity activity, ChatFragmentNew fragment, List<ItemDataMiyou> items,Handler handler) {
		this.activity = activity;
		this.items = items;
		this.fragment = fragment;

		inflater = this.activity.getLayoutInflater();

		imageLoader = CommonUtils.getImageLoader();
	
		this.handler = handler;
		
		requestManager = new MiyouRequestManager(this.activity, this.handler);

		initMenus();
	}

	/**
	 * Opens the profile screen for userId with the slide transition; shared by the header, avatar
	 * and unverified-row clicks.
	 */
	final void openUserProfile(int userId) {
		Intent intent = new Intent(activity, UserActivityNew.class);
		intent.putExtra("number", String.valueOf(userId));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
	}

	/**
	 * Returns null for any position outside 0 to size-1, such as -1 or size, and getView then
	 * returns null for it.
	 */
	public ItemDataMiyou getMiyouAt(int position) {
		if (position < items.size() && position >= 0) {
			return items.get(position);
		}
		return null;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getMiyouAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Picks the remark, then the nickname, then the numeric userId: an empty remark with nickname
	 * "nick" and id 42 shows "nick", and with both empty it shows "42".
	 */
	private String getDisplayName(ItemDataMiyou itemData) {
		String name = "";

		if (!StringFormatUtil.isEmpty(itemData.getRemark())) {
			name = itemData.getRemark();
		} else if (!StringFormatUtil.isEmpty(itemData.getNickname())) {
			name = itemData.getNickname();
		} else {
			name = String.valueOf(itemData.getUserId());
		}
		return name;

	}
    
	/**
	 * Both popups are created once per adapter; their listeners hold this adapter and act through
	 * its requestManager, friendService and activity.
	 */
	private void initMenus() {
		longPressMenu = new MiyouManagerPopup(activity);
		longPressMenu.setListener(new MiyouRemarkListener(this));

		unverifiedMenu = new DeleteChatPopup(activity,
				DeleteType.TYPE_DELETE_UNVERIFY_MIYOU);
		unverifiedMenu.setListener(new MiyouDeleteListener(this));
	}

	/**
	 * isMiyou chooses between the two child layouts, and each branch touches only the holder
	 * fields getView filled for that type, so the flag must match the item's type.
	 */
	private void bindMiyouItem(final ItemDataMiyou itemData,
			final MiyouViewHolder holder, final boolean isMiyou,
			final int position) {

		if (isMiyou) {
			imageLoader.display(itemData.getImageUrl(), holder.badgeImage,
					null, 3, 9, null, false, true, false);
			holder.timeText.setText(getDisplayName(itemData));

			holder.badgeView.setOnClickListener(new MiyouAvatarClickListener(this,itemData));
			holder.badgeView.setOnLongClickListener(new MiyouItemLongClickListener(this,itemData,position));
			
			// sex 2 shows the boy icon, 1 the girl icon and 0 hides it; any other value leaves the
			// icon as the recycled view had it.
			if (itemData.getSex() == 2) {
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageResource(R.drawable.friend_boy);
			} else if (itemData.getSex() == 0) {
				holder.genderImage.setVisibility(View.GONE);
			} else if (itemData.getSex() == 1) {
				holder.genderImage.setVisibility(View.VISIBLE);
				holder.genderImage.setImageResource(R.drawable.friend_girl);
			}
			
			// extraInt 0 shows the line under the row; any other value hides it.
			if(itemData.extraInt==0){
				holder.footerView.setVisibility(View.VISIBLE);

			}else{
				holder.footerView.setVisibility(View.GONE);

			}

		} else {
			imageLoader.display(itemData.getImageUrl(), holder.rightIcon, null,
					3, 9, null, false, true, false);
			holder.rightText.setText(getDisplayName(itemData));

			// Status 2 and 4 hide the re-apply text and show a fixed label in countText; status 3
			// shows the re-apply text instead. Other values keep the previous visibility.
			if (itemData.status == 2) {
				holder.detailText.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("待验证");
			} else if (itemData.status == 3) {
				holder.detailText.setVisibility(View.VISIBLE);
				holder.countText.setVisibility(View.GONE);
			} else if (itemData.status == 4) {
				holder.detailText.setVisibility(View.GONE);
				holder.countText.setVisibility(View.VISIBLE);
				holder.countText.setText("对方已拒绝添加");
			}

			holder.rightView.setOnClickListener(new MiyouItemClickListener(this,itemData));
			// The re-apply text asks the request manager to load by this row's userId.
			holder.detailText.setOnClickListener(new ReapplyClickListener(this,itemData));
			holder.rightView.setOnLongClickListener(new UnverifiedLongClickListener(this,itemData,position));

		}

	}

	private void bindHeaderItem(MiyouViewHolder holder, final ItemDataMiyou itemData) {

		// The count is shown as is, with "+" appended above 99: 5 shows "5" and 150 shows "150+";
		// 0 or less hides the badge.
		if (itemData.miyou > 0) {
			holder.nameText.setVisibility(View.VISIBLE);
			if (itemData.miyou > 99) {
				holder.nameText.setText(String.valueOf(itemData.miyou) + "+");
			} else {
				holder.nameText.setText(String.valueOf(itemData.miyou));
			}
		} else {
			holder.nameText.setVisibility(View.INVISIBLE);
		}
		
		if(itemData.extraInt == 0){
			holder.actionView.setVisibility(View.VISIBLE);
		}else{
			holder.actionView.setVisibility(View.GONE);
		}
		
		// The header avatar is a fixed remote image, not taken from the item.
		imageLoader.display(
				"http://images.example/d02a918000bede6e27889e16d3a4ba2f.webp",
				holder.avatarImage, null, 3, 9, null, false, true, false);

		// contentView opens the new-friends screen; infoView opens the fixed header profile.
		holder.contentView.setOnClickListener(new NewFriendsClickListener(this));
		holder.infoView.setOnClickListener(new HeaderClickListener(this));

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ItemDataMiyou itemData = getMiyouAt(position);
		if (itemData != null) {

			// A recycled view is reused only if its tag holds a holder built for the same type.
			// Otherwise convertView is dropped and a fresh layout is inflated: a view tagged type
			// 4 offered for a type 5 item gets a new holder and layout.
			if (convertView != null) {
				holder = (MiyouViewHolder) convertView.getTag();
				if (holder == null) {
					holder = new MiyouViewHolder();
					convertView = null;
				} else if (holder.position != itemData.getType()) {
					holder = new MiyouViewHolder();
					convertView = null;
				}
			} else {
				holder = new MiyouViewHolder();
			}
			// holder.position stores the row type, not the list position.
			holder.position = itemData.getType();

			if (convertView == null) {
				if (itemData.getType() == TYPE_HEADER) {

					convertView = inflater.inflate(R.layout.list_item_chat_miyou_header, null);

					holder.itemView = convertView;
					holder.contentView = convertView.findViewById(R.id.layout_new);
					holder.infoView = convertView.findViewById(R.id.layout_wei_xiao_mi);
					holder.nameText = (TextView) convertView.findViewById(R.id.tv_unread_num_new);

					holder.avatarImage = (ImageView) convertView.findViewById(R.id.img_header);
					holder.statusImage = (ImageView) convertView.findViewById(R.id.img_sex);
					
					holder.actionView = convertView.findViewById(R.id.line_wei_xiao_mi);

				} else if (itemData.getType() == TYPE_FOOTER) {

					convertView = inflater.inflate(R.layout.list_item_chat_miyou_footer, null);
					holder.divider = convertView;
					holder.actionText = (TextView) convertView.findViewById(R.id.tv_footer_num);

				} else if (itemData.getType() == TYPE_SECTION) {

					convertView = inflater.inflate(R.layout.list_item_chat_miyou_section, null);
					holder.actionView = convertView;
					holder.subText = (TextView) convertView.findViewById(R.id.tv_title);

				} else if (itemData.getType() == TYPE_CHILD_MY) {

					convertView = inflater.inflate(R.layout.list_item_chat_miyou_child_my, null);
					holder.badgeView = convertView;

					holder.badgeImage = (ImageView) convertView.findViewById(R.id.img_header);
					holder.genderImage = (ImageView) convertView.findViewById(R.id.img_sex);
					holder.timeText = (TextView) convertView.findViewById(R.id.tv_nickname);
					holder.footerView = convertView.findViewById(R.id.view_miyou_line);
				} else if (itemData.getType() == TYPE_CHILD_UNVERIFIED) {

					convertView = inflater.inflate(R.layout.list_item_chat_miyou_child_unverified, null);
					holder.rightView = convertView;
					holder.rightIcon = (ImageView) convertView.findViewById(R.id.img_header);
					holder.rightText = (TextView) convertView.findViewById(R.id.tv_nickname);
					holder.detailText = (TextView) convertView.findViewById(R.id.tv_re_apply);
					holder.countText = (TextView) convertView.findViewById(R.id.tv_remain_verify);

				} else if (itemData.getType() == TYPE_LOADING) {
					// The loading row is built in code rather than inflated, and no binding step
					// follows for it.
					convertView = new ListItemHomePageLoading(activity);
					holder.bottomView = convertView;
				}
			}

			if (convertView != null && holder != null) {
				if (itemData.getType() == TYPE_HEADER) {
					bindHeaderItem(holder, itemData);
				} else if (itemData.getType() == TYPE_FOOTER) {
					// The footer shows the item's miyou count as the total inside its text.
					holder.actionText.setText("共有" + itemData.getMiyou() + "位密友");
				} else if (itemData.getType() == TYPE_SECTION) {
					
				} else if (itemData.getType() == TYPE_CHILD_MY) {
					bindMiyouItem(itemData, holder, true, position);
				} else if (itemData.getType() == TYPE_CHILD_UNVERIFIED) {
					bindMiyouItem(itemData, holder, false, position);
				}
				
				// Tagging after binding lets the next getView check this view's type when it is
				// recycled.
				convertView.setTag(holder);
				view = convertView;

			}
		}

		return view;
	}

}

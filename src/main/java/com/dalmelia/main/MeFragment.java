/*
 * Builds the me tab from fragment_me: an avatar fed through a handler, and a list whose
 * MeListAdapter notifies this fragment, as an Observer, with the tapped section's key. update maps
 * each key to an activity, though some keys start an activity for a result, a dialog listener or a
 * task instead. A broadcast receiver and an EventCenter listener keep the tab current on unread
 * and profile changes. onCreateView registers both and onDestroyView unregisters both, so the two
 * methods must stay paired.
 */
package com.dalmelia.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalmelia.AboutActivity;
import com.dalmelia.ActivityPrivacy;
import com.dalmelia.CommonUtils;
import com.dalmelia.DalmeliaConstants;
import com.dalmelia.R;
import com.dalmelia.SettingActivity;
import com.dalmelia.api.ApiFacade;
import com.dalmelia.api.LockScreen;
import com.dalmelia.api.TaskRunner;
import com.dalmelia.api.UserApi;
import com.dalmelia.chooselabel.ActivityChooseLabel;
import com.dalmelia.head.ModifyHeadActivity;
import com.dalmelia.login.ActivityBind;
import com.dalmelia.login.NewGuideActivity;
import com.dalmelia.myweimi.ActivityMyFabu;
import com.dalmelia.myweimi.ActivityMyLike;
import com.dalmelia.myweimi.ActivityMyReply;
import com.dalmelia.topic.message.TopicMessageActivity;
import com.dalmelia.user.PersonalInformationActivity;
import com.dalmelia.weimicreate.EventCenter;
import com.dalmelia.weimicreate.LoadingTask;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * The me tab: the own avatar and the list of the own screens (messages, my posts, replies and
 * likes, nickname, label, privacy, settings, about, upgrade, log out). MeListAdapter reports the
 * tapped section by key and this fragment opens its screen.
 */
public class MeFragment extends Fragment implements Observer {
	/**
	 * Request code sent with the avatar editor in update; the result has to be matched against
	 * this same value.
	 */
	static final int MODIFY_HEAD_REQUEST = 1;
	static final int NICKNAME_REQUEST = 2;

	Activity activity;
	String userId;
	boolean destroyed = false;
	ImageView headerImage;
	MeListAdapter adapter;
	MeReceiver receiver;
	MeCallback callback;
	Handler handler;
	LockScreen helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		userId = new UserApi(activity).getUserNumber();
		handler = new MeHandler(this);
		View view = inflater.inflate(R.layout.fragment_me, container, false);
		headerImage = (ImageView) view.findViewById(R.id.img_head);
		headerImage.setOnClickListener(new HeadClickListener(this));
		adapter = new MeListAdapter();
		// This registration is how update receives the key of the tapped section.
		adapter.observable.addObserver(this);
		ListView list = (ListView) view.findViewById(R.id.id_listview);
		list.setAdapter(adapter);
		// Runs after the adapter is set, since refreshUnreadCount writes into adapter.getCounts().
		refreshUnreadCount();
		loadHeaderImage();

		receiver = new MeReceiver(this);
		// One receiver covers the unread update plus five profile actions; its registration is
		// undone in onDestroyView.
		IntentFilter filter = new IntentFilter(DalmeliaConstants.ACTION_UNREAD_UPDATE);
		filter.addAction("headsuccess");
		filter.addAction("milocksuccess");
		filter.addAction("modifyusersex");
		filter.addAction("modifyusernickname");
		filter.addAction("broadcast_modify_label_success");
		activity.registerReceiver(receiver, filter);
		callback = new MeCallback(this);
		helper = new LockScreen(activity);
		helper.setContainer((ViewGroup) view);
		helper.checkAndShow(1);
		EventCenter.getInstance().addListener(callback);
		return view;
	}

	@Override
	public void onDestroyView() {
		destroyed = true;
		// unregisterReceiver throws IllegalArgumentException for a receiver that was never
		// registered, so this relies on onCreateView having run.
		activity.unregisterReceiver(receiver);
		EventCenter.getInstance().removeListener(callback);
		super.onDestroyView();
	}

	/**
	 * Opens the screen of the section the list reports.
	 */
	@Override
	public void update(Observable observable, Object key) {
		// target holds the activity for the plain keys; the keys handled in place leave it null,
		// and so does an unknown key, which starts nothing.
		Class<?> target = null;
		if (MeListAdapter.MESSAGE_KEY.equals(key)) {
			target = TopicMessageActivity.class;
		} else if (MeListAdapter.MY_PUB_KEY.equals(key)) {
			target = ActivityMyFabu.class;
		} else if (MeListAdapter.MY_REPLY_KEY.equals(key)) {
			target = ActivityMyReply.class;
		} else if (MeListAdapter.MY_FAV_KEY.equals(key)) {
			target = ActivityMyLike.class;
		} else if (MeListAdapter.PERSON_DATA_KEY.equals(key)) {
			target = PersonalInformationActivity.class;
		} else if (MeListAdapter.PRIVACY_KEY.equals(key)) {
			target = ActivityPrivacy.class;
		} else if (MeListAdapter.SETTING_KEY.equals(key)) {
			target = SettingActivity.class;
		} else if (MeListAdapter.ABOUT_KEY.equals(key)) {
			target = AboutActivity.class;
		} else if (MeListAdapter.LABEL_KEY.equals(key)) {
			new LoadingTask(activity).start(new MeTaskListener());
			target = ActivityChooseLabel.class;
		} else if (MeListAdapter.HEADER_KEY.equals(key)) {
			// Started for a result under MODIFY_HEAD_REQUEST, so the edited avatar is reported
			// back to this fragment.
			startActivityForResult(new Intent(activity, ModifyHeadActivity.class), MODIFY_HEAD_REQUEST);
		} else if (MeListAdapter.NICK_KEY.equals(key)) {
			// Reuses NicknameClickListener's onClick with a null view, so that listener must not
			// depend on its argument.
			new NicknameClickListener(this).onClick(null);
		} else if (MeListAdapter.UPDATE_KEY.equals(key)) {
			new TaskRunner(activity).start(Boolean.valueOf(false));
		} else if (MeListAdapter.QUIT_KEY.equals(key)) {
			// Quit opens the guide screen and then finishes the hosting activity, which takes the
			// me tab down with it.
			new LoadingTask(activity).start(new MeCheckListener(this));
			startActivity(new Intent(activity, NewGuideActivity.class));
			activity.finish();
		}
		if (target != null) {
			startActivity(new Intent(activity, target));
		}
	}

	/**
	 * Reads the unread notice count from the database into the message badge.
	 */
	void refreshUnreadCount() {
		// The count is read again on every call and stored in the adapter's counts;
		// notifyDataSetChanged then redraws the badge.
		adapter.getCounts().messageCount = new ApiFacade(activity).countUnreadNotice(activity);
		adapter.notifyDataSetChanged();
	}

	void onEmptyRefresh() {
		refreshUnreadCount();
	}

	/**
	 * Hands the avatar saved in the head directory to the handler, which shows it round.
	 */
	void loadHeaderImage() {
		// listFiles returns null when the head directory is missing or unreadable, so that case
		// and an empty directory both leave the avatar unchanged.
		File[] heads = new File(CommonUtils.getHeadDir()).listFiles();
		if (heads != null && heads.length > 0) {
			Message msg = handler.obtainMessage(1100);
			// Takes the last file in the listing. For example, if a and b are listed in that
			// order, it sends b's path under message 1100 with the key localpath.
			msg.getData().putString("localpath", heads[heads.length - 1].getPath());
			handler.sendMessage(msg);
		}
	}

	void updateSex() {
		adapter.notifyDataSetChanged();
	}

	void updateNickname() {
		adapter.notifyDataSetChanged();
	}

	void setLoadingState(boolean loading, String text) {
		// Disables the avatar while loading, so it can't be tapped again until loading ends.
		headerImage.setEnabled(!loading);
	}

	Bitmap makeCircleBitmap(Context context, int width, Bitmap bm) {
		return CommonUtils.makeCircleBitmap(bm);
	}

	void markGuideShown(String userId) {
		// Stores true under bindguide plus the user number, e.g. bindguide42 for user 42; commit
		// writes synchronously.
		SharedPreferences.Editor editor = activity.getSharedPreferences("ReplyInfoGuid", Context.MODE_PRIVATE).edit();
		editor.putBoolean("bindguide" + userId, true);
		editor.commit();
	}

	void startBindActivity() {
		startActivity(new Intent(activity, ActivityBind.class));
	}
}

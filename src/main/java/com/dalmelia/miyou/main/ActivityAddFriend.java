/*
 * Lets the user search for another user by typed text or open the nearby-users list. onCreate
 * creates a MiyouRequestManager that posts to the shared FriendSearchHandler, and a loading
 * dialog, before initViews wires the click, text-change and size-change listeners. A search click
 * hides the keyboard, stores the trimmed text in searchKey, starts the request and shows the
 * dialog. The handler later reads searchKey, loadingDialog, nearMiyouLayout and destroyed straight
 * from this activity, so those fields stay package-visible.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmelia.ActivityNearbyUserList;
import com.dalmelia.ActivitySlideClose;
import com.dalmelia.R;
import com.dalmelia.channel.StringFormatUtil;
import com.dalmelia.topicdetail.LoadingDialog;

public class ActivityAddFriend extends ActivitySlideClose implements View.OnClickListener {

	private HeightChangedLayout layout = null;
	private EditText contentEdit = null;
	ImageView clearImage = null;
	TextView searchText = null;
	LinearLayout nearMiyouLayout = null;
	private MiyouRequestManager friendManager = null;
	LoadingDialog loadingDialog = null;
	/**
	 * Kept after the search starts because the handler passes this text, not data from the result
	 * message, as the "number" extra when it opens the user's page.
	 */
	String searchKey = "";
	/**
	 * These two values equal the what codes that FriendSearchHandler treats as hiding (1001) and
	 * showing (1002) nearMiyouLayout.
	 */
	private final int HIDE_NEARBY_WHAT = 1001;
	private final int SHOW_NEARBY_WHAT = 1002;

	/**
	 * FriendSearchHandler checks this flag and drops every message once it is true, so late
	 * results never touch a closed screen.
	 */
	boolean destroyed = false;

	/**
	 * Created while the activity is being constructed, so the handler is bound to that thread's
	 * looper and its messages run there.
	 */
	Handler handler = new FriendSearchHandler(this);

	private void initViews() {
		layout = (HeightChangedLayout) findViewById(R.id.layout_content);
		contentEdit = (EditText) findViewById(R.id.content_edit);
		clearImage = (ImageView) findViewById(R.id.clear_img);
		searchText = (TextView) findViewById(R.id.search_tv);
		nearMiyouLayout = (LinearLayout) findViewById(R.id.layout_near_miyou);
		clearImage.setVisibility(View.INVISIBLE);
		searchText.setVisibility(View.INVISIBLE);
		findViewById(R.id.layout_back).setOnClickListener(this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		clearImage.setOnClickListener(this);
		searchText.setOnClickListener(this);
		nearMiyouLayout.setOnClickListener(this);
		contentEdit.addTextChangedListener(new SearchTextWatcher(this));
		layout.setSizeChangeListener(new ScrollThresholdListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_back:
			case R.id.btn_back:
				finish();
				break;
			case R.id.clear_img:
				contentEdit.setText("");
				break;
			case R.id.search_tv:
				InputMethodManager imm = (InputMethodManager) contentEdit.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				searchKey = contentEdit.getText().toString().trim();
				// An empty or whitespace-only query sends no request and shows no dialog, because
				// the text was trimmed first.
				if (!StringFormatUtil.isEmpty(searchKey)) {
					friendManager.startLoadByText(searchKey);
					loadingDialog.show();
				} 
				break;
			case R.id.layout_near_miyou:
				Intent intent = new Intent(this, ActivityNearbyUserList.class);
				startActivity(intent);
				overridePendingTransition(R.anim.userinfo_right_in, R.anim.userinfo_left_out);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.dalmelia.ActivitySlideClose#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friends);
		// Both the manager and the dialog must exist before initViews makes the search button
		// clickable, since onClick uses them without null checks.
		friendManager = new MiyouRequestManager(getApplicationContext(), handler);
		loadingDialog = new LoadingDialog(this, 0, null);
		initViews();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Set before the dialog is dismissed so that any result still queued is ignored by the
		// handler instead of reopening or using the dialog.
		destroyed = true;
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

}

/*
 * Shows a single-choice list of names taken from FontManager.getFontNames, with the position
 * passed in the "index" extra marked as selected. Each listener object receives this activity. The
 * back key returns selectedIndex as the result code, which NewDalmeliaCreate reads as the chosen
 * position, and then closes with a slide-out transition.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalmelia.R;

public class DalmeliaCreateChooseLoc extends Activity {
	ChooseLocAdapter adapter;
	private RelativeLayout backLayout;
	private Button backButton;
	int selectedIndex = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_choose_loc);
		overridePendingTransition(R.anim.userinfo_right_in,
				R.anim.userinfo_left_out);
		// Defaults to 0 when the caller sent no index.
		selectedIndex = this.getIntent().getIntExtra("index", 0);
		listView = (ListView) findViewById(R.id.listview);
		String[] location = FontManager.getInstance().getFontNames(this);
		// With no names the list gets no adapter, but the item click listener below is still
		// attached.
		if (location != null && location.length > 0) {
			adapter = new ChooseLocAdapter(location.length, this, location);
			adapter.setSelectedIndex(selectedIndex);
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new ChooseLocItemClickListener(this));
		backButton = (Button)findViewById(R.id.btn_back);
		backButton.setOnClickListener(new ChooseLocConfirmListener(this));
		backLayout = (RelativeLayout)findViewById(R.id.layout_back);
		backLayout.setOnClickListener(new ChooseLocCloseListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean used = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The index travels as the result code, not in an Intent, so no data Intent comes
			// back.
			setResult(selectedIndex);
			finish();
			overridePendingTransition(R.anim.userinfo_left_in,
					R.anim.userinfo_right_out);
			used = true;
		} else {
			used = super.onKeyDown(keyCode, event);
		}
		return used;
	}

	private ListView listView;
}

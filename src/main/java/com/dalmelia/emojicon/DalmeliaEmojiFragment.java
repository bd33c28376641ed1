/*
 * Shows one page of up to 21 emoji, in three rows of seven, from an Emojicon array that
 * newInstance places in the fragment arguments. onViewCreated reads the array back, and
 * layoutEmojis centers each entry in its grid cell. An entry whose text matches DELETE_TAG,
 * ignoring case, becomes a delete Button; every other entry becomes an EmojiconTextView. Each view
 * gets a click listener object built from this fragment and its entry. listener holds the host
 * activity when that activity implements the callback interface.
 */
package com.dalmelia.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.emojicon.model.Emojicon;

import java.util.Arrays;

/**
 * Emojicon fragment
 */
public class DalmeliaEmojiFragment extends Fragment implements EmojiconItem {
	OnEmojiItemClickListener listener = null;
	
    private Emojicon[] emojicons;
    private int page = 0;
    private int columnCount = 0;
	private int rowCount = 0;
    
    private static final int ROWS = 3;
    private static final int COLUMNS = 7;
    
    private static final int EMOJI_SIZE_DP = 30;
    public static String DELETE_TAG = "delete";
    
    public static DalmeliaEmojiFragment newInstance(Emojicon[] emojicon) {
    	DalmeliaEmojiFragment f = new DalmeliaEmojiFragment();

        Bundle args = new Bundle();
        args.putSerializable("emojicons", emojicon);
        f.setArguments(args);
        
        return f;
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The listener is the activity (support-v4 r7 has no nested fragments). It stays null if the
		// activity does not implement it, and is cleared on detach.
		if (activity instanceof OnEmojiItemClickListener) {
			listener = (OnEmojiItemClickListener) activity;
		}
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup contentView = 
                (ViewGroup) inflater.inflate(R.layout.faces_view_for_chat_new, container, false);                   
        return contentView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("emojicons", emojicons);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() == null) {
			emojicons = null;
		} else {
			Object[] e = (Object[]) getArguments().getSerializable("emojicons");
			// Copying into an Emojicon[] restores the element type, which may be lost when the
			// Bundle returns the value as a plain Object[].
			emojicons = Arrays.asList(e).toArray(new Emojicon[e.length]);
		}
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = getResources().getDimensionPixelSize(R.dimen.emoticon_pager_height);
		// Create this fragment through newInstance, because layoutEmojis reads the array's length.
		layoutEmojis(layout, dm.widthPixels, height);
	}

	private void layoutEmojis(ViewGroup layout, int width, int height) {
		int rowHeight = height / ROWS;
		// For width 1080 and density 3, the emoji is 90 pixels and columns are 154 wide, so
		// hPadding is 32. Column 2 then starts at 180 + 128 + 32 = 340, which is 2 * 154 + 32.
		int columnWidth = width / COLUMNS;
		
		int emojiSize = EMOJI_SIZE_DP;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		emojiSize = (int)(emojiSize * dm.density);
		
		int hPadding = (columnWidth - emojiSize) / 2;
		int vPadding = (rowHeight - emojiSize) / 2;
		
		for (int row=0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(emojiSize, emojiSize);
				lp.leftMargin = column * emojiSize + hPadding * column * 2 + hPadding;
				lp.topMargin = row * emojiSize + vPadding * row * 2 + vPadding;
				// From the first missing entry on, every remaining cell is left empty, since later
				// rows break at column 0.
				if (row * COLUMNS + column >= emojicons.length)
					break;
				
				final Emojicon emoji = emojicons[row * COLUMNS + column];
				
				if (emoji.getEmoji().equalsIgnoreCase(DELETE_TAG)) { // delete
					Button btn = new Button(getActivity());
					btn.setBackgroundResource(R.drawable.btn_emoji_delete);
					btn.setOnClickListener(new EmojiItemClickListener(this, emoji));
					layout.addView(btn, lp);
				} else {
					EmojiconTextView tv = new EmojiconTextView(getActivity());
					// Passing the cell size makes the view draw emoji images at 30 dp scaled by
					// screen density instead of at its text size.
					tv.setEmojiconSize(emojiSize);
					tv.setText(emoji.getEmoji());
					tv.setOnClickListener(new EmojiItemClickListenerAlt(this, emoji));
					layout.addView(tv, lp);
				}
			}
		}
	}

	@Override
	public int getPage() {
		return page;
	}
	
	@Override
	public Object createView(int spanSize, int id, int resourceId) {
		// The first argument is returned by getResourceId and the third by getSpanSize;
		// EmojiconsFragment passes both to its indicator.
		this.columnCount = spanSize;
		this.page = id;
		this.rowCount = resourceId;
		return this;
	}

	@Override
	public int getResourceId() {
		return this.columnCount;
	}
	
	@Override
	public int getSpanSize() {
		return this.rowCount;
	}

}

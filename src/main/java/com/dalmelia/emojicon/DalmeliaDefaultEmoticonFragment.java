/*
 * Shows one page of up to eight emoticon images, in two rows of four, from a ChatPayload array
 * that newInstance places in the fragment arguments. onViewCreated reads that array back, and
 * layoutEmoticons adds one ImageView per entry to the layout view. Each ImageView gets a click
 * listener object built from this fragment and its payload. listener holds the host activity when
 * that activity implements the callback interface. createView stores paging values that the pager
 * host reads back through getPage, getResourceId and getSpanSize.
 */
package com.dalmelia.emojicon;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmelia.R;
import com.dalmelia.chat.ChatPayload;

import java.util.Arrays;

public class DalmeliaDefaultEmoticonFragment extends Fragment implements EmojiconItem {
	OnDefaultEmoticonClickListener listener = null;
	
    private ChatPayload[] emoticons;
    private int page = 0;
    private int columnCount = 0;
	private int rowCount = 0;
    
    private static final int ROWS = 2;
    private static final int COLUMNS = 4;
    
    private static final int ICON_SIZE_DP = 55; 
    public static DalmeliaDefaultEmoticonFragment newInstance(ChatPayload[] emoticon) {
    	DalmeliaDefaultEmoticonFragment f = new DalmeliaDefaultEmoticonFragment();

        Bundle args = new Bundle();
        args.putSerializable("default_emoticon", emoticon);
        f.setArguments(args);

        return f;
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
		if (activity instanceof OnDefaultEmoticonClickListener) {
			listener = (OnDefaultEmoticonClickListener) activity;
		}
	}

	@Override
	public void onDetach() {
		listener = null;
		super.onDetach();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		ViewGroup contentView = 
                (ViewGroup) inflater.inflate(R.layout.faces_view_for_chat_new, container, false);                   
        return contentView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("default_emoticon", emoticons);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() == null) {
			emoticons = null;
		} else {
			Object[] e = (Object[]) getArguments().getSerializable("default_emoticon");
			// The value is copied element by element into a ChatPayload[], since the Bundle may
			// hand back a plain Object[] rather than the original array type.
			emoticons = Arrays.asList(e).toArray(new ChatPayload[e.length]);
		}
		
		ViewGroup layout = (ViewGroup) view.findViewById(R.id.layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int height = getResources().getDimensionPixelSize(R.dimen.emoticon_pager_height);
		if (emoticons != null) {
			layoutEmoticons(layout, dm.widthPixels, height);
		}
	}
	
	private void layoutEmoticons(ViewGroup layout, int width, int height) {
		// Each icon is centered in an equal cell. For width 1080, height 300 and density 2, cells
		// are 270 by 150, the icon is 110 pixels, hPadding is 80 and vPadding is 20.
		int rowHeight = height / ROWS;
		int columnWidth = width / COLUMNS;
		
		int iconPixels = ICON_SIZE_DP;
		DisplayMetrics dm = getResources().getDisplayMetrics();
		iconPixels = (int)(iconPixels * dm.density);
		
		int hPadding = (columnWidth - iconPixels) / 2;
		int vPadding = (rowHeight - iconPixels) / 2;
		
		for (int row=0; row < ROWS; row++) {
			for (int column = 0; column < COLUMNS; column++) {
				ImageView iv = new ImageView(getActivity());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iconPixels, iconPixels);
				// This equals column * columnWidth + hPadding, up to rounding: column 1 gives 110
				// + 160 + 80 = 350 = 270 + 80.
				lp.leftMargin = column * iconPixels + hPadding * column * 2 + hPadding;
				lp.topMargin = row * iconPixels + vPadding * row * 2 + vPadding;
				// Past the last entry the inner loop stops, and each later row stops at once too,
				// so a short final page leaves the remaining cells empty.
				if (row * COLUMNS + column >= emoticons.length)
					break;
				final ChatPayload emoticon = emoticons[row * COLUMNS + column];
				
				// The payload's count field is used as the drawable resource id.
				iv.setImageResource(emoticon.count);
				iv.setOnClickListener(new DefaultEmoticonClickListener(this, emoticon));
				layout.addView(iv, lp);
			}
		}
	}

	@Override
	public int getPage() {
		return page;
	}
	
	@Override
	public Object createView(int spanSize, int id, int resourceId) {
		// The first argument comes back from getResourceId and the third from getSpanSize.
		this.page = id;
		this.columnCount = spanSize;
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

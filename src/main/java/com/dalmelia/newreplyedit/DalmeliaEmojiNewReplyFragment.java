/*
 * Shows one page of an emoji picker as a fixed grid of up to 4 rows by 7 columns. The page is
 * built from an Emojicon array passed through newInstance's arguments. In onViewCreated the array
 * is read back and layoutEmojis places one absolutely positioned view per emoji inside the
 * inflated R.id.layout container. A normal emoji becomes an EmojiconTextView and the entry whose
 * text matches DELETE_LABEL becomes a delete button. Each click goes through
 * EmojiItemClickListener or EmojiDeleteClickListener to clickCallback. The page index, size and
 * type are stored for the pager through setPageParams and read back through the
 * EmojiFragmentCallback getters.
 */
package com.dalmelia.newreplyedit;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmelia.R;
import com.dalmelia.emojicon.EmojiconTextView;
import com.dalmelia.emojicon.model.Emojicon;

import java.util.Arrays;

public class DalmeliaEmojiNewReplyFragment extends Fragment implements EmojiFragmentCallback {
	private static final int ROWS = 4;
	private static final int COLUMNS = 7;
	private static final int ICON_SIZE_DP = 30;
	public static String DELETE_LABEL = "delete";

	public DalmeliaEmojiNewReplyFragment() {
	}

	private Emojicon[] emojis;
	private void layoutEmojis(ViewGroup container,int w,int h) {
		// Each grid cell is h/ROWS by w/COLUMNS pixels, and the icon is centred in its cell with
		// equal margins on both sides.
		final int perRowsHeight =  h / ROWS;
		final int perColumnsWidth = w / COLUMNS;
		float density = getResources().getDisplayMetrics().density;
		final int size = (int)(ICON_SIZE_DP * density);
		final int hmargin = (perColumnsWidth - size)/2;
		final int vmargin = (perRowsHeight - size)/2;
		for(int i=0; i<ROWS; i++) {
			for(int j=0; j<COLUMNS; j++) {
				final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size,size);
				// The left edge equals j*(size+2*hmargin)+hmargin, which is about j*cell width
				// plus the centring margin. For example, with w=1080 and density 3, size=90, cell
				// width=154 and hmargin=32, so column 1 starts at 90+64+32=186.
				lp.leftMargin = j*size + hmargin * j*2 + hmargin;
				lp.topMargin = i*size + vmargin * i*2 + vmargin;
				// Emoji are taken in row-major order, and a short array stops the row here. Every
				// later row then stops at its first cell because its index is even larger.
				if(i*COLUMNS+j >= emojis.length) {
					break;
				}
				final Emojicon emoji = emojis[i*COLUMNS + j];
				TextView emojView = null;
				// The delete entry is told apart only by its text matching DELETE_LABEL, ignoring
				// case. It is still passed to the callback as an Emojicon.
				if(emoji.getEmoji().equalsIgnoreCase(DELETE_LABEL)) {
					emojView = new Button(getActivity());
					((Button)emojView).setBackgroundResource(R.drawable.btn_emoji_delete);
					((Button)emojView).setOnClickListener(new EmojiDeleteClickListener(this,emoji));
				} else {
					emojView = new EmojiconTextView(getActivity());
					((EmojiconTextView)emojView).setEmojiconSize(size);
					((EmojiconTextView)emojView).setText(emoji.getEmoji());
					emojView.setOnClickListener(new EmojiItemClickListener(this,emoji));
				}
				container.addView(emojView, lp);
			}
		}
	}
	
	/**
	 * Read by both click listener types when a cell is tapped. While it is null, taps are ignored.
	 */
	EmojiClickCallback clickCallback = null;
	public DalmeliaEmojiNewReplyFragment setClickCallback(EmojiClickCallback cb) {
		this.clickCallback =cb;
		return this;
	}
	
	private int pageIndex = 0;
	private int pageSize = 0;
	private int pageType = 0;
	@Override
	public int getPageIndex() {
		return pageIndex;
	}

	@Override
	public Object getPageItem(int size, int pIndex, int type) {
		return this.setPageParams(size, pIndex, type);
	}

	@Override
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Returns this so the call can be chained after newInstance. getPageItem forwards to this
	 * method.
	 */
	public DalmeliaEmojiNewReplyFragment setPageParams(int size,int index,int type) {
		pageIndex = index;
		pageSize = size;
		pageType = type;
		return this;
	}

	@Override
	public int getPageType() {
		return pageType;
	}

	
	/**
	 * The emoji array travels in the fragment arguments under "emojicons", so it is available
	 * again when onViewCreated runs.
	 */
	public static DalmeliaEmojiNewReplyFragment newInstance(Emojicon[] emos) {
		DalmeliaEmojiNewReplyFragment fragment = new DalmeliaEmojiNewReplyFragment();
		Bundle args = new Bundle();
		args.putSerializable("emojicons", emos);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("emojicons",emojis);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return (ViewGroup) inflater.inflate(R.layout.faces_view_for_chat_new, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (getArguments() == null) {
			emojis = null;
		} else {
			// The serialized value is read as Object[] and copied into a new Emojicon[] of the
			// same length.
			Object[] objs = (Object[]) getArguments().getSerializable("emojicons");
			emojis = (Emojicon[]) Arrays.asList(objs).toArray(new Emojicon[objs.length]);
		}

		final ViewGroup base = (ViewGroup)view.findViewById(R.id.layout);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The grid spans the full screen width and a fixed height taken from the
		// emoticon_pager_height_replynew dimension.
		int height = getResources().getDimensionPixelSize(R.dimen.emoticon_pager_height_replynew);

		layoutEmojis(base,dm.widthPixels,height); 
	}

	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}

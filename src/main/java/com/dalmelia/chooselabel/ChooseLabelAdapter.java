/*
 * Supplies list rows from LabelUserHolder items by viewType: 1 builds a ListItemChooseLabel whose
 * three children are bound from first, second and third, 2 a loading row, and 3 an error row whose
 * click asks the handler to retry. Backgrounds, a placeholder bitmap and the image loader are
 * loaded once in the constructor for bindChild to reuse. A child is marked used when its packageId
 * and imageId match the pair given to setSelection.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.homepagelistview.Availability;
import com.dalmelia.homepagelistview.ListItemHomePageError;
import com.dalmelia.homepagelistview.ListItemHomePageLoading;
import com.dalmelia.loadimage.ImageLoader2;
import com.dalmelia.loadimage.MyApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Adapter for the label choosing list; each label row shows three children.
 */
public class ChooseLabelAdapter extends BaseAdapter implements Availability{
	private List<LabelUserHolder> items;
	private Activity activity ;
	/**
	 * Package-private so ChooseLabelClickListener can post to it; it may be null, and then
	 * error-row clicks do nothing.
	 */
	Handler handler;
	
	private ImageLoader2 imageLoader;
	
	private BitmapDrawable background1 = null;
	private BitmapDrawable background2 = null;
	private BitmapDrawable background3 = null;
	private BitmapDrawable background4 = null;
	private BitmapDrawable background5 = null;
	private BitmapDrawable background6 = null;
	private Bitmap noneImage = null;
	
	private boolean enabled = true;
	
	public ChooseLabelAdapter(Activity activity,List<LabelUserHolder> data, Handler handler) {
		items = data;
		this.activity = activity;
		this.handler = handler;
		loadBackgrounds();
	}
	
	public BitmapDrawable getBackground(String username) {
		BitmapDrawable background = background1;
		// Java's % keeps the sign, so the result is shifted by 6 and reduced again to land in
		// 0..5; a hash of -7 gives -1, then 5, selecting background6, while 13 gives 1, selecting
		// background2.
		int index = (username.hashCode() % 6 + 6) % 6;
		switch(index) {
		case 0:
			background = background1;
			break;
		case 1:
			background = background2;
			break;
		case 2:
			background = background3;
			break;
		case 3:
			background = background4;
			break;
		case 4:
			background = background5;
			break;
		case 5:
			background = background6;
			break;
		default:
			background = background1;
			break;	
		}
		return background;
	}
	public LabelUserHolder getItemAt(int position){
		return items.get(position);
	}

	/**
	 * A null child is skipped; null data hides the child with INVISIBLE, which keeps its space in
	 * the row.
	 */
	public void bindChild(ListItemChooseLabelChild child, final ChooseLabelData data, final int position){
		if(child == null)
			return;

		if(data == null){
			child.setVisibility(View.INVISIBLE);
		}else{
			child.setVisibility(View.VISIBLE);
			// With neither URL nor package the child shows the placeholder; matchesSelection then
			// gets a null key and reports used only while no selection key is set.
			if(data.imageUrl == null  && data.packageId == null){
				if(this.matchesSelection(data.packageId, data.imageId))
					child.setUsed(true);
				else
					child.setUsed(false);
				child.getAvatarLayout().setBackgroundDrawable(getBackground("fdsafsafsa"));
				child.getAvatar().setImageBitmap(noneImage);
				child.getAvatar().setVisibility(View.VISIBLE);
				child.setCheckVisible(false);
			}else{
				// Children with a URL are marked used only when packageId and imageId equal the
				// stored selection.
				if(data.imageUrl != null && this.matchesSelection(data.packageId, data.imageId))
					child.setUsed(true);
				else
					child.setUsed(false);
				
				
				child.setCheckVisible(data.unused);
				if(data.imageUrl != null)
					child.getAvatarLayout().setBackgroundDrawable(getBackground(data.imageUrl));
				// The avatar is hidden here, and this method does not make it visible again for
				// image rows.
				child.getAvatar().setVisibility(View.INVISIBLE);
				imageLoader.display(data.imageUrl, child.getAvatar(), null, 1, 3, this, false, false,false);
			}

			//Tag
			RelativeLayout maskLayout = child.getMaskLayout();
			if(maskLayout != null){
				// A fresh tag and listener are set on every bind, so a recycled row reports its
				// current position and URL.
				ClickTag tag = new ClickTag(this);
				tag.position = position;
				tag.url = data.imageUrl;
				maskLayout.setTag(tag);
				maskLayout.setOnClickListener(new TagClickListener(this));
			}
		}
	}
	String selectedKey;
	private String selectedValue;
	public void setSelection(String key, String value){
		selectedKey = key;
		selectedValue = value;
	}
	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}
	@Override
	public boolean isAvailable() {
		return  enabled;
	}
	/**
	 * Decodes a raw resource through the application's resources; the stream is closed in finally
	 * even when decoding throws, and close failures are ignored.
	 */
	public BitmapDrawable loadDrawable(int res) {
		InputStream is = MyApplication.getInstance().getResources().openRawResource(res);
		try {
			return new BitmapDrawable(is);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
			}
		}
	}
	/**
	 * Must run before bindChild, which uses imageLoader and the backgrounds; the constructor calls
	 * it.
	 */
	public void loadBackgrounds() {
		background1 = loadDrawable(R.drawable.chartlet_bg1);
		background2 = loadDrawable(R.drawable.chartlet_bg2);
		background3 = loadDrawable(R.drawable.chartlet_bg3);
		background4 = loadDrawable(R.drawable.chartlet_bg4);
		background5 = loadDrawable(R.drawable.chartlet_bg5);
		background6 = loadDrawable(R.drawable.chartlet_bg6);
		noneImage = CommonUtils.loadRawBitmap(activity,R.drawable.chartlet_none);
		imageLoader =  CommonUtils.getImageLoader();
	}
	/**
	 * A null key, null value or empty key counts as no choice and matches only when selectedKey is
	 * null or empty; otherwise both parts must be equal. After setSelection("p1", "i2"), ("p1",
	 * "i2") matches, while ("p1", "i3") and (null, "x") do not.
	 */
	public  boolean matchesSelection(String key, String value){
		if(key == null || value == null || "".equals(key))
			return "".equals(selectedKey) || selectedKey==null;
		return key.equals(selectedKey) && value.equals(selectedValue);
	}
	public void postData(){
		ModifyLabelTask modifyAvatorTask = new ModifyLabelTask(null,activity,null,null,null,null);
 		modifyAvatorTask.execute("POST");
	}
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LabelUserHolder data = getItemAt(position);
		if(data == null){
			return null;
		}
		
		ChildLabelHolder holder;
		// A recycled view is reused only when its holder's viewType matches; otherwise it is
		// dropped and rebuilt below.
		if(view != null){
			holder = (ChildLabelHolder) view.getTag();
			if(holder.viewType != data.viewType){
				view = null;
				holder = new ChildLabelHolder();
			}
		}else{
			holder = new ChildLabelHolder();
		}	
		holder.position = position;
		holder.viewType = data.viewType;
		//create a new row view for the item's view type
		if(view == null){
			// Only types 1, 2 and 3 build a view; with no reusable view, any other type returns
			// null.
			if( 1 == data.viewType ){
				view = new ListItemChooseLabel(activity);
				((ListItemChooseLabel)view).bindItemViews(holder);
			}else if( 2 == data.viewType ){
				view = new ListItemHomePageLoading(activity);
			}else if( 3 == data.viewType ){
				view = new ListItemHomePageError(activity);
			}
		}
		
		//bind the three children of a label row
		if(1 == data.viewType){
			int row = position;
			bindChild(holder.leftChild, data.first, row);
			bindChild(holder.centerChild, data.second, row);
			bindChild(holder.rightChild, data.third, row);
		}else if(3 == data.viewType){
			//clicking the error row notifies the handler
			view.setOnClickListener(new ChooseLabelClickListener(this));
		}
		
		if(view != null)
			view.setTag(holder);
		return view;
	}
}

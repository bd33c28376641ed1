/*
 * Feeds a folder list that has one leading row for all images, followed by one row per ImageDir.
 * Rows reuse their views through DirViewHolder and show a check mark on the selected row. Each
 * folder's first image is loaded as its cover through the shared ImageLoader.
 */
package com.dalmelia.socialcircle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmelia.R;

import java.util.ArrayList;

public class ImageDirAdapter extends BaseAdapter {

	ArrayList<ImageDir> dirs;
	Context context;
	/**
	 * Row position, not a dirs index; 0 is the all-images row.
	 */
	int selectedIndex = 0;
	
	public ImageDirAdapter(Context context,ArrayList<ImageDir> data)
	{
		this.context = context;
		dirs = data;
	}
	
	public void setSelectedIndex(int index)
	{
		selectedIndex = index;
	}
	 
	@Override
	public int getCount() {
		// One more than the folder count, for the leading all-images row.
		return dirs.size() + 1 ;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DirViewHolder holder = null;
		context.getResources().getDisplayMetrics();
	    
		if (convertView == null)
		{
			holder = new DirViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.image_picker_dir_adapter, null);
			holder.cover = (ImageView)convertView.findViewById(R.id.img_cover);
			holder.check = (ImageView) convertView.findViewById(R.id.dir_sel);
			holder.name = (TextView)convertView.findViewById(R.id.text_dir);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DirViewHolder) convertView.getTag();
		}
		
		// Reset first, because a reused row may still show the previous row's check mark.
		holder.check.setVisibility(View.INVISIBLE);
		
		if (position == selectedIndex) {
			holder.check.setVisibility(View.VISIBLE);
		}
		
		if (position == 0) {
			holder.cover.setImageResource(R.drawable.imagepicker_pic_dir);
			holder.name.setText("全部图片");
		} else {
			// The placeholder shows until the loader delivers; the tag lets ImageLoader drop a
			// late bitmap meant for a folder this view no longer shows.
			holder.cover.setImageResource(R.drawable.imagepicker_pictures_no);
			// Positions shift by one past the leading row, e.g. position 1 is dirs.get(0).
			ImageDir dir = dirs.get(position-1);
			holder.cover.setTag(dir.getFirstImagePath());
			ImageLoader.getInstance().display(dir.getFirstImagePath(),holder.cover);
			holder.name.setText(dir.getName());
		}
		
		return convertView;
	}

}

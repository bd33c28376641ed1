/*
 * A square picker cell that shows a rounded cover, a check-mark overlay and a progress bar. It is
 * bound either to a background URL (bindBk) or to a record with its cover, title and extra
 * (bindRecord). Binding builds the child views, and setChecked and the start methods use those
 * views, so a bind call must come first. A URL equal to the one held statically in
 * CreateMimoActivity notifies the matching callback at once. Otherwise a LoadingTask runs a
 * downloader, and the cell shows dimmed progress while files are missing.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.socialcircle.ImageLoader;
import com.dalmelia.socialcircle.TaskOrder;
import com.dalmelia.weimicreate.BitmapLoader;
import com.dalmelia.weimicreate.LoadingTask;
import com.dalmelia.weimicreate.MediaUtils;

import java.io.File;

public class PickerPagerViewItem extends RelativeLayout {
	private boolean selected = false;
	private Context context;
	RoundBitmapImageView coverView;
	RoundRectProgressView progressView;
	private ImageView checkIcon;
	private String imagePath;
	String recordUrl;
	String recordCoverUrl;
	String recordTitle;
	String recordExtra;
	String bkUrl;
	private int itemSize;
	
	PickerSelectCallback recordClickListener;
	ItemSelectCallback bkClickListener;
	
	public void setRecordClickListener(PickerSelectCallback recordClickListener) {
		this.recordClickListener = recordClickListener;
	}

	public void setBkClickListener(ItemSelectCallback bkClickListener) {
		this.bkClickListener = bkClickListener;
	}

	public PickerPagerViewItem(Context context) {
		super(context);
		this.context = context;
	}
	
	public PickerPagerViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public PickerPagerViewItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	
	public void bindBk(String bkUrl, String imgPath, int itemSize) {
		this.bkUrl = bkUrl;
		this.imagePath = imgPath;
		this.itemSize = itemSize;
		buildViews();
	}
	
	public void bindRecord(String recordUrl, String recordCoverUrl, String imgPath, String recordTitle, String recordExtra, int itemSize) {
		this.recordCoverUrl = recordCoverUrl;
		this.recordUrl = recordUrl;
		this.imagePath = imgPath;
		this.itemSize = itemSize;
		this.recordTitle = recordTitle;
		this.recordExtra = recordExtra;
		
		buildViews();
	}
	
	/**
	 * Checked dims the cover with a translucent black filter and shows the check icon; unchecked
	 * clears both.
	 */
	public void setChecked(boolean checked) {
		this.selected = checked;
		if(this.selected) {
			checkIcon.setVisibility(View.VISIBLE);
			coverView.setColorFilter(0x90000000);
		} else {
			checkIcon.setVisibility(View.INVISIBLE);
			coverView.setColorFilter(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Returns true when a file still has to be fetched, despite the local variable's name. The
	 * file name is taken from the URL and looked up under the "mimo" folder, which is created if
	 * absent. For a record it returns true as soon as the record file is missing, and otherwise
	 * checks the cover file too.
	 */
	private boolean needsDownload(boolean isBk) {
		boolean existed = false;
		if(isBk) {
			String strPath = MediaUtils.getDalmeliaDir(context) + "mimo" + File.separator;
			MediaUtils.ensureDir(strPath);
			String fileName = CommonUtils.getFileName(bkUrl);
			strPath += fileName;
			File filePath = new File(strPath);
			if(!filePath.isFile()) {
				existed = true;
			}
		} else {
			String strPath = MediaUtils.getDalmeliaDir(context) + "mimo" + File.separator;
			MediaUtils.ensureDir(strPath);
			String fileName = CommonUtils.getFileName(recordUrl);
			strPath += fileName;
			File filePath = new File(strPath);
			if(!filePath.isFile()) {
				existed = true;
				return existed;
			}
			
			strPath = MediaUtils.getDalmeliaDir(context) + "mimo" + File.separator;
			fileName = CommonUtils.getFileName(recordCoverUrl);
			strPath += fileName;
			filePath = new File(strPath);
			if(!filePath.isFile()) {
				existed = true;
			}
		}
		
		return existed;
	}
	
	private void buildViews() {
		// After the first bind this guard keeps the existing views, so a second bind updates the
		// fields but leaves the first cover image, icon and progress bar in place.
		if (coverView == null || checkIcon == null) {
			coverView = new RoundBitmapImageView(context, itemSize, itemSize);
			checkIcon = new ImageView(context);
			DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
			// The bar is 85% of the cell wide and 7dp tall; e.g. a 191px cell at density 3 gives a
			// 162 x 21 bar.
			int progressWidth = itemSize * 85 / 100;
			int progressHeight = (int) (metrics.density * 7f);
			progressView = new RoundRectProgressView(context, progressWidth,
					progressHeight);

			RelativeLayout.LayoutParams coverViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			int iconWidth = (int) (metrics.density * 30.0f);
			RelativeLayout.LayoutParams checkParams = new RelativeLayout.LayoutParams(
					iconWidth, iconWidth);
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
					progressWidth, progressHeight);

			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			// The cover is added first so the check icon and progress bar draw on top of it.
			addView(coverView, coverViewParams);

			checkParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			addView(checkIcon, checkParams);

			addView(progressView, progressParams);

			Bitmap bitmap = null;
			// The cover source is chosen in this order: the bundled default background when bkUrl
			// matches the activity's default, the bundled small default when recordUrl matches its
			// default, and otherwise imagePath through the shared ImageLoader.
			if (!TextUtils.isEmpty(bkUrl)
					&& bkUrl.equalsIgnoreCase(CreateMimoActivity.bkUrl)) {
				try {
					bitmap = BitmapLoader.loadResource(R.drawable.mimo_bg_default,
							context);
				} catch (Throwable e) {
				}
				if (bitmap != null) {
					bitmap = RoundedBitmapUtil.createRoundCornerBitmap(bitmap,
							itemSize, itemSize, 5);
				}
				if (bitmap != null) {
					coverView.setImageBitmap(bitmap);
				}
			} else if (!TextUtils.isEmpty(recordUrl)
					&& recordUrl.equalsIgnoreCase(CreateMimoActivity.recordUrl)) {
				try {
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.mimo_default_small);
				} catch (Throwable e) {
				}
				if (bitmap != null) {
					bitmap = RoundedBitmapUtil.createRoundCornerBitmap(bitmap,
							itemSize, itemSize, 5);
				}
				if (bitmap != null) {
					coverView.setImageBitmap(bitmap);
				}
			} else {
				// 自定义
				ImageLoader.getInstanceWithOrder(TaskOrder.FIFO);
				ImageLoader.getInstance().setRequestHeight(itemSize);
				ImageLoader.getInstance().setRequestWidth(itemSize);
				ImageLoader.getInstance().display(imagePath, coverView);
			}
			checkIcon.setImageResource(R.drawable.gouxuan);
			checkIcon.setVisibility(View.INVISIBLE);
			progressView.setVisibility(View.INVISIBLE);
		}
	}
	
	public void startBkLoad() {
		// The default background needs no download, so the callback receives the URL straight
		// away.
		if(this.bkUrl.equalsIgnoreCase(CreateMimoActivity.bkUrl)) {
			if(this.bkClickListener != null) {
				this.bkClickListener.onItemPicked(this, this.bkUrl);
			}
		} else {
			// A non-null loadTask means a load was started; further calls do nothing until
			// cancelLoad clears it.
			if(this.loadTask == null) {
				this.loadTask = new LoadingTask((Activity) context);
				this.loadTask.start(new SimpleDownloader(this, this.loadTask));
				// Progress is shown from 0 under the dimmed cover only while the file is not yet
				// on disk.
				if(needsDownload(true)) {
					PickerPagerViewItem.this.coverView.setColorFilter(0x90000000);
					PickerPagerViewItem.this.progressView.setProgress(0);
					PickerPagerViewItem.this.progressView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	public void startRecordLoad() {
		if(this.recordUrl.equalsIgnoreCase(CreateMimoActivity.recordUrl)) {
			if(this.recordClickListener != null) {
				this.recordClickListener.onSelected(this, this.recordUrl, this.recordCoverUrl, this.recordTitle, this.recordExtra);
			}
		} else {
			if(this.loadTask == null) {
				this.loadTask = new LoadingTask((Activity) context);
				this.loadTask.start(new ResourceDownloader(this, this.loadTask));
				// For records the overlay appears if either the record file or its cover file is
				// missing.
				if(needsDownload(false)) {
					PickerPagerViewItem.this.coverView.setColorFilter(0x90000000);
					PickerPagerViewItem.this.progressView.setProgress(0);
					PickerPagerViewItem.this.progressView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * The field is cleared even when there is no task, which lets the next startBkLoad or
	 * startRecordLoad create a fresh one.
	 */
	final void cancelLoad() {
		if(this.loadTask != null) {
			this.loadTask.cancel(true);
		}
		this.loadTask = null;
	}
	
	/**
	 * Both start methods share this field, so a cell runs at most one background or record load at
	 * a time.
	 */
	LoadingTask loadTask = null;
}

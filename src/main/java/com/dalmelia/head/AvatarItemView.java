/*
 * One square avatar cell: an image loaded from the avatar's URL, with a check-mark overlay of the
 * same size stacked on top, both centred. The overlay starts hidden and is shown or hidden only
 * through markSelected, which also keeps the selected flag. notifySelected just forwards the
 * avatar to the listener. Taps on the image go to AvatarItemClickListener, which reads this view's
 * fields and recovers the view through the image's tag.
 */
package com.dalmelia.head;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmelia.CommonUtils;
import com.dalmelia.api.AvatarItem2;

import java.io.File;

public class AvatarItemView extends RelativeLayout {

	public ImageView avatarImage;
	public ImageView selectedMask;
	public Context context;
	public AvatarItem2 avatar;
	public RelativeLayout container;
	public int width = 0;
	public int height = 0;
	public AvatarSelectListener listener;
	public boolean selected = false;
	public int style;

	/**
	 * This constructor leaves width and height at 0 and listener at null, so both layers get
	 * zero-size layout params.
	 */
	public AvatarItemView(Context context, AttributeSet attrs, AvatarItem2 avatar) {
		super(context, attrs);
		this.context = context;
		this.avatar = avatar;
		initViews(context);
	}

	public AvatarItemView(Context context, AvatarItem2 avatar, int width, int height,
			AvatarSelectListener listener, int style) {
		super(context);
		this.context = context;
		this.avatar = avatar;
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.style = style;
		initViews(context);
	}

	/**
	 * Only calls the listener; it changes neither selected nor the overlay.
	 */
	public void notifySelected() {
		if (this.listener != null) {
			this.listener.onAvatarSelected(this, avatar.imageUrl);
		}
	}

	public void initViews(Context context) {

		avatarImage = new ImageView(context);
		avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(width + 0, height + 0);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);

		this.addView(avatarImage, rl);
		CommonUtils.getImageLoader().display(avatar.imageUrl, avatarImage, null, 2, 11, null, false, true, false);
		selectedMask = new ImageView(context);
		selectedMask.setImageBitmap(CommonUtils.getCheckIcon());
		selectedMask.setScaleType(ImageView.ScaleType.CENTER_CROP);
		rl = new RelativeLayout.LayoutParams(width + 0, height + 0);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);

		// Added after the image so it draws above it.
		this.addView(selectedMask, rl);

		selectedMask.setVisibility(View.INVISIBLE);
		// The click listener casts this tag back to AvatarItemView when it reports a selection.
		avatarImage.setTag(this);
		avatarImage.setOnClickListener(new AvatarItemClickListener(this));
	}

	public void markSelected(boolean selected) {
		if (selected) {
			this.selected = true;
			selectedMask.setVisibility(View.VISIBLE);
		} else {
			this.selected = false;
			selectedMask.setVisibility(View.INVISIBLE);
		}
	}

	public String getAvatarId() {
		return this.avatar.imageUrl;
	}

	public AvatarItem2 getAvatar() {
		return avatar;
	}

	public int getStyle() {
		return this.style;
	}

	/**
	 * Requests a display from the image loader only when no file exists at the cache path built
	 * from the URL; a cell whose file is already cached is left alone.
	 */
	public void cacheImageIfMissing() {
		String cacheName = CommonUtils.getCacheDir() + CommonUtils.getFileName(this.avatar.imageUrl);
		File cacheCheck = new File(cacheName);
		if (!cacheCheck.exists()) {
			CommonUtils.getImageLoader().display(this.avatar.imageUrl, this.avatarImage, null,
					2, 11, null, false, true, false);
		}
	}
}

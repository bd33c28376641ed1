package com.dalmelia.miyou;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalmelia.CommonUtils;
import com.dalmelia.R;
import com.dalmelia.loadimage.ImageCache;
import com.dalmelia.loadimage.ImageFileCache;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

public final class ActivityViewPagerImage$GalleryFragment extends Fragment {
	/**
	 * The values go into the arguments Bundle, so they survive fragment recreation.
	 */
	public static ActivityViewPagerImage$GalleryFragment newInstance(String srcimageurl, String thumbimageurl,
			boolean islocal, int width, int height) {

		ActivityViewPagerImage$GalleryFragment fragment = new ActivityViewPagerImage$GalleryFragment();
		Bundle args = new Bundle();

		args.putString("thumbimageurl", thumbimageurl);
		args.putString("srcimageurl", srcimageurl);

		args.putInt("width", width);
		args.putInt("height", height);

		args.putBoolean("islocal", islocal);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		ImageCache imageCache = new ImageFileCache(getActivity());

		View image_item = inflater.inflate(R.layout.viewpager_item_miyou_image, null);

		ProgressBar progress = (ProgressBar) image_item.findViewById(R.id.view_pagere_item_progress);

		final ImageView imageThumb = (ImageView) image_item.findViewById(R.id.thumbImage);

		final SubsamplingScaleImageView image = (SubsamplingScaleImageView) image_item
				.findViewById(R.id.view_pager_item_image);

		int width = this.getArguments().getInt("width");
		int height = this.getArguments().getInt("height");

		// The thumbnail is sized to the same scale fitScale gives for the full image.
		int showWidth = (int) (width * ActivityViewPagerImage.fitScale(width, height));
		int showHeight = (int) (height * ActivityViewPagerImage.fitScale(width, height));

		ViewGroup.LayoutParams params = imageThumb.getLayoutParams();

		params.width = showWidth;
		params.height = showHeight;

		imageThumb.setLayoutParams(params);

		String srcurl = this.getArguments().getString("srcimageurl");
		String smallurl = this.getArguments().getString("thumbimageurl");

		image.setOnClickListener(new GalleryCloseListener(this));

		imageThumb.setOnClickListener(new GalleryExitListener(this));

		// With no thumbnail URL, the thumbnail keeps its layout visibility. With a URL but no
		// cached file, it is hidden.
		if (smallurl != null && smallurl.length() > 0) {

			File smallFile = imageCache.getFile(smallurl);

			if (smallFile != null && smallFile.exists()) {

				Bitmap getBitmap = CommonUtils.getImageLoader().getStyledBitmap(smallurl, 1);
				/*
				 * 从缓存加载缩略图
				 */
				if (getBitmap != null) {
					imageThumb.setImageBitmap(getBitmap);
				} else {
					/*
					 * 从文件加载缩略图
					 */
					Bitmap b = CommonUtils.decodeFileWithOptions(smallFile, 3, false);
					imageThumb.setImageBitmap(b);
				}

				imageThumb.setVisibility(View.VISIBLE);
			} else {
				imageThumb.setVisibility(View.GONE);
			}

		}

		final ProgressBar pb = progress;
		// The cached file path is passed to the loader and the callback, together with the
		// thumbnail, progress bar and original size.
		String cache = imageCache.getPathForUrl(srcurl);

		/*
		 * 加载大图文件
		 */
		CommonUtils.getAvatarLoader().display(srcurl, image, new GalleryImageLoadCallback(this, srcurl, pb, imageThumb,
				image, width, height, cache), cache);

		return image_item;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}

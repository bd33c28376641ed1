/*
 * Reacts to the download result for one gallery page. On success it hides the progress bar and
 * shows both the plain image view and the zoomable view. On failure it only shows a toast and
 * leaves the views as they were.
 */
package com.dalmelia.miyou;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalmelia.CommonUtils;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

class GalleryImageLoadCallback implements com.dalmelia.loadimage.ImageLoadCallback {

    final ActivityViewPagerImage.GalleryFragment fragment;

    private final ImageView imageView;
    private final String imagePath;
    private final int width;
    private final int height;
    private final ProgressBar progressBar;
    private final String url;
    private final SubsamplingScaleImageView scaleImageView;

    GalleryImageLoadCallback(ActivityViewPagerImage.GalleryFragment fragment, final String url, final ProgressBar progressBar, final ImageView imageView, final SubsamplingScaleImageView scaleImageView, final int width, final int height, final String imagePath) {
        this.fragment = fragment;
        this.url = url;
        this.progressBar = progressBar;
        this.imageView = imageView;
        this.scaleImageView = scaleImageView;
        this.width = width;
        this.height = height;
        this.imagePath = imagePath;
    }

    /**
     * Proceeds only when the shared image loader can hand back a styled bitmap for url; otherwise
     * the progress bar stays visible. The maximum zoom comes from
     * ActivityViewPagerImage.zoomFactor on the stored width and height. The zoomable view reads
     * its image from imagePath, not from loadPath.
     */
    @Override
    public void onLoadSuccess(String loadPath) {
        if (CommonUtils.getImageLoader().getStyledBitmap(url, 1) != null) {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            scaleImageView.setMaxScale(ActivityViewPagerImage.zoomFactor(width, height));
            scaleImageView.setImage(ImageSource.uri(imagePath));
            scaleImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses the fragment's activity as the toast context, so the fragment must still be attached
     * when this runs.
     */
    @Override
    public void onLoadFailed(String loadPath) {
        Toast.makeText(fragment.getActivity(), "网络可能不给力~", Toast.LENGTH_SHORT).show();
    }
}

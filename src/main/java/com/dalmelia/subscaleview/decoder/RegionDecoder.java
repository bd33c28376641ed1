package com.dalmelia.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes regions of an image.
 */
public interface RegionDecoder {
    /**
     * Read the full size of the image at the given URI.
     * @param context Context used to read the image.
     * @param uri URI of the image.
     * @return The full size dimensions of the image.
     * @throws PackageManager.NameNotFoundException Thrown if a resource cannot be loaded.
     * @throws IOException Thrown if there is an error reading the image.
     */
    Point readSize(Context context, Uri uri) throws IOException, PackageManager.NameNotFoundException ;

    /**
     * Decode a region of the image.
     * @param sRect The area to decode.
     * @param sampleSize The sample size to subsample the image with.
     * @return Bitmap containing the region of the image.
     */
    Bitmap decodeRegion(Rect sRect, int sampleSize);

    /**
     * @return boolean indicating whether the decoder is ready to decode.
     */
    boolean isReady();

    /**
     * Release the decoder's resources.
     */
    void recycle();
}

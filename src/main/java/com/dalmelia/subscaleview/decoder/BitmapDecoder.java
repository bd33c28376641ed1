package com.dalmelia.subscaleview.decoder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;

/**
 * Decodes a whole image.
 */
public interface BitmapDecoder {
    /**
     * Decode the image at the given URI.
     * @param context Context used to read the image.
     * @param uri URI of the image.
     * @return The decoded image.
     * @throws PackageManager.NameNotFoundException Thrown if a resource cannot be loaded.
     * @throws IOException Thrown if there is an error reading the image.
     */
    Bitmap decode(Context context, Uri uri) throws IOException, PackageManager.NameNotFoundException;
}

/*
 * Static helpers that decode bitmaps from a raw resource, a stream or a file path, optionally
 * downsampled and with a preferred pixel config. The file loaders open the path, decode, then read
 * the EXIF rotation and, when it is non-zero, replace the bitmap with a rotated copy before
 * closing the stream. Open and decode failures are caught and turn into a null bitmap, or a 0 by 0
 * ImageSize for readBounds, instead of an exception.
 */
package com.dalmelia.weimicreate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;

import com.dalmelia.CommonUtils;

import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Returns null when ctx is null; a failed open leaves is null, which still goes to decode, and
     * any decode error also ends in null.
     */
    public static Bitmap loadResource(int resId, Context ctx) {
        Bitmap bit = null;
        InputStream is = null;
        if (ctx != null) {
            try {
                is = ctx.getResources().openRawResource(resId);
            } catch (Throwable e) {
            }

            bit = decode(is);
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return bit;
    }

    public static Bitmap decode(InputStream is) {
        Bitmap bit = null;
        Options op = new Options();
        // Purgeable, input-shareable decoding lets the system free the pixel memory and re-decode
        // from the kept input; each decode method sets both.
        op.inPurgeable = true;
        op.inInputShareable = true;

        try {
            bit = BitmapFactory.decodeStream(is, null, op);
        } catch (Throwable e) {
        }

        return bit;
    }

    public static Bitmap decodeSampled(InputStream is, int samplSize) {
        Bitmap bit = null;
        Options op = new Options();
        op.inPurgeable = true;
        op.inInputShareable = true;
        // A sample size of 4 decodes a 4000 by 3000 image as 1000 by 750, a sixteenth of the
        // pixels.
        op.inSampleSize = samplSize;

        try {
            bit = BitmapFactory.decodeStream(is, null, op);
        } catch (Throwable e) {
        }

        return bit;
    }

    public static Bitmap decodeSampledConfig(InputStream is, int samplSize, Config config) {
        Bitmap bit = null;
        Options op = new Options();
        op.inPurgeable = true;
        op.inInputShareable = true;
        op.inSampleSize = samplSize;
        // The config is a preference; the decoder may still pick another.
        op.inPreferredConfig = config;

        try {
            bit = BitmapFactory.decodeStream(is, null, op);
        } catch (Throwable e) {
        }

        return bit;
    }

    public static Bitmap loadFile(String filePath) {
        Bitmap bit = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
        } catch (Throwable e) {
        }

        if (fis != null) {
            bit = decode(fis);
            int orit = CommonUtils.readExifRotation(filePath);
            // A rotation of 90 or 270 swaps the output's width and height; filter true smooths the
            // resampling.
            if (orit != 0) {
                Matrix m = new Matrix();
                m.postRotate(orit);

                try {
                    // If decode gave null, getWidth throws and the catch leaves bit null; if the
                    // copy fails, the unrotated bitmap is returned.
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);
                } catch (Throwable e) {
                }
            }

            try {
                // The stream closes only after decoding and rotation, whether or not they
                // succeeded.
                fis.close();
            } catch (Exception e) {
            }
        }

        return bit;
    }

    public static Bitmap loadFileSampled(String filePath, int sampleSize) {
        Bitmap bit = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
        } catch (Throwable e) {
        }

        if (fis != null) {
            // Same steps as loadFile, but decoded at 1/sampleSize of each dimension.
            bit = decodeSampled(fis, sampleSize);
            int orit = CommonUtils.readExifRotation(filePath);
            if (orit != 0) {
                Matrix m = new Matrix();
                m.postRotate(orit);

                try {
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);
                } catch (Throwable e) {
                }
            }

            try {
                fis.close();
            } catch (Exception e) {
            }
        }

        return bit;
    }

    public static Bitmap loadFileSampledConfig(String filePath, int sampleSize, Config config) {
        Bitmap bit = null;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
        } catch (Throwable e) {
        }

        if (fis != null) {
            // Same steps again, with both sample size and preferred config.
            bit = decodeSampledConfig(fis, sampleSize, config);
            int orit = CommonUtils.readExifRotation(filePath);
            if (orit != 0) {
                Matrix m = new Matrix();
                m.postRotate(orit);

                try {
                    bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);
                } catch (Throwable e) {
                }
            }

            try {
                fis.close();
            } catch (Exception e) {
            }
        }

        return bit;
    }

    public static ImageSize readBounds(String filePath) {
        // Both sizes stay 0 when the file cannot be opened.
        ImageSize itemSize = new ImageSize();
        itemSize.height = 0;
        itemSize.width = 0;
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
        } catch (Throwable e) {
        }

        if (fis != null) {
            Options options = new Options();
            // Bounds-only decoding fills outWidth and outHeight without allocating pixels, so
            // reading the size costs no bitmap memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis, null, options);

            try {
                fis.close();
            } catch (Exception e) {
            }

            itemSize.height = options.outHeight;
            itemSize.width = options.outWidth;
        }

        return itemSize;
    }
}

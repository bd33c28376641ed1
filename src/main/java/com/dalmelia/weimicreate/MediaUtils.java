package com.dalmelia.weimicreate;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MediaUtils  {

    /**
     * Converts size in the given TypedValue unit to pixels. A null context falls back to the
     * system display metrics. Example: unit 1 (dip), size 14, density 2.0 gives 28.0.
     */
    public static float dipToPx(Context context, int unit, float size) {
        Resources r = (context == null) ? Resources.getSystem() : context.getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }

    /**
     * Derives the value from the current second, so calls within the same second return the same
     * number. Requires upper >= lower. Example: lower 0, upper 9 gives seconds % 10.
     */
    public static int randomInt(int lower, int upper) {
        long seed = System.currentTimeMillis();
        return (int) (seed / 1000) % (upper - lower + 1) + lower;
    }

    /**
     * Decodes the whole image, crops a centered region and rounds its corners. Returns null if the
     * file cannot be opened or decoded. An image at least width wide gives a width x height crop.
     * A narrower image keeps its full width, with height scaled to keep the target ratio. Either
     * height is capped at the image height.
     * Example: a 300-wide image for a 600x400 target gives a 300x200 crop.
     */
    public static Bitmap decodeCenterCrop(int width, int height, String path) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(path);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        if (fis != null) {
            Bitmap bitmap = null;

            BitmapFactory.Options tempOptions = new BitmapFactory.Options();
            // A full decode also fills outWidth and outHeight, so no separate bounds pass is
            // needed.
            tempOptions.inJustDecodeBounds = false;
            tempOptions.inSampleSize = 1;
            bitmap = BitmapFactory.decodeStream(fis, null, tempOptions);
            int bitmapWidth = tempOptions.outWidth;
            int bitmapHeight = tempOptions.outHeight;

            try {
                fis.close();
            } catch (Exception ex) {
            }

            if (bitmap != null) {
                int xOffset = 0, yOffset = 0, realWidth = 0, realHeight = 0;
                if (bitmapWidth >= width) {
                    xOffset = (bitmapWidth - width) / 2;
                    realHeight = Math.min(height, bitmapHeight);
                    yOffset = (bitmapHeight - realHeight) / 2;
                    realWidth = width;
                } else {
                    realHeight = Math.min(height * bitmapWidth / width, bitmapHeight);
                    yOffset = (bitmapHeight - realHeight) / 2;
                    realWidth = bitmapWidth;
                }

                bitmap = Bitmap.createBitmap(bitmap, xOffset, yOffset,
                        realWidth, realHeight);
                bitmap = roundCorners(bitmap, realWidth, realHeight);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Copies the top-left width x height of bit, unscaled since source and destination rects
     * match, into a new ARGB_8888 bitmap with 2 px rounded corners.
     */
    public static Bitmap roundCorners(Bitmap bit, int width, int height) {
        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Rect rect = new Rect(0, 0, width,
                height);
        RectF rectF = new RectF(0, 0, width, height);
        Paint pt = new Paint();
        pt.setColor(Color.BLACK);
        pt.setAntiAlias(true);
        canvas.translate(0, 0);
        // The shape must be drawn first; its alpha is what the SRC_IN draw below keeps.
        canvas.drawRoundRect(rectF, 2, 2, pt);

        Paint pt1 = new Paint();
        // keep only the part of the bitmap inside the rounded rect
        pt1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bit, rect, rect, pt1);
        return output;
    }

    /**
     * Returns "<root>/dalmelia/" with a trailing separator, so callers append names directly. Root is
     * external storage when mounted, otherwise the private "dalmelia_private" dir. Also creates an
     * empty .nomedia file so the media scanner skips the folder.
     */
    public static String getDalmeliaDir(Context context) {
        String tempDir = null;
        if (isSdCardMounted()) {
            tempDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            tempDir = context.getDir("dalmelia_private", Context.MODE_PRIVATE).getAbsolutePath();
        }
        tempDir += File.separator + "dalmelia" + File.separator;
        ensureDir(tempDir);

        String nomedia_file = tempDir + ".nomedia";
        File f_nomedia = new File(nomedia_file);
        // Created only when absent; a failure is ignored and the path is still returned.
        if (!f_nomedia.isFile()) {
            try {
                f_nomedia.createNewFile();
            } catch (Exception e) {
            }
        }
        return tempDir;
    }

    /**
     * Writes PNG, which is lossless, so the quality argument 90 has no effect. Errors are printed,
     * not thrown.
     */
    public static void saveBitmapToFile(Bitmap bitmap, String path) {
        String fname = path;
        try {
            FileOutputStream out = new FileOutputStream(fname);
            if (out != null) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * mkdirs also creates missing parents; its result is not checked.
     */
    public static void ensureDir(String tempDir) {
        File dir = new File(tempDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
    }

    /**
     * Same root choice as getDalmeliaDir, but "dalmelia_pic/" and no .nomedia file.
     */
    public static String getPicDir(Context context) {
        String tempDir = null;
        if (isSdCardMounted()) {
            tempDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            tempDir = context.getDir("dalmelia_private", Context.MODE_PRIVATE).getAbsolutePath();
        }
        tempDir += "/dalmelia_pic/";
        ensureDir(tempDir);
        return tempDir;
    }

    /**
     * Expects a path containing "/". Null or empty gives null. Example: "a/b/c.png" gives "a/b".
     */
    public static String getParentPath(String path) {
        return TextUtils.isEmpty(path)?null:path.substring(0, path.lastIndexOf("/"));
    }

    /**
     * Null or empty gives "". A path without "/" is returned whole. Example: "a/b/c.png" gives
     * "c.png".
     */
    public static String getFileName(String path) {
        return TextUtils.isEmpty(path)?"":path.substring(path.lastIndexOf("/") + 1, path.length());
    }
}

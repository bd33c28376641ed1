/*
 * Box-blurs a bitmap: blur copies its pixels, runs one pass from inPixels into outPixels and a
 * second back, then writes the result into a new RGB_565 bitmap, which drops alpha. Because each
 * pass writes its output transposed, the second pass, called with width and height swapped, blurs
 * the columns and restores the original layout.
 */
package com.dalmelia.weimicreate;

import android.graphics.Bitmap;

public class ImageBlur {
    private static float horizontalRadius = 3f;
    private static float verticalRadius = 3f;
    private static int passes = 1;

    /**
     * Pins index into first..last; with 0 and 9, -2 gives 0 and 12 gives 9.
     */
    public static int clamp(int index, int first, int last) {
        return (index >= first) ? ((index > last) ? last : index) : first;
    }

    public static Bitmap blur(Bitmap srcImage) {
        int width = srcImage.getWidth();
        int height = srcImage.getHeight();
        int[] inPixels = new int[width * height];
        int[] outPixels = new int[width * height];
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        srcImage.getPixels(inPixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < passes; i++) {
            blurPass(inPixels, outPixels, width, height, horizontalRadius);
            blurPass(outPixels, inPixels, height, width, verticalRadius);
        }
        b.setPixels(inPixels, 0, width, 0, 0, width, height);
        return b;
    }

    // Box-blurs each row of inPixels and writes it transposed, as a column of outPixels.
    public static void blurPass(int[] inPixels, int[] outPixels, int width, int height, float radius) {
        int t;
        int width2 = width;
        int y = 0;
        int radius2 = (int) radius;
        t = radius2 * 2 + 1;
        // Lookup of sum divided by t for every sum up to t*256-1; radius 3 gives t 7, and a summed
        // channel of 700 maps to 100.
        int[] div = new int[(t * 256)];
        for (int i = 0; i < t * 256; i++) {
            div[i] = i / t;
        }
        int inIndex = 0;
        while (y < height) {
            int a;
            int r = 0;
            int g = 0;
            int b = 0;
            a = 0;
            // The window for x 0 repeats the edge pixel: for radius 3, offsets -3..3 clamp to
            // 0,0,0,0,1,2,3.
            for (int i2 = -radius2; i2 <= radius2; i2++) {
                int rgb = inPixels[inIndex + clamp(i2, 0, width2 - 1)];
                a += (rgb >> 24) & 255;
                r += (rgb >> 16) & 255;
                g += (rgb >> 8) & 255;
                b += rgb & 255;
            }
            int x = 0;
            int outIndex = y;
            while (x < width2) {
                outPixels[outIndex] = (((div[a] << 24) | (div[r] << 16)) | (div[g] << 8)) | div[b];
                // Slides the window one pixel: adds the pixel entering at x+radius+1 and subtracts
                // the one leaving at x-radius, both clamped to the row.
                int i1 = x + radius2 + 1;
                if (i1 > width2 - 1) {
                    i1 = width2 - 1;
                }
                int i2 = x - radius2;
                if (i2 < 0) {
                    i2 = 0;
                }
                int rgb1 = inPixels[inIndex + i1];
                int rgb2 = inPixels[inIndex + i2];
                a += ((rgb1 >> 24) & 255) - ((rgb2 >> 24) & 255);
                r += ((rgb1 & 16711680) - (rgb2 & 16711680)) >> 16;
                g += ((rgb1 & 65280) - (rgb2 & 65280)) >> 8;
                b += (rgb1 & 255) - (rgb2 & 255);
                x++;
                outIndex += height;
            }
            inIndex += width2;
            y++;
        }
    }
}

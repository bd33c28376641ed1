/*
 * Blurs Android bitmaps in software. fastBlur copies the pixels into an int array and runs several
 * rounds of a sliding-window box blur. Each round is one horizontal and one vertical pass through
 * blurPixels. Because blurPixels writes its output transposed, the second call of a round, with
 * width and height swapped, turns the image back upright. gaussianBlur is a separate 3x3 weighted
 * filter, and blurChannels is a one-neighbour blend that also writes transposed. The three static
 * settings are read only by fastBlur.
 */
package com.dalmelia.chat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

public class BlurUtil {

    /**
     * Box radius in pixels for each pass. blurPixels drops any fractional part, so 10f gives a
     * 21-pixel window.
     */
    private static float horizontalRadius = 10f;
    private static float verticalRadius = 10f;
    /**
     * Number of horizontal-plus-vertical rounds. Repeating a box blur makes the result smoother
     * and closer to a Gaussian.
     */
    private static int passCount = 4;

    public static int clamp(int v, int min, int max) {
        return v < min ? min : v > max ? max : v;
    }

    public static Bitmap fastBlur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int[] in = new int[width * height];
        int[] out = new int[width * height];

        // The output format has no alpha channel, so the alpha that blurPixels averages does not
        // reach the result.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        bitmap.getPixels(in, 0, width, 0, 0, width, height);

        // The first call reads in and writes out transposed. The second reads that array as a
        // height-wide image and writes it back to in upright, so in holds the current image after
        // every round.
        for (int i = 0; i < passCount; i++) {
            blurPixels(in, out, width, height, horizontalRadius);
            blurPixels(out, in, height, width, verticalRadius);
        }

        result.setPixels(in, 0, width, 0, 0, width, height);

        return result;
    }

    public static void blurPixels(int[] in, int[] out, int width, int height, float radius) {
        int widthMinus1 = width - 1;

        // The cast binds before the multiply: a radius of 10.7 gives 20, and so a window (divider)
        // of 21.
        int twiceRadius = (int) radius * 2;
        int divider = twiceRadius + 1;

        // lookup table dividing a channel sum by the window size
        int[] r = new int[divider * 256];
        int d = 0;
        // Each channel sum is at most divider*255, which is below the table size divider*256, so
        // r[sum] stays in range. With divider 21, r[5355] is 255.
        for (int i = 0; i < divider * 256; i++) {
            r[i] = i / divider;
        }

        for (int y = 0, yi = 0; y < height; y++) {

            int a = 0;
            int cr = 0;
            int cg = 0;
            int cb = 0;

            // Seeds the window for x = 0. Indexes left of 0 clamp to 0 and those past the end
            // clamp to width-1, so edge pixels are counted repeatedly, as if the row were extended
            // with its end values.
            for (int i = -(int) radius; i <= (int) radius; i++) {
                d = in[yi + clamp(i, 0, width - 1)];
                a += d >> 24 & 0xFF;
                cr += d >> 16 & 0xFF;
                cg += d >> 8 & 0xFF;
                cb += d & 0xFF;
            }

            // the result is written transposed
            for (int x = 0, i = y; x < width; x++, i += height) {
                // Index y + x*height puts this row into column y of a height-wide array.
                out[i] = r[a] << 24 | r[cr] << 16 | r[cg] << 8 | r[cb];

                // Slides the window one step right. The pixel entering at x+radius+1 is added and
                // the one leaving at x-radius is removed, both clamped to the row, so each pixel
                // costs the same work whatever the radius.
                int nextIndex = x + (int) radius + 1;
                nextIndex = nextIndex > widthMinus1 ? widthMinus1 : nextIndex;
                int prevIndex = x - (int) radius;
                prevIndex = prevIndex < 0 ? 0 : prevIndex;

                d = in[yi + nextIndex];
                int old = in[yi + prevIndex];

                a += (d >> 24 & 0xFF) - (old >> 24 & 0xFF);
                // Masking before shifting keeps the difference exact: a negative multiple of
                // 0x10000, shifted right arithmetically, gives the right negative count.
                cr += ((d & 0xFF0000) - (old & 0xFF0000)) >> 16;
                cg += ((d & 0xFF00) - (old & 0xFF00)) >> 8;
                cb += (d & 0xFF) - (old & 0xFF);

            }

            yi += width;
        }
    }

    public static Bitmap gaussianBlur(Bitmap bitmap) {
        long start = System.currentTimeMillis();
        int[] weight = new int[]{1, 2, 1, 2, 4, 2, 1, 2, 1};
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        int[] values = new int[width * height];
        bitmap.getPixels(values, 0, width, 0, 0, width, height);

        int sumGreen = 0;
        int sumRed = 0;
        int sumBlue = 0;
        int xMinusOne;
        int yMinusOne;

        // Only interior pixels are filtered, and the one-pixel border keeps its colours. Results
        // go back into values, so the upper and left neighbours read for later pixels are already
        // blurred.
        for (int y = 1, h = height - 1; y < h; y++) {
            for (int x = 1, w = width - 1; x < w; x++) {
                int i = 0;
                for (int yDelta = -1; yDelta <= 1; yDelta++) {
                    yMinusOne = y + yDelta;
                    for (int xDelta = -1; xDelta <= 1; xDelta++) {
                        xMinusOne = x + xDelta;
                        int color = values[(yMinusOne) * width + xMinusOne];
                        int r = Color.red(color);
                        int g = Color.green(color);
                        int b = Color.blue(color);

                        sumRed += (r * weight[i]);
                        sumGreen += (g * weight[i]);
                        sumBlue += (b * weight[i]);
                        i++;
                    }
                }

                // The weights 1-2-1, 2-4-2, 1-2-1 add up to 16, so this is a weighted mean: a flat
                // area of 100 stays 100.
                int r = sumRed / 16;
                int g = sumGreen / 16;
                int b = sumBlue / 16;

                values[y * width + x] = Color.argb(0xFF, Math.min(0xFF, Math.max(0, r)), Math.min(0xFF, Math.max(0, g)), Math.min(0xFF, Math.max(0, b)));
                // The sums are declared outside the loops, so they must be reset for each pixel.
                sumRed = sumGreen = sumBlue = 0;
            }
        }

        result.setPixels(values, 0, width, 0, 0, width, height);
        long end = System.currentTimeMillis();
        Log.d("may", "used time=" + (end - start));
        return result;
    }

    public static void blurChannels(int[] in, int[] out, int width, int height, float radius) {
        // Only the fractional part of radius matters here. Each pixel becomes (current +
        // fraction*(previous+next)) * scale. With radius 2.5, fraction and scale are both 0.5, so
        // neighbours 100 and 200 around 150 give (150 + 150) * 0.5 = 150.
        float fraction = radius - (int) radius;
        float scale = 1.0f / (1.0f + 2.0f * fraction);
        int ta, tr, tg, tb;

        for (int y = 0, yi = 0; y < height; y++) {
            // The first and last pixel of each row are copied unchanged. Output is transposed, so
            // pixel x of row y goes to out[x*height + y].
            out[y] = in[yi];
            int lri = y + height;

            for (int i = 1; i < width - 1; i++) {
                int index = yi + i;
                int previous = in[index - 1];
                int current = in[index];
                int next = in[index + 1];

                tb = (int) (((int) (((next & 0xFF) + (previous & 0xFF)) * fraction) + (current & 0xFF)) * scale);

                tg = (int) (((int) (((previous >> 8 & 0xFF) + (next >> 8 & 0xFF)) * fraction) + (current >> 8 & 0xFF)) * scale);

                tr = (int) (((int) (((previous >> 16 & 0xFF) + (next >> 16 & 0xFF)) * fraction) + (current >> 16 & 0xFF)) * scale);

                ta = (int) (((int) (((previous >> 24 & 0xFF) + (next >> 24 & 0xFF)) * fraction) + (current >> 24 & 0xFF)) * scale);

                out[lri] = tb | (ta << 24 | tr << 16 | tg << 8);
                lri += height;
            }

            out[lri] = in[yi + width - 1];

            yi += width;
        }
    }

}

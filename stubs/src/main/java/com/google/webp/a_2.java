package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the native WebP decoder's entry point (obfuscated name a_2, used by
 * api/webp/WebpDecoder). d(data, length, width, height) decodes the image and returns its pixels
 * as ARGB bytes, four a pixel, big-endian, and puts the size in width[0] and height[0]. It hands
 * on to Android's own decoder (BitmapFactory reads WebP); an image it can't read gives no pixels
 * and a 0x0 size.
 */
public class a_2 {

	public static byte[] d(byte[] data, int length, int[] width, int[] height) {
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, length);
		if (bitmap == null) {
			width[0] = 0;
			height[0] = 0;
			return new byte[0];
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		byte[] bits = new byte[pixels.length * 4];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			bits[i * 4] = (byte) (p >>> 24);
			bits[i * 4 + 1] = (byte) (p >>> 16);
			bits[i * 4 + 2] = (byte) (p >>> 8);
			bits[i * 4 + 3] = (byte) p;
		}
		width[0] = w;
		height[0] = h;
		return bits;
	}
}

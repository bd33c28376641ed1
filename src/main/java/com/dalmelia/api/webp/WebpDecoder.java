/*
 * Decodes WebP bytes into an ARGB_8888 Bitmap through the native "webp" library, which is loaded
 * once when the class initializes. readAll collects a stream into the byte array that decode
 * takes.
 */
package com.dalmelia.api.webp;

import android.graphics.Bitmap;

import com.google.webp.a_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class WebpDecoder {
    static {
        System.loadLibrary("webp");
    }
    /**
     * 把Webp图像转化成Bitmap
     *
     * @return Bitmap
     */
    public static Bitmap decode(byte[] webpStream) {
        int[] w = new int[1];
        int[] h = new int[1];

        byte[] bits;
        // w and h are one-element arrays; after this call their first elements give the bitmap
        // width and height.
        bits = a_2.d(webpStream, webpStream.length, w, h);

        // ByteBuffer is big-endian, so each four bytes form one pixel with the first byte highest.
        // For example, 0xFF,0x12,0x34,0x56 becomes 0xFF123456, and a 2×2 image needs 16 bytes.
        int[] pixels = new int[bits.length / 4];
        ByteBuffer.wrap(bits).asIntBuffer().get(pixels);
        return Bitmap.createBitmap(pixels, w[0], h[0], Bitmap.Config.ARGB_8888);
    }


    public static byte[] readAll(InputStream input) {
        ByteArrayOutputStream output = new ByteArrayOutputStream(1024);
        byte[] buffer = new byte[1024];

        try {
            int n = 0;

            // Reads until read returns -1. On an IOException the bytes read so far are still
            // returned, and the stream is closed in either case.
            while ((n = input.read(buffer)) >= 0) {
                output.write(buffer, 0, n);
                output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return output.toByteArray();
    }
}

package com.dalmelia.push.base64;

/**
 * Static Base64 helpers; flags are bit values that can be ORed together.
 */
public class Base642 {
    private Base642() {
    }

    public static final int DEFAULT      = 0;
    public static final int NO_PADDING   = 1;
    public static final int NO_WRAP      = 2;
    public static final int CRLF         = 4;
    public static final int URL_SAFE     = 8;
    public static final int NO_CLOSE     = 16;
    public static byte[] decode(String str, int flags) {
        return decode(str.getBytes(), flags);
    }
    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        // Malformed input throws instead of returning partial data.
        if (!decoder.process(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.buffer.length) {
            return decoder.buffer;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.buffer, 0, temp, 0, decoder.outputLength);
        return temp;
    }
    public static byte[] encode(byte[] input, int flags) {
        return encode(input, 0, input.length, flags);
    }
    public static byte[] encode(byte[] input, int offset, int len, int flags) {
        Base64Encoder encoder = new Base64Encoder(flags, null);
        // Example: len 100 gives 132, plus 4 with padding (136) or 2 without (134).
        int output_len = len / 3 * 4;
        if (encoder.doPadding) {
            if (len % 3 > 0) {
                output_len += 4;
            }
        } else {
            switch (len % 3) {
                case 0: break;
                case 1: output_len += 2; break;
                case 2: output_len += 3; break;
            }
        }
        // One line ending per 57 input bytes (76 output chars). Len 100 needs 2, giving 138, or
        // 140 with CRLF.
        if (encoder.lineWrap && len > 0) {
            output_len += (((len-1) / 57) + 1) *
                          (encoder.crlf ? 2 : 1);
        }
        encoder.buffer = new byte[output_len];
        encoder.process(input, offset, len, true);
        // The size computed above must equal what the encoder writes.
        assert encoder.outputLength == output_len;
        return encoder.buffer;
    }
}

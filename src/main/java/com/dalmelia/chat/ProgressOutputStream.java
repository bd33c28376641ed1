/*
 * Output stream wrapper that forwards each write, then reports the total bytes written so far to
 * the listener.
 */
package com.dalmelia.chat;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ProgressOutputStream extends FilterOutputStream {
    private final ProgressListener listener;
    private long bytesWritten;

    public ProgressOutputStream(final OutputStream out,
            final ProgressListener listener) {
        super(out);
        this.listener = listener;
        bytesWritten = 0;
    }

    @Override
    public void write(final int oneByte) throws IOException {
        out.write(oneByte);
        bytesWritten++;
        listener.onProgress(bytesWritten);
    }

    /**
     * Overridden so that a block reaches the wrapped stream in one call, instead of
     * FilterOutputStream's byte-by-byte default, with one progress report per block.
     */
    @Override
    public void write(final byte[] buffer, final int offset, final int length)
            throws IOException {
        out.write(buffer, offset, length);
        // Counted only after the write returns, so a failed write is not included.
        bytesWritten += length;
        listener.onProgress(bytesWritten);
    }
}

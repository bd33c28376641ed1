/*
 * Multipart request body that reports upload progress. writeTo wraps the target stream in a
 * ProgressOutputStream, so the listener receives the running byte count as the parts are written.
 * The three constructors match MultipartEntity's and only add the listener.
 */
package com.dalmelia.chat;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressHttpEntity extends MultipartEntity {

    private final ProgressListener progressListener;

      public ProgressHttpEntity(final org.apache.http.entity.mime.HttpMultipartMode mode,
              final ProgressListener listener) {
        super(mode);
        progressListener = listener;
    }

    public ProgressHttpEntity(final org.apache.http.entity.mime.HttpMultipartMode mode,
            final String boundary, final Charset charset,
            final ProgressListener listener) {
      super(mode, boundary, charset);
      progressListener = listener;
}


    public ProgressHttpEntity(final ProgressListener listener) {
        super();
        this.progressListener = listener;
      }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, progressListener));
    }
}

package com.dalmelia.chat;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;

public class ProgressHttpEntity extends MultipartEntity {

    private final ProgressListener progressListener;

      public ProgressHttpEntity(final org.apache.http.entity.mime.HttpMultipartMode wrapped,
              final ProgressListener listener) {
        super(wrapped);
        progressListener = listener;
    }

    public ProgressHttpEntity(final org.apache.http.entity.mime.HttpMultipartMode wrapped,
            final String contentType, final Charset charset,
            final ProgressListener listener) {
      super(wrapped, contentType, charset);
      progressListener = listener;
}


    public ProgressHttpEntity(final ProgressListener listener) {
        super();
        this.progressListener = listener;
      }

    /**
     * Every byte the parent writes passes through the counting stream, so the listener is called
     * as the body is sent.
     */
    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        super.writeTo(new ProgressOutputStream(outstream, progressListener));
    }
}

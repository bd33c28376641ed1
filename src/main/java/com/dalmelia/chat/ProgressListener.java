/*
 * Receives the running total of bytes written so far, not the size of each write.
 */
package com.dalmelia.chat;

public interface ProgressListener {

  void onProgress(long bytesSend);

}

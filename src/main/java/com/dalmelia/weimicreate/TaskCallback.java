/*
 * LoadingTask calls computeValue, passes its return to onResult, and sends reported values to
 * onProgress.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;

public interface TaskCallback {
   int computeValue(Activity context);
   void onResult(int value, Activity context);
   void onProgress(int percent, Activity context);
}

/*
 * Task that delegates its work and callbacks to the TaskCallback given to start: doWork calls
 * computeValue with the target cast to Activity, and the result and progress hooks forward to
 * onResult and onProgress.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;

public class LoadingTask extends WeakTargetTask {
   protected TaskCallback callback;

   public LoadingTask(Activity activity) {
      super(activity);
   }

   protected Integer runTask(Activity activity, String... params) {
      // Without a callback the result is -1.
      return this.callback != null?Integer.valueOf(this.callback.computeValue(activity)):Integer.valueOf(-1);
   }

   @Override
   protected Object doWork(Object target, Object... params) {
      return this.runTask((Activity)target, (String[])params);
   }

   public void reportProgress(int progress) {
      super.publishProgress(new Integer[]{Integer.valueOf(progress)});
   }

   protected void deliverResult(Activity activity, Integer result) {
      if(this.callback != null) {
         this.callback.onResult(result.intValue(), activity);
      }
   }

   protected void deliverProgress(Activity activity, Integer ... values) {
      if(this.callback != null) {
         // Only the first progress value is forwarded.
         this.callback.onProgress(values[0].intValue(), activity);
      }
   }

   public void start(TaskCallback callback) {
      this.callback = callback;
      // From Honeycomb on, the thread-pool executor lets tasks run in parallel; before that,
      // execute is used. The single empty string parameter is not read by runTask.
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
         this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{""});
      } else {
         this.execute(new String[]{""});
      }

   }

   @Override
   protected void onResult(Object target, Object result) {
      this.deliverResult((Activity)target, (Integer)result);
   }

   @Override
   protected void onProgress(Object target, Object ... values) {
      this.deliverProgress((Activity)target, (Integer[])values);
   }
}

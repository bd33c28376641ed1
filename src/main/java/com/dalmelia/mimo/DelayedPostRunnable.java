/*
 * After a delay, sends a POST TopicGiveCheckTask for the topic id and amount captured at
 * construction. The id is sent as a string.
 */
package com.dalmelia.mimo;

import com.dalmelia.topicdetail.TopicGiveCheckTask;

class DelayedPostRunnable implements Runnable
{
   final ActivityMimoDetail activity;
   private final int topicId;
   private final int amount;
   
   
   DelayedPostRunnable(ActivityMimoDetail activity, int topicId, int amount)
   {
      this.activity = activity;
      this.topicId = topicId;
      this.amount = amount;
   }

   @Override
   public void run()
   {
      activity.uiHandler.removeCallbacks(this);
      activity.delayedShowTask = null;
      // ClearYCallbackHolder nulls this field on cancel, so cancelling the dialog before the delay
      // ends drops the request.
      if (activity.sendFlowerDialog != null)
         new TopicGiveCheckTask(activity.uiHandler, activity, String.valueOf(topicId), true, amount).execute(new String[] { "POST" });
   }
}

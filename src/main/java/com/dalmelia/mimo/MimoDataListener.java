/*
 * Applies topic results from an event source to the activity's current topic. Events for any other
 * topic id are ignored, and so are state and object callbacks.
 */
package com.dalmelia.mimo;

import com.dalmelia.weimicreate.EventListener;

public class MimoDataListener
  implements EventListener
{
   final ActivityMimoDetail activity;
   public MimoDataListener(ActivityMimoDetail activity) {
      this.activity = activity;
   }

   @Override
   public void onStateChanged(int state) {
   }

   @Override
   public void onResult(int topicId, int flowerCount) {
      if (topicId == this.activity.topicItem.id) {
         // A flower record is added only when the count actually changes, but a matching topic is
         // always rebound.
         if (this.activity.topicItem.flowerCount != flowerCount) {
            this.activity.topicItem.flowerCount = flowerCount;
            this.activity.addFlowerRecord(false);
         }
         this.activity.bindTopicInfo(this.activity.topicItem);
      }
   }

   @Override
   public void onObjectResult(int topicId, int value, Object result) {
   }

   @Override
   public void onError(int topicId, int state) {
      if (topicId == this.activity.topicItem.id) {
         // Stores the error state on the topic and rebinds it, so the shown info reflects that
         // state.
         this.activity.topicItem.state = state;
         this.activity.bindTopicInfo(this.activity.topicItem);
      }
   }
}

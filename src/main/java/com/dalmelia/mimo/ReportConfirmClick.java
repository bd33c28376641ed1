/*
 * Confirms a topic report. The report is sent, and the thank-you toast shown, only when the topic
 * id is positive; the dialog closes either way.
 */
package com.dalmelia.mimo;

import android.view.View;
import android.widget.Toast;

import com.dalmelia.dialog.MessageDialog;

class ReportConfirmClick implements View.OnClickListener
{
   final ActivityMimoDetail activity;
   private final MessageDialog dialog;
   
   
   ReportConfirmClick(ActivityMimoDetail activity, MessageDialog dialog)
   {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      if (activity.topicItem.id > 0) {
         // The topic id is narrowed to int before reportTopic.
         activity.reportTopic((int) activity.topicItem.id);
         Toast.makeText(activity, "感谢您的举报，我们会尽快处理!", Toast.LENGTH_SHORT).show();
      }
      dialog.dismiss();
   }
}

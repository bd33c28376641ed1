/*
 * Runs the big-image activity's main-thread messages. A 1140 result supplies reply details; the
 * first entry's URL is stored in bigUrl and loaded through the activity's image loader. Progress
 * messages (3) reach the activity only when their URL equals bigUrl. Message 4 switches on the
 * stroke text. Message 1141 ends the activity with a toast. bigUrl is set before loadImage is
 * called, and case 3 compares each incoming URL against it.
 */
package com.dalmelia.topicdetail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalmelia.api.ReplyDetail;

import java.util.ArrayList;

class ChatHeadImageHandler extends Handler {
    final AcitivtyChatHeadBigImage activity;

    ChatHeadImageHandler(AcitivtyChatHeadBigImage activity){
        this.activity=activity;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
        case 1141: { // loaded big image failed
            int tid = data.getInt("replyinfo_pid");
            int errCode = data.getInt("topicerrorcode");
            // Error 1501 gets a long toast and any other code a short one; both branches finish
            // the activity, so nothing is retried here.
            if (errCode == 1501) {
                Toast.makeText(activity, "该图片信息不存在", 
                        Toast.LENGTH_LONG).show();
                activity.finish();
            } else {
            	Toast.makeText(activity, "下载失败",
                        Toast.LENGTH_SHORT).show();
            	activity.finish();
            }
		   }   
            break;
        case 3: {
            int num = data.getInt("replyinfo_loading_error");
            int progress = data.getInt("replyinfo_loading_progress");
            String url = data.getString("replyinfo_loading_url");
            // A null or empty URL is ignored, and a message for any other URL than bigUrl, such as
            // one for an earlier image, is dropped by the equals check.
            if (url != "" && url != null && url.length() != 0) {
                if(url.equals(activity.bigUrl)){ // url matched
	                // A value of 400 marks a failed load and moves the activity to the FAIL state;
	                // any other value is passed on as progress.
	                if(num == 400) { // big-image loaded failed
	                    activity.onFailure(ReplyInfoImageView.FAIL);
	                    Toast.makeText(activity, "下载失败",
                            Toast.LENGTH_LONG).show();
	                } else {
	                    activity.setProgress(progress);
	                }
                }
            }
        }
            break;
        case 4: {
        	activity.applyTextStyle(true);
        	activity.strokeText.setVisibility(View.VISIBLE);
        }
            break;
        case 1140:{
			int tid = data.getInt("replyinfo_pid");
			int lastid = data.getInt("replyinfo_id_for");
			ArrayList<ReplyDetail> list = (ArrayList) data
					.getParcelableArrayList("topicinfo");
			// Only the first entry of the list is used; a null list leaves the activity as it is,
			// while a null first entry closes it with a toast.
			if(list != null){
				activity.bigImageInfo=list.get(0);
				if(activity.bigImageInfo!=null){
					// The URL is read from getNickname() on the detail and must be in bigUrl
					// before loading starts, or case 3 would discard every progress message for
					// it.
					activity.bigUrl=activity.bigImageInfo.getNickname();
					activity.imageLoader.loadImage(activity.bigUrl, activity,
                            activity.handler);
				}else{
					Toast.makeText(activity, "该图片信息不存在",
                            Toast.LENGTH_LONG).show();
					activity.finish();
				}
			}
		}
    	   break;
        }
    }
}

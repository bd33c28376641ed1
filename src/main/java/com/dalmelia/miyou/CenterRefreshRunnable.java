/*
 * Posted task that feeds the polling loop by sending a what=1 message to the owner's handler.
 * CenterHandler answers that message by refreshing and then reposting this task.
 */
package com.dalmelia.miyou;

import android.os.Message;

/**
 * 消息中心轮询
 *
 */
class CenterRefreshRunnable implements Runnable{
 	  
 	   final ActivityMiyouMessageCenter owner;
 	   
 	   CenterRefreshRunnable(ActivityMiyouMessageCenter owner){
 		   this.owner = owner;
 	   }
 	   
 	   public void run() {
           Message msg = owner.handler.obtainMessage();
           if( null == msg ){
         	  msg = new Message();
           }
           msg.what = 1;
           owner.handler.sendMessage(msg);
        }
 	}

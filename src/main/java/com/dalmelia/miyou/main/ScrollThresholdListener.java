/*
 * Turns height changes of a watched view into messages for ActivityAddFriend's handler. A shrink
 * of more than 400 sends 1002; any smaller change or any growth sends 1001.
 */
package com.dalmelia.miyou.main;

import android.os.Message;

/**
 * 根据高度变化判断软键盘弹出或收起，并通知activity的handler
 */
class ScrollThresholdListener implements HeightChangedListener {
final ActivityAddFriend activity;
    
    ScrollThresholdListener(ActivityAddFriend aActivity) {
        activity = aActivity;
    }
    
    @Override
    public void onHeightChanged(int oldWidth, int oldHeight, int newWidth,
            int newHeigth) {
        Message msg = activity.handler.obtainMessage();
        // The fallback Message still reaches the same handler, because sendMessage sets the
        // handler as its target.
        if(msg == null) {
            msg = new Message();
        }
        
        // Example: a height going from 1200 to 700 drops by 500 and gives 1002. Going from 1200 to
        // 900 drops only 300 and gives 1001.
        if (oldHeight - newHeigth > 400) {   //软键盘弹出  
            msg.what = 1002;  
  
        } else {    //软键盘关闭  
            msg.what = 1001;          
        }  
  
        activity.handler.sendMessage(msg);  
    }
}

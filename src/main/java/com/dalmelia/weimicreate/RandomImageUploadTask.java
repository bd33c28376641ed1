/*
 * Background task that posts a topic or a reply whose picture is already a remote URL, then
 * reports the outcome through EventCenter. computeValue picks the TopicApi or ReplyApi2 call from
 * mode and replyId and returns 0, -1 or -2. onResult maps that value to a message type and a
 * ResultMessage, and toasts on failure.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ReplyApi2;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;

import org.json.JSONObject;

class RandomImageUploadTask implements TaskCallback {

    private String content ;
    /**
     * Holds the owner's picUrl, which goes to the API unchanged because nothing is uploaded first.
     */
    private String picPath ;
    private String picStyle ;
    private JSONObject layoutJson ;
    /**
     * Receives the owner's latitude as posX and longitude as posY, and the API calls take posY
     * before posX.
     */
    private double posX ;
    private double posY ;
    private String replyId ;
    private String mode;
    /**
     * Must parse as an integer when replyId is empty. A positive count selects the rich-text
     * postTopic overload.
     */
    private String extraCount;
    public RandomImageUploadTask(String content, String picPath, double posX, double posY,String picStyle,JSONObject json,String replyId,String mode,String extraCount) {
        this.content = content;
        this.picPath = picPath;
        this.picStyle = picStyle ;
        this.layoutJson = json;
        this.posX = posX;
        this.posY = posY;
        this.replyId = replyId;
        this.mode = mode ;
        this.extraCount = extraCount;
    }

    @Override
    public int computeValue(Activity activity) {
        int type = 0;
        TopicApi topicApi = new TopicApi(activity);
        ReplyApi2 replyApi = new ReplyApi2(activity);
        try {
            // "officeCreate" mode posts a topic; no mode posts a new topic (empty replyId) or a
            // reply to replyId. Any other mode returns 0 without a request.
            if (mode.length()>0){
            	if (mode.equalsIgnoreCase("officeCreate")){
            	   // replyId is parsed here, so an empty or non-numeric value throws and becomes
            	   // -1 below.
            	   topicApi.postTopic(content, picPath, posY, posX,picStyle, layoutJson,Integer.valueOf(replyId));
                }
            }else{
            	 if (replyId.length() == 0) {
                 	// For example, extraCount "2" posts with 0 and 2 as the extra arguments, while
                 	// "0" or a negative count uses the plain overload.
                 	int textRichCount = Integer.valueOf(extraCount);
                 	if(textRichCount > 0){
                 		topicApi.postTopic(content, picPath, posY, posX,picStyle, layoutJson,0,textRichCount);
                 	}else{
                 		topicApi.postTopic(content, picPath, posY, posX,picStyle, layoutJson);
                 	}
                 	UserApi userApi = new UserApi(activity);
        			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
        			com.c.a.e.e(activity, "RandTopciAdd");
                } else {
                	replyApi.addSearchReply(Integer.valueOf(replyId), content, picPath, posY, posX, picStyle, layoutJson);
                }
            }
        }catch (Throwable t) {
            // Any other throwable, including a failed number parse, becomes -1.
            if (t instanceof  ApiException && ((ApiException)t).getCode() == 1501) { // Cannot reply to deleted topic
                type = -2 ;
            } else {
                type = -1;
            }
        }
        return type;
    }

    @Override
    public void onResult(int value, Activity activity) {
        // The message type goes out as arg1. It is 1 by default, 3 for a successful plain reply
        // and 5 for a new topic with a positive extraCount. For example, an empty replyId,
        // extraCount "4" and value 0 send sendMessageWithObject(5, 0, message) with the
        // publish-success title.
        int type = 1 ;
        ResultMessage resultMessage = new ResultMessage() ;
        if (value == 0) {
        	 if (replyId.length() > 0) {
             	resultMessage.title = "回复成功" ;
                resultMessage.content =  replyId;
            	// officeCreate replies keep type 1 with the publish-success title.
            	if (mode.length()>0 && mode.equalsIgnoreCase("officeCreate")){
            		resultMessage.title = "发布成功" ;
            	}
            	else{
            		type = 3 ;
            	}
            	UserApi userApi = new UserApi(activity);
    			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
            	com.c.a.e.e(activity, "leaveaddsucc");
            } else {
            	int  textRichCount = Integer.valueOf(extraCount);
                if(textRichCount > 0){
                	type = 5 ;
                }
                resultMessage.title = "发布成功" ;
                resultMessage.content = "" ;
                UserApi userApi = new UserApi(activity);
    			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
                com.c.a.e.e(activity, "topicaddsucc");
            }
        } else {
            // Failures keep type 1 and pass -1 or -2 as arg2. A failed reply gets a toast that
            // tells the deleted-topic case apart, and a failed new topic gets a general failure
            // toast.
            resultMessage.title = "上传网上匹配图片信息失败" ;
        	if (replyId.length() > 0) {
            	resultMessage.content = replyId;
            	if (value == -2) {
            		Toast.makeText(activity, "主题已经被删除，无法回复", Toast.LENGTH_SHORT).show();
            	} else {
            		Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
            	}
            } else {
                resultMessage.content = "" ;
			    Toast.makeText(activity, "发布失败", Toast.LENGTH_SHORT).show();
            }
        }
        EventCenter.getInstance().sendMessageWithObject(type, value, resultMessage);
    }

    @Override
    public void onProgress(int value, Activity activity) {
    }
}

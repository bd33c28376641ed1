/*
 * Background task that uploads a local picture file, then posts it as a topic or a reply and
 * reports the outcome through EventCenter. computeValue uploads picPath with ImageUploader, puts
 * the returned image URL into a TopicApi or ReplyApi2 request, and returns 0, -1 or -2. onResult
 * turns that value into a ResultMessage and a message type, toasts on failed replies, and sends
 * both through sendMessageWithObject.
 */
package com.dalmelia.weimicreate;

import android.app.Activity;
import android.widget.Toast;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.ImageUploader;
import com.dalmelia.api.ReplyApi2;
import com.dalmelia.api.TopicApi;
import com.dalmelia.api.UserApi;
import com.dalmelia.loadimage.MyApplication;

import org.json.JSONObject;

class LocalImageUploadTask implements TaskCallback {
    private String content ;
    private String picPath ;
    /**
     * Filled by PublishClickListener with the chosen location name.
     */
    private String picStyle ;
    private JSONObject layoutJson ;
    /**
     * PublishClickListener passes latitude as posX and longitude as posY, and the API calls
     * receive posY before posX.
     */
    private double posX ;
    private double posY ;
    private String replyId ;
    private String mode;
    /**
     * Parsed with Integer.valueOf, so it must hold a number whenever replyId is empty. A positive
     * value selects the rich-text postTopic overload.
     */
    private String extraCount;

    LocalImageUploadTask(String content, String picPath, double posX, double posY,String picStyle,JSONObject json, String replyId,String mode,String extraCount) {
        this.content = content;
        this.picPath = picPath;
        this.picStyle = picStyle ;
        this.layoutJson = json ;
        this.posX = posX ;
        this.posY = posY ;
        this.replyId = replyId ;
        this.mode = mode ;
        this.extraCount = extraCount;
    }

    @Override
    public int computeValue(Activity activity) {
        int value = 0;
        TopicApi topicApi = new TopicApi(activity);
        ReplyApi2 replyApi = new ReplyApi2(activity);
        try {
            ImageUploader imageUploader = new ImageUploader(MyApplication.getInstance());
            String urlString = "";
            // If the image upload fails, nothing is posted and the result is -1.
            if (imageUploader.uploadImage(0, picPath)) {
                // The image is already on the server by the time a later post request fails.
                urlString = imageUploader.getImageUrl();
            } else {
                return -1;
            }
            // "officeCreate" mode posts a topic, no mode posts a new topic (empty replyId) or a
            // reply to replyId. Any other non-empty mode posts nothing and returns 0.
            if (mode.length()>0){
               if (mode.equalsIgnoreCase("officeCreate")){
            	  // replyId is parsed as an integer here, so an empty or non-numeric value throws
            	  // and the catch turns it into -1.
            	  topicApi.postTopic(content, urlString, posY, posX,picStyle,layoutJson,Integer.valueOf(replyId));
               }

            }else {
            	if(replyId.length() == 0){
            		// For example, extraCount "3" posts with 0 and 3 as the extra arguments, while
            		// "0" uses the plain overload.
            		int  textRichCount = Integer.valueOf(extraCount);
            		if(textRichCount > 0){
            			topicApi.postTopic(content, urlString, posY, posX,picStyle,layoutJson,0,textRichCount);
            		}else{
            			topicApi.postTopic(content, urlString, posY, posX,picStyle,layoutJson);
            		}
            		UserApi userApi = new UserApi(activity);
        			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
        			com.c.a.e.e(activity, "UploadTopicAdd");
            	} else {
            		replyApi.addSearchReply(Integer.valueOf(replyId), content, urlString, posY, posX, picStyle, layoutJson);
            	}
            }
        } catch (Throwable t) {
            // Any other throwable, including a failed number parse, becomes -1.
            if (t instanceof ApiException && ((ApiException)t).getCode() == 1501) { // Cannot reply to deleted topic
                value = -2 ;
            } else {
                value = -1;
            }
        }

        return value;
    }

    @Override
    public void onResult(int value, Activity activity) {
        ResultMessage resultMessage = new ResultMessage() ;
        // The message type goes out as arg1. It is 1 by default, 2 for a successful plain reply
        // and 5 for a new topic with a positive extraCount. For example, replyId "42" with an
        // empty mode and value 0 gives the reply-success title, content "42" and
        // sendMessageWithObject(2, 0, message).
        int msgType = 1 ;
        if (value == 0) {
            if (replyId.length() > 0) {
                resultMessage.title = "回复成功" ;
                resultMessage.content = replyId ;
            	// officeCreate keeps type 1 but switches the title to the publish-success text.
            	if (mode.length()>0 && mode.equalsIgnoreCase("officeCreate")){
            		resultMessage.title = "发布成功" ;
            	}
            	else{
            		msgType = 2 ;
            	}
            	UserApi userApi = new UserApi(activity);
    			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
            	com.c.a.e.a(activity, "leaveaddsucc",replyId);
            } else {
                resultMessage.title = "发布成功" ;
                resultMessage.content = "" ;
                // A positive rich count marks the new-topic result as type 5.
                int  textRichCount = Integer.valueOf(extraCount);
                if(textRichCount > 0){
                	msgType = 5 ;
                }
                UserApi userApi = new UserApi(activity);
    			com.c.a.e.a(MyApplication.getInstance(), userApi.getUserNumber());
                com.c.a.e.a(activity, "topicaddsucc",replyId);
            }
        } else {
            // On failure the value, -1 or -2, is forwarded as arg2 with type 1. Only replies get a
            // toast, and it tells the deleted-topic case apart.
            resultMessage.title = "上传自选图失败" ;

            if (replyId.length() > 0) {
                resultMessage.content = replyId;
                if (value == -2) {
                    Toast.makeText(activity, "主题已经被删除，无法回复", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
                }
            } else {
                resultMessage.content = "" ;
            }

        }
        EventCenter.getInstance().sendMessageWithObject(msgType, value, resultMessage);
    }

    @Override
    public void onProgress(int value, Activity activity) {
    }
}

/*
 * Runs one flower send as an AsyncTask. doInBackground calls sendFlower off the main thread, then
 * onPostExecute passes the returned ContentValues to reportResult, which posts a Message to the
 * given handler. The two halves share state through giveNum, which the send sets and the report
 * reads, and through the ContentValues, which stays empty on success and otherwise holds one code
 * under errorCodeKey. On success the handler receives what 1301 with give_uid and give_num; on
 * failure it receives 1302 with give_uid and error_type.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.dalmelia.api.ApiException;
import com.dalmelia.api.FlowerApi;
import com.dalmelia.api.UserApi;

/**
 * Sends flowers in the background and reports the result to a handler.
 *
 * Error codes put into the result:
 * 1501 for server code 1804
 * 1502 for server code 1805
 * 1503 for server code 1808
 * 5011 for any other failure
 */
public class FlowerSendTask extends AsyncTask {
    /**
     * Key under which sendFlower writes its error code; reportResult reads the same key, so the
     * two must agree.
     */
    private static String errorCodeKey = "UPDATArrorcode";
    private static String fallbackErrorCode = "5011";
    private Activity activity;
    private Handler handler;
    private String giveUid;
    private int topicId;
    private int giveNum;

    public FlowerSendTask(Handler handler, Activity activity, String giveUid, int topicId) {
        super();
        this.handler = handler;
        this.activity = activity;
        this.giveUid = giveUid;
        this.topicId = topicId;
    }

    /**
     * Execute gift dispatch in a background thread.
     * @return ContentValues
     */
    protected ContentValues sendFlower(String... params) {
        // Returned with no entries when the send works, so an empty ContentValues means success.
        ContentValues fallbackResponce = new ContentValues();
        try {
            FlowerApi giveFlowerRequest = new FlowerApi(this.activity);
            // A negative count, or an exception from any call in this block, leads to an error
            // code being stored below.
            this.giveNum = giveFlowerRequest.presentFlower(this.topicId, this.giveUid);
            UserApi userApi = new UserApi(this.activity);
            com.c.a.e.a(this.activity, userApi.getUserNumber());
            com.c.a.e.e(this.activity, "flower");
            if (this.giveNum>=0){
                return  fallbackResponce;
            }
        }catch (Exception e){
            // ApiExceptions with any other code, and every other exception, fall out of the catch
            // and receive the fallback code.
            if (e instanceof ApiException){
                ApiException ae = (ApiException)e;
                if (ae.getCode() == 1804 ){
                    fallbackResponce.put(errorCodeKey, String.valueOf(1501));
                    return fallbackResponce;
                }else if(ae.getCode() == 1805 ){
                    fallbackResponce.put(errorCodeKey, String.valueOf(1502));
                    return fallbackResponce;
                }else if(ae.getCode() == 1808 ){
                    fallbackResponce.put(errorCodeKey, String.valueOf(1503));
                    return fallbackResponce;
                }
            }
        }
        // Reached when giveNum is negative or no server code matched; for example, an ApiException
        // with code 1806 ends here with 5011.
        fallbackResponce.put(errorCodeKey, fallbackErrorCode);
        return fallbackResponce;
    }

    /**
     * Relay the outcome to the caller via a Message.
     *
     * @param result result of sendFlower
     */
    protected void reportResult(ContentValues result) {
        // getAsString returns null when the key is absent, and that is how a successful send is
        // recognised.
        String errorCode = result.getAsString(errorCodeKey);
        Message message = new Message();
        Bundle data = new Bundle();
        data.putString("give_uid", giveUid);
        // Every code that sendFlower can write appears in this test, so any stored code leads to
        // message 1302; for example, "1502" is sent as error_type 1502.
        if (errorCode!=null&&(errorCode.equals(String.valueOf(1501)) || errorCode.equals(fallbackErrorCode) || errorCode.equals(String.valueOf(1502))||errorCode.equals(String.valueOf(1503)))){
            message.what = 1302;
            data.putInt("error_type", Integer.valueOf(errorCode));
            message.setData(data);
            handler.sendMessage(message);
        }else {
            message.what = 1301;
            data.putInt("give_num", this.giveNum);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        // AsyncTask supplies an Object[]. Copying it into a String[] matches the varargs of
        // sendFlower, and the copy throws ArrayStoreException if any argument is not a String.
        return sendFlower(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    /**
     * @param result outcome
     */
    @Override
    protected void onPostExecute(Object result) {
        // AsyncTask runs this on the main thread after doInBackground returns, so the handler
        // message is sent from there.
        reportResult((ContentValues)result);
    }
}

/*
 * Fetches audio details for one pid on a background thread through TopicApi2 and posts the result
 * to a Handler. fetchMimoData keeps the voice URL, doll URL and doll text in fields on success, or
 * returns a ContentValues holding an error code. publishResult then runs on the UI thread and
 * sends message 1195 on failure or 1194 carrying the three strings. Each message carries the pid
 * under the key pid.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ApiException;
import com.dalmelia.api.TopicApi2;

public class SaveMimoTask extends AsyncTask<String, Void, ContentValues> {

    private Handler handler = null;
    private Activity activity = null;
    private int pid = 0;
    private String dollText = null;
    private String voiceUrl = null;
    private String dollUrl = null;
    private static String errorKey = "UPDATArrorcode";
    private static String errorCode = "5011";

    public SaveMimoTask(Handler handler, Activity activity, int pid) {
        this.handler = handler;
        this.activity = activity;
        this.pid = pid;
    }

    @Override
    protected ContentValues doInBackground(String... params) {
        return fetchMimoData(params);
    }

    /**
     * An empty ContentValues means success. An ApiException with code 1501 stores the string 1501;
     * any other exception, or a false from fetchAudio, stores 5011.
     */
    protected ContentValues fetchMimoData(String... params) {
        ContentValues values = new ContentValues();
        try {
            TopicApi2 api = new TopicApi2(activity);
            if (api.fetchAudio(pid)) {
                this.voiceUrl = api.getAudioUrl();
                this.dollText = api.getDollDescription();
                this.dollUrl = api.getDollUrl();

                return values;
            }
        } catch (Exception e) {
            if (e instanceof ApiException) {
                // This local int shadows the static errorCode only inside this if block; the put
                // after the block still stores the static string.
                int errorCode = ((ApiException) e).getCode();
                if (errorCode == 1501) {
                    values.put(errorKey, Integer.valueOf(1501).toString());
                    return values;
                }
            }
            values.put(errorKey, errorCode);
            return values;
        }
        values.put(errorKey, errorCode);
        return values;
    }

    @Override
    protected void onPostExecute(ContentValues result) {
        publishResult(result);
    }

    protected void publishResult(ContentValues result) {
        // The local errorCode shadows the static field, hence the class-qualified reference below.
        String errorCode = result.getAsString(errorKey);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("pid", pid);
        // Both 5011 and 1501 count as failure, and only 1501 adds topicerrorcode. Example: code
        // 1501 yields what 1195 with pid and topicerrorcode 1501; a null code yields what 1194
        // with the three strings.
        if (errorCode != null && (errorCode.equals(SaveMimoTask.errorCode)
                || errorCode.equals(Integer.valueOf(1501).toString()))) {
            msg.what = 1195;
            if (errorCode.equals(Integer.valueOf(1501).toString())) {
                data.putInt("topicerrorcode", 1501);
            }
            msg.setData(data);
            this.handler.sendMessage(msg);
        } else {
            msg.what = 1194;
            data.putString("mimovoiceurl", this.voiceUrl);
            data.putString("mimodollurl", this.dollUrl);
            data.putString("mimodolltext", this.dollText);
            msg.setData(data);
            this.handler.sendMessage(msg);
        }
    }
}

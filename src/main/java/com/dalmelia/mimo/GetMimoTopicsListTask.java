/*
 * Loads a list of MimoItemData on a background thread through AudioListService and reports the
 * outcome to a Handler once onPostExecute runs on the UI thread. fetchTopics stores the topics and
 * the offset in instance fields on success, or returns a ContentValues holding an error code;
 * deliverTopics reads that code and builds the Message. The mode given at construction picks what
 * loadAudios loads and also sets msg.arg1, so the receiver can tell the two kinds of request
 * apart.
 */
package com.dalmelia.mimo;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalmelia.api.AudioListService;

import java.util.ArrayList;

public class GetMimoTopicsListTask extends AsyncTask<String, Void, ContentValues> {

    private final String taskName = "GetMimoTopicsListTask";
    private Activity activity = null;
    private Handler handler = null;
    private int count = 0;
    private ArrayList<MimoItemData> topics = null;
    private int mode = 0;
    private static String errorKey = "UPDATArrorcode";
    private static String errorCodeFirst = "5009";
    private static String errorCodeSecond = "5010";
    private static String errorCodeThird = "5011";

    public GetMimoTopicsListTask(Activity activity, Handler handler, int mode) {
        this.activity = activity;
        this.handler = handler;
        this.mode = mode;
    }

    @Override
    protected ContentValues doInBackground(String... params) {
        return fetchTopics(params);
    }

    /**
     * An empty ContentValues means success; a false from loadAudios or any exception stores
     * errorCodeThird under errorKey.
     */
    protected ContentValues fetchTopics(String... params) {
        ContentValues values = new ContentValues();
        try {
            AudioListService service = new AudioListService(activity);
            if (service.loadAudios(mode)) {
                topics = service.getAudios();
                Log.v(taskName, topics.toString());
                count = service.getOffset();

                return values;
            }
        } catch (Exception e) {
            values.put(errorKey, errorCodeThird);
            return values;
        }
        values.put(errorKey, errorCodeThird);
        return values;
    }

    protected void onPostExecute(ContentValues result) {
        deliverTopics(result);
    }

    protected void deliverTopics(ContentValues result) {
        super.onPostExecute(result);
        // A null code means fetchTopics returned without storing an error.
        String errorCode = result.getAsString(errorKey);
        Message msg = handler.obtainMessage();
        if (msg == null) {
            msg = new Message();
        }
        // Mode 0 gives arg1 1; any other mode, for example 1, gives arg1 2.
        if (mode == 0) {
            msg.arg1 = 1;
        } else {
            msg.arg1 = 2;
        }
        // Failure sends what 15 with no payload; success sends what 14 with the offset in arg2 and
        // the topic list in obj.
        if (errorCode != null && (errorCode.equals(errorCodeSecond)
                || errorCode.equals(errorCodeThird) || errorCode.equals(errorCodeFirst))) {
            msg.what = 15;
            handler.sendMessage(msg);
        } else {
            msg.what = 14;
            msg.arg2 = count;
            msg.obj = topics;
            handler.sendMessage(msg);
        }
    }


}

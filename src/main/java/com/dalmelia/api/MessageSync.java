/*
 * Talks to the message host to learn the server's latest sync id and to pull the message records
 * that follow a given id. Each JSON entry becomes a SyncMessageInfo. The host is set once in the
 * constructor, so both calls go to it.
 */
package com.dalmelia.api;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dalmelia.message.SyncMessageInfo;

@SuppressLint("SimpleDateFormat")
public class MessageSync extends ServerClient {

    public MessageSync(Context context) {
        setContext(context);
        setHost(messageHost);
    }

    /**
     * Request failures surface as ApiException from getOrThrow; a response without syncid gives 0.
     */
    public long getLastSyncId() throws ApiException {
        this.getOrThrow("/message/getLastSyncId");
        JSONObject data = this.getData();
        long lastSyncId = 0;
        try {
            lastSyncId = data.getLong("syncid");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return lastSyncId;
    }

    public ArrayList<SyncMessageInfo> syncMessages(long syncId, int num) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // syncid marks where to start and num how many records to ask for, both sent as decimal
        // strings.
        params.add(new BasicNameValuePair("syncid", String.valueOf(syncId)));
        params.add(new BasicNameValuePair("num", String.valueOf(num)));

        this.getWithParams("/message/sync", params);

        ArrayList<SyncMessageInfo> syncMsgList = new ArrayList<SyncMessageInfo>();
        JSONArray data = this.getDataArrayRaw();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                // An entry that fails to parse is skipped and not added to the list.
                // Callers only see fully parsed items.
                SyncMessageInfo m = new SyncMessageInfo();
                try {
                    JSONObject msgInfoJson = data.getJSONObject(i);
                    m.setSyncId(msgInfoJson.getInt("syncid"));
                    m.setContent(msgInfoJson.getString("message"));
                    m.setType(msgInfoJson.getString("type"));
                    // time comes from the server's addtime, while addTime records the local clock
                    // in milliseconds at the moment the entry is parsed.
                    m.setTime(ApiFacade.parseDateTime(msgInfoJson.getString("addtime")));
                    m.setAddTime(new Date().getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                syncMsgList.add(m);
            }
        }

        return syncMsgList;
    }
}

/*
 * Tells the server the user is joining a cell: joinCell sends the cell id as the "cellid" field in
 * a POST to /cell/join on the topic host and does not read the reply.
 */
package com.dalmelia.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 加入订阁 通知后台
 *
 */
public class CellApi2 extends ServerClient {

    public CellApi2(Activity activity) {
        super();
        setContext(activity);
    }

    /**
     * 加入订阁
     * @param cellId 订阁id
     */
    public void joinCell(int cellId) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("cellid", String.valueOf(cellId)));
        // The host is set on each call because this client shares ServerClient's host setting with
        // other endpoints.
        setHost(topicHost);
        post("/cell/join", params);
    }

}

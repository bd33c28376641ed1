/*
 * Loads the share text, link and icon for a topic in the background and reports the outcome to a
 * Handler on the main thread. The constructor maps shareCode to the shareKind string that is sent
 * to ShareInfoLoader. runShare fills the content fields or puts an error code into the returned
 * ContentValues. sendResult turns that into message 1207 with the content or message 1208 without
 * it, and both carry the topic id, share code and share kind.
 */
package com.dalmelia.topicdetail;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalmelia.api.ShareInfoLoader;

/**
 * 获取分享话题要展示的内容
 *
 */
public class ShareContentTask extends AsyncTask {

    private final static String errorCodeServer = "5009";

    private final static String errorCodeTimeout = "5010";

    private final static String errorCodeFailed = "5011";

    private final static String errorCodeLimit = "1501";

    private final static String errorKey = "UPDATArrorcode";

    private Handler handler;

    private Activity activity;

    private int topicId;

    private String content;

    private String url;
    private String imageUrl;
    private int extraId;
    private int shareCode;// 分享图标的标志
    private String shareKind;// 分享类型的标志

    public ShareContentTask(Handler handler, Activity activity, int topicId, int extraId, int shareCode) {
        this.handler = handler;
        this.activity = activity;
        this.topicId = topicId;
        this.extraId = extraId;
        this.shareCode = shareCode;
        // Codes other than the six listed leave shareKind null, and that null goes to the loader
        // and into the message Bundle.
        if (this.shareCode == 1209) {
            this.shareKind = "sms";
        } else if (this.shareCode == 1203) {
            this.shareKind = "weibo";
        } else if (this.shareCode == 1204) {
            this.shareKind = "weixin";
        } else if (this.shareCode == 1205) {
            this.shareKind = "weixinfriends";
        } else if (this.shareCode == 1210) {
            this.shareKind = "qzone";
        } else if (this.shareCode == 1206) {
            this.shareKind = "qqfriends";
        }
    }

    protected ContentValues runShare(String... urls) {

        ContentValues val = new ContentValues();
        try {
            ShareInfoLoader loader = new ShareInfoLoader(this.activity);
            // A false return and an exception both record the same failed code, so sendResult
            // cannot tell them apart.
            if (loader.loadShareInfo(this.topicId, this.shareKind, this.extraId)) {
                this.content = loader.getContent();
                this.url = loader.getUrl();
                this.imageUrl = loader.getIcon();
            } else {
                val.put(errorKey, errorCodeFailed);
            }
        } catch (Exception e) {
            val.put(errorKey, errorCodeFailed);
            return val;
        }
        return val;
    }

    protected void sendResult(ContentValues result) {
        String errorCode = result.getAsString(errorKey);
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("sharetid", this.topicId);
        bundle.putInt("share_type", this.shareCode);
        bundle.putString("share_kind_server", this.shareKind);
        // Any of the four known error codes selects the failure branch, while a missing or unknown
        // code counts as success; for example, an empty result sends 1207.
        if (errorCode == null
                || !(errorCode.equals(errorCodeTimeout) || errorCode.equals(errorCodeFailed) || errorCode.equals(errorCodeServer) || errorCode
                .equals(errorCodeLimit))) {
            msg.what = 1207;
            bundle.putString("sharecontent", this.content);
            bundle.putString("shareimageurl", this.imageUrl);
            bundle.putString("shareurl", this.url);
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        } else {
            msg.what = 1208;
            msg.setData(bundle);
            this.handler.sendMessage(msg);
        }

    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Every parameter must be a String, or Arrays.copyOf throws ArrayStoreException.
        return this.runShare(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        // onPostExecute runs on the main thread, so the handler receives the message only after
        // the background work has finished.
        this.sendResult((ContentValues) result);
    }
}

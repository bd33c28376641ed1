/*
 * Changes the viewer's sticker in the background. doInBackground calls StickerManager.syncProfile
 * with the package and item ids and records a false result or any exception in a ContentValues
 * under RESULT_KEY. onPostExecute reads that value on the main thread. A listed error code sends
 * message 1010 and a failure toast. No code stores url, package id, item id and name in
 * ProfileSettings, broadcasts the new url and sends message 1009. Both messages carry an empty
 * Bundle, so a handler tells them apart only by what.
 */
package com.dalmelia.chooselabel;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalmelia.api.ProfileSettings;
import com.dalmelia.api.StickerManager;

/**
 * 修改贴纸后台线程
 */
public class ModifyLabelTask extends
        AsyncTask<String, Integer, ContentValues> {
    String itemId;
    String packageId;
    String labelUrl;
    String labelText;
    private Handler handler;
    private Activity activity;
    /**
     * modifyLabel only ever writes ERROR_CODE_FAILED; onResult still treats the other codes as
     * failures.
     */
    private static String ERROR_CODE_TIMEOUT = "5009";
    private static String ERROR_CODE_SERVER = "5010";
    private static String ERROR_CODE_FAILED = "5011";
    private static String ERROR_CODE_INVALID = "1501";
    private static String RESULT_KEY = "UPDATArrorcode";

    public ModifyLabelTask(Handler handler, Activity activity,
                           String packageId, String itemId, String labelUrl, String labelText) {
        this.handler = handler;
        this.activity = activity;
        this.itemId = itemId;
        this.packageId = packageId;
        this.labelUrl = labelUrl;
        this.labelText = labelText;
    }

    /**
     * params are not used. Only packageId and itemId reach syncProfile, while labelUrl and
     * labelText are used after success.
     */
    protected ContentValues modifyLabel(String... params) {
        ContentValues ret = null;
        ret = new ContentValues();
        try {
            StickerManager labelManager = new StickerManager(activity);
            boolean result = labelManager.syncProfile(packageId, itemId);
            if (!result) {
                ret.put(RESULT_KEY, ERROR_CODE_FAILED);
            }
        } catch (Exception ex) {
            ret.put(RESULT_KEY, ERROR_CODE_FAILED);
        }
        return ret;
    }

    @Override
    protected ContentValues doInBackground(String... params) {
        return modifyLabel(params);
    }

    protected void onResult(ContentValues b) {
        // A missing key gives null, which counts as success.
        String errorcode = b.getAsString(RESULT_KEY);
        Message msg = new Message();
        Bundle data = new Bundle();
        if (errorcode != null
                && (errorcode.equals(ERROR_CODE_SERVER)
                || errorcode.equals(ERROR_CODE_FAILED)
                || errorcode.equals(ERROR_CODE_TIMEOUT)
                || errorcode.equals(ERROR_CODE_INVALID))) {
            msg.what = 1010;
            msg.setData(data);
            // Without a handler, only a short toast is shown and no message is sent.
            if (handler != null) {
                Toast.makeText(activity, "修改失败,请重试", 2000).show();
                handler.sendMessage(msg);
            } else {
                Toast.makeText(activity, "修改失败,请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            msg.what = 1009;
            // Settings are written before the broadcast and the handler message go out.
            ProfileSettings labelManager = new ProfileSettings(activity);
            labelManager.setStickerSmallUrl(labelUrl);
            labelManager.setStickerPackageId(packageId);
            labelManager.setStickerId(itemId);
            labelManager.setStickerName(labelText);
            //成功，广播修改结果
            Intent broadIntent = new Intent(
                    "broadcast_modify_label_success");
            // ModifyLabelReceiver reads this extra as the new label url.
            broadIntent.putExtra("labelurl", labelUrl);
            activity.sendBroadcast(broadIntent);

            msg.setData(data);
            if (handler != null) {
                handler.sendMessage(msg);
                Toast.makeText(activity, "修改成功，赶紧去发条微密\n看看签名贴纸哟", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "修改已成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onPostExecute(ContentValues result) {
        onResult(result);
    }

}

/*
 * Dispatches messages for ActivityChooseLabel on this handler's looper, calling one activity
 * method per message code with arguments read from the message Bundle. Senders must use the same
 * Bundle keys, including the spelling "key_packeageid". TagClickListener, for instance, posts
 * MSG_OPEN_LABEL_BY_URL with "key_pos" and "key_url". Codes not listed are ignored.
 */
package com.dalmelia.chooselabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayList;

public class ChooseLabelHandler extends Handler {
    public final static int MSG_OPEN_LABEL_BY_URL = 1003;
    public final static int MSG_RETRY_LOAD = 1004;
    public final static int MSG_ADD_LABEL_NAMES = 1005;
    public final static int MSG_SHOW_ERROR_GROUP = 1006;
    public final static int MSG_LABELS_LOADED = 1007;
    public static final int MSG_PACKAGE_LOAD_FAILED = 1008;
    final ActivityChooseLabel activity;

    public ChooseLabelHandler(ActivityChooseLabel activity) {
        super();
        this.activity = activity;
    }

    /**
     * Lets the caller choose the looper; the other constructor uses the current thread's looper.
     */
    public ChooseLabelHandler(ActivityChooseLabel activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            // "key_data" must hold at least one element, and that first element is itself the list
            // of labels.
            case MSG_LABELS_LOADED: {
                String packageId = data.getString("key_packeageid");
                ArrayList<Parcelable> parcelables = data.getParcelableArrayList("key_data");
                ArrayList labels = (ArrayList) parcelables.get(0);
                activity.onLabelsLoaded(packageId, labels);
                break;
            }
            // A missing or empty name list returns without calling the activity.
            case MSG_ADD_LABEL_NAMES: {
                ArrayList<String> key_data = data.getStringArrayList("key_data");
                if (key_data == null || key_data.size() == 0)
                    return;
                activity.addLabelNames(key_data);
                break;
            }
            case MSG_OPEN_LABEL_BY_URL: {
                int pos = data.getInt("key_pos");
                String name = data.getString("key_url");
                activity.openLabelByUrl(pos, name);
                break;
            }
            case MSG_RETRY_LOAD: {
                activity.removeErrorGroupIfOnly();
                break;
            }
            case MSG_SHOW_ERROR_GROUP:{
                activity.showErrorGroup();
                break;
            }
            // A failed package load hands the same package id back to loadLabelInfo.
            case MSG_PACKAGE_LOAD_FAILED:{
                String packageId = data.getString("key_packeageid");
                activity.loadLabelInfo(packageId);
                break;
            }
            default:
                break;
        }
    }

}

package com.dalmelia.chooselabel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Routes messages to ActivityChooseLabel on the default looper or a given one.
 */
public class ChooseLabelHandler extends Handler {
    public final static int MSG_SELECT_BY_NAME = 1003;
    public final static int MSG_VALIDATE_PACKAGE_ID = 1004;
    public final static int MSG_CREATE_NEW_ITEM = 1005;
    public final static int MSG_SHOW_GROUP_EDITOR = 1006;    // 新 建贴纸编辑器
    public final static int MSG_RELOAD_ITEMS = 1007;        // 重新加载单个分组
    public static final int MSG_SHOW_FAILTUIRE = 1008;
    final ActivityChooseLabel activity;

    public ChooseLabelHandler(ActivityChooseLabel activity) {
        super();
        this.activity = activity;
    }

    public ChooseLabelHandler(ActivityChooseLabel activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        switch (msg.what) {
            case MSG_RELOAD_ITEMS: {
                // The key is spelled "key_packeageid" and must match the senders exactly.
                String packageId = data.getString("key_packeageid");
                ArrayList<Parcelable> parcelables = data.getParcelableArrayList("key_data");
                // The first parcelable is itself the label list; a missing or empty list throws
                // here.
                ArrayList labels = (ArrayList) parcelables.get(0);
                activity.onLabelsLoaded(packageId, labels);
                break;
            }
            case MSG_CREATE_NEW_ITEM: {
                ArrayList<String> key_data = data.getStringArrayList("key_data");
                // An empty or missing name list is ignored.
                if (key_data == null || key_data.size() == 0)
                    return;
                activity.addLabelNames(key_data);
                break;
            }
            case MSG_SELECT_BY_NAME: {
                // Position and url as put by TagClickListener.
                int pos = data.getInt("key_pos");
                String name = data.getString("key_url");
                activity.selectLabelByName(pos, name);
                break;
            }
            case MSG_VALIDATE_PACKAGE_ID: {
                activity.removeCreateGroupIfOnly();
                break;
            }
            case MSG_SHOW_GROUP_EDITOR:{
                activity.showCreateGroup();
                break;
            }
            case MSG_SHOW_FAILTUIRE:{
                // A failure message reloads label info for the package it names.
                String packageId = data.getString("key_packeageid");
                activity.loadLabelInfo(packageId);
                break;
            }
            default:
                break;
        }
    }

}

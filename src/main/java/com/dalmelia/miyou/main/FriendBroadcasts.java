/*
 * Static helpers that announce friend and apply events as broadcasts. Each one builds an Intent
 * with a fixed action string and sends it through the given Context. Except for the two version
 * events, each also attaches an int extra named user_id, and broadcastModifyRemark adds the new
 * text under the key remark. Receivers match on the exact action strings, so an action here and
 * its receiver's check must change together; ApplyJoinReceiver, for instance, compares against the
 * action of broadcastApplyJoinMe.
 */
package com.dalmelia.miyou.main;

import android.content.Context;
import android.content.Intent;

public class FriendBroadcasts {
    /**
     * 移优新版本覆盖安装成功
     * @param context
     */
    public static void broadcastNewVersionReinstalled(Context context) {
        // No extras are attached; the action alone carries the event.
        context.sendBroadcast(new Intent("miyo_new_version_reinstall_success"));
    }
    
    /**
     * 移优老版本下载新版本成功
     * @param context
     */
    public static void broadcastOldVersionDownloaded(Context context) {
        context.sendBroadcast(new Intent("miyou_old_version_download_succes"));
    }
    
    /** 
     * 我删除了对方
     * intent中携带用户uid
     */
    public static void broadcastDeleteOther(Context context, int uid) {
        Intent intent = new Intent("miyou_i_delete_other");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }
    
    /**
     * Sent by RemarkHandler after the remark has been written to the local friends table.
     */
    public static void broadcastModifyRemark(Context context, int uid, String newRemark) {
        Intent intent = new Intent("miyou_modify_remark");
        intent.putExtra("user_id", uid);
        intent.putExtra("remark", newRemark);
        context.sendBroadcast(intent);
    }
    
    /*
     * --------------------
     * 
     *  applies
     * 
     * --------------------
     * 
     */
    
    /**
     * I agreed another's application
     * @param context
     */
    public static void broadcastAgreeOtherApply(Context context, int uid) {
        // Setting the action after construction gives the same intent as passing it to the
        // constructor, as the other helpers do.
        Intent intent = new Intent();
        intent.setAction("miyou_agree_other_apply");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }
    
    /**
     * 别人想加入我
     * intent中携带用户uid
     * @param context
     */
    public static void broadcastApplyJoinMe(Context context, int uid) {
        // ApplyJoinReceiver listens for this exact action and bumps the new-friends pageOffset.
        // That makes the next poll in NewFriendsHandler reload the list.
        Intent intent = new Intent("miyou_apply_join_me");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }
    
    /*
     * ----------------------------------------------------------------
     * 
     *         agree or reject apply
     * 
     * ----------------------------------------------------------------
     * 
     */
    
    /**
     * Another user agreed my apply
     */
    public static void broadcastAgreeMyApply(Context context, int uid) {
        // Agreement and rejection of my own apply use separate actions, so a receiver that needs
        // both must register for each.
        Intent intent = new Intent("miyou_agree_my_apply");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }
    
    /**
     * Another user rejected my apply
     */
    public static void broadcastRejectMyApply(Context context, int uid) {
        Intent intent = new Intent("miyou_reject_my_apply");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }
    
    /*
     * --------------------------------------------------------------------
     * 
     *         delete ,unverify or default: 我加入对方, 对方删除我,我移除对方
     * 
     * --------------------------------------------------------------------
     * 
     */
    
    /** 
     * 对方删除了我
     * intent中携带uid
     */
    public static void broadcastOtherDeleteMe(Context context, int uid) {
        Intent intent = new Intent();
        intent.putExtra("user_id", uid);
        intent.setAction("miyou_other_delete_me");
        context.sendBroadcast(intent);
    }
    

    /**
     * 我向别人发送了加入请求
     * @param context
     */
    public static void broadcastApplyIJoinOther(Context context, int uId) {
        Intent intent = new Intent();
        intent.putExtra("user_id", uId);
        // Receivers must match this action string character for character, including its spelling.
        intent.setAction("miyou_apply_i_join_ohter");
        context.sendBroadcast(intent);
    }
    
    /**
     * 我删除了未验证的对方
     * intent中携带用户uid
     */
    public static void broadcastDeleteUnverify(Context context, int uid) {
        Intent intent = new Intent("miyou_i_delete_unverify");
        intent.putExtra("user_id", uid);
        context.sendBroadcast(intent);
    }

}

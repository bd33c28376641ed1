/*
 * Implemented by the popup's owner. ConfirmDeleteListener calls onConfirm after clearing chats,
 * and PopupMenuClickListener calls onCancel for the add-friends item.
 */
package com.dalmelia.miyou.main;

/** 按钮点击后的回调
 *
 */
public interface PopupCallback {
    /**
     * 用户点击了添加好友按钮,
     * 一般在这里调用搜索页面
     */
    void onCancel();

    void onConfirm();
}

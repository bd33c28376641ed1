package com.dalmelia.user;

// 拉黑 举报等操作相关菜单监听接口
public interface UserMenuListener {
    /**
     * ActionMenuClickListener calls one of these for each clicked menu row.
     */
    void modifyRemark(); // 修改备注
    void deleteFriend(); // 删除好友
    void reportUser(); // 举报对方
    void blackUser(); // 拉黑该用户
    void editUserInfo(); // 编辑资料
}

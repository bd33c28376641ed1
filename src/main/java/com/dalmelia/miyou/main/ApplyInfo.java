/*
 * Holds one apply row as filled by ApplyDao.findApplyByUid, which sets every field except message
 * and result. toString prints all nine fields.
 */
package com.dalmelia.miyou.main;

public class ApplyInfo {
    /**
     * Receives the row's modify_time, a System.currentTimeMillis value stored by saveApply or
     * listApplies.
     */
    public long    addTime;
    public int     status;
    public String  imageUrl;
    public String  nickname;
    public int userId;
    public String  mid;
    public int     ignoreNum;
    public String  message;
    public String  result;
    
    @Override
    public String toString() {
        return "ApplyInfo [imageUrl=" + imageUrl + ", nickname=" + nickname
                + ", userid=" + userId + ", status=" + status + ", addTime="
                + addTime + ", mid=" + mid + ", ignoreNum=" + ignoreNum
                + ", message=" + message + ", result=" + result + "]";
    }
}

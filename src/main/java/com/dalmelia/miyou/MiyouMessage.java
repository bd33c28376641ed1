/*
 * Record for one message-center entry. MiyouMessageAdapter renders type 0 as a reply and type 1 as
 * a like, and treats time as seconds.
 */
package com.dalmelia.miyou;

public class MiyouMessage {
    public int type;

    public long messageId;
    public long time;
    
    public int topicId;
    public int userId;
    public String userName;

    public String avatarUrl;
    public String imageUrl;

    public String sourceContent;
    public String replyContent;
    
}

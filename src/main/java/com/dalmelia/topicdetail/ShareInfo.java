/*
 * Plain holder for one share: link, text, image link, topic id, kind and type.
 */
package com.dalmelia.topicdetail;

public class ShareInfo {
    public String url;
    public String content;
    public String imageUrl;
    public int tid;
    public String kind;
    public int type;
}

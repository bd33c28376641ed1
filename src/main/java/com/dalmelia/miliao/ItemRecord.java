/*
 * Plain holder for a tid, a name and an avatar URL, with no behavior.
 */
package com.dalmelia.miliao;

public class ItemRecord {

    public String avatarUrl;
    public String name;
    public Integer tid;
}

/*
 * Public-field record of a user's avatar, id, nickname and praise count; version is set only
 * through the one-argument constructor.
 */
package com.dalmelia.api;

public class UserInfo3 {

    public UserInfo3(int version) {
        super();
        this.version = version;
    }

    public UserInfo3() {
        super();
    }

    public String avatar;
    public int uid;
    public int version;
    public String nickname;
    public int praiseCount;
    public int reserved1;
    public String reserved2;
}

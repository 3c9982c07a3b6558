/*
 * Serializable user record with public fields and getters: uuid, nickname, avatar, an update flag
 * and is_real_name.
 */
package com.example.threelibrary.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String uuid;

    public String getUuid() {
        return uuid;
    }
    public boolean canUpdate;

    public boolean isCanUpdate() {
        return canUpdate;
    }
    public String nickname;

    public String getNickname() {
        return nickname;
    }
    public String avatar;

    public String getAvatar() {
        return avatar;
    }
    /**
     * An int rather than a boolean; the code here gives no meaning to its values.
     */
    public int is_real_name;

    public int getIs_real_name() {
        return is_real_name;
    }
}

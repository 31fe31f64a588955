/*
 * Serializable holder of four strings (an access token, openid, nickname and unionid) with getters
 * only, so it can be passed in an Intent.
 */
package com.dravedex.padkaka.http.entities;

import java.io.Serializable;

public class ItemWeChat implements Serializable {
    private String access_token;
    private String openid;
    private String nickname;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUnionid() {
        return unionid;
    }
}

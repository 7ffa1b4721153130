/*
 * Holds the open ID, access token and user ID from an account login, filled through setters.
 * toString joins decoded labels with each value, puts a single quote after every value and ends
 * with a closing brace.
 */
package app.vivo.sign.account;

import app.platform.base.common.services.model.account.UserInfoSink;
import strings.decode.ByteStringDecoder;

/**
 * 用户信息
 */
public class UserInfo implements UserInfoSink {

    public String openId;
    public String accessToken;
    public String userId;

    public void setOpenId(String openId) {
        this.openId = openId;
    }
	public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return ByteStringDecoder.decodeString(new byte[]{},181) + openId + '\'' +
                ByteStringDecoder.decodeString(new byte[]{},39) + userId + '\'' +
                ByteStringDecoder.decodeString(new byte[]{},56) + accessToken + '\'' +'}';
    }
}

/*
 * Holds a key code and its expiry time as a plain mutable value with public fields and accessors.
 */
package app.cdkey.ui;

public class CDKeyInfo {
    public String code;
    public long expireTime;

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public long getExpireTime() {
        return expireTime;
    }
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }
}

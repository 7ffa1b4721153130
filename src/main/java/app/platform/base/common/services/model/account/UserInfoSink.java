package app.platform.base.common.services.model.account;

/** Marker of the account's user info (app.vivo.sign.account.UserInfo). */
public interface UserInfoSink {
}

/*
 * Callback that receives the openId of the signed-in player.
 */
package app.platform.base.common.services.model.account;

public interface LoginListener {
    void onResult(String openId);
}

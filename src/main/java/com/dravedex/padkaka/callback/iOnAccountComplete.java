/*
 * Contract for account actions: Login and Register take an account with a password or a social ID,
 * and the per-provider methods start login or registration through WeChat, Facebook or Twitter.
 */
package com.dravedex.padkaka.callback;

public interface iOnAccountComplete {
    public void Login(String account, String pwd, String fbID, String weChatID, String twitterID);

    public void Register(String account, String pwd, String fbID, String weChatID, String twitterID, String email, String nickname);

    public void WeChatLogin();

    public void WeChatRegister();

    public void FacebookLogin();

    public void FacebookRegister();

    public void TwitterLogin();

    public void TwitterRegister();
}

package com.dravedex.padkaka.callback;

public interface iOnAccountComplete {
    public void Login(String fbID, String weChatID, String twitterID, String account, String pwd);

    public void Register(String fbID, String weChatID, String twitterID, String account, String pwd, String authCode, String devToken );

    public void WeChatLogin();

    public void WeChatRegister();

    public void FacebookLogin();

    public void FacebookRegister();

    public void TwitterLogin();

    public void TwitterRegister();
}

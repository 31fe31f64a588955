/*
 * Receives the WeChat authorization response and, on success, exchanges its code for an access
 * token and openid, then fetches the user's profile. The two ApiTool requests are chained through
 * callbacks, and the second starts only when the first returns a non-empty token. The profile goes
 * out as an app-local broadcast, and the activity then finishes.
 */
package com.dravedex.padkaka.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dravedex.padkaka.callback.Callback;
import com.dravedex.padkaka.http.api.ApiTool;
import com.dravedex.padkaka.http.entities.ItemWeChat;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXEntryActivity extends Activity {

	///////////////////////////// OBJECTS
	ApiTool apiTool;

	/////////////////////////////////////////////////////////// ACTIVITY METHODS

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// apiTool must exist before handleIntent runs, because both request steps use it.
		apiTool = new ApiTool(this);
		handleIntent(getIntent());
	}

	@Override
	protected void onStart() {
		super.onStart();
		setVisible(true);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A later response arriving while the activity is alive goes through the same handling.
		handleIntent(intent);
	}

	/////////////////////////////////////////////////////////// ON INTENT RECEIVE

	private void handleIntent(Intent intent) {

		SendAuth.Resp resp = new SendAuth.Resp(intent.getExtras());
		// Only errCode 0 continues; every other code closes the activity without broadcasting.
		switch (resp.errCode) {
		case 0:// 认证成功
			getOpenId(resp.code);
			break;
		default:// 认证失败
			finish();
			break;
		}
	}

	/////////////////////////////////////////////////////////// SERVICES

	/**
	 * 获取openid accessToken值用于后期操作
	 */
	private void getOpenId(String code) {

		apiTool.getOpenid("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET", code,new Callback() {
			@Override
			public void callback(Object result) {
				
				ItemWeChat atBean = (ItemWeChat)result;// 获取授权access_token模型对象
				if(!atBean.getAccess_token().equals("")){// 成功获得access_token和openid
					//2.获取用户基本信息模型对象
					getWechatInfo(atBean.getAccess_token(), atBean.getOpenid());
				}else{
					finish();
				}
			}
		});
	}

	/**
	 * 获取用户基本信息
	 */
	private void getWechatInfo(String accessToken,String openid) {
		
		apiTool.getWechatInfo(accessToken, openid, new Callback() {
			@Override
			public void callback(Object result) {
				
				ItemWeChat itemWeChat = (ItemWeChat)result;
				
				Intent intent = new Intent();
				intent.setAction("ACTION_LOGIN_WECHAT");
				// setPackage limits delivery to receivers inside this app.
				intent.setPackage(getPackageName());
				Bundle bd = new Bundle();
				// The key is the ItemWeChat class name, so receivers must read the extra with that
				// same key.
				bd.putSerializable(ItemWeChat.class.getName(), itemWeChat);
				intent.putExtras(bd);
				sendBroadcast(intent);
				finish();
			}
		});
	}
}

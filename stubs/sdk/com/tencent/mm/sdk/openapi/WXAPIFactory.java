// Stand-in for the WeChat SDK's WXAPIFactory. sendReq starts action "com.tencent.mm.stub.AUTH" (no package, NEW_TASK)
// with the req's extras plus "_mmessage_appPackage" and "_wxapi_appid", keeps that Intent in lastRequest, and
// only logs when no activity takes it. The answer goes to <app package>.wxapi.WXEntryActivity (see SendAuth).
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static final String ACTION_AUTH = "com.tencent.mm.stub.AUTH";
    public static Intent lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Bundle extras = new Bundle();
                req.toBundle(extras);
                extras.putString("_mmessage_appPackage", context.getPackageName());
                extras.putString("_wxapi_appid", appId);
                Intent intent = new Intent(ACTION_AUTH).putExtras(extras).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                lastRequest = intent;
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.w("WXAPIFactory", "stand-in: no activity for " + ACTION_AUTH);
                }
                return true;
            }
        };
    }
}

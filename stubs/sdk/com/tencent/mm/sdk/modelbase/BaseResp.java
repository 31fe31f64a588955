// Stand-in for the WeChat SDK's BaseResp: errCode (0 = ok) read from int extra "_wxapi_baseresp_errcode".
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseResp {

    public int errCode;

    public void fromBundle(Bundle bundle) {
        errCode = bundle.getInt("_wxapi_baseresp_errcode");
    }
}

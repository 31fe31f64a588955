// Stand-in for the WeChat SDK's BaseReq: a request to the WeChat app, written into Intent extras by toBundle.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {

    public abstract void toBundle(Bundle bundle);
}

// Stand-in for the WeChat SDK's SendAuth. Req extras: int "_wxapi_command_type" = 1, "_wxapi_sendauth_req_scope",
// "_wxapi_sendauth_req_state". Resp(Bundle) reads int "_wxapi_baseresp_errcode" and the code "_wxapi_sendauth_resp_token".
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Req extends BaseReq {

        public String scope;
        public String state;

        @Override
        public void toBundle(Bundle bundle) {
            bundle.putInt("_wxapi_command_type", 1);
            bundle.putString("_wxapi_sendauth_req_scope", scope);
            bundle.putString("_wxapi_sendauth_req_state", state);
        }
    }

    public static class Resp extends BaseResp {

        public String code;

        public Resp(Bundle bundle) {
            fromBundle(bundle);
        }

        @Override
        public void fromBundle(Bundle bundle) {
            super.fromBundle(bundle);
            // Only the code and errCode are read here. The WeChat SDK's SendAuth.Resp also reads
            // state, url, lang and country from its extras.
            code = bundle.getString("_wxapi_sendauth_resp_token");
        }
    }
}

// Stand-in for the WeChat open SDK's API handle: the calls the app makes to WeChat.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean sendReq(PayReq req);

    boolean sendReq(WXLaunchMiniProgram.Req req);
}

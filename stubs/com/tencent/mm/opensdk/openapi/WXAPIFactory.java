// Stand-in for the WeChat open SDK's API factory: here WeChat isn't installed (unless a test says so) and no request is ever sent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    private static boolean installed = false;

    private WXAPIFactory() {
    }

    /** For tests only: whether WeChat counts as installed; requests are still not sent. */
    public static void setWXAppInstalledForTests(boolean value) {
        installed = value;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new NoWeChat();
    }

    private static class NoWeChat implements IWXAPI {

        public boolean registerApp(String appId) {
            return true;
        }

        public boolean isWXAppInstalled() {
            return installed;
        }

        /**
         * Always false and nothing is sent; the SDK hands requests to WeChat.
         */
        public boolean sendReq(PayReq req) {
            return false;
        }

        public boolean sendReq(WXLaunchMiniProgram.Req req) {
            return false;
        }
    }
}

// Stand-in for the WeChat open SDK's mini-program launch: here only the fields of the request, which is never sent.
package com.tencent.mm.opensdk.modelbiz;

public class WXLaunchMiniProgram {

    public static class Req {

        public static final int MINIPTOGRAM_TYPE_RELEASE = 0;

        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        public String userName;

        public String path;

        public int miniprogramType;

        public Req() {
        }
    }
}

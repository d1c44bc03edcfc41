// Stand-in for the Alipay SDK's web payment result: here a result with no return url, never handed out as nothing is paid.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    public H5PayResultModel() {
    }

    public String a() {
        return returnUrl;
    }
}

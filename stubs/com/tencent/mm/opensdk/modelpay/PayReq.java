// Stand-in for the WeChat open SDK's payment request: here only the fields of the request, which is never sent.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {

    public String appId;

    public String partnerId;

    public String prepayId;

    public String packageValue;

    public String nonceStr;

    public String timeStamp;

    public String sign;

    public PayReq() {
    }
}

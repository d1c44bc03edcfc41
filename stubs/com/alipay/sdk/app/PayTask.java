// Stand-in for the Alipay SDK's payment task: here billing can't be had, so a payment answers "cancelled by the user" (6001) unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "resultStatus={6001};memo={};result={}";

    private static String answer = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests only: the result string pay(...) answers; null restores the unpaid answer. */
    public static void setAnswerForTests(String result) {
        answer = result == null ? NOT_PAID : result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return answer;
    }

    /**
     * Never intercepts or calls back here, unlike the SDK.
     */
    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        return false;
    }
}

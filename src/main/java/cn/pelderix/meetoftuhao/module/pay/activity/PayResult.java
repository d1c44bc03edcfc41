/*
 * Parses the raw result string from the payment SDK into status, result and memo fields. The
 * constructor splits the string on a decoded separator and tests each piece against three decoded
 * prefixes. parseValue cuts out the text between the key's assignment marker and the last closing
 * marker, and the getters return whatever was found.
 */
package cn.pelderix.meetoftuhao.module.pay.activity;

import android.text.TextUtils;

import cn.pelderix.meetoftuhao.StringDecoder;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {

        // Null or empty input leaves all three fields null. A piece that matches no prefix is
        // ignored, and a later matching piece overwrites an earlier one.
        if (!TextUtils.isEmpty(rawResult)) {
            String[] resultParams = rawResult.split(StringDecoder.decode(""));
            for (String resultParam : resultParams) {
            	if (resultParam.startsWith(StringDecoder.decode("")))
                {resultStatus = parseValue(resultParam, StringDecoder.decode(""));}
            	if (resultParam.startsWith(StringDecoder.decode("")))
                {memo = parseValue(resultParam, StringDecoder.decode(""));}
            	if (resultParam.startsWith(StringDecoder.decode("")))
                {result = parseValue(resultParam, StringDecoder.decode(""));}
            }
        }
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + resultStatus + StringDecoder.decode("") + result + StringDecoder.decode("") + memo + StringDecoder.decode("");
    }

    private String parseValue(String rawResult, String key) {
        String assignFlag = key + StringDecoder.decode("");
        int indexBegin = rawResult.indexOf(assignFlag);
        // The value runs from just past key plus marker to the last closing marker in the piece.
        // If the closing marker is absent, lastIndexOf returns -1 and substring throws.
        return rawResult.substring(indexBegin + assignFlag.length(), rawResult.lastIndexOf(StringDecoder.decode("")));

    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}

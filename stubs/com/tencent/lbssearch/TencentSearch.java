// Stand-in for the Tencent LBS search SDK's place and address web service: here the service can't be reached, so every search answers the listener's failure callback.
package com.tencent.lbssearch;

import android.content.Context;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.Geo2AddressParam;
import com.tencent.lbssearch.object.param.SearchParam;

import java.io.IOException;

import org.apache.http.Header;

public class TencentSearch {

    private static final int STATUS_NO_SERVICE = 0;

    private static final String MESSAGE_NO_SERVICE = "search service not available";

    public TencentSearch(Context context) {
    }

    /**
     * The listener's failure callback runs at once on the caller's thread, before search returns;
     * the SDK answers only after a web request.
     */
    public void search(SearchParam param, HttpResponseListener listener) {
        fail(listener);
    }

    public void geo2address(Geo2AddressParam param, HttpResponseListener listener) {
        fail(listener);
    }

    private void fail(HttpResponseListener listener) {
        listener.onFailure(STATUS_NO_SERVICE, new Header[0], MESSAGE_NO_SERVICE,
                new IOException(MESSAGE_NO_SERVICE));
    }
}

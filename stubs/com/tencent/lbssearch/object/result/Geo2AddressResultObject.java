// Stand-in for the Tencent LBS search SDK's reverse-geocoding result: here only the shape of the data, never filled in as no search is made.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;

public class Geo2AddressResultObject extends BaseObject {

    public ReverseAddressResult result;

    public static class ReverseAddressResult {

        public String address;
    }
}

// Stand-in for the Tencent LBS search SDK's place search result: here only the shape of the data, never filled in as no search is made.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.object.Location;

import java.util.List;

public class SearchResultObject extends BaseObject {

    public List<SearchResultData> data;

    public static class SearchResultData {

        public String title;

        public String address;

        public Location location;
    }
}

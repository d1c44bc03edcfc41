// Stand-in for the Tencent LBS search SDK's base result object: here only the common type of the search results.
package com.tencent.lbssearch.httpresponse;

public class BaseObject {
}

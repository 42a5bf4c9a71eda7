// Stand-in for the AMap SDK's com.amap.api.services.core.AMapException (the SDK's search services need its
// maker's servers). Carries the result codes the app reads: 1000 for success, and the code the stand-in
// search answers with when a query's city or keyword is not valid.
package com.amap.api.services.core;

public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_INVALID_PARAMETER = 1901;
}

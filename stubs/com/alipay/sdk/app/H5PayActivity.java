// Stand-in for the Alipay SDK's web payment screen: here a plain Activity, nothing is paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class H5PayActivity extends Activity {
}

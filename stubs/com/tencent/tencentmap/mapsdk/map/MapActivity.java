// Stand-in for the Tencent map SDK's map activity base: here a plain Activity, nothing is drawn.
package com.tencent.tencentmap.mapsdk.map;

import android.app.Activity;

public class MapActivity extends Activity {
}

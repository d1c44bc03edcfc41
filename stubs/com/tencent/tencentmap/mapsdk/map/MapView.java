// Stand-in for the Tencent map SDK's map view: here a plain View that draws no map and hands out one TencentMap and one UiSettings.
package com.tencent.tencentmap.mapsdk.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final TencentMap map = new TencentMap();

    private final UiSettings uiSettings = new UiSettings();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return map;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }
}

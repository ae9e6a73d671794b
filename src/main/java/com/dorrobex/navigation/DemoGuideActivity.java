/*
 * Lets the route-guide manager build the screen: onCreate hands it this Activity and shows the
 * returned view as the whole content.
 */
package com.dorrobex.navigation;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;

/**
 * The guidance screen: shows the guidance view that the navigation engine makes for the planned route.
 */
public class DemoGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this));
    }

}

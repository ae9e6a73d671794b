// Stand-in for Baidu's navigation SDK entry point: one NaviEngine serves every manager it hands out.
package com.baidu.navisdk.adapter;

public class BaiduNaviManagerFactory {

    private static final NaviEngine ENGINE = new NaviEngine();

    public static IBaiduNaviManager getBaiduNaviManager() {
        return ENGINE;
    }

    public static NaviEngine getTTSManager() {
        return ENGINE;
    }

    public static NaviEngine getProfessionalNaviSettingManager() {
        return ENGINE;
    }

    public static NaviEngine getRoutePlanManager() {
        return ENGINE;
    }

    public static NaviEngine getRouteGuideManager() {
        return ENGINE;
    }

}

/*
 * Exposes a script-callable start method that reads start and end points from the call's
 * parameters and hands them to the Baidu navigation SDK for route planning and guidance.
 * jsmethod_start prepares the storage folder, begins engine init when needed, stores the call
 * context in a static field, builds the two route nodes and then calls startNavigation. If the
 * engine is not yet inited, the request is parked in mNaviPending and launchNavigator runs later
 * from the init listener's initSuccess; otherwise it runs at once. Auth and engine-init failures
 * are reported back to the script through callBack, using the stored context.
 */
package com.dorrobex.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UZbaiduNavigation extends UZModule {

    private List<BNRoutePlanNode> mBNaviPoints;
    /**
     * Values sent as the code field of the error object that callBack passes to the script.
     */
    private static final int AUTH_FAIL = 1;
    private static final int INIT_ENGINE_FAIL = 2;
    private static final int NAV_FAIL = 3;

    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * APP在SDCard中的目录名
     */
    private static final String APP_FOLDER_NAME = "BDNavigation";

    private BNRoutePlanNode mEndPoint;
    private BNRoutePlanNode mStartPoint;
    private String mSDCardPath = null;
    private boolean mIsEngineInitSuccess = false;
    /**
     * Set when startNavigation finds the engine not yet inited; initSuccess clears it and launches
     * the parked route, while initFailed clears it without launching.
     */
    private boolean mNaviPending = false;
    private int mRouteMode;
    /**
     * Static, so it holds the context of the latest start call for every instance; initStartPoint,
     * initEndPoint and callBack read it rather than a parameter.
     */
    public static UZModuleContext mModuleContext;
    private String mStartAddress;
    private String mEndAddress;
    private List<BNRoutePlanNode> mPassByPoints = new ArrayList<>();
    private double mStartLon;
    private double mStartLat;
    private double mEndLon;
    private double mEndLat;
    private JSONArray mGoByJson;

    public UZbaiduNavigation(UZWebView uzWebView) {
        super(uzWebView);
    }

    private boolean mKeyStatus = false;

    /**
     * Only type drive, the default when absent, does anything; any other type falls into the empty
     * default branch, so nothing is planned and no callback is sent.
     */
    public void jsmethod_start(final UZModuleContext uzModuleContext) {
        // initDirs must run first because it fills mSDCardPath, which init passes to the SDK; init
        // is skipped when external storage is unavailable.
        if (initDirs()) {
            initNavi(uzModuleContext);
        }
        // Assigned before initStartPoint and initEndPoint, which read the points from this field.
        mModuleContext = uzModuleContext;
        switch (uzModuleContext.optString("type", "drive")) {
            case "drive":
                initStartPoint();
                initEndPoint();
                startNavigation(uzModuleContext);
                break;
            default:
        }
    }

    String authinfo = null;

    private void initNavi(final UZModuleContext uzModuleContext) {
        // The guard keeps init from repeating; because initSetting and initTTS run only in
        // initSuccess, a later call on an inited engine keeps the settings of the call that
        // triggered init.
        if (!BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            BaiduNaviManagerFactory.getBaiduNaviManager().init(
                    context(), mSDCardPath, APP_FOLDER_NAME,
                    new IBaiduNaviManager.INaviInitListener() {

                        @Override
                        public void onAuthResult(int status, String msg) {
                            // A zero status is treated as success and sends nothing; any other
                            // status reports AUTH_FAIL with the SDK message appended.
                            if (0 != status) {
                                callBack(false, AUTH_FAIL, "key校验失败, " + msg);
                            }
                        }

                        @Override
                        public void initStart() {
                        }

                        @Override
                        public void initSuccess() {
                            // Settings and TTS are applied before the parked route is launched,
                            // and the flag is cleared first so the launch happens once.
                            initSetting(uzModuleContext);
                            initTTS();
                            if (mNaviPending) {
                                mNaviPending = false;
                                launchNavigator(uzModuleContext);
                            }
                        }

                        @Override
                        public void initFailed(int status) {
                            mNaviPending = false;
                            callBack(false, INIT_ENGINE_FAIL, "导航引擎初始化失败");
                        }
                    });
        }
    }

    /**
     * 初始化语音合成，需在配置中提供TTS的appId
     */
    private void initTTS() {
        // TTS starts only when the feature config supplies an app id; a null or empty value leaves
        // speech uninitialised.
        String ttsAppId = getFeatureValue("baiduNavigation", "android_tts_appid");
        if (!TextUtils.isEmpty(ttsAppId)) {
            BaiduNaviManagerFactory.getTTSManager().initTTS(context(),
                    getSdcardDir(), APP_FOLDER_NAME, ttsAppId);
        }
    }

    private void startNavigation(final UZModuleContext uzModuleContext) {
        // When the engine is not inited yet, the route is planned once its init succeeds.
        if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
            launchNavigator(uzModuleContext);
        } else {
            mNaviPending = true;
        }
    }

    private void initSetting(UZModuleContext uzModuleContext) {
        // showConditionBar defaults to true, selecting mode 0; only an explicit false selects mode
        // 1.
        if (!uzModuleContext.optBoolean("showConditionBar", true)) {
            BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setFullViewMode(1);
        } else {
            BaiduNaviManagerFactory.getProfessionalNaviSettingManager().setFullViewMode(0);
        }
    }

    private boolean initDirs() {
        // Returns false when storage is not mounted or creating the folder throws; an existing
        // folder is reused.
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    private String getSdcardDir() {
        // Any state other than mounted, compared ignoring case, yields null, which makes initDirs
        // return false.
        if (Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    private void initStartPoint() {
        // Expects params start.position with lon and lat; a missing start or position object
        // throws, and a missing lon or lat gives NaN through optDouble.
        JSONObject start = mModuleContext.optJSONObject("start");
        JSONObject startPosition = start.optJSONObject("position");
        mStartLon = startPosition.optDouble("lon");
        mStartLat = startPosition.optDouble("lat");
        String title = start.optString("title");
        mStartAddress = start.optString("address");
        mStartPoint = new BNRoutePlanNode.Builder()
                .latitude(mStartLat)
                .longitude(mStartLon)
                .name(title)
                .description(mStartAddress)
                .coordinateType(3)
                .build();

    }

    private void initEndPoint() {
        JSONObject end = mModuleContext.optJSONObject("end");
        // position is cast directly, so it must be a JSON object; absent coordinates give NaN as
        // for the start point.
        JSONObject endPosition = (JSONObject) end.opt("position");
        mEndLon = endPosition.optDouble("lon");
        mEndLat = endPosition.optDouble("lat");
        String title = end.optString("title");
        mEndAddress = end.optString("address");
        mEndPoint = new BNRoutePlanNode.Builder()
                .latitude(mEndLat)
                .longitude(mEndLon)
                .name(title)
                .description(mEndAddress)
                .coordinateType(3)
                .build();
    }

    /**
     * A true status goes to success with only ret; false goes to error with ret and err, where err
     * always has code and has msg only when it is non-empty.
     */
    private void callBack(boolean status, int error, String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", status);
            if (msg != null && !msg.equalsIgnoreCase("")) {
                err.put("msg", msg);
            }
            err.put("code", error);
            if (status) {
                mModuleContext.success(ret, false);
            } else {
                mModuleContext.error(ret, err, false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 启动GPS导航. 前置条件：导航引擎初始化成功
     */
    private void launchNavigator(UZModuleContext uzModuleContext) {
        // The route is exactly two nodes, start then end, built earlier from the current params.
        List<BNRoutePlanNode> list = new ArrayList<>();
        list.add(mStartPoint);
        list.add(mEndPoint);
        BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(
                list, intRouteMode(uzModuleContext), null, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        switch (msg.what) {
                            case 1002:
                                Bundle bundle = (Bundle) msg.obj;
                                if (bundle != null) {
                                    String info = bundle.getString("traffic_limit_info");
                                    Log.d("OnSdkDemo", "info = " + info);
                                }
                                break;
                            case 8000:
                                // There is no break after startActivity, so this case continues
                                // into the next branch and also removes the handler's requests.
                                Intent intent = new Intent(context(), DemoGuideActivity.class);
                                startActivity(intent);
                            case 1003:
                                // 如果发起多次算路，可能需要做移除所有消息避免旧消息影响
                                BaiduNaviManagerFactory.getRoutePlanManager().removeRequestByHandler(this);
                                break;
                        }
                    }
                }
        );
    }

    private int intRouteMode(UZModuleContext uzModuleContext) {
        // Names are compared ignoring case; recommend, the default, and any unknown name give 1.
        // Example: MIN_DIST gives 128.
        final String routeModeStr = uzModuleContext.optString("routeMode", "recommend");
        int routeMode;
        if (routeModeStr.equalsIgnoreCase("min_time")) {
            routeMode = 16;
        } else if (routeModeStr.equalsIgnoreCase("min_dist")) {
            routeMode = 128;
        } else if (routeModeStr.equalsIgnoreCase("min_toll")) {
            routeMode = 8;
        } else if (routeModeStr.equalsIgnoreCase("avoid_trafficJam")) {
            routeMode = 16;
        } else {
            routeMode = 1;
        }
        return routeMode;
    }

}

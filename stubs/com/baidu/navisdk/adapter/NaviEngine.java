// Stand-in for Baidu's navigation engine: no device, renderer, voice or servers. It checks and keeps
// what it is given, plans a route from valid nodes and shows it as text. Its key check always refuses.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NaviEngine implements IBaiduNaviManager {

    private boolean mInited;
    private String mTtsAppId;
    private int mFullViewMode = -1;
    private List<BNRoutePlanNode> mRoute;
    private int mPreference;

    @Override
    public boolean isInited() {
        return mInited;
    }

    @Override
    public void init(Context context, String sdcardPath, String appFolderName, INaviInitListener listener) {
        // Unlike the real SDK, which loads its engine and verifies the key, this only checks the
        // folder exists and always refuses the key.
        final boolean success = new File(sdcardPath, appFolderName).isDirectory();
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.initStart();
            listener.onAuthResult(1, "no key server is reachable");
            mInited = success;
            if (success) {
                listener.initSuccess();
            } else {
                listener.initFailed(1);
            }
        });
    }

    public void initTTS(Context context, String dir, String folder, String appId) {
        mTtsAppId = appId;
    }

    public void setFullViewMode(int mode) {
        mFullViewMode = mode;
    }

    public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
        // Unlike the real SDK, no route is computed; nodes are only range-checked.
        boolean valid = nodes.size() >= 2;
        for (BNRoutePlanNode node : nodes) {
            valid &= Math.abs(node.mLatitude) <= 90 && Math.abs(node.mLongitude) <= 180;
        }
        mRoute = valid ? new ArrayList<>(nodes) : null;
        mPreference = preference;
        if (valid) {
            handler.sendEmptyMessage(1002);
            handler.sendEmptyMessage(8000);
        } else {
            handler.sendEmptyMessage(1003);
        }
    }

    public void removeRequestByHandler(Handler handler) {
        handler.removeCallbacksAndMessages(null);
    }

    /** The guidance view for the planned route. */
    public View onCreate(Activity activity) {
        StringBuilder text = new StringBuilder();
        if (mRoute == null) {
            text.append("No route planned\n");
        } else {
            for (BNRoutePlanNode node : mRoute) {
                text.append(node).append('\n');
            }
            text.append("Route preference ").append(mPreference).append('\n');
        }
        if (mFullViewMode == 0) {
            text.append("Condition bar\n");
        }
        if (mTtsAppId != null) {
            text.append("Voice: TTS app id ").append(mTtsAppId).append('\n');
        }
        // A plain text view, not the real SDK's map guidance.
        TextView view = new TextView(activity);
        view.setText(text);
        return view;
    }

}

// Stand-in for the APICloud engine's page: the Context a module is made on and the app's config.xml feature params.
package com.uzmap.pkg.uzcore;

import android.content.Context;

import java.util.Map;

public class UZWebView {

    private final Context mContext;
    /** Feature params, keyed "feature/param". */
    private final Map<String, String> mFeatures;

    public UZWebView(Context context, Map<String, String> features) {
        mContext = context;
        mFeatures = features;
    }

    public Context getContext() {
        return mContext;
    }

    public String getFeatureValue(String feature, String param) {
        return mFeatures.get(feature + "/" + param);
    }

}

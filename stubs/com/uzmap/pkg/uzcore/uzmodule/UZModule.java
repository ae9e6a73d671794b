// Stand-in for the APICloud engine's module base class: a module made on a page.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.content.Intent;

import com.uzmap.pkg.uzcore.UZWebView;

public abstract class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getContext();
    }

    public String getFeatureValue(String feature, String param) {
        return mWebView.getFeatureValue(feature, param);
    }

    public void startActivity(Intent intent) {
        context().startActivity(intent);
    }

}

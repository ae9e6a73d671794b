/*
 * Receives the host framework's application-create callback through ApplicationDelegate and does
 * no work with the given context or app info.
 */
package com.dorrobex.navigation;

import android.content.Context;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class MyApplication extends ApplicationDelegate {

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
    }

}

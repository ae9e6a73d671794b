// Stand-in for the APICloud engine's hook that a module's delegate gets when the app starts.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;

public abstract class ApplicationDelegate {

    public abstract void onApplicationCreate(Context context, AppInfo appInfo);

}

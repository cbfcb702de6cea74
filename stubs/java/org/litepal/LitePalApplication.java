// Stand-in for LitePal 1.x (org.litepal.LitePalApplication): holds the context the database is opened with.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    /**
     * Only this call stores the context here; LitePal's own LitePalApplication also stores it in
     * onCreate when used as the Application class.
     */
    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(context) was not called");
        }
        return sContext;
    }
}

// Stand-in for LitePal 1.x: written from the app's calls, over Android's SQLiteDatabase, configured by assets/litepal.xml.
package org.litepal;

import android.app.Application;
import android.content.Context;

/** An Application that keeps its context for the database. */
public class LitePalApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    public static Context getContext() {
        return context;
    }
}

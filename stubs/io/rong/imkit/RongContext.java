// Stand-in for the RongCloud IM SDK (chat service that cannot be had here): the kit's context, the application context given to RongIM.init.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

public class RongContext extends ContextWrapper {
    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static synchronized void init(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new RongContext(app != null ? app : context);
        }
    }

    public static RongContext getInstance() {
        return instance;
    }
}

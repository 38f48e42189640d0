// Stand-in for the Getui push SDK (com.igexin.sdk): a plain stand-in with no push service and no
// network; it only keeps the alias the app binds (stubs/, not the real library).
package com.igexin.sdk;

import android.content.Context;
import android.util.Log;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private String mAlias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only stores the alias, logs it and returns true; the Getui SDK sends the binding to its push
     * service, which this stub never contacts.
     */
    public synchronized boolean bindAlias(Context context, String alias) {
        mAlias = alias;
        Log.i("PushManager", "bindAlias " + alias);
        return true;
    }

    /** Unbinds: with isSeft false whatever alias is bound, with isSeft true only the given one. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        if (!isSeft || (alias != null && alias.equals(mAlias))) mAlias = null;
        Log.i("PushManager", "unBindAlias " + alias);
        return true;
    }
}

// Stands in for IronSource's download handler, which hands download results to its listener a.
package com.ironsource.sdk.l;

import android.os.Handler;
import android.os.Looper;

public class c extends Handler {
    public Object a;

    public c(Looper looper) {
        super(looper);
    }
}

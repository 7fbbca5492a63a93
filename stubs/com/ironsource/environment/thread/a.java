// Stands in for IronSource's thread manager; a() gives the looper the SDK's callbacks run on.
package com.ironsource.environment.thread;

import android.os.Looper;

public class a {
    public static Looper a() {
        return Looper.getMainLooper();
    }
}

// Stands in for IronSource's ContextProvider, which hands out the application context.
package com.ironsource.environment;

import android.app.ActivityThread;
import android.content.Context;

public final class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();

    public static ContextProvider getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}

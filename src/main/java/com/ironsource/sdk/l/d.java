/*
 * Downloads files into a "temp" directory inside a named cache folder, using connection and read
 * timeouts from a JSON config. One shared instance lives in the static field e: the static a(...)
 * creates it on first use, and the instance a() clears it. Each download wraps a DownloadRequest
 * in a RequestTask that runs on its own Thread. Results go either to a Handler the caller passes
 * in or to the shared callbackHandler. The constructor empties the temp folder, so building a new
 * instance throws away any files left there.
 */
package com.ironsource.sdk.l;

import android.os.Handler;

import com.ironsource.environment.thread.a;
import com.ironsource.sdk.utils.IronSourceStorageUtils;

import java.util.concurrent.TimeUnit;

import garteto.DownloadRequest;
import garteto.RequestTask;

import org.json.JSONObject;

public final class d
{

    /**
     * Shared result handler for downloads started by a(caller, fileUrl). It is created in the
     * constructor and set to null by a().
     */
    public c callbackHandler;
    public final String b;
    /**
     * Single instance handed out by the static a(...). It is reset to null by the instance a(), so
     * the next lookup builds a fresh one.
     */
    public static d e;
    /**
     * Thread of the most recent download from a(caller, fileUrl), which b() inspects.
     */
    public Thread   d;
    public final JSONObject c;


    public d(String cacheName, JSONObject config)
    {
        this.b = cacheName;
        callbackHandler = new c(a.a());


        this.c = config;
        // start every session with an empty temp folder
        IronSourceStorageUtils.deleteFolder(IronSourceStorageUtils.buildAbsolutePathToDirInCache(cacheName, "temp"));
        IronSourceStorageUtils.makeDir(IronSourceStorageUtils.buildAbsolutePathToDirInCache(cacheName, "temp"));
    }

    /**
     * Builds a download thread without starting it, so the caller must call start(). Timeouts are
     * in seconds and are converted to milliseconds, and results go to the handler passed in rather
     * than to the shared one.
     */
    public Thread a(com.ironsource.sdk.h.c source, String url, int connectionTimeout, int readTimeout, Handler callbackHandler)
    {
        JSONObject settings = c;
        // non-positive timeouts fall back to the configured values
        if(connectionTimeout <= 0) {
            // Example: an argument of 0 with config {"connectionTimeout":10} gives 10 s, or 10000
            // ms; with the key missing, the default gives 5 s, or 5000 ms.
            connectionTimeout = settings.optInt("connectionTimeout", 5);
        }
        if(readTimeout <= 0) {
            readTimeout = settings.optInt("readTimeout", 5);
        }

        DownloadRequest downloadRequest = new DownloadRequest(source, url,
                (int)TimeUnit.SECONDS.toMillis(connectionTimeout),
                (int)TimeUnit.SECONDS.toMillis(readTimeout),
                IronSourceStorageUtils.buildAbsolutePathToDirInCache(b, "temp")
        );
        RequestTask task = new RequestTask(downloadRequest, callbackHandler);
        return new Thread(task);
    }

    /**
     * Starts the download at once and reports through callbackHandler. Timeouts come only from the config.
     * Only the latest thread is kept in d.
     */
    public final void a(com.ironsource.sdk.h.c caller, String fileUrl)
    {
        JSONObject settings = c;
        int connectionTimeout = settings.optInt("connectionTimeout", 5);
        int readTimeout = settings.optInt("readTimeout", 5);
        DownloadRequest downloadRequest = new DownloadRequest(caller, fileUrl,
                (int)TimeUnit.SECONDS.toMillis(connectionTimeout),
                (int)TimeUnit.SECONDS.toMillis(readTimeout),
                IronSourceStorageUtils.buildAbsolutePathToDirInCache(b, "temp")
        );
        RequestTask task = new RequestTask(downloadRequest, callbackHandler);
        this.d = new Thread(task);
        this.d.start();
    }



    /**
     * Clears the shared instance and detaches the handler. The handler's field a is nulled before
     * the reference is dropped. A later static a(...) then builds a new instance, which empties
     * the temp folder again.
     */
    public final synchronized void a(){
        e = null;
        if(callbackHandler != null){
            callbackHandler.a = null;
            callbackHandler = null;
        }

    }

    /**
     * Once e is set, later calls get the same instance, and their cacheName and config are not
     * applied.
     */
    public static synchronized d a(String cacheName, a threadProvider,
                                   JSONObject config) {
            if (e == null) {
                e = new d(cacheName, config);
            }
            return e;
        }


    /**
     * Reports true only while the thread from the last a(caller, fileUrl) is still running, and
     * false before any such download has started.
     */
    public final boolean b() {
        Thread thread = this.d;

        return (thread != null) && (thread.isAlive());
    }

}

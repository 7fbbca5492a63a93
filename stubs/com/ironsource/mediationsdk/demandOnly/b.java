// Stands in for IronSource's demand-only ad manager: l(...) logs an event, auctionHandler handles an auction.
package com.ironsource.mediationsdk.demandOnly;

import android.content.Context;

import com.ironsource.mediationsdk.i;
import com.ironsource.mediationsdk.logger.IronLog;

import java.util.Arrays;

public class b {
    /** Loads the waterfall of an auction for the manager. */
    public interface a {
        void a(Context context, i auction, b manager);
    }

    public final a auctionHandler;

    public b(a auctionHandler) {
        this.auctionHandler = auctionHandler;
    }

    public void l(int eventId, Object[][] data) {
        IronLog.INTERNAL.verbose("event " + eventId + (data == null ? "" : " " + Arrays.deepToString(data)));
    }
}

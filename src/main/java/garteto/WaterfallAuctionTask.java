package garteto;

import android.content.Context;

import com.ironsource.environment.ContextProvider;
import com.ironsource.mediationsdk.logger.IronLog;

/**
 * Logs two events on the manager, then passes the auction, the manager and the application context
 * from ContextProvider to manager.auctionHandler.
 */
public final class WaterfallAuctionTask implements Runnable {

    public final com.ironsource.mediationsdk.demandOnly.b manager;
    public final com.ironsource.mediationsdk.i auction;

    public WaterfallAuctionTask(com.ironsource.mediationsdk.demandOnly.b manager, com.ironsource.mediationsdk.i auction) {
        this.manager = manager;
        this.auction = auction;
    }

    @Override
    public final void run() {
        manager.l(83500, null);
        IronLog.INTERNAL.verbose("auction waterfallString = " + auction.a());
        // The same auction.a() value logged above is sent again as a one-row array of key-value
        // pairs under the "ext1" key.
        manager.l(83510, new Object[][]{
                {"ext1", auction.a()}
        });
        Context context = ContextProvider.getInstance().getApplicationContext();
        manager.auctionHandler.a(context, auction, manager);
    }
}

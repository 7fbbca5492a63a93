/*
 * Helpers for ad signal generation. One maps an ad error to a fixed code, and the others attach a
 * callback to a signals future only when the signals flag is on.
 */
package garteto;

import com.google.android.gms.ads.nonagon.signalgeneration.zzf;

public final class SignalHelper {
   

    /**
     * The results 1 and 2 from zzf.zze give 7, and every other result gives 23.
     */
    public static int resolveErrorCode(AdErrorParcel adError) {
        switch (zzf.zze(adError)) {
            case 1:
            case 2:
                return 7;
            default:
                return 23;
        }
    }


    public static void requestSignals(SignalsFuture signalsProvider, SignalsListener callback) {
        // When the flag is off, nothing is attached and the callback never runs.
        if ((Boolean) AdFlags.signalsEnabled.getValue()) {
            // The callback runs on the background executor once the chained future finishes, and
            // it is tagged with index 8.
            FutureHelpers.addCallback(ChainedFuture.from(signalsProvider), new IndexedCallback(callback, 8), AdExecutors.background);
        }
    }

    public static void requestSignalsWithFlag(
            SignalsFuture signalsProvider, SignalsRequest signalsRequest, SignalsListener callback, boolean queryInfoEnabled) {
        if ((Boolean) AdFlags.signalsEnabled.getValue()) {
            // Same as requestSignals, but the callback also receives the request and the
            // queryInfoEnabled flag.
            FutureHelpers.addCallback(ChainedFuture.from(signalsProvider), new SignalsResultCallback(signalsRequest, callback, queryInfoEnabled), AdExecutors.background);
        }
    }
}

// Stands in for Google Mobile Ads' signal-generation helper zzf.
package com.google.android.gms.ads.nonagon.signalgeneration;

import garteto.AdErrorParcel;

public final class zzf {
    /** The error's code. */
    public static int zze(AdErrorParcel adError) {
        return adError.code;
    }
}

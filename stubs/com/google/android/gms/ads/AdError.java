// Stands in for Google Mobile Ads' AdError: an error with a code, a message and a domain.
package com.google.android.gms.ads;

import garteto.AdErrorParcel;

public class AdError {
    private final int code;
    private final String message;
    private final String domain;

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    /** The error as the parcel the SDK passes across its remote calls. */
    public final AdErrorParcel zza() {
        return new AdErrorParcel(code, message, domain);
    }
}

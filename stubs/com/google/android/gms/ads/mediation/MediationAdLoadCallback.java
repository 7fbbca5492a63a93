// Stands in for Google Mobile Ads' MediationAdLoadCallback: how an adapter reports a load.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationAdLoadCallback<MediationAdT, MediationAdCallbackT> {
    MediationAdCallbackT onSuccess(MediationAdT ad);

    void onFailure(AdError adError);

    @Deprecated
    void onFailure(String errorMessage);
}

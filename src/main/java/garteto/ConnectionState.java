package garteto;

import android.os.Bundle;

/**
 * One state of a Google API client's connection; the client hands its calls to the current state.
 */
public interface ConnectionState {
    void onConnectionSuspended(int cause);

    void onConnected(Bundle bundle);

    boolean disconnect();

    void connect();

    <A, T extends com.google.android.gms.common.api.internal.a<? extends ApiResult, A>> T execute(T t);

    void onConnectionFailed(ConnectionOutcome result, com.google.android.gms.common.api.a<?> api, boolean z);

    void begin();
}

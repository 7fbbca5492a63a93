// Stands in for Play services' Api, the description of one API; a.e stands in for Api.Client,
// the connection to the service that serves it.
package com.google.android.gms.common.api;

public final class a<O> {
    public interface e {
        boolean isConnected();
    }
}

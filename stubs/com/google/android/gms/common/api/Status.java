// Stands in for Play services' Status, the outcome of an API call.
package com.google.android.gms.common.api;

public final class Status {
    private final int statusCode;
    private final String statusMessage;

    /** The third argument is the detail text, kept as the message when no message is given. */
    public Status(int statusCode, String statusMessage, String detail) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage != null ? statusMessage : detail;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}

package garteto;

import android.os.Bundle;

/**
 * Receives the service's answer, or null when the call failed.
 */
public interface BundleReceiver {
    void deliverResult(Bundle result);
}

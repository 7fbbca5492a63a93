// Stands in for IronSource's connection factory, which opens a URL for reading.
package com.ironsource.sdk.utils.a;

import java.io.IOException;
import java.io.InputStream;

public interface a {
    InputStream a(String url) throws IOException;
}

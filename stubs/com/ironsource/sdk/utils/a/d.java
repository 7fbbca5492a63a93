// Stands in for IronSource's image loader interface: a(url) gives the image or a failure value.
package com.ironsource.sdk.utils.a;

public interface d {
    Object a(String url);
}

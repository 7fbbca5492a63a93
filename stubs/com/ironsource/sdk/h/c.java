// Stands in for IronSource's file description (ISNFile), the file a download is made for.
package com.ironsource.sdk.h;

public class c {
}

// Stands in for IronSource's auction response; a() gives its waterfall as text.
package com.ironsource.mediationsdk;

public class i {
    private final String waterfall;

    public i(String waterfall) {
        this.waterfall = waterfall;
    }

    public String a() {
        return waterfall;
    }
}

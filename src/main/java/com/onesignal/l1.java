package com.onesignal;

import garteto.rs;

/**
 * Only stores the two constructor arguments; no callback is overridden here.
 */
public final class l1 extends androidx.fragment.app.n.k
{
    public final m1 b;
    public final androidx.fragment.app.n a;

    public l1(m1 owner, rs fragmentManager)
    {
        super();
        this.b = owner;
        this.a = fragmentManager;
    }
}

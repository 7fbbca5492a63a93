/*
 * Fragment lifecycle callback object that stores an m1 owner and the FragmentManager it belongs
 * to. No callback is overridden here, so every event keeps the base class behavior.
 */
package com.onesignal;

public final class l1 extends androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks
{
    public final m1 b;
    public final androidx.fragment.app.FragmentManager a;

    public l1(m1 owner, androidx.fragment.app.FragmentManager fragmentManager)
    {
        super();
        this.b = owner;
        this.a = fragmentManager;
    }
}

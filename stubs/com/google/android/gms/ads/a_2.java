// Stand-in for the Google ad service: the ad listener; a() is called when an ad has loaded.
package com.google.android.gms.ads;

public abstract class a_2 {

    public abstract void a();

    public abstract void a(int errorCode);

    public abstract void b();

    public abstract void c();

    public abstract void d();
}

// Stand-in for the Google ad service: the banner size.
package com.google.android.gms.ads;

public class d {

    public static final d a = new d();
}

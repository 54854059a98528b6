// Stand-in for the Google ad service: builds an ad request.
package com.google.android.gms.ads;

public class c {

    public c b(String testDevice) {
        return this;
    }

    public b_2 a() {
        return new b_2();
    }
}

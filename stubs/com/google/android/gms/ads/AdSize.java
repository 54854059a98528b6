// Stand-in for the Google ad service: the banner size.
package com.google.android.gms.ads;

public class AdSize {

    /**
     * No size here; Google's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}

// Stand-in for the Google ad service: an ad request.
package com.google.android.gms.ads;

public class b_2 {
}

// Stand-in for the Tappx ad service: the ad listener.
package com.tappx.ads;

public interface AdListener {
}

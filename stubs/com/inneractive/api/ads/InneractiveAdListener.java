// Stand-in for the Inneractive ad service: the banner listener.
package com.inneractive.api.ads;

public interface InneractiveAdListener {
}

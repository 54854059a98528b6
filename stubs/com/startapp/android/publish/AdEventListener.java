// Stand-in for the StartApp ad service: the load listener.
package com.startapp.android.publish;

public interface AdEventListener {
}

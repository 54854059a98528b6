// Stand-in for the StartApp ad service: the display listener.
package com.startapp.android.publish;

public interface AdDisplayListener {
}

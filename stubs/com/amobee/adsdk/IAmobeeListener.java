// Stand-in for the Amobee ad service: the banner listener.
package com.amobee.adsdk;

public interface IAmobeeListener {
}

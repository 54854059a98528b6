// Stand-in for the Google ad service: an ad request and its builder.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * Device id ignored here.
         */
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

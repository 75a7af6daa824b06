// Stand-in for Google's ad SDK (not served from Maven Central): the request that AdView.loadAd takes.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

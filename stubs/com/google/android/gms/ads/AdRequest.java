// Stand-in for Google Mobile Ads (play-services-ads), not served by the registry: an ad request; no ad is ever served.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() { }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

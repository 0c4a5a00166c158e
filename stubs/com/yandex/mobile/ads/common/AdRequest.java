// Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), not served by the registry: an ad request;
// no ad is ever served.
package com.yandex.mobile.ads.common;

public class AdRequest {

    private AdRequest() { }

    /**
     * Offers no targeting setters, unlike the SDK's builder.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

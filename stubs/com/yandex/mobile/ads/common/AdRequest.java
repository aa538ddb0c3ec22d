// Stand-in for the Yandex Mobile Ads SDK (not served): a banner ad request, which carries nothing here.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

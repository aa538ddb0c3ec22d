// Stand-in for the Yandex Mobile Ads SDK (not served): data of an ad impression, empty here.
package com.yandex.mobile.ads.common;

public final class ImpressionData {
}

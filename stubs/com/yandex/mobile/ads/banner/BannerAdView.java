// Stand-in for the Yandex Mobile Ads SDK's banner (not served): a plain view that shows no ad;
// loadAd takes the size's height and reports onAdLoaded on the main looper once size and ad
// unit are set; destroy logs that the banner was released.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;

public class BannerAdView extends FrameLayout {
    private BannerAdSize adSize;
    private String adUnitId;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adSize == null || adUnitId == null) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new AdRequestError("Ad size and ad unit id must be set"));
                }
                return;
            }
            getLayoutParams().height = adSize.getHeightInPixels(getContext());
            requestLayout();
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
        Log.i("BannerAdView", "destroyed " + adUnitId);
    }
}

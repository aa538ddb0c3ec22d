package com.Telsalor.bridge;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.Telsalor.bridge.ads.AdPlacement;
import com.yandex.mobile.ads.banner.BannerAdSize;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequest;

/**
 * Puts a sticky banner, as wide as the screen, into a screen's ad layout.
 */
public final class AdLoader
{
	private AdLoader()
	{
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement)
	{
		loadBanner(activity, adLayout);
	}

	/**
	 * Replaces what the layout holds with a new banner; a screen without the layout shows none.
	 */
	public static void loadBanner(Activity activity, LinearLayout adLayout)
	{
		if (adLayout == null)
		{
			return;
		}
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		BannerAdView banner = new BannerAdView(activity);
		banner.setAdSize(BannerAdSize.stickySize(activity, Math.round(metrics.widthPixels / metrics.density)));
		banner.setAdUnitId(activity.getString(R.string.Banner_Ad_Unit_ID));
		adLayout.removeAllViews();
		adLayout.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		banner.loadAd(new AdRequest.Builder().build());
	}
}

package com.Telsalor.bridge;

import android.os.Build;

/**
 * Store-specific rules.
 */
public final class MarketIntents
{
	private MarketIntents()
	{
	}

	/**
	 * True on an Amazon (Kindle) device, where the gallery offers no wallpaper actions.
	 */
	public static boolean isRestrictedDevice()
	{
		return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
	}
}

package com.Telsalor.bridge;

import android.app.Activity;

/**
 * The ads of one screen, handed to its pages.
 */
public final class AdHelper
{
	private final Activity activity;

	private AdHelper(Activity activity)
	{
		this.activity = activity;
	}

	public static AdHelper create(Activity activity)
	{
		return new AdHelper(activity);
	}
}

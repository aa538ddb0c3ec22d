package com.Telsalor.bridge;

import android.app.Activity;

/**
 * The ads of one screen, handed to its pages; a page shows no ad of its own.
 */
public final class AdHelper
{
	private AdHelper()
	{
	}

	public static AdHelper create(Activity activity)
	{
		return new AdHelper();
	}
}

package com.Telsalor.bridge;

import android.util.Log;

/**
 * Records what the user did; events go to the log.
 */
public final class Analytics
{
	private Analytics()
	{
	}

	public static void trackEvent(String category, String action, String label)
	{
		Log.i("Analytics", category + " / " + action + " / " + label);
	}
}

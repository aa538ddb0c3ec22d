package com.Telsalor.bridge;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts another screen from a screen.
 */
public final class ActivityLauncher
{
	private ActivityLauncher()
	{
	}

	public static void launch(Activity from, Intent intent)
	{
		from.startActivity(intent);
	}
}

package com.Telsalor.bridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Which ways of setting a wallpaper the device offers.
 */
public final class WallpaperUtils
{
	private WallpaperUtils()
	{
	}

	/**
	 * The "set picture as" chooser (ACTION_ATTACH_DATA) exists from API 9.
	 */
	public static boolean isSetAsSupported()
	{
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean hasWallpaperChooser()
	{
		return !AndromoApplication.getInstance().getPackageManager()
				.queryIntentActivities(new Intent(Intent.ACTION_SET_WALLPAPER), 0).isEmpty();
	}

	public static void openWallpaperChooser(Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}
}

package com.Telsalor.bridge;

import android.content.Context;

/**
 * The theme the user picked, as an index; 0, the default theme, until one is picked.
 */
public final class ThemeHelper
{
	private ThemeHelper()
	{
	}

	public static int getThemeIndex(Context context)
	{
		return context.getSharedPreferences("theme", Context.MODE_PRIVATE).getInt("theme_index", 0);
	}
}

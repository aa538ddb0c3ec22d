package com.Telsalor.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.Locale;

/**
 * Base of the gallery screens. onCreate applies the detail style overrides, calls setContentView(),
 * sets the toolbar as the action bar and shows Up when the parent is reachable. Up goes to the
 * first class of getParentClassNamesArray that is not this screen, or finishes.
 */
public abstract class AndromoActivity extends AppCompatActivity
{
	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		if (isToolbarEnabled())
		{
			Toolbar toolbar = findViewById(R.id.toolbar);
			if (toolbar != null)
			{
				setSupportActionBar(toolbar);
			}
		}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/**
	 * The style laid over a detail screen's theme.
	 */
	protected int getDetailOverridesResId()
	{
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	protected void setToolbarTitle(int titleResId)
	{
		setTitle(titleResId);
	}

	/**
	 * Hook for ads that become available after onCreate; screens reload their ad in it.
	 */
	public void onDelayedAdLoad()
	{
	}

	@Override
	public boolean onSupportNavigateUp()
	{
		for (String className : getParentClassNamesArray())
		{
			if (!className.equals(getClass().getName()))
			{
				try
				{
					Intent parent = new Intent(this, Class.forName(className));
					parent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(parent);
					break;
				}
				catch (ClassNotFoundException ignored)
				{
				}
			}
		}
		finish();
		return true;
	}

	/**
	 * Tells whether the theme that the manifest gives an activity belongs to a family, by its
	 * style name: "material" matches GalleryTheme.Material.
	 */
	public static final class ThemeChecker
	{
		public boolean isEnabled(Activity activity, String themeFamily)
		{
			try
			{
				int theme = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).getThemeResource();
				return theme != 0 && activity.getResources().getResourceEntryName(theme)
						.toLowerCase(Locale.ROOT).contains(themeFamily.toLowerCase(Locale.ROOT));
			}
			catch (PackageManager.NameNotFoundException e)
			{
				return false;
			}
		}
	}
}

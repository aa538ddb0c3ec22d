package com.Telsalor.bridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the photo screen.
 */
public class PhotoViewPager extends ViewPager
{
	/**
	 * The page view that holds the touch, if any; cleared when another page is selected.
	 */
	View touchedPageView;

	public PhotoViewPager(Context context)
	{
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

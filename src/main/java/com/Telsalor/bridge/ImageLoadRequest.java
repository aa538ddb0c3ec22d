package com.Telsalor.bridge;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for an asset image. The view's tag names the path it waits for; a result for
 * another path, after the view has been rebound, is dropped.
 */
public final class ImageLoadRequest
{
	final ImageView view;
	final String path;

	public ImageLoadRequest(ImageView view, String path)
	{
		this.view = view;
		this.path = path;
	}

	void deliver(BitmapDrawable drawable)
	{
		if (path.equals(view.getTag()))
		{
			view.setImageDrawable(drawable);
			view.setTag(null);
		}
	}
}

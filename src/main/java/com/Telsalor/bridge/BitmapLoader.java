package com.Telsalor.bridge;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads asset images as thumbnails off the main thread and keeps them in a memory cache of an
 * eighth of the app's memory class.
 */
public final class BitmapLoader
{
	private static BitmapLoader instance;

	private final LruCache<String, BitmapDrawable> cache;
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private BitmapLoader(int cacheBytes)
	{
		cache = new LruCache<String, BitmapDrawable>(cacheBytes)
		{
			@Override
			protected int sizeOf(String key, BitmapDrawable value)
			{
				return value.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized BitmapLoader getInstance(Context context)
	{
		if (instance == null)
		{
			ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			instance = new BitmapLoader(manager.getMemoryClass() * 1024 * 1024 / 8);
		}
		return instance;
	}

	/**
	 * Returns the cached image at once; otherwise returns null and hands the image to the request
	 * on the main thread once it is decoded.
	 */
	public BitmapDrawable load(String assetPath, ImageLoadRequest request)
	{
		BitmapDrawable cached = cache.get(assetPath);
		if (cached != null)
		{
			return cached;
		}
		final AssetManager assets = request.view.getContext().getAssets();
		final int size = request.view.getLayoutParams() != null ? request.view.getLayoutParams().width : 0;
		executor.execute(() -> {
			Bitmap bitmap = decode(assets, assetPath, size);
			if (bitmap != null)
			{
				BitmapDrawable drawable = new BitmapDrawable(request.view.getResources(), bitmap);
				mainHandler.post(() -> {
					cache.put(assetPath, drawable);
					request.deliver(drawable);
				});
			}
		});
		return null;
	}

	/**
	 * Decodes at the largest power-of-two reduction that keeps both sides at least size pixels.
	 */
	private static Bitmap decode(AssetManager assets, String assetPath, int size)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try (InputStream in = assets.open(assetPath))
			{
				BitmapFactory.decodeStream(in, null, options);
			}
			options.inSampleSize = 1;
			while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
					&& options.outHeight / (options.inSampleSize * 2) >= size)
			{
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			try (InputStream in = assets.open(assetPath))
			{
				return BitmapFactory.decodeStream(in, null, options);
			}
		}
		catch (IOException e)
		{
			Log.w("BitmapLoader", "Cannot load " + assetPath, e);
			return null;
		}
	}
}

/*
 * Shows a grid of photo thumbnails bundled as app assets and lets the user open one, share it or
 * set it as wallpaper. onCreate sizes square thumbnails from the display and attaches PhotoAdapter
 * to a RecyclerView. Its view holders send taps to openDetail and build a context menu whose item
 * ids are adapter positions. The wallpaper entry checks write-storage permission and keeps the
 * position in pendingPosition so onRequestPermissionsResult can resume it. setAsWallpaper then
 * either exports the asset and offers it through an ATTACH_DATA chooser, or streams it straight to
 * WallpaperManager, setting wallpaperPending for WallpaperReceiver to report.
 */
package com.Telsalor.bridge;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery76262 extends AndromoActivity implements OnItemClickListener
{
	/**
	 * Computed once per process from MarketIntents; it gates the wallpaper menu entry, both
	 * wallpaper paths and, together with shareEnabled, whether PhotoViewHolder attaches a context
	 * menu at all.
	 */
	private static boolean wallpaperEnabled = !MarketIntents.isRestrictedDevice();
	private static AndromoActivity.ThemeChecker themeChecker = new AndromoActivity.ThemeChecker();
	PhotoAdapter adapter;
	/**
	 * A themeIndex of -1 means not yet resolved, and onCreate fills it from ThemeHelper.
	 * permissionRequestCode is set to 2 before a storage request so the rationale dialog and
	 * onRequestPermissionsResult agree on the code.
	 */
	int themeIndex = -1, permissionRequestCode;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * pendingPosition carries the adapter position picked in the context menu across the
	 * asynchronous permission request.
	 */
	private int lastIndex = -1, pendingPosition;
	/**
	 * True from just before a direct wallpaper write until WallpaperReceiver sees the change
	 * broadcast or the write fails with an IOException.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	private static boolean shareEnabled = true;
    /**
     * layoutType 1 selects a grid of columnCount columns; 0 or any other value falls back to a
     * vertical list.
     */
    private int thumbnailSize = 0, columnCount = 0, layoutType = 1;
	private Uri exportPhoto(int index, boolean isWallpaper)
	{
		String path = getPhotoPath(index);
		Uri pathUri;
		File export = null;
		if (path != "")
		{
			pathUri = Uri.parse(path);
			if (pathUri != null)
			{
				String fileName = pathUri.getLastPathSegment();
				// The extension includes the dot: for "beach.png" it is ".png".
				String fileExtension = fileName.substring(fileName.lastIndexOf("."));
				if (isWallpaper)
				{
					
					if (fileName == null || "".equals(fileName))
					{
						fileName = "wallpaper";
						fileExtension = ".jpg";
					}
					else
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
						fileName = "wallpaper";
					}
				}
				else
				{
					
					if (fileName == null || "".equals(fileName))
					{
						fileName = "image";
						fileExtension = ".jpg";
					}
					else
					{
						fileExtension = fileName.substring(fileName.lastIndexOf("."));
					}
				}
				
				// create export directory if it doesn't exist
				File exportDir;
				// API 8 and later use the platform's public Pictures directory; older versions
				// build the same path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Bridge Wallpapers");
				}
				else
				{
					exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Bridge Wallpapers");
				}
				
				if (!exportDir.exists()) exportDir.mkdirs();
				
				String exportFilePath = exportDir.getAbsolutePath();
				if (exportFilePath != null) exportFilePath = uniqueFileName(exportFilePath, fileName, fileExtension);
				if (exportFilePath != null)
				{
					pathUri = Uri.parse(exportFilePath);
					if (pathUri != null) export = new File(pathUri.getPath());
				}
				else
				{
					pathUri = null;
				}
				if (export != null) try
				{
					// AssetManager.openFd throws for assets stored compressed in the APK, which
					// lands in the IOException branch and removes the target file.
					copyAssetToFile(this.getResources().getAssets().openFd(path), export);
					// The scan runs asynchronously, so getMediaStoreUri called right after may
					// still find no row and insert one itself.
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, pathUri);
					sendBroadcast(mediaScanIntent);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// A missing or partial copy gets no media store row, so it is not offered.
					export.delete();
				}
			}
			else
			{
				pathUri = null;
			}
		}
		else
		{
			pathUri = null;
		}
		return pathUri;
	}
	
	/**
	 * Looks up the media store row whose DATA column equals the file's absolute path and returns
	 * its content Uri. If there is none but the file exists, it inserts a row holding just the
	 * path and returns the Uri from the insert; if the file is missing it returns null. The cursor
	 * is closed on every branch.
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile)
	{
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query
		(
			Media.EXTERNAL_CONTENT_URI, new String[] { Media._ID }, Media.DATA + "=? ",
			new String[] { filePath }, null
		);
		if (cursor != null && cursor.moveToFirst())
		{
			int id = cursor.getInt(cursor.getColumnIndex(Media._ID));
			cursor.close();
			return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		else if (imageFile.exists())
		{
			if (cursor != null) cursor.close();
			ContentValues values = new ContentValues();
			values.put(Media.DATA, filePath);
			return context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
		}
		else
		{
			if (cursor != null) cursor.close();
			return null;
		}
	}
	
	private static String uniqueFileName(String folder, String base, String extension)
	{
		String finalBase = (base + extension);
		File tempFile = new File(folder, finalBase);
		int counter = 0;
		
		while (tempFile.exists())
		{
			counter++;
			finalBase = (base + counter + extension);
			tempFile = new File(folder, finalBase);
		}
		return "file://" + folder + File.separator + finalBase;
	}
	
	/**
	 * Streams the asset through an 8 KB buffer into the target file, replacing any existing
	 * content. Errors are logged and rethrown so exportPhoto can delete the partial copy; the
	 * streams are closed in finally, input before output.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File exportFile) throws IOException
	{
		OutputStream file = null;
		InputStream input = null;
		
		try
		{
			byte[] data = new byte[8192];
			input = new BufferedInputStream(afd.createInputStream());
			file = new BufferedOutputStream(new FileOutputStream(exportFile));
			
			int count;
			while ((count = input.read(data)) != -1)
			{
				file.write(data, 0, count);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
			
				if (file != null)
				{
					file.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}
	
	/**
	 * Maps a position to the asset path of the full-size photo under Gallery76262/gallery_0/, or
	 * "" for an empty entry. Positions come from the adapter, which reads a different array, so
	 * both arrays must list photos in the same order and length.
	 */
	private String getPhotoPath(int photoIndex)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Gallery76262_photo_files);
		if (photoFiles[photoIndex] != "")
		{
			return "Gallery76262/gallery_0/" + photoFiles[photoIndex];
		}
		else
		{
			return "";
		}
	}
	
	/**
	 * Does nothing unless wallpaperEnabled. The direct branch sets wallpaperPending before
	 * setStream so the change broadcast that follows is reported as success; an IOException clears
	 * the flag and shows a failure toast instead.
	 */
	private void setAsWallpaper(int photoIndex)
	{
		if (wallpaperEnabled)
		{
			// Below API 9 the wallpaper is set directly, unless WallpaperUtils reports otherwise
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperUtils.isSetAsSupported())
			{
				setPictureAs(photoIndex);
			}
			else try
			{
				String path = getPhotoPath(photoIndex);
				if (path != "")
				{
					wallpaperPending = true;
					InputStream assetInput = this.getResources().getAssets().open(path);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					manager.setStream(assetInput);
					assetInput.close();
					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set as wallpaper", path);
				}
			}
			catch (IOException e)
			{
				String message = getString(R.string.failed_to_set_wallpaper);
				Toast failMessage = Toast.makeText(this, message, Toast.LENGTH_LONG);
				wallpaperPending = false;
				failMessage.show();
			}
		}
	}
	
	/**
	 * Exports the photo, resolves a media store content Uri for the copy, and offers it in an
	 * ACTION_ATTACH_DATA chooser so the user picks a wallpaper or other target. wallpaperEnabled
	 * is passed as the isWallpaper flag and is always true inside this block, so the copy is named
	 * wallpaper plus a counter and the extension.
	 */
	private void setPictureAs(int photoIndex)
	{
		if (wallpaperEnabled)
		{
			String path = getPhotoPath(photoIndex);
			if (path != "")
			{
				Uri wallpaperUri = exportPhoto(photoIndex, wallpaperEnabled);
				wallpaperUri = getMediaStoreUri(this, new File(wallpaperUri.getPath()));
				if (wallpaperUri != null)
				{
					Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setAsIntent.setDataAndType(wallpaperUri, "image/*");
					setAsIntent.putExtra("mimeType", "image/*");
					// Grants read and write access on this Uri to whichever activity the chooser
					// starts.
					setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					Analytics.trackEvent("Photo", "Set picture as", path);
					try
					{
						startActivity(chooserIntent);
					}
					catch (ActivityNotFoundException notFound)
					{
						if (WallpaperUtils.hasWallpaperChooser())
						{
							WallpaperUtils.openWallpaperChooser(this);
						}
						else try
						{
							if (path != "")
							{
								wallpaperPending = true;
								InputStream assetInput = this.getResources().getAssets().open(path);
								WallpaperManager manager = WallpaperManager.getInstance(this);
								manager.setStream(assetInput);
								assetInput.close();
								getActivityTitleForAnalytics();
								Analytics.trackEvent("Photo", "Set as wallpaper", path);
							}
						}
						catch (IOException e)
						{
							String message = getString(R.string.failed_to_set_wallpaper);
							Toast failMessage = Toast.makeText(this, message, Toast.LENGTH_LONG);
							wallpaperPending = false;
							failMessage.show();
						}
						catch (NullPointerException ignored)
						{
							;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Resolves the detail activity by class name at runtime, and does nothing if that class cannot
	 * be loaded. CLEAR_TOP clears activities above an existing instance instead of stacking a
	 * second one, and index_position tells it which photo to show.
	 */
	@Override
	public final void openDetail(int index)
	{
		Intent displayImage = null;
		
		try
		{
			Class<?> photoClass = Class.forName("com.Telsalor.bridge.Gallery76262_Content");
			displayImage = new Intent(this, photoClass);
		}
		catch (ClassNotFoundException e) {}
		
		if (displayImage != null)
		{
			displayImage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			displayImage.putExtra("index_position", index);
			ActivityLauncher.launch(this, displayImage);
		}
	}
	
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery76262_activity_title);
	}
	
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	
	@Override
	public String[] getParentClassNamesArray()
	{
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Parent navigation counts as reachable only when ThemeChecker reports the material theme
		// enabled for this activity.
		return themeChecker.isEnabled(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}
	
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}
	
	/**
	 * The item id carries the adapter position set in onCreateContextMenu, which may be
	 * RecyclerView.NO_POSITION. Group 1 is set-as-wallpaper, group 3 is share, and group 2 is
	 * consumed with no action.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int index = item.getItemId();
		boolean isHandled = false;
		if (index != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						// Both request paths use code 2, which onRequestPermissionsResult matches
						// before resuming with pendingPosition.
						permissionRequestCode = 2;
						pendingPosition = index;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// After an earlier denial an explanation dialog is shown first; only
							// its positive button sends the request, and cancel drops the action
							// silently.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								final DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener()
								{
									@Override
									public final void onClick(DialogInterface di, int i)
									{
										if (i == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions(Gallery76262.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};
								AlertDialog.Builder permissionDialog = new AlertDialog.Builder(this);
								permissionDialog.setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							setAsWallpaper(pendingPosition);
						}
					}
					isHandled = true;
					break;
				case 2:
					isHandled = true;
					break;
				case 3:
					if (shareEnabled)
					{
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String path = getPhotoPath(index);
						if (path != "")
						{
							// The photo is shared as a content Uri from the app's
							// FileAssetProvider with the asset path appended, so sharing needs no
							// exported copy and no storage permission.
							shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.Telsalor.bridge.provider.FileAssetProvider/" + path));
							shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
						}
						else
						{
							shareIntent = null;
						}
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
					isHandled = true;
					break;
			}
		}
		if (isHandled) return true;
		else return super.onContextItemSelected(item);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole activity lifetime and unregistered in onDestroy, so a wallpaper
		// change arriving while the activity is paused still clears wallpaperPending.
		registerReceiver(wallpaperReceiver, wallpaperFilter);
		if (themeIndex == -1)
			themeIndex = ThemeHelper.getThemeIndex(this);
		
		setToolbarTitle(R.string.Gallery76262_activity_title);

		recyclerView = findViewById(R.id.recycler);
		
		if (recyclerView != null)
		{
			final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Picks a thumbnail near a third of the shorter side, rounds the column count up, then
			// divides the width evenly. For 1000x1920: min(333, 640)=333, 1000/333=3 but
			// 1000/333.0 is about 3.003, so 4 columns of 250. For 1920x1080: min(640, 360)=360,
			// 5.33 rounds up to 6 columns of 320. An exact fit such as 1080 wide gives 3 columns
			// of 360.
			thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
			columnCount = display.getWidth()/thumbnailSize;
			if (columnCount < (double) display.getWidth()/thumbnailSize) columnCount++;
			thumbnailSize = display.getWidth()/columnCount;
			
	    	recyclerView.setHasFixedSize(true); // we know the size is fixed
	    	
	    	switch (layoutType)
	    	{
    			case 0:
		        	layoutManager = new LinearLayoutManager(this);
		        	break;
    			case 1:
    				layoutManager = new GridLayoutManager(this, columnCount);
    				break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
	    	}
	    	
	    	recyclerView.setLayoutManager(layoutManager);
	    	adapter = new PhotoAdapter(this, thumbnailSize, this);
	    	// The 4.0F spacing decoration is added only for the grid layout.
	    	if (layoutType == 1) recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
	    	recyclerView.setAdapter(adapter);
		}
    	
		// The banner is loaded here and again when onDelayedAdLoad is called.
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadBanner(this, findViewById(R.id.contentAdLayout));
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int code, String[] permissionArray, int[] result)
	{
		switch (code)
		{
			case 2: // write to external storage
				// An empty result array, as from an interrupted request, counts as a denial and
				// nothing is done.
				if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED)
				{
					setAsWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(code, permissionArray, result);
				break;
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
	}
	
	@Override
	public void onStop()
	{
		super.onStop();
	}
	
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}
	
	/**
	 * Binds each entry of the thumbnail index array to a square ImageView of thumbnailSize,
	 * loading images through the shared BitmapLoader. The item count is that array's length, so
	 * positions run from 0 to length minus 1.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
	{
		private final LayoutInflater inflater;
		private BitmapLoader imageCache = null;
		private int thumbnailSize;
		private OnItemClickListener clickListener;
	    int photoFilesArrayId = R.array.Gallery76262_photo_index_files;
		Resources resources;
		String[] photoFiles;
	    public PhotoAdapter(Context context, int thumbSize, OnItemClickListener onItemClickListener)
	    {
	    	this.inflater = LayoutInflater.from(context);
	    	imageCache = BitmapLoader.getInstance(context);
	    	this.resources = context.getResources();
	    	this.photoFiles = this.resources.getStringArray(photoFilesArrayId);
	    	this.thumbnailSize = thumbSize;
	    	this.clickListener = onItemClickListener;
	    }
	    
		@Override
		public void onBindViewHolder(PhotoViewHolder holder, int position)
	    {
			if (holder != null && holder.thumbnail != null)
			{
				String filePath = "Gallery76262/gallery_0/" + photoFiles[position];
				
				ImageLoadRequest request = new ImageLoadRequest(holder.thumbnail, filePath);
				// When load returns a drawable at once it is shown and the tag is cleared;
				// otherwise the tag keeps the path and the image is left to the request.
				holder.thumbnail.setTag(filePath);
				BitmapDrawable photoResource = imageCache.load(filePath, request);
				
				if (photoResource != null)
				{
					holder.thumbnail.setImageDrawable(photoResource);
					holder.thumbnail.setTag(null);
				}
			}
	    }
		
	    @Override
	    public int getItemCount()
	    {
	        return photoFiles.length;
	    }
	
	    @Override
	    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	    {
	        View view = LayoutInflater.from(parent.getContext())
	                               .inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, thumbnailSize, clickListener);
	    }

		
		/**
		 * Each holder forwards taps to the listener and attaches a context menu listener only when
		 * wallpaper or share is enabled. The thumbnail gets fixed square LinearLayout params of
		 * thumbnailSize.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private OnItemClickListener listener;
			ImageView thumbnail = null;
			public PhotoViewHolder(View photoEntry, int thumbnailSize, OnItemClickListener onItemClickListener)
			{
				super(photoEntry);
				listener = onItemClickListener;
				
				photoEntry.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) photoEntry.setOnCreateContextMenuListener(this);
				
				thumbnail = photoEntry.findViewById(R.id.thumbnail);
				if (this.thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}
			
			@Override
			public final void onClick(View v)
			{
				if (listener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION while a layout is
					// pending; it is passed to openDetail unchanged.
					int position = getAdapterPosition();
					listener.openDetail(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id, which onContextItemSelected reads back as
				// the photo index; group 1 means wallpaper and group 3 means share.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}
	
	/**
	 * An inner class, so it reads and clears the enclosing activity's wallpaperPending; a
	 * wallpaper change while nothing is pending shows no toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				String message = getString(R.string.wallpaper_set_successfully);
				Toast successMessage = Toast.makeText(context, message, Toast.LENGTH_LONG);
				wallpaperPending = false;
				successMessage.show();
			}
		}
	}
}
